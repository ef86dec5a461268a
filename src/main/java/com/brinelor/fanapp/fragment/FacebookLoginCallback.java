package com.brinelor.fanapp.fragment;

import android.os.Bundle;

import com.brinelor.fanapp.uiComponents.DialogHelper;

/**
 * Receives the Facebook login outcome for LoginPageFragment. Both a() and b() only hide the
 * fb_logging_in progress.
 */
final class FacebookLoginCallback implements com.facebook.g {
    final LoginPageFragment fragment;

    FacebookLoginCallback(LoginPageFragment loginPageFragment) {
        this.fragment = loginPageFragment;
    }

    @Override
    public final void a() {
        DialogHelper.hideProgress("fb_logging_in");
    }

    @Override
    public final void a(Object mLoginResult) {
        com.facebook.login.o result = (com.facebook.login.o) mLoginResult;
        com.facebook.p request = com.facebook.p.a(result.a, new FacebookProfileCallback(this, result));
        Bundle parameters = new Bundle();
        // The list must include the fields FacebookProfileCallback reads: email, first_name,
        // last_name and picture.
        parameters.putString("fields", "id,name,first_name,last_name,picture,email");
        request.d = parameters;
        request.b();
    }

    @Override
    public final void b() {
        DialogHelper.hideProgress("fb_logging_in");
    }
}
