package com.brinelor.fanapp.utils;

import com.crashlytics.android.Crashlytics;

/**
 * Sends handled exceptions and breadcrumb messages (mostly screen names) to Crashlytics.
 */
public final class CrashLogger {

    public static void logException(String message, Exception e) {
        Crashlytics.log(message);
        Crashlytics.logException(e);
    }

    public static void logMessage(String message) {
        Crashlytics.log(message);
    }
}
