// Stand-in for com.clevertap.android.sdk.CleverTapAPI (CleverTap analytics and push): events, profiles
// and push ids are accepted and sent nowhere; no push comes from CleverTap here.
package com.clevertap.android.sdk;

import android.content.Context;
import android.os.Bundle;

import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;

/**
 * getNotificationInfo here reports every bundle as not from CleverTap and ignores the extras,
 * unlike CleverTap's own method, which inspects the bundle.
 */
public class CleverTapAPI {
    private static final CleverTapAPI INSTANCE = new CleverTapAPI();

    private CleverTapAPI() {
    }

    public static CleverTapAPI getInstance(Context context)
            throws CleverTapMetaDataNotFoundException, CleverTapPermissionsNotSatisfied {
        return INSTANCE;
    }

    public void pushFcmRegistrationId(String fcmId, boolean register) {
    }

    public static void createNotificationChannel(Context context, String channelId, CharSequence channelName,
                                                 String channelDescription, int importance, boolean showBadge) {
    }

    public static NotificationInfo getNotificationInfo(Bundle extras) {
        return new NotificationInfo(false);
    }

    public static void createNotification(Context context, Bundle extras) {
    }

    public static final class NotificationInfo {
        public final boolean fromCleverTap;

        NotificationInfo(boolean fromCleverTap) {
            this.fromCleverTap = fromCleverTap;
        }
    }
}
