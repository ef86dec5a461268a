/*
 * Sends a lineup edit as a PUT request and reports the outcome to an ApiListener through one
 * ApiResult tagged "EDIT_LINEUP". The constructor builds the request with
 * RequestManager.newJsonRequest and queues it at once, so creating the object is what sends the
 * call. The response callback later fills the result and calls the listener. A response whose
 * "status" is "success" gives a success result with no data. Any other status gives the
 * ServerError message, and a missing "status" gives the JSONParsingError message.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;
import com.android.volley.Request;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.Selection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Api request for editing a lineup
 */
public final class LineupEditRequest {

    /**
     * This field is static and holds the listener of the most recent construction; each request
     * reports its result to the listener it was constructed with.
     */
    static  ApiListener listener;

    public LineupEditRequest(final ApiListener apiListener, final Activity activity, JSONObject requestArgs, final boolean isItNoLineupAgainRequest) {

        listener = apiListener;
        final ApiListener.ApiResult result = new ApiListener.ApiResult();
        // The flag picks the endpoint: true sends to ApiEndpoints.postContestLineup and false to
        // ApiEndpoints.postMatchLineup. Both are sent with the PUT method below.
        Selection endPoint = isItNoLineupAgainRequest ? ApiEndpoints.postContestLineup : ApiEndpoints.postMatchLineup;

        // Returning here queues nothing, so this request never calls the listener, even though the
        // static field has already been replaced.
        if(activity == null) {
            return;
        }

        JsonObjectRequest lineupEditRequest =  RequestManager.newJsonRequest(
                activity,
                Request.Method.PUT,
                endPoint,
                requestArgs,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        JSONObject jsonresponse = (JSONObject) response;
                        jsonresponse.toString();

                        try {
                            // getString throws JSONException when "status" is absent, which lands
                            // in the catch branch. A value such as "failed" takes the else branch
                            // instead.
                            if (jsonresponse.getString("status").equals("success")) {

                                result.tag = "EDIT_LINEUP";
                                result.status = "success";
                                result.data = null;
                                apiListener.onApiResult(result);

                            } else {
                                result.tag = "EDIT_LINEUP";
                                result.status = "error";
                                result.message = activity.getString(R.string.ServerError);
                                result.data = null;
                                apiListener.onApiResult(result);
                            }
                        } catch (JSONException e) {
                            result.tag = "EDIT_LINEUP";
                            result.status = "error";
                            result.message = activity.getString(R.string.JSONParsingError);
                            result.data = null;

                            apiListener.onApiResult(result);
                        }
                    }
                },
                apiListener,
                result,
                "EDIT_LINEUP");

        RequestManager.getInstance(activity).addToRequestQueue(lineupEditRequest, activity);
    }

}
