// Stand-in for com.google.android.gms.common.api.ResolvableApiException: a failure the user can resolve
// in a system dialog (never thrown by the stand-ins).
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.IntentSender;

public class ResolvableApiException extends ApiException {
    protected ResolvableApiException(int statusCode) {
        super(statusCode);
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
    }
}
