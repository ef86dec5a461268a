// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInApi: the sign-in intent opens
// SignInHubActivity, which answers at once; the result is the account the setting
// -Dstubs.google.user gives (see GoogleSignInAccount), so the app's success path runs.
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

    /** No data (the sign-in screen was left) gives no result, as with the real API. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        return data == null ? null : new GoogleSignInResult(GoogleSignInAccount.fromSetting());
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }
}
