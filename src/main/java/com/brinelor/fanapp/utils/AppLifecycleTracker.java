/*
 * One anonymous callback object is registered on the Application, and it writes a Crashlytics
 * breadcrumb through CrashLogger on three of the seven activity events. The message is the
 * activity's simple class name plus the event, for example "Startup resumed".
 */
package com.brinelor.fanapp.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Leaves a crash-report breadcrumb each time a screen is created, shown or destroyed.
 */
public final class AppLifecycleTracker {

    /**
     * Each call registers another listener, so calling this twice would log every event twice;
     * call it once per Application.
     */
    public static void registerLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                CrashLogger.logMessage(activity.getClass().getSimpleName() + " created");
            }

            // Started, paused, stopped and state-save events stay empty, so the trail shows when a
            // screen resumed but not when it left the foreground.
            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                CrashLogger.logMessage(activity.getClass().getSimpleName() + " resumed");
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                CrashLogger.logMessage(activity.getClass().getSimpleName() + " destroyed");
            }
        });
    }
}
