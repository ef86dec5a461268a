/*
 * Asks the server to resend the contest prize OTP and reports the reply tagged
 * DATA_CONTEST_PRIZE_RESEND_OTP. The constructor stores the listener in a static field, builds a
 * JSON POST through RequestManager and queues it. The response listener later fills a per-request
 * ApiResult and calls whatever listener the static field holds at that moment.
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
 * POST request to resend the contest prize otp
 */

public final class PrizeResendOtpRequest {
    /**
     * Shared across instances, so a second resend request started before the first reply arrives
     * sends the first result to the second listener.
     */
    static ApiListener listener;

    public PrizeResendOtpRequest(ApiListener listener, final Activity activity, JSONObject jsonRequest) {
        PrizeResendOtpRequest.listener = listener;

        final ApiResult response = new ApiResult();

        Selection info = ApiEndpoints.postWinnerResendotp;

        // With no activity the constructor stops after updating the static listener, so no request
        // goes out and no callback follows.
        if (activity == null) {
            return;
        }

        // Construct API call
        com.android.volley.toolbox.JsonObjectRequest request =
                RequestManager.newJsonRequest(activity,
                        Request.Method.POST, // POST
                        info,
                        jsonRequest,
                        new com.android.volley.Response.Listener() {
                            @Override
                            public final void onResponse(Object o) {
                                JSONObject jsonResponse = (JSONObject) o;
                                jsonResponse.toString();

                                try {
                                    // A missing status key throws JSONException and gives the
                                    // JSONParsingError result, while a present status other than
                                    // exactly "success" gives ServerError.
                                    String status = jsonResponse.getString("status");

                                    if (status.equals("success")) {
                                        response.tag = "DATA_CONTEST_PRIZE_RESEND_OTP";
                                        response.status = "success";
                                        // On success, data is the reply's raw data value as
                                        // JSONObject.get returns it, and a missing data key also
                                        // ends in the JSONParsingError branch.
                                        response.data = jsonResponse.get("data");
                                        PrizeResendOtpRequest.listener.onApiResult(response);
                                    } else {
                                        response.tag = "DATA_CONTEST_PRIZE_RESEND_OTP";
                                        response.status = "error";
                                        response.message = activity.getString(R.string.ServerError);
                                        response.data = null;
                                        PrizeResendOtpRequest.listener.onApiResult(response);
                                    }
                                } catch (JSONException e) {
                                    response.tag = "DATA_CONTEST_PRIZE_RESEND_OTP";
                                    response.status = "error";
                                    response.message = activity.getString(R.string.JSONParsingError);
                                    response.data = null;
                                    PrizeResendOtpRequest.listener.onApiResult(response);
                                }
                            }
                        },
                        listener,
                        response,
                        "DATA_CONTEST_PRIZE_RESEND_OTP");

        RequestManager.getInstance(activity).addToRequestQueue(request, activity);
    }
}
