package com.brinelor.fanapp.utils;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;

/**
 * The app's Facebook app-events connection: init, called by Startup, creates the logger the app's
 * Facebook events go through (the SDK itself is initialised in Fanapp).
 */
public final class FacebookAnalytics {
    static AppEventsLogger logger;

    private FacebookAnalytics() {
    }

    public static void init(Context context) {
        logger = AppEventsLogger.newLogger(context.getApplicationContext());
    }
}
