// Stand-in for com.facebook.FacebookSdk (Facebook SDK core): initialisation is accepted; nothing talks
// to Facebook here.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }
}
