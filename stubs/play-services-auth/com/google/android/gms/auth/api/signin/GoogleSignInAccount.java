// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount: the signed-in identity comes
// from the system property stubs.google.user, a JSON object with id, email, given_name, family_name,
// id_token and photo_url (missing keys: the defaults below).
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public final class GoogleSignInAccount {
    private final JSONObject user;

    private GoogleSignInAccount(JSONObject user) {
        this.user = user;
    }

    /**
     * Reads the setting on every call. Where a key is missing, the getters below give a fixed
     * default instead of the null the real Google account gives for data it lacks, and
     * getDisplayName joins the given and family names rather than returning the profile's display
     * name.
     */
    static GoogleSignInAccount fromSetting() {
        try {
            return new GoogleSignInAccount(new JSONObject(System.getProperty("stubs.google.user", "{}")));
        } catch (JSONException e) {
            throw new IllegalArgumentException("stubs.google.user is not a JSON object", e);
        }
    }

    public String getId() {
        return user.optString("id", "100000000000000000001");
    }

    public String getEmail() {
        return user.optString("email", "fan@example.com");
    }

    public String getGivenName() {
        return user.optString("given_name", "Fan");
    }

    public String getFamilyName() {
        return user.optString("family_name", "Example");
    }

    public String getDisplayName() {
        return getGivenName() + " " + getFamilyName();
    }

    public String getIdToken() {
        return user.optString("id_token", "stub-google-id-token");
    }

    public Uri getPhotoUrl() {
        return user.has("photo_url") ? Uri.parse(user.optString("photo_url")) : null;
    }
}
