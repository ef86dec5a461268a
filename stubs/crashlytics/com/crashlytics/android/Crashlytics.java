// Stand-in for com.crashlytics.android.Crashlytics (Fabric Crashlytics kit):
// crash reports, logs and keys are accepted and kept nowhere.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    public static void logException(Throwable throwable) {
    }

    public static void log(String message) {
    }
}
