/*
 * Requests home highlights with a GET and hands the parsed HomeData to an ApiListener under tag
 * DATA_AUTHORIZE_HIGHLIGHTS. The constructor derives a URL from
 * ApiEndpoints.getAuthorizeHighlights and queues the request. The inner callback fills the
 * instance's single ApiResult and then calls the instance's listener. The listener is an instance
 * field, so each request reports to the listener it was built with.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;
import com.android.volley.Request;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.api.ApiListener.ApiResult;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.HomeData;
import com.brinelor.fanapp.model.Selection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches highlights under tag DATA_AUTHORIZE_HIGHLIGHTS, always with paid=false appended to the
 * endpoint URL.
 */
public final class HighlightsRequests {
    /**
     * Holds the derived URL. It stays null when the constructor returns early for a null activity.
     */
    private String url;
    ApiListener listener;
    /**
     * One result object per instance. The callback fills it in place, and it is also handed to
     * RequestManager.newJsonRequest.
     */
    final ApiResult response;

    public HighlightsRequests(ApiListener apiListener, final Activity activity) {
        this.listener = apiListener;
        this.response = new ApiResult();
        // A null activity sends nothing, and the listener is never called.
        if (activity == null) {
            return;
        }
        // The URL must already carry a query string, because "&paid=false" is appended directly.
        // For example, "base?x=1" becomes "base?x=1&paid=false".
        this.url = ApiEndpoints.getAuthorizeHighlights.url;
        this.url += "&paid=false";
        // A new Selection, so the shared getAuthorizeHighlights URL stays unchanged. Only its
        // UTM flag is copied.
        Selection selection = new Selection();
        selection.url = url;
        selection.addsUtmFields = ApiEndpoints.getAuthorizeHighlights.addsUtmFields;
        com.android.volley.toolbox.JsonObjectRequest gson = RequestManager.newJsonRequest(activity, Request.Method.GET, selection, null, new com.android.volley.Response.Listener() {
            @Override
            public final void onResponse(Object rawResponse) {
                JSONObject json = (JSONObject) rawResponse;
                json.toString();
                try {
                    if (json.getString("status").equals("success")) {
                        // The whole data object goes to HomeData.parse; no key inside it is
                        // checked here.
                        JSONObject jsonObject = json.getJSONObject("data");
                        HomeData homeData = HomeData.parse(jsonObject);
                        HighlightsRequests.this.response.tag = "DATA_AUTHORIZE_HIGHLIGHTS";
                        HighlightsRequests.this.response.status = "success";
                        HighlightsRequests.this.response.data = homeData;
                        HighlightsRequests.this.listener.onApiResult(HighlightsRequests.this.response);
                        return;
                    }
                    HighlightsRequests.this.response.tag = "DATA_AUTHORIZE_HIGHLIGHTS";
                    HighlightsRequests.this.response.status = "error";
                    HighlightsRequests.this.response.message = activity.getString(R.string.ServerError);
                    HighlightsRequests.this.response.data = null;
                    HighlightsRequests.this.listener.onApiResult(HighlightsRequests.this.response);
                } catch (JSONException e) {
                    HighlightsRequests.this.response.tag = "DATA_AUTHORIZE_HIGHLIGHTS";
                    HighlightsRequests.this.response.status = "error";
                    HighlightsRequests.this.response.message = activity.getString(R.string.JSONParsingError);
                    HighlightsRequests.this.response.data = null;
                    HighlightsRequests.this.listener.onApiResult(HighlightsRequests.this.response);
                }
            }
        }, this.listener, this.response, "DATA_AUTHORIZE_HIGHLIGHTS");
        RequestManager.getInstance(activity).addToRequestQueue(gson, activity);
    }
}
