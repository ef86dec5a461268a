// Stand-in for com.google.firebase.iid.FirebaseInstanceIdService: the service told when the push token
// changes (here only by whoever calls onTokenRefresh, e.g. a test).
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
