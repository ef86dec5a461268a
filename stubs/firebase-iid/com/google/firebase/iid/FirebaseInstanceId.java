// Stand-in for com.google.firebase.iid.FirebaseInstanceId (Firebase Instance ID): the push token is
// the system property stubs.firebase.token (default "stub-fcm-token").
package com.google.firebase.iid;

public final class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return System.getProperty("stubs.firebase.token", "stub-fcm-token");
    }
}
