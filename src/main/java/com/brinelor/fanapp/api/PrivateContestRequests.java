/*
 * Loads the user's private contests with a GET to ApiEndpoints.getPrivateMine and reports the list
 * under tag post_private_contest. The constructor queues the request through
 * addToRequestQueueClearingCache with true, instead of the plain addToRequestQueue that the other
 * request classes use. The callback parses the data object with PrivateContest.fromJson.
 */
package com.brinelor.fanapp.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import com.android.volley.Request;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.api.ApiListener.ApiResult;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.PrivateContest;
import com.brinelor.fanapp.model.Selection;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class PrivateContestRequests {

    /**
     * Nothing is stored on the instance. The callback captures listener2 and result, so each
     * request reports to the listener passed with it.
     */
    public PrivateContestRequests(final ApiListener listener2, final Activity activity) {
        final ApiResult result = new ApiResult();
        final Selection selection = ApiEndpoints.getPrivateMine;
        if (activity == null) {
            return;
        }
        com.android.volley.toolbox.JsonObjectRequest gson = RequestManager.newJsonRequest(activity, Request.Method.GET, selection, null, new com.android.volley.Response.Listener() {
            @Override
            @SuppressLint({"MissingPermission"})
            public final void onResponse(Object rawResponse) {
                JSONObject json = (JSONObject) rawResponse;
                json.toString();
                try {
                    if (json.getString("status").equals("success")) {
                        JSONObject jsonObject = json.getJSONObject("data");
                        ArrayList<PrivateContest> fromJson = PrivateContest.fromJson(jsonObject);
                        // Listeners must match on post_private_contest, even though this request
                        // is a GET of the user's contests.
                        result.tag = "post_private_contest";
                        result.status = "success";
                        result.data = fromJson;
                        listener2.onApiResult(result);
                        return;
                    }
                    // Any non-success status is reported as an error with the ServerError string.
                    String errorMessage = "Error code returned by server: " + json.getString("status");
                    result.tag = "post_private_contest";
                    result.status = "error";
                    result.message = activity.getString(R.string.ServerError);
                    result.data = null;
                    listener2.onApiResult(result);
                } catch (JSONException e) {
                    String errorMessage = "Some error occurred parsing received JSON " + e.toString();
                    result.tag = "post_private_contest";
                    result.status = "error";
                    result.message = activity.getString(R.string.JSONParsingError);
                    result.data = null;
                    listener2.onApiResult(result);
                }
            }
        }, listener2, result, "post_private_contest");
        RequestManager.getInstance(activity).addToRequestQueueClearingCache(gson, activity, Boolean.valueOf(true));
    }
}
