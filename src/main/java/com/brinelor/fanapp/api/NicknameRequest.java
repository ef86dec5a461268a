/*
 * Sends a nickname change as a PUT and reports the outcome to an ApiListener through an ApiResult
 * tagged "put_authorize_nickname". The constructor builds the request with
 * RequestManager.newJsonRequest and queues it immediately, and the response callback fills the
 * result and calls the listener. A "success" status gives the fixed string "success" as data and
 * then clears the cached profile response. Any other status gives the ServerError message, and a
 * missing status gives the JSONParsingError message.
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
 * Api request for setting the nickname
 */
public final class NicknameRequest {

    /**
     * Instance field that the callback reads when the response arrives. It is assigned before the
     * activity check.
     */
    ApiListener listener;

    /**
     * The caller supplies the whole request body, and this constructor adds nothing to it.
     */
    public NicknameRequest(final ApiListener apiListener, JSONObject nicknameRequestObject, final Activity activity) {

        listener = apiListener;
        final ApiListener.ApiResult result = new ApiListener.ApiResult();

        Selection endpoint = ApiEndpoints.putAuthorizeNickname;

        // A null activity stops here, so nothing is sent and the listener is never notified.
        if(activity == null) {
            return;
        }

        JsonObjectRequest putAuthorizeNicknameRequest =  RequestManager.newJsonRequest(
                activity,
                Request.Method.PUT,
                endpoint,
                nicknameRequestObject,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        JSONObject jsonresponse = (JSONObject) response;
                        jsonresponse.toString();

                        try {
                            if (jsonresponse.getString("status").equals("success")) {

                                // The response's own data is not read, so the listener learns only
                                // that the change succeeded.
                                String jsonResponseData = "success";

                                result.data = jsonResponseData;
                                result.tag = "put_authorize_nickname";
                                result.status = "success";

                                listener.onApiResult(result);

                                // Drops the cached profile entry after a successful change, so a
                                // later profile fetch does not return the old nickname. This runs
                                // after onApiResult, so a fetch started inside the listener comes
                                // before the clearing.
                                String[] cacheKeysToRemove = {ApiEndpoints.getAuthorizeProfile.url};
                                RequestManager.getInstance(activity)
                                        .removeCachedEntries(activity, cacheKeysToRemove);

                            } else {
                                // Reading "status" again cannot throw here, because the same key
                                // was read without error in the if condition.
                                String messageCode = jsonresponse.getString("status");
                                ("Error code returned by server: " + messageCode).toString();

                                result.tag = "put_authorize_nickname";
                                result.status = "error";
                                // The server's status value does not reach the listener: every
                                // non-success status gets the same ServerError text.
                                result.message = activity.getString(R.string.ServerError);
                                result.data = null;
                                listener.onApiResult(result);
                            }
                        } catch (JSONException e) {
                            result.tag = "put_authorize_nickname";
                            result.status = "error";
                            result.message = activity.getString(R.string.JSONParsingError);
                            result.data = null;

                            listener.onApiResult(result);
                        }
                    }
                },
                listener,
                result,
                "put_authorize_nickname");

        RequestManager.getInstance(activity).addToRequestQueue(putAuthorizeNicknameRequest, activity);
    }

}
