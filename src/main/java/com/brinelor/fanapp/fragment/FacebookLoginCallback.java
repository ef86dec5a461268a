/*
 * Turns a successful Facebook login into a Graph request for the user's own profile, whose reply
 * FacebookProfileCallback handles; LoginPageFragment.setupDialog registers this callback with
 * LoginManager.
 */
package com.brinelor.fanapp.fragment;

import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;

import com.brinelor.fanapp.uiComponents.DialogHelper;

/**
 * Receives the Facebook login outcome for LoginPageFragment. Both onCancel() and onError() only hide the
 * fb_logging_in progress.
 */
final class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    /**
     * Read by FacebookProfileCallback to reach the fragment's currentUser and its handleLogin.
     */
    final LoginPageFragment fragment;

    FacebookLoginCallback(LoginPageFragment loginPageFragment) {
        this.fragment = loginPageFragment;
    }

    @Override
    public final void onCancel() {
        DialogHelper.hideProgress("fb_logging_in");
    }

    @Override
    public final void onSuccess(LoginResult result) {
        GraphRequest request = GraphRequest.newMeRequest(result.getAccessToken(), new FacebookProfileCallback(this, result));
        Bundle parameters = new Bundle();
        // The fields must cover every key FacebookProfileCallback reads (email, first_name,
        // last_name, picture); if the reply lacks one, that callback abandons the login and only
        // hides the progress.
        parameters.putString("fields", "id,name,first_name,last_name,picture,email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public final void onError(FacebookException error) {
        DialogHelper.hideProgress("fb_logging_in");
    }
}
