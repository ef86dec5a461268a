/*
 * Converts the private-contest prize breakdown into a list of ContestTier objects and reports it
 * under "post_private_prizes" to ContestApi.listener, if one is set at delivery time.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ContestTier;
import com.brinelor.fanapp.utils.JsonParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class PrivatePrizesCallback implements com.android.volley.Response.Listener<JSONObject> {
    final ApiListener.ApiResult result;
    final Activity activity;

    public PrivatePrizesCallback(ApiListener.ApiResult result,Activity activity) {
        this.result = result;
        this.activity = activity;
    }

    @Override
    public final void onResponse(JSONObject response) {
        response.toString();
        try {
            boolean success = response.getString("status").equals("success");
            if (success) {
                // Here "data" is read as a JSON array of tiers, not as an object as in the fee and
                // max-lineup replies.
                ArrayList<ContestTier> contestTiers =  ContestTier.listFromJson(JsonParser.getJsonArray(response, "data"));
                result.tag = "post_private_prizes";
                result.status = "success";
                result.data = contestTiers;
                // When the listener has been cleared, for example after the contest-creation
                // fragment is destroyed, the tier list is built and then discarded.
                if (ContestApi.listener != null) ContestApi.listener.onApiResult(result);
            } else {
                result.tag = "post_private_prizes";
                result.status = "error";
                result.message = activity.getString(R.string.ServerError);
                result.data = null;
                if (ContestApi.listener != null) ContestApi.listener.onApiResult(result);
            }
        } catch (JSONException ex) {
            // A missing "status" key lands here and is reported with the JSONParsingError string,
            // not ServerError.
            result.tag = "post_private_prizes";
            result.status = "error";
            result.message = activity.getString(R.string.JSONParsingError);
            result.data = null;
            if (ContestApi.listener != null) ContestApi.listener.onApiResult(result);
        }
    }
}
