/*
 * Posts email sign-in JSON to the authorize-signin endpoint and reports the outcome to one
 * listener. The constructor keeps the listener on the instance, builds a JSON POST through
 * RequestManager and queues it at once, so the request is live as soon as the object exists. The
 * anonymous response listener reads the reply's status, fills a single ApiResult tagged
 * DATA_EMAIL_SIGNIN, and calls back through the outer instance's listener.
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
 * Email sign in only
 */

public final class EmailSignInRequest {
    /**
     * Set first in the constructor, and the callback reads it through EmailSignInRequest.this when
     * the reply arrives.
     */
    ApiListener listener;

    public EmailSignInRequest(ApiListener listener, JSONObject signInJson, final Activity activity) {
        this.listener = listener;

        final ApiResult response = new ApiResult();

        Selection info = ApiEndpoints.postAuthorizeSignin;

        // Returning here leaves the listener with no callback at all, not an error result.
        if (activity == null) {
            return;
        }

        // Construct API call
        com.android.volley.toolbox.JsonObjectRequest request =
                RequestManager.newJsonRequest(activity,
                        Request.Method.POST, // POST
                        info,
                        signInJson,
                        new com.android.volley.Response.Listener() {
                            @Override
                            public final void onResponse(Object o) {
                                JSONObject jsonResponse = (JSONObject) o;
                                jsonResponse.toString();

                                try {
                                    String status = jsonResponse.getString("status");

                                    if (status.equals("success")) {
                                        // On success no message is set and data stays null, so the
                                        // status string is the caller's only signal.
                                        response.data = null;
                                        response.tag = "DATA_EMAIL_SIGNIN";
                                        response.status = "success";
                                        EmailSignInRequest.this.listener.onApiResult(response);
                                    } else {
                                        String statusCode = jsonResponse.getString("status");

                                        response.tag = "DATA_EMAIL_SIGNIN";
                                        response.status = "error";
                                        response.message = activity.getString(R.string.ServerError);
                                        response.data = null;
                                        EmailSignInRequest.this.listener.onApiResult(response);
                                    }
                                } catch (JSONException e) {
                                    // Reached when the status key is absent, and the message is
                                    // read from the activity's string resources when the reply
                                    // arrives.
                                    response.tag = "DATA_EMAIL_SIGNIN";
                                    response.status = "error";
                                    response.message = activity.getString(R.string.JSONParsingError);
                                    response.data = null;
                                    EmailSignInRequest.this.listener.onApiResult(response);
                                }
                            }
                        },
                        listener,
                        response,
                        "DATA_EMAIL_SIGNIN");

        RequestManager.getInstance(activity).addToRequestQueue(request, activity);

    }
}
