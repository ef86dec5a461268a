/*
 * Uploads a profile picture as a POST. On success it stores the returned picture URL in the
 * session profile before notifying the ApiListener. The constructor builds the request with
 * RequestManager.newJsonRequest and queues it immediately, and the callback fills one ApiResult
 * tagged "post_profile_picture". A "success" status with a readable data.profile_url gives a
 * success result with no data. Another status gives the ServerError message, and a missing
 * "status" or "profile_url" gives the JSONParsingError message.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;
import com.android.volley.Request;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.Selection;
import com.brinelor.fanapp.utils.AppSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Api request for posting the profile picture
 */
public final class ProfilePictureRequest {

     /**
      * This field is static and holds the listener set most recently. Each request's callback
      * reports to the listener passed to its own constructor.
      */
     static  ApiListener listener;

    /**
     * The caller builds the whole request body, and it is sent unchanged.
     */
    public ProfilePictureRequest(final ApiListener apiListener, final Activity activity, JSONObject requestArgs) {

        listener = apiListener;
        final ApiListener.ApiResult result = new ApiListener.ApiResult();

        Selection endPoint = ApiEndpoints.postUploadProfilepic;

        // A null activity ends construction with nothing queued, and the listener is never called.
        if(activity == null) {
            return;
        }

        JsonObjectRequest postProfilePictureRequest =  RequestManager.newJsonRequest(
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

                                // The success fields are set before the URL is parsed. If parsing
                                // throws, the catch overwrites tag, status and data and adds the
                                // parsing message, so the listener never receives these success
                                // values after a failed parse.
                                result.tag = "post_profile_picture";
                                result.status = "success";
                                result.data = null;
                                // data must be an object containing profile_url. A missing key
                                // throws JSONException and ends in the parsing-error branch. The
                                // URL is written to the session profile through
                                // setProfilePictureUrl before the listener is notified.
                                String url=((JSONObject)jsonresponse.get("data")).get("profile_url").toString();
                                AppSession.getInstance().getUserProfile().setProfilePictureUrl(url);
                                // By the time the listener is called, the session profile already
                                // holds the new URL, so the listener can read it from there.
                                apiListener.onApiResult(result);

                            } else {
                                result.tag = "post_profile_picture";
                                result.status = "error";
                                result.message = activity.getString(R.string.ServerError);
                                result.data = null;
                                apiListener.onApiResult(result);
                            }
                        } catch (JSONException e) {
                            result.tag = "post_profile_picture";
                            result.status = "error";
                            result.message = activity.getString(R.string.JSONParsingError);
                            result.data = null;

                            apiListener.onApiResult(result);
                        }
                    }
                },
                apiListener,
                result,
                "post_profile_picture");

        RequestManager.getInstance(activity).addToRequestQueue(postProfilePictureRequest, activity);
    }

}
