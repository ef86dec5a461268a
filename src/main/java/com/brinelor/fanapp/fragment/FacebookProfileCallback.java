/*
 * Copies the Facebook access token and the requested profile fields onto the fragment's
 * currentUser, then continues the login through handleLogin with register true. A Graph error or a
 * missing field instead only hides the fb_logging_in progress.
 */
package com.brinelor.fanapp.fragment;

import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;

import org.json.JSONException;
import org.json.JSONObject;

final class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {
    final FacebookLoginCallback loginCallback;
    final LoginResult loginResult;

    FacebookProfileCallback(FacebookLoginCallback l, LoginResult loginResult) {
        this.loginCallback = l;
        this.loginResult = loginResult;
    }

    @Override
    public final void onCompleted(JSONObject object, GraphResponse response) {
        // The token and user id come from the login result, not the Graph reply, so they are
        // stored before any JSON parsing can fail.
        if (response.getError() == null) {
            this.loginCallback.fragment.currentUser.setFacebookToken(this.loginResult.getAccessToken().getToken());
            this.loginCallback.fragment.currentUser.setFacebookUserId(this.loginResult.getAccessToken().getUserId());
            // Fields are read in order and a missing key throws, so handleLogin is skipped but any
            // values already set stay on currentUser; picture is read as picture.data.url.
            try {
                this.loginCallback.fragment.currentUser.setFacebookEmail(object.getString("email"));
                this.loginCallback.fragment.currentUser.setFirstName(object.getString("first_name"));
                this.loginCallback.fragment.currentUser.setLastName(object.getString("last_name"));
                JSONObject p = object.getJSONObject("picture");
                object = p.getJSONObject("data");
                this.loginCallback.fragment.currentUser.setFacebookImageUrl(object.getString("url"));
                this.loginCallback.fragment.handleLogin(this.loginCallback.fragment.currentUser, "Facebook", true);
                return;
            } catch (JSONException e) {
            }
        }
        DialogHelper.hideProgress("fb_logging_in");
    }
}
