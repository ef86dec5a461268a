// Stand-in for com.google.firebase.messaging.RemoteMessage: one push, built from the Bundle the
// message arrives in: "from", "google.to", "google.message_id", "message_type", "collapse_key",
// "google.sent_time" (long), "gcm.notification.title"/"gcm.notification.body"; every other key is data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                    && !key.equals("message_type") && !key.equals("collapse_key")) {
                // Non-String values are kept here as their String.valueOf text; Firebase puts only
                // String values in the data map.
                data.put(key, String.valueOf(bundle.get(key)));
            }
        }
        return data;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public String getTo() {
        return bundle.getString("google.to");
    }

    public String getMessageId() {
        return bundle.getString("google.message_id");
    }

    public String getMessageType() {
        return bundle.getString("message_type");
    }

    public String getCollapseKey() {
        return bundle.getString("collapse_key");
    }

    public long getSentTime() {
        // A sent time stored as a String reads as 0 here; Firebase parses it.
        return bundle.getLong("google.sent_time");
    }

    public Notification getNotification() {
        return bundle.containsKey("gcm.notification.title") || bundle.containsKey("gcm.notification.body")
                ? new Notification(bundle.getString("gcm.notification.title"), bundle.getString("gcm.notification.body"))
                : null;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
