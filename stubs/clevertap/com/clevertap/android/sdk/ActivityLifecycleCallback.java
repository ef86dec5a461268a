// Stand-in for com.clevertap.android.sdk.ActivityLifecycleCallback: CleverTap's session tracking;
// registering it tracks nothing.
package com.clevertap.android.sdk;

import android.app.Application;

public final class ActivityLifecycleCallback {
    private ActivityLifecycleCallback() {
    }

    public static void register(Application application) {
    }
}
