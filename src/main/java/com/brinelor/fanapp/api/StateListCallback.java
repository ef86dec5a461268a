/*
 * Handles the saved-address reply. On "success" it copies the personal and contact fields from
 * "data" into the session's UserAccount, then reports that same object under the tag
 * "get_verify_address" to the listener given at construction. Any other reply leaves the profile
 * untouched and reports an error with a localized message and null data.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public final class StateListCallback implements com.android.volley.Response.Listener<JSONObject> {
    final ApiListener.ApiResult result;
    final ApiListener listener;
    final Activity activity;

    public StateListCallback(ApiListener.ApiResult result, ApiListener listener, Activity activity) {
        this.result = result;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public final void onResponse(JSONObject response) {
        response.toString();
        try {
            boolean success = response.getString("status").equals("success");
            if (success) {
                JSONObject data = JsonParser.getJsonObject(response, "data");
                //fetching user profile
                UserAccount userProfile = AppSession.getInstance().getUserProfile();
                userProfile.personalDetails.setDob(JsonParser.getString(data, "dob"));
                userProfile.personalDetails.setGender(JsonParser.getString(data, "gender"));
                userProfile.personalDetails.setAddress(JsonParser.getString(data, "address"));
                userProfile.personalDetails.setState(JsonParser.getString(data, "state"));
                userProfile.personalDetails.setCity(JsonParser.getString(data, "city"));
                // The server key "pin_code" feeds setPincode, while each of the other setters
                // reads a key of the same name.
                userProfile.personalDetails.setPincode(JsonParser.getString(data, "pin_code"));
                userProfile.setPhone(JsonParser.getString(data, "phone"));
                userProfile.setEmail(JsonParser.getString(data, "email"));
                // result.data is the live session object, not a copy, so a listener that edits it
                // also edits the session.
                result.data = userProfile;
                result.tag = "get_verify_address";
                result.status = "success";
                listener.onApiResult(result);
                
            } else {
                String errorCodeReturned = response.getString("status");
                new StringBuilder("Error code returned by server: ").append(errorCodeReturned);
                result.tag = "get_verify_address";
                result.status = "error";
                result.message = activity.getString(R.string.ServerError);
                result.data = null;
                listener.onApiResult(result);
            }
        } catch (JSONException ex) {
            result.tag = "get_verify_address";
            result.status = "error";
            result.message = activity.getString(R.string.JSONParsingError);
            result.data = null;
            listener.onApiResult(result);
        }
    }
}
