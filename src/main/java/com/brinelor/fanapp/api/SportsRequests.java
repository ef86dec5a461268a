/*
 * Fetches every sport with a GET to ApiEndpoints.getSportsAll and reports a SportInfo list under
 * tag DATA_ALL_SPORTS_DETAILS. The constructor keeps the listener and a single ApiResult on the
 * instance. The inner callback fills that result and calls the same listener, so each request
 * reports to the listener it was built with.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;
import com.android.volley.Request;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.api.ApiListener.ApiResult;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.Selection;
import com.brinelor.fanapp.model.SportInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SportsRequests {
    ApiListener listener;
    /**
     * Created before the activity check, so it exists even when no request is sent.
     */
    final ApiResult response;

    public SportsRequests(ApiListener apiListener, final Activity activity) {
        this.listener = apiListener;
        this.response = new ApiResult();
        if (activity == null) {
            return;
        }
        // The shared Selection is passed as is, so the URL and UTM flag come straight from the
        // endpoint table.
        Selection selection = ApiEndpoints.getSportsAll;
        com.android.volley.toolbox.JsonObjectRequest gson = RequestManager.newJsonRequest(activity, Request.Method.GET, selection, null, new com.android.volley.Response.Listener() {
            @Override
            public final void onResponse(Object rawResponse) {
                JSONObject json = (JSONObject) rawResponse;
                json.toString();
                try {
                    if (json.getString("status").equals("success")) {
                        JSONObject jsonObject = json.getJSONObject("data");
                        // The sports array is required: a success whose data lacks it becomes a
                        // parsing error, not an empty list.
                        JSONArray sportsArray = jsonObject.getJSONArray("sports");
                        ArrayList<SportInfo> listFromJson = SportInfo.listFromJson(sportsArray);
                        SportsRequests.this.response.tag = "DATA_ALL_SPORTS_DETAILS";
                        SportsRequests.this.response.status = "success";
                        SportsRequests.this.response.data = listFromJson;
                        SportsRequests.this.listener.onApiResult(SportsRequests.this.response);
                        return;
                    }
                    SportsRequests.this.response.tag = "DATA_ALL_SPORTS_DETAILS";
                    SportsRequests.this.response.status = "error";
                    SportsRequests.this.response.message = activity.getString(R.string.ServerError);
                    SportsRequests.this.response.data = null;
                    SportsRequests.this.listener.onApiResult(SportsRequests.this.response);
                } catch (JSONException e) {
                    SportsRequests.this.response.tag = "DATA_ALL_SPORTS_DETAILS";
                    SportsRequests.this.response.status = "error";
                    SportsRequests.this.response.message = activity.getString(R.string.JSONParsingError);
                    SportsRequests.this.response.data = null;
                    SportsRequests.this.listener.onApiResult(SportsRequests.this.response);
                }
            }
        }, this.listener, this.response, "DATA_ALL_SPORTS_DETAILS");
        RequestManager.getInstance(activity).addToRequestQueue(gson, activity);
    }
}
