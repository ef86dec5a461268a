// Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase Cloud Messaging): topic
// subscriptions are accepted; no push server exists here.
package com.google.firebase.messaging;

public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
    }
}
