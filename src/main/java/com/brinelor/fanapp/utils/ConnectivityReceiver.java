/*
 * Handles a broadcast by copying the network state from a connectivity-change intent into the
 * shared AppSession instance: connected state, whether the network is mobile, whether it is Wi‑Fi,
 * and roaming. Intents with no extras or with another action leave the session as it was.
 */
package com.brinelor.fanapp.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

public final class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        AppSession session = AppSession.getInstance();

        new StringBuilder("action: ").append(intent.getAction());
        new StringBuilder("component: ").append(intent.getComponent());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                // If the network info extra is missing, the cast yields null and the session keeps
                // its earlier values.
                NetworkInfo networkInfo = (NetworkInfo) extras.get(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (networkInfo != null) {
                    session.isNotificationsEnabled = networkInfo.isConnected();
                    // A network has a single type, so at most one of isDebugMode and isAdsEnabled
                    // becomes true; any other type sets both to false.
                    session.isDebugMode = networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
                    session.isAdsEnabled = networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
                    session.isReferralEnabled = networkInfo.isRoaming();
                }
            }
            for (String key : extras.keySet()) {
                new StringBuilder("key [").append(key).append("]: ").append(extras.get(key));
            }
        }
    }
}
