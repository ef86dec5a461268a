// Stand-in for com.facebook.login.LoginManager (Facebook login): a login succeeds at once, on the main
// thread, as the user the system property stubs.facebook.user gives: a JSON object shaped like the
// Graph /me answer (id, email, first_name, last_name, picture.data.url); missing keys take the
// defaults below. The access token is "stub-facebook-token-" + id.
package com.facebook.login;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

public final class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** The user of the setting, with the defaults filled in. */
    public static JSONObject settingUser() {
        try {
            JSONObject user = new JSONObject(System.getProperty("stubs.facebook.user", "{}"));
            if (!user.has("id")) user.put("id", "1000000000000001");
            if (!user.has("email")) user.put("email", "fan@example.com");
            if (!user.has("first_name")) user.put("first_name", "Fan");
            if (!user.has("last_name")) user.put("last_name", "Example");
            if (!user.has("picture")) user.put("picture", new JSONObject().put("data", new JSONObject().put("url", "")));
            return user;
        } catch (JSONException e) {
            throw new IllegalArgumentException("stubs.facebook.user is not a JSON object", e);
        }
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        final FacebookCallback<LoginResult> cb = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    String id = settingUser().optString("id");
                    cb.onSuccess(new LoginResult(new AccessToken("stub-facebook-token-" + id, id)));
                }
            }
        });
    }

    public void logOut() {
    }
}
