/*
 * Fetches the lineups of one pool and passes them to an ApiListener as a list of Prize objects.
 * The constructor returns early when the activity is null. Otherwise it appends the pool id to the
 * pool lineup endpoint and queues a GET JSON request through RequestManager. The callback reads
 * data.lineups on a success status. Any other status, or a JSON error, fills the shared ApiResult
 * with status error, null data and a localized message, tagged GET_LINEUP_LIST_POOLS.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;
import com.android.volley.Request;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.Prize;
import com.brinelor.fanapp.model.Selection;
import com.brinelor.fanapp.utils.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LineupListRequest {
    ApiListener listener;
    final ApiListener.ApiResult response;
    private String url;

    public LineupListRequest(ApiListener apiListener, final Activity activity, String poolID) {
        this.listener = apiListener;
        this.response = new ApiListener.ApiResult();

        // Unlike most sibling requests, this check comes before the URL is built, so url stays
        // null when no activity is given.
        if (activity == null) {
            return;
        }
        // poolID is not checked, so a null id is sent as the text null.
        this.url = ApiEndpoints.getPoolLineup.url + "?pool=" + poolID;

        Selection endpoint = new Selection();
        endpoint.url = this.url;
        endpoint.addsUtmFields = ApiEndpoints.getPoolLineup.addsUtmFields;


        JsonObjectRequest apiRequest = RequestManager.newJsonRequest(activity, Request.Method.GET, endpoint, null, new Response.Listener() {
            @Override
            public final void onResponse(Object o) {
                JSONObject result = (JSONObject) o;
                result.toString();
                try {
                    if (result.getString("status").equals("success")) {
                        // getJSONObject throws when data is missing or not an object, which leads
                        // to the parsing-error branch.
                        JSONObject data = result.getJSONObject("data");
                        // The array goes to Prize.listFromJson as returned, with no null check in
                        // this callback.
                        JSONArray jLineups = JsonParser.getJsonArray(data, "lineups");
                        ArrayList<Prize> lineupList = Prize.listFromJson(jLineups);
                        LineupListRequest.this.response.tag = "GET_LINEUP_LIST_POOLS";
                        LineupListRequest.this.response.status = "success";
                        LineupListRequest.this.response.data = lineupList;
                        LineupListRequest.this.listener.onApiResult(LineupListRequest.this.response);
                    } else {
                        LineupListRequest.this.response.tag = "GET_LINEUP_LIST_POOLS";
                        LineupListRequest.this.response.status = "error";
                        LineupListRequest.this.response.message = activity.getString(R.string.ServerError);
                        LineupListRequest.this.response.data = null;
                        LineupListRequest.this.listener.onApiResult(LineupListRequest.this.response);
                    }
                } catch (JSONException e) {
                    // Missing status or data, or a JSONException from listFromJson, is reported
                    // here with the JSONParsingError message.
                    LineupListRequest.this.response.tag = "GET_LINEUP_LIST_POOLS";
                    LineupListRequest.this.response.status = "error";
                    LineupListRequest.this.response.message = activity.getString(R.string.JSONParsingError);
                    LineupListRequest.this.response.data = null;
                    LineupListRequest.this.listener.onApiResult(LineupListRequest.this.response);
                }
            }
        }, this.listener, this.response, "GET_LINEUP_LIST_POOLS");
        // Delivery is asynchronous, so callers must wait for onApiResult before using the lineups.
        RequestManager.getInstance(activity).addToRequestQueue(apiRequest, activity);
    }
}
