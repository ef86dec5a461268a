/*
 * Fetches all advertisements with a GET and reports them to an ApiListener under tag
 * DATA_BRANDS_ADVERTISEMENT. The constructor stores the listener in a static field, builds a
 * Selection from ApiEndpoints.getAdAll and queues a request. The request's callback fills one
 * ApiResult and calls back through that static field. Because the field is static, the callback
 * reaches whichever listener the latest constructor stored, not necessarily the one passed with
 * this request.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;
import com.android.volley.Request;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.api.ApiListener.ApiResult;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.Advertisement;
import com.brinelor.fanapp.model.Selection;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdsRequests {
    /**
     * Shared by every instance. Each construction overwrites it, even when activity is null and no
     * request is sent.
     */
    static ApiListener listener;

    public AdsRequests(final ApiListener listener2, final Activity activity) {
        listener = listener2;
        final ApiResult response = new ApiResult();
        if (activity == null) {
            return;
        }
        // A fresh Selection copies only the URL and the UTM flag, so the ApiEndpoints.getAdAll
        // object itself is not handed to the request.
        Selection selection = new Selection();
        selection.url = ApiEndpoints.getAdAll.url;
        selection.addsUtmFields = ApiEndpoints.getAdAll.addsUtmFields;
        com.android.volley.toolbox.JsonObjectRequest gson = RequestManager.newJsonRequest(activity, Request.Method.GET, selection, null, new com.android.volley.Response.Listener() {
            @Override
            public final void onResponse(Object rawResponse) {
                JSONObject json = (JSONObject) rawResponse;
                json.toString();
                try {
                    if (json.getString("status").equals("success")) {
                        JSONObject jsonObject = json.getJSONObject("data");
                        // Starts empty, so a success with no "ads" key, or a null result from
                        // Advertisement.parseList, still reports an empty list rather than null.
                        ArrayList arrayList = new ArrayList();
                        if (jsonObject.has("ads")) {
                            ArrayList<Advertisement> parseList = Advertisement.parseList(jsonObject.getJSONArray("ads"));
                            if (parseList != null) {
                                arrayList.addAll(parseList);
                            }
                        }
                        response.tag = "DATA_BRANDS_ADVERTISEMENT";
                        response.status = "success";
                        response.data = arrayList;
                        AdsRequests.listener.onApiResult(response);
                        return;
                    }
                    // Any status other than success, including fail, is reported as an error with
                    // the ServerError string.
                    String errorMessage = "Error code returned by server: " + json.getString("status");
                    response.tag = "DATA_BRANDS_ADVERTISEMENT";
                    response.status = "error";
                    response.message = activity.getString(R.string.ServerError);
                    response.data = null;
                    AdsRequests.listener.onApiResult(response);
                } catch (JSONException e) {
                    response.tag = "DATA_BRANDS_ADVERTISEMENT";
                    response.status = "error";
                    response.data = null;
                    response.message = activity.getString(R.string.JSONParsingError);
                    AdsRequests.listener.onApiResult(response);
                }
            }
        }, listener, response, "DATA_BRANDS_ADVERTISEMENT");
        RequestManager.getInstance(activity).addToRequestQueue(gson, activity);
    }
}
