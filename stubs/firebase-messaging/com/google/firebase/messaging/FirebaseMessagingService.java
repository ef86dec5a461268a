// Stand-in for com.google.firebase.messaging.FirebaseMessagingService: the service a push is handed to
// (here only by whoever calls onMessageReceived, e.g. a test).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
