package com.brinelor.fanapp.utils;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

/**
 * The app's AppsFlyer (install attribution) connection. Fanapp initialises the SDK with the dev key
 * and Startup starts tracking; init, called by Startup before that, ties the tracked installs to the
 * app's device key (empty until the device is registered).
 */
public final class AppsFlyerAnalytics {
    private AppsFlyerAnalytics() {
    }

    public static void init(Context context) {
        AppsFlyerLib.getInstance().setCustomerUserId(SharedPrefsHelper.getString(context, "Brinelor Device Key"));
    }
}
