// Stand-in for com.clevertap.android.sdk.FcmTokenListenerService: CleverTap's push-token service; the
// app's subclass handles onTokenRefresh itself.
package com.clevertap.android.sdk;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class FcmTokenListenerService extends FirebaseInstanceIdService {
}
