package com.brinelor.fanapp.utils;

import com.brinelor.fanapp.R;

/**
 * Captions for notification links that NotificationAdapter does not name itself.
 */
public final class NotificationMessages {

    /** The promotion link gets the promo-code caption; any other link the generic "open" one. */
    public static int getMessageResId(String activity) {
        if (activity.contains("fanapp://PROMOTION")) {
            return R.string.use_promocode;
        }
        return R.string.notification_action_message_url;
    }
}
