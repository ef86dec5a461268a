/*
 * Posts click data to the app-intelligence clicks endpoint as a one-way report. The constructor
 * stores the listener in a static field, builds the JSON request through RequestManager and queues
 * it. The response callback fills an ApiResult tagged DATA_BRANDS_INTELLIGENCE with success or
 * error and makes no listener call itself.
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
 * POST request reporting brands intelligence clicks; the listener is not notified of the result.
 */

public final class BrandsIntelligenceRequest {
    /**
     * Static, so each new request replaces the value for every instance, and this class's callback
     * never reads it.
     */
    private static ApiListener listener;

    public BrandsIntelligenceRequest(ApiListener listener, final Activity activity, JSONObject apiData) {
        // The constructor hands its own parameter to newJsonRequest, because that name shadows
        // this field, so the field only records the latest listener.
        BrandsIntelligenceRequest.listener = listener;
        final ApiResult response = new ApiResult();
        Selection info = ApiEndpoints.postAppintelligenceClicks;

        // A null activity ends the constructor before any request is built or queued, but the
        // static listener has already been replaced.
        if (activity == null) {
            return;
        }

        com.android.volley.toolbox.JsonObjectRequest request =
                RequestManager.newJsonRequest(activity,
                        Request.Method.POST, // POST
                        info,
                        apiData,
                        new com.android.volley.Response.Listener() {
                            @Override
                            public final void onResponse(Object o) {
                                JSONObject jsonResponse = (JSONObject) o;
                                jsonResponse.toString();

                                try {
                                    // A missing status key throws JSONException and gives the
                                    // JSONParsingError message, while any present value other than
                                    // exactly "success" gives ServerError.
                                    String status = jsonResponse.getString("status");
                                    if (status.equals("success")) {
                                        response.tag = "DATA_BRANDS_INTELLIGENCE";
                                        response.status = "success";
                                        response.data = null;
                                    } else {
                                        String statusCode = jsonResponse.getString("status");

                                        response.tag = "DATA_BRANDS_INTELLIGENCE";
                                        response.status = "error";
                                        response.message = activity.getString(R.string.ServerError);
                                        response.data = null;
                                    }
                                } catch (JSONException e) {
                                    response.tag = "DATA_BRANDS_INTELLIGENCE";
                                    response.status = "error";
                                    response.message = activity.getString(R.string.JSONParsingError);
                                    response.data = null;
                                }
                            }
                        },
                        listener,
                        response,
                        "DATA_BRANDS_INTELLIGENCE");

        RequestManager.getInstance(activity).addToRequestQueue(request, activity);
    }
}
