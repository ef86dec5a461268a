// Stand-in for com.facebook.appevents.AppEventsLogger (Facebook app events): activations and events are
// accepted and sent nowhere.
package com.facebook.appevents;

import android.content.Context;

public final class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static void activateApp(Context context) {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }
}
