/*
 * Sends the two OTP calls, verification and resend, as POST requests and reports each reply to the
 * caller's listener. Both static methods build a request through RequestManager, capture the
 * listener in a final local for the anonymous response listener, and queue the request right away.
 * Each call gets its own ApiResult, so concurrent calls share no result state here. On success,
 * verification also removes cached entries stored under the verify-address URL.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;
import com.android.volley.Request;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.api.ApiListener.ApiResult;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.Selection;
import com.brinelor.fanapp.utils.CrashLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Otp API requests
 */

public final class OtpRequests {

    /** POST otp received to verify **/
    public static void verifyOtp(ApiListener listener, JSONObject otpJson, Activity activity) {
        // A final copy used by the anonymous callback, while the callback checks the parameter
        // itself for null.
        final ApiListener resultListener = listener;
        final ApiResult response = new ApiResult();

        Selection info = ApiEndpoints.postVerifyOtp;

        // With a null activity, verifyOtp returns before any request is built, so the listener
        // gets no callback.
        if (activity == null) {
            return;
        }

        // Construct API call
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
                                    String status = jsonResponse.getString("status");

                                    if (status.equals("success")) {
                                        // A null listener returns here, which also skips the cache
                                        // removal below, so cached verify-address entries survive
                                        // a successful verification made without a listener.
                                        if(listener == null)
                                            return;

                                        // Data is the literal string "success", not anything taken
                                        // from the reply body.
                                        response.data = "success";
                                        response.tag = "post_verify_otp";
                                        response.status = "success";
                                        resultListener.onApiResult(response);

                                        // Wipe cached verify address responses
                                        String[] requestNames = {ApiEndpoints.getVerifyAddress.url};
                                        // This runs after the listener call, so a listener that
                                        // rereads verify-address data inside onApiResult still
                                        // sees the cached entries at that moment.
                                        RequestManager.getInstance(activity).removeCachedEntries(activity, requestNames);
                                    } else {
                                        if(listener == null)
                                            return;

                                        String statusCode = jsonResponse.getString("status");

                                        response.tag = "post_verify_otp";
                                        response.status = "error";
                                        response.message = activity.getString(R.string.ServerError);
                                        response.data = null;
                                        resultListener.onApiResult(response);
                                    }
                                } catch (JSONException e) {
                                    // Logging comes before the null-listener check, so parse
                                    // failures are recorded even when no listener was given.
                                    CrashLogger.logException("Some error occurred parsing received JSON", e);

                                    if(listener == null)
                                        return;

                                    response.tag = "post_verify_otp";
                                    response.status = "error";
                                    response.message = activity.getString(R.string.JSONParsingError);
                                    response.data = null;
                                    resultListener.onApiResult(response);
                                }
                            }
                        },
                        listener,
                        response,
                        "post_verify_otp");

        RequestManager.getInstance(activity).addToRequestQueue(request, activity);
    }

    /** POST request to resend the otp **/
    public static void resendOtp(ApiListener listener, JSONObject otpJson, Activity activity) {
        final ApiListener resultListener = listener;
        final ApiResult response = new ApiResult();

        Selection info = ApiEndpoints.postVerifyResend;

        // Construct API call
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

                                // This check comes before parsing, so with no listener the reply
                                // is not examined at all and nothing is logged.
                                if(listener == null)
                                    return;

                                try {
                                    String status = jsonResponse.getString("status");

                                    if (status.equals("success")) {
                                        // get throws JSONException when the reply has no data key,
                                        // which turns a successful status into the
                                        // JSONParsingError result.
                                        response.data = jsonResponse.get("data");
                                        response.tag = "DATA_RESEND_OTP";
                                        response.status = "success";
                                        resultListener.onApiResult(response);
                                    } else {
                                        String statusCode = jsonResponse.getString("status");

                                        // No message is set on this path, so the listener has only
                                        // the error status to go on.
                                        response.tag = "DATA_RESEND_OTP";
                                        response.status = "error";
                                        response.data = null;
                                        resultListener.onApiResult(response);
                                    }
                                } catch (JSONException e) {
                                    response.tag = "DATA_RESEND_OTP";
                                    response.status = "error";
                                    response.message = activity.getString(R.string.JSONParsingError);
                                    response.data = null;
                                    resultListener.onApiResult(response);
                                }
                            }
                        },
                        listener,
                        response,
                        "DATA_RESEND_OTP");

        RequestManager.getInstance(activity).addToRequestQueue(request, activity);
    }
}
