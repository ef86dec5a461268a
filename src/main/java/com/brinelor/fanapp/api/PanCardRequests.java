/*
 * Sends the PAN card POST calls, one that saves details to the verify-pan endpoint and one that
 * uploads them, and reports each reply to a listener. Both static methods first store their
 * listener in the shared static field, then build a JSON request through RequestManager and queue
 * it. Each method's own response listener calls the listener passed to that call.
 * PanVerifyCallback reads the shared field instead, so the order of calls decides who gets the
 * verify-pan result.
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
 * PanCard API requests
 */

public final class PanCardRequests {

    /**
     * Shared by savePanCard, uploadPan and PanVerifyCallback. Each call overwrites it, so a
     * result reported through this field goes to the listener set last.
     */
    public static ApiListener listener;


    /**
     * Saves PAN details by POSTing panJson to the verify-pan endpoint and reports the outcome
     * tagged SAVE_PANCARD_DETAILS. The callback uses the final parameter, which shadows the static
     * field. So this call's result reaches this caller even if another call replaces the field in
     * the meantime.
     */
    public static void savePanCard(final ApiListener listener, final Activity activity, JSONObject panJson) {
        // Assigned before the activity check, so the shared field changes even when no request is
        // sent.
        PanCardRequests.listener = listener;

        final ApiResult response = new ApiResult();

        Selection info = ApiEndpoints.postVerifyPan;

        if (activity == null) {
            return;
        }

        // Construct API call
        com.android.volley.toolbox.JsonObjectRequest request =
                RequestManager.newJsonRequest(activity,
                        Request.Method.POST, // POST
                        info,
                        panJson,
                        new com.android.volley.Response.Listener() {
                            @Override
                            public final void onResponse(Object o) {
                                JSONObject jsonResponse = (JSONObject) o;
                                jsonResponse.toString();

                                try {
                                    // A missing status key throws into the JSONParsingError
                                    // branch, and any status value other than exactly "success"
                                    // yields the ServerError message.
                                    String status = jsonResponse.getString("status");
                                    if (status.equals("success")) {
                                        response.tag = "SAVE_PANCARD_DETAILS";
                                        response.status = "success";
                                        response.data = null;
                                        listener.onApiResult(response);
                                    } else {
                                        response.tag = "SAVE_PANCARD_DETAILS";
                                        response.status = "error";
                                        response.message = activity.getString(R.string.ServerError);
                                        response.data = null;
                                        listener.onApiResult(response);
                                    }
                                } catch (JSONException e) {
                                    response.tag = "SAVE_PANCARD_DETAILS";
                                    response.status = "error";
                                    response.message = activity.getString(R.string.JSONParsingError);
                                    response.data = null;
                                    listener.onApiResult(response);
                                }
                            }
                        },
                        listener,
                        response,
                        "SAVE_PANCARD_DETAILS");

        RequestManager.getInstance(activity).addToRequestQueue(request, activity);
    }

    /** POST request uploading pan card details **/
    public static void uploadPan(final ApiListener listener, final Activity activity, JSONObject panJson) {
        // The shared field is replaced first, in the same order as savePanCard, so a later
        // PanVerifyCallback reports to this listener.
        PanCardRequests.listener = listener;

        final ApiResult response = new ApiResult();

        Selection info = ApiEndpoints.postUploadPan;

        if (activity == null) {
            return;
        }

        // Construct API call
        com.android.volley.toolbox.JsonObjectRequest request =
                RequestManager.newJsonRequest(activity,
                        Request.Method.POST, // POST
                        info,
                        panJson,
                        new com.android.volley.Response.Listener() {
                            @Override
                            public final void onResponse(Object o) {
                                JSONObject jsonResponse = (JSONObject) o;
                                jsonResponse.toString();

                                try {
                                    String status = jsonResponse.getString("status");
                                    if (status.equals("success")) {
                                        // The tag post_upload_pan differs from savePanCard's tag,
                                        // so one listener serving both calls can tell the replies
                                        // apart.
                                        response.tag = "post_upload_pan";
                                        response.status = "success";
                                        response.data = null;
                                        listener.onApiResult(response);
                                    } else {
                                        response.tag = "post_upload_pan";
                                        response.status = "error";
                                        response.message = activity.getString(R.string.ServerError);
                                        response.data = null;
                                        listener.onApiResult(response);
                                    }
                                } catch (JSONException e) {
                                    response.tag = "post_upload_pan";
                                    response.status = "error";
                                    response.message = activity.getString(R.string.JSONParsingError);
                                    response.data = null;
                                    listener.onApiResult(response);
                                }
                            }
                        },
                        listener,
                        response,
                        "post_upload_pan");

        RequestManager.getInstance(activity).addToRequestQueue(request, activity);
    }
}
