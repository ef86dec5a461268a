package com.brinelor.fanapp.fragment;

import com.brinelor.fanapp.uiComponents.DialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills currentUser from the profile response and continues to handleLogin. On a response error,
 * or when any field is missing, it only hides the progress.
 */
final class FacebookProfileCallback implements com.facebook.p.c {
    final FacebookLoginCallback loginCallback;
    final com.facebook.login.o loginResult;

    FacebookProfileCallback(FacebookLoginCallback l, com.facebook.login.o loginResult) {
        this.loginCallback = l;
        this.loginResult = loginResult;
    }

    @Override
    public final void a(JSONObject object, com.facebook.s response) {
        if (response.b == null) {
            // These two are set before the try block, so they stay changed even if parsing fails
            // below.
            this.loginCallback.fragment.currentUser.setMobile(this.loginResult.a.d_3);
            this.loginCallback.fragment.currentUser.setDob(this.loginResult.a.h);
            try {
                this.loginCallback.fragment.currentUser.setFacebookId(object.getString("email"));
                this.loginCallback.fragment.currentUser.setFirstName(object.getString("first_name"));
                this.loginCallback.fragment.currentUser.setLastName(object.getString("last_name"));
                JSONObject p = object.getJSONObject("picture");
                // The picture URL is read from picture.data.url.
                object = p.getJSONObject("data");
                this.loginCallback.fragment.currentUser.setGoogleId(object.getString("url"));
                this.loginCallback.fragment.handleLogin(this.loginCallback.fragment.currentUser, "Facebook", true);
                return;
            } catch (JSONException e) {
            }
        }
        DialogHelper.hideProgress("fb_logging_in");
    }
}
