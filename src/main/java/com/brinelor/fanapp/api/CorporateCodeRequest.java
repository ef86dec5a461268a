/*
 * Posts a private-registration body to the postPrivateRegister endpoint and reports the outcome to
 * an ApiListener under the tag put_corporate_code. All the work happens in the constructor. It
 * builds a Volley JSON POST through RequestManager and queues it, and an inner response listener
 * turns the reply into a Contest read from data.pool. Every branch of the reply fills the same
 * ApiResult before calling the listener, and on success the cached profile entry is dropped
 * afterwards.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;
import com.android.volley.Request;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.Contest;
import com.brinelor.fanapp.model.Selection;
import com.brinelor.fanapp.utils.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public final class CorporateCodeRequest {
    /**
     * Kept in a field so the inner response listener can still reach it after the constructor has
     * returned.
     */
    ApiListener listener;

    public CorporateCodeRequest(ApiListener apiListener, JSONObject postParams, final Activity activity) {
        this.listener = apiListener;
        // One result object per request. It is captured by the inner listener and also handed to
        // RequestManager, and each branch overwrites its tag, status and data.
        final ApiListener.ApiResult result = new ApiListener.ApiResult();
        Selection apiEndpoint = ApiEndpoints.postPrivateRegister;
        // With no activity nothing is queued and the listener is never called. The check must stay
        // ahead of any use of activity for strings or the request queue.
        if (activity == null) return;
        JsonObjectRequest jsonRequest = RequestManager.newJsonRequest(activity, Request.Method.POST, apiEndpoint, postParams,
                new Response.Listener() {
                    @Override
                    public final void onResponse(Object response) {
                        JSONObject jsonObject = (JSONObject) response;
                        jsonObject.toString();
                        try {
                            String status = jsonObject.getString("status");
                            // Only the exact string success counts. Any other status, including
                            // Success in another case, takes the server-error branch.
                            if (status.equals("success")) {
                                JSONObject obj = JsonParser.getJsonObject(jsonObject, "data");
                                JSONObject jPool = JsonParser.getJsonObject(obj, "pool");
                                Contest contest = Contest.fromJson(jPool);
                                result.data = contest;
                                result.tag = "put_corporate_code";
                                result.status = "success";
                                listener.onApiResult(result);
                                // The cached authorize-profile entry is purged only on success,
                                // and only after the listener has already run.
                                String[] keysToRemove = {ApiEndpoints.getAuthorizeProfile.url};
                                RequestManager.getInstance(activity).removeCachedEntries(activity, keysToRemove);
                            } else {
                                new StringBuilder("Error code returned by server: ").append(jsonObject.getString("status"));
                                result.tag = "put_corporate_code";
                                result.status = "error";
                                result.message = activity.getString(R.string.ServerError);
                                result.data = null;
                                listener.onApiResult(result);
                            }
                        } catch (JSONException e) {
                            result.tag = "put_corporate_code";
                            result.status = "error";
                            result.message = activity.getString(R.string.JSONParsingError);
                            result.data = null;
                            listener.onApiResult(result);
                        }
                    }
                }, this.listener, result, "put_corporate_code");
        RequestManager.getInstance(activity).addToRequestQueue(jsonRequest, activity);
    }
}
