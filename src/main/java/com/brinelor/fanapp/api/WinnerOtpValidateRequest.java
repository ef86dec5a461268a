/*
 * Validates a prize winner's OTP by POSTing the given JSON to the winner-validate endpoint and
 * reports the reply tagged OTP_VALIDATE_WINNER. The constructor records the listener in a static
 * field, builds the request through RequestManager and queues it. Its response listener calls the
 * final constructor parameter rather than the static field, and on success passes along the
 * reply's data value.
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
 * POST request to validate the winner's otp
 */
public final class WinnerOtpValidateRequest {
    /**
     * Static: each new request overwrites it; each pending validation reports to the listener
     * passed to its own request.
     */
    static ApiListener listener;

    /**
     * The listener parameter is final so the anonymous callback can capture it, and inside the
     * callback that name refers to the parameter, which shadows the static field.
     */
    public WinnerOtpValidateRequest(final ApiListener listener, final Activity activity, JSONObject otpJson) {
        WinnerOtpValidateRequest.listener = listener;

        final ApiResult response = new ApiResult();

        Selection info = ApiEndpoints.postWinnerValidate;

        // A null activity returns before any request is built, though the static field has already
        // been replaced.
        if (activity == null) {
            return;
        }

        com.android.volley.toolbox.JsonObjectRequest request =
                RequestManager.newJsonRequest(activity,
                        Request.Method.POST, // POST
                        info,
                        otpJson,
                        new com.android.volley.Response.Listener() {
                            @Override
                            public final void onResponse(Object o) {
                                JSONObject jsonResponse = (JSONObject) o;
                                jsonResponse.toString();

                                try {
                                    // A missing status key, or on success a missing data key,
                                    // throws JSONException and yields the JSONParsingError
                                    // message. Any status other than exactly "success" yields
                                    // ServerError.
                                    String status = jsonResponse.getString("status");
                                    if (status.equals("success")) {
                                        response.tag = "OTP_VALIDATE_WINNER";
                                        response.status = "success";
                                        response.data = jsonResponse.get("data");
                                        listener.onApiResult(response);
                                    } else {
                                        response.tag = "OTP_VALIDATE_WINNER";
                                        response.status = "error";
                                        response.message = activity.getString(R.string.ServerError);
                                        response.data = null;
                                        listener.onApiResult(response);
                                    }
                                } catch (JSONException e) {
                                    response.tag = "OTP_VALIDATE_WINNER";
                                    response.status = "error";
                                    response.message = activity.getString(R.string.JSONParsingError);
                                    response.data = null;
                                    listener.onApiResult(response);
                                }
                            }
                        },
                        listener,
                        response,
                        "OTP_VALIDATE_WINNER");

        RequestManager.getInstance(activity).addToRequestQueue(request, activity);

    }
}
