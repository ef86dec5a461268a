package com.brinelor.fanapp.utils;

import android.content.Context;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;

/**
 * The app's CleverTap (engagement analytics and push) connection. Startup calls cleverTapInit; the
 * push token is shared with CleverTap once it is known. Before cleverTapInit nothing is shared.
 */
public final class CleverTapAnalytics {
    private static CleverTapAPI cleverTap;

    private CleverTapAnalytics() {
    }

    public static void cleverTapInit(Context context)
            throws CleverTapMetaDataNotFoundException, CleverTapPermissionsNotSatisfied {
        cleverTap = CleverTapAPI.getInstance(context.getApplicationContext());
    }

    /** register false withdraws the token. */
    public static void sharePushId(String token, boolean register) {
        if (cleverTap != null) {
            cleverTap.pushFcmRegistrationId(token, register);
        }
    }
}
