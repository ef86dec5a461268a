// Stand-in for com.google.android.gms.auth.api.signin.internal.SignInHubActivity, the screen the
// sign-in intent opens: it answers RESULT_OK at once with the account extra (the identity is the
// setting's, see GoogleSignInAccount).
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {
    /** The extra that carries the signed-in account in a RESULT_OK answer. */
    public static final String ACCOUNT = "googleSignInAccount";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra(ACCOUNT, true));
        finish();
    }
}
