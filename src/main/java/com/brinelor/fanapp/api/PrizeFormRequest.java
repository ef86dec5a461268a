/*
 * Saves a prize claim form by POSTing its JSON to the verify-address endpoint and reports the
 * result tagged SAVE_PRIZE_FORM. The constructor replaces the static listener, builds the request
 * through RequestManager and queues it. On success the response listener passes the reply's data
 * on and then clears cached pool-winner detail entries. Errors carry a ServerError or
 * JSONParsingError message.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;
import com.android.volley.Request;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.api.ApiListener.ApiResult;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.Selection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST request to save the prize form details.
 */

public final class PrizeFormRequest {
    /**
     * Static, and every pending callback reads it when its reply arrives, so with two forms in
     * flight both results go to the listener of the one constructed last.
     */
    static ApiListener listener;
    private boolean loading = false;

    public PrizeFormRequest(ApiListener listener, final Activity activity, JSONObject formJson) {
        // Replaced before the activity check, so even a request that is never sent changes where
        // other pending replies go.
        PrizeFormRequest.listener = listener;

        final ApiResult response = new ApiResult();

        Selection info = ApiEndpoints.postVerifyAddress;

        if (activity == null) {
            return;
        }

        // Construct API call
        com.android.volley.toolbox.JsonObjectRequest request =
                RequestManager.newJsonRequest(activity,
                        Request.Method.POST, // POST
                        info,
                        formJson,
                        new com.android.volley.Response.Listener() {
                            @Override
                            public final void onResponse(Object o) {
                                JSONObject jsonResponse = (JSONObject) o;
                                jsonResponse.toString();

                                try {
                                    String status = jsonResponse.getString("status");
                                    if (status.equals("success")) {
                                        response.tag = "SAVE_PRIZE_FORM";
                                        response.status = "success";
                                        // get throws JSONException when data is absent, so a
                                        // success status without data becomes a JSONParsingError
                                        // result.
                                        response.data = jsonResponse.get("data");
                                        PrizeFormRequest.listener.onApiResult(response);
                                        // Wipe cached pool winner details
                                        String[] requestNames = {ApiEndpoints.getPoolWinnerdetail.url};
                                        // Removal follows the listener call, so code inside
                                        // onApiResult that rereads pool-winner details runs before
                                        // those cached entries are cleared.
                                        RequestManager.getInstance(activity).removeCachedEntries(activity, requestNames);
                                    } else {
                                        response.tag = "SAVE_PRIZE_FORM";
                                        response.status = "error";
                                        response.message = activity.getString(R.string.ServerError);
                                        response.data = null;
                                        PrizeFormRequest.listener.onApiResult(response);
                                    }
                                } catch (JSONException e) {
                                    response.tag = "SAVE_PRIZE_FORM";
                                    response.status = "error";
                                    response.message = activity.getString(R.string.JSONParsingError);
                                    response.data = null;
                                    PrizeFormRequest.listener.onApiResult(response);
                                }
                            }
                        },
                        listener,
                        response,
                        "SAVE_PRIZE_FORM");

        RequestManager.getInstance(activity).addToRequestQueue(request, activity);
    }
}
