/*
 * Sends a user's preference JSON as a POST to the authorize-preferences endpoint and turns the
 * reply into one ApiResult for the listener. The constructor does all the work. It stores the
 * listener, builds a JSON request through RequestManager and queues it. Later the anonymous
 * response listener fills the per-request ApiResult and calls back. Every outcome it handles is
 * reported with the tag DATA_AUTHORIZE_PREFERENCES and a status of success or error.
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
 * POST request for authorizing a user's preferences
 */

public final class AuthorizePreferencesRequest {
    /**
     * The response callback reads this through the outer instance, so it is set before the request
     * is built and queued.
     */
    ApiListener listener;

    public AuthorizePreferencesRequest(ApiListener listener, JSONObject postParams, final Activity activity) {
        this.listener = listener;

        final ApiResult response = new ApiResult();

        Selection selection = ApiEndpoints.postAuthorizePreferences;

        // With no activity nothing is queued and the listener is never called, not even with an
        // error result.
        if (activity == null) {
            return;
        }

        // Construct API call
        com.android.volley.toolbox.JsonObjectRequest request = RequestManager.newJsonRequest(activity,
                Request.Method.POST, // POST
                selection,
                postParams,
                new com.android.volley.Response.Listener() {
                    @Override
                    public final void onResponse(Object o) {
                        JSONObject jsonResponse = (JSONObject) o;
                        jsonResponse.toString();

                        try {
                            // getString throws JSONException when the status key is absent, which
                            // leads to the JSONParsingError result below rather than the
                            // ServerError one.
                            String status = jsonResponse.getString("status");

                            // The match is exact and case-sensitive, so a status of "Success" or
                            // "failed" lands in the error branch with the generic ServerError
                            // message.
                            if (status.equals("success")) {
                                response.tag = "DATA_AUTHORIZE_PREFERENCES";
                                response.status = "success";
                                response.data = null;
                                AuthorizePreferencesRequest.this.listener.onApiResult(response);
                            } else {
                                String statusCode = jsonResponse.getString("status");

                                response.tag = "DATA_AUTHORIZE_PREFERENCES";
                                response.status = "error";
                                response.message = activity.getString(R.string.ServerError);
                                response.data = null;
                                AuthorizePreferencesRequest.this.listener.onApiResult(response);
                            }
                        } catch (JSONException e) {
                            response.tag = "DATA_AUTHORIZE_PREFERENCES";
                            response.status = "error";
                            response.message = activity.getString(R.string.JSONParsingError);
                            response.data = null;
                            AuthorizePreferencesRequest.this.listener.onApiResult(response);
                        }
                    }
                },
                listener,
                response,
                "DATA_AUTHORIZE_PREFERENCES");

        RequestManager.getInstance(activity).addToRequestQueue(request, activity);
    }
}
