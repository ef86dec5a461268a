// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInApi: the sign-in intent opens
// SignInHubActivity, which answers at once; the result is the account the setting
// -Dstubs.google.user gives (see GoogleSignInAccount), so the app's success path runs; a cancelled
// sign-in (RESULT_CANCELED, no account) answers a result that is not a success.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class GoogleSignInApi {
    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(client.getContext(), SignInHubActivity.class);
    }

    /** The sign-in screen's answer: its account on success; anything else (RESULT_CANCELED, the screen left) is a cancelled sign-in. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        return new GoogleSignInResult(data != null && data.hasExtra(SignInHubActivity.ACCOUNT) ? GoogleSignInAccount.fromSetting() : null);
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }
}
