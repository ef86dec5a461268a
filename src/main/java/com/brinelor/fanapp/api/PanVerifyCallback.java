/*
 * Handles a PAN verification reply by copying the PAN fields from its data object onto the
 * session's user profile, then reporting success or error. The caller supplies the ApiResult to
 * fill and the activity used for error strings. The result goes to the listener last stored in
 * PanCardRequests, so a savePanCard or uploadPan call has to set that field first.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.api.ApiListener.ApiResult;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the pan verification response and stores the pan details on the user profile
 */

public final class PanVerifyCallback implements
        com.android.volley.Response.Listener {
    final ApiResult result;
    final Activity activity;

    public PanVerifyCallback(ApiResult result, Activity activity) {
        this.result = result;
        this.activity = activity;
    }

    @Override
    public final void onResponse(final Object o) {
        JSONObject jsonResponse = (JSONObject) o;
        jsonResponse.toString();
        // The profile is updated before the status is read, so fields from data are stored even
        // when the status is an error.
        try {
            JSONObject data = JsonParser.getJsonObject(jsonResponse, "data");
            UserAccount user = AppSession.getInstance().getUserProfile();
            user.panDetails.panNumber = JsonParser.getString(data, "pan");
            user.panDetails.panName = JsonParser.getString(data, "pan_name");
            // rejectionCode is only replaced when the key exists, and otherwise the value from an
            // earlier reply stays on the profile.
            if (data.has("rejected")) {
                user.panDetails.rejectionCode = JsonParser.getString(data, "rejected");
            }
            user.setPanVerification(JsonParser.getString(data, "verified"));

            // A missing status here still throws into the JSONParsingError branch, but only after
            // the profile has already been changed.
            String status = jsonResponse.getString("status");
            if (status.equals("success")) {

                result.tag = "get_verify_pan";
                result.status = "success";
                result.data = null;
                PanCardRequests.listener.onApiResult(result);
            } else {
                result.tag = "get_verify_pan";
                result.status = "error";
                result.message = activity.getString(R.string.ServerError);
                result.data = null;
                PanCardRequests.listener.onApiResult(result);
            }
        } catch (JSONException e) {
            result.tag = "get_verify_pan";
            result.status = "error";
            result.message = activity.getString(R.string.JSONParsingError);
            result.data = null;
            PanCardRequests.listener.onApiResult(result);
        }

    }
}
