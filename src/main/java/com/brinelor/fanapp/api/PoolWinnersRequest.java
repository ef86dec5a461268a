/*
 * Fetches one page of prize winners for a pool and hands it to an ApiListener as a list of
 * PrizeRank objects. The constructor appends the pool id, the caller's offset and a limit of 100
 * to the winner list endpoint. It then queues a GET JSON request through RequestManager unless the
 * activity is null. On success the callback also stores the server's offset and total in static
 * fields on PrizeRank, which every reader of those fields shares. Failures become status error
 * with a localized message, tagged GET_POOL_WINNERS.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;
import com.android.volley.Request;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.PrizeRank;
import com.brinelor.fanapp.model.Selection;
import com.brinelor.fanapp.utils.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PoolWinnersRequest {

    ApiListener listener;
    final ApiListener.ApiResult response;
    private String url;
    /**
     * This page size goes into every URL this class builds; with offset 0 the URL ends in
     * &offset=0&limit=100.
     */
    int limit = 100;

    public PoolWinnersRequest(ApiListener apiListener, final Activity activity, String pool_id, int offset) {
        this.listener = apiListener;
        this.response = new ApiListener.ApiResult();

        // pool_id is appended unchecked, so a null id is sent as the text null.
        this.url = ApiEndpoints.getWinnerList.url + "?pool=" + pool_id;
        this.url += "&offset=" + offset + "&limit=" + this.limit;

        Selection endpoint = new Selection();
        endpoint.addsUtmFields = ApiEndpoints.getWinnerList.addsUtmFields;
        endpoint.url = this.url;

        // The URL is built before this check, but nothing is queued without an activity.
        if (activity == null) {
            return;
        }

        JsonObjectRequest apiRequest = RequestManager.newJsonRequest(activity, Request.Method.GET, endpoint, null, new Response.Listener() {
            @Override
            public final void onResponse(Object o) {
                JSONObject result = (JSONObject) o;
                result.toString();
                try {
                    if (result.getString("status").equals("success")) {
                        JSONObject data = result.getJSONObject("data");
                        // These static values are overwritten by each successful response, so when
                        // several requests are in flight the last response to arrive decides them.
                        PrizeRank.winnersOffset = JsonParser.getInt(data, "offset");
                        PrizeRank.winnersTotal = JsonParser.getInt(data, "total");
                        // The winner entries sit under prizes, not under a key named winners.
                        JSONArray winners = JsonParser.getJsonArray(data, "prizes");
                        ArrayList<PrizeRank> winnerList = PrizeRank.listFromJson(winners);
                        PoolWinnersRequest.this.response.tag = "GET_POOL_WINNERS";
                        PoolWinnersRequest.this.response.status = "success";
                        PoolWinnersRequest.this.response.data = winnerList;
                        PoolWinnersRequest.this.listener.onApiResult(PoolWinnersRequest.this.response);
                    } else {
                        PoolWinnersRequest.this.response.tag = "GET_POOL_WINNERS";
                        PoolWinnersRequest.this.response.status = "error";
                        PoolWinnersRequest.this.response.message = activity.getString(R.string.ServerError);
                        PoolWinnersRequest.this.response.data = null;
                        PoolWinnersRequest.this.listener.onApiResult(PoolWinnersRequest.this.response);
                    }
                } catch (JSONException e) {
                    // A missing status or data object, or a JSONException from listFromJson, is
                    // reported here.
                    PoolWinnersRequest.this.response.tag = "GET_POOL_WINNERS";
                    PoolWinnersRequest.this.response.status = "error";
                    PoolWinnersRequest.this.response.message = activity.getString(R.string.JSONParsingError);
                    PoolWinnersRequest.this.response.data = null;
                    PoolWinnersRequest.this.listener.onApiResult(PoolWinnersRequest.this.response);
                }
            }
        }, this.listener, this.response, "GET_POOL_WINNERS");
        // Results arrive later on the callback, so callers must read the PrizeRank totals only
        // after onApiResult.
        RequestManager.getInstance(activity).addToRequestQueue(apiRequest, activity);
    }
}
