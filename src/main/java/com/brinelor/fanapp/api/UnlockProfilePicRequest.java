/*
 * Sends a profile-picture unlock as a POST and reports the outcome to an ApiListener through one
 * ApiResult tagged "post_unlock_profilepic". The constructor builds the Volley request with
 * RequestManager.newJsonRequest and queues it immediately, and the callback fills the result and
 * calls the listener. A "success" status gives a success result without data, any other status
 * gives the ServerError message, and a missing status gives the JSONParsingError message.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;
import com.android.volley.Request;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.Selection;
import com.brinelor.fanapp.utils.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Api request for unlocking the profile picture
 */
public final class UnlockProfilePicRequest {
     /**
      * This field is static, so every new instance replaces it. Responses are delivered to the
      * listener passed to the constructor of the request that sent them, not to this field.
      */
     static ApiListener listener;

    /**
     * The caller's body is sent unchanged.
     */
    public UnlockProfilePicRequest(final ApiListener apiListener, final Activity activity, JSONObject requestArgs) {

        listener = apiListener;
        final ApiListener.ApiResult result = new ApiListener.ApiResult();

        final Selection endPoint = ApiEndpoints.postUnlockProfilepic;

        // With a null activity nothing is queued, and the listener never receives a result.
        if(activity == null) {
            return;
        }

        JsonObjectRequest postUnlockProfilePicRequest =  RequestManager.newJsonRequest(
                activity,
                Request.Method.POST,
                endPoint,
                requestArgs,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        JSONObject jsonresponse = (JSONObject) response;
                        jsonresponse.toString();

                        try {
                            if (jsonresponse.getString("status").equals("success")) {

                                // The value looked up under "data" is not kept, so on success the
                                // listener gets null data.
                                JsonParser.getJsonObject(jsonresponse, "data");

                                result.data = null;
                                result.tag = "post_unlock_profilepic";
                                result.status = "success";

                                apiListener.onApiResult(result);

                            } else {
                                result.tag = "post_unlock_profilepic";
                                result.status = "error";
                                // Every non-success status maps to the same ServerError text, and
                                // the server's value is not passed on.
                                result.message = activity.getString(R.string.ServerError);
                                result.data = null;
                                apiListener.onApiResult(result);
                            }
                        } catch (JSONException e) {
                            result.tag = "post_unlock_profilepic";
                            result.status = "error";
                            result.message = activity.getString(R.string.JSONParsingError);
                            result.data = null;

                            apiListener.onApiResult(result);
                        }
                    }
                },
                apiListener,
                result,
                "post_unlock_profilepic");

        RequestManager.getInstance(activity).addToRequestQueue(postUnlockProfilePicRequest, activity);
    }
}
