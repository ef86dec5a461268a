/*
 * Requests one page of a pool's leaderboard, from either the regular or the mm leaderboard
 * endpoint, and delivers the parsed leaders to an ApiListener. Paging uses the caller's offset and
 * a fixed page size. The response's own offset and total are stored in PoolLeader statics rather
 * than in the result. Every outcome (success, server error or unparsable JSON) is reported through
 * one ApiResult tagged GET_LEADERS_LIST.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;
import com.android.volley.Request;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.PoolLeader;
import com.brinelor.fanapp.model.Selection;
import com.brinelor.fanapp.utils.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LeadersRequest {

    /**
     * Page size, sent as the limit parameter on every request.
     */
    int pageLimit = 50;

    public LeadersRequest(final ApiListener listener, final Activity activity, String key, final int offset, boolean isMmLeaderboard) {
        // A fresh result for each call. It is filled by the response branch that runs and is also
        // handed to newJsonRequest.
        final ApiListener.ApiResult result = new ApiListener.ApiResult();
        // Without an activity the method returns before building a URL, so no request is sent and
        // the listener is not called.
        if (activity == null) return;
        String url;
        if (isMmLeaderboard) {
            url = ApiEndpoints.getMmleaderboardAll.url + "?pool=" + key;
        } else {
            url = ApiEndpoints.getLeaderboardAll.url + "?pool=" + key;
        }
        // For key K and offset 100, this gives ?pool=K&offset=100&limit=50 after the chosen
        // endpoint URL.
        url += "&offset=" + offset + "&limit=" + pageLimit;


        Selection selection = new Selection();
        // UTM handling is taken from the regular leaderboard endpoint, whichever URL was chosen
        // above.
        selection.addsUtmFields = ApiEndpoints.getLeaderboardAll.addsUtmFields;
        selection.url = url;

        final Activity ac = activity;
        com.android.volley.toolbox.JsonObjectRequest request = RequestManager.newJsonRequest(activity, Request.Method.GET, selection,
                null, new com.android.volley.Response.Listener() {
                    @Override
                    public void onResponse(Object resp) {
                        JSONObject response = (JSONObject) resp;
                        response.toString();
                        try {
                            // A missing status, a missing data object or any other JSONException
                            // lands in the catch block and is reported as a parsing error.
                            String status = response.getString("status");
                            if (status.equals("success")) {
                                JSONObject data = response.getJSONObject("data");

                                // The server's offset and total go into PoolLeader's static
                                // leadersOffset and leadersTotal. Readers see the values of the latest
                                // page only.
                                int counter = JsonParser.getInt(data, "offset");
                                int total = JsonParser.getInt(data, "total");
                                // These statics are written before the leaders array is parsed, so
                                // they keep the new page's values even if a later step throws.
                                PoolLeader.leadersOffset = counter;
                                PoolLeader.leadersTotal = total;
                                // The leaders array is read through JsonParser.getJsonArray and
                                // then parsed by PoolLeader.parseList.
                                JSONArray leaders = JsonParser.getJsonArray(data, "leaders");
                                ArrayList<PoolLeader> leaderList = PoolLeader.parseList(leaders);

                                result.tag = "GET_LEADERS_LIST";
                                result.status = "success";
                                result.data = leaderList;
                                listener.onApiResult(result);
                            } else {
                                result.tag = "GET_LEADERS_LIST";
                                result.status = "error";
                                result.message = ac.getString(R.string.ServerError);
                                result.data = null;
                                listener.onApiResult(result);
                            }
                        } catch (JSONException e1) {
                            result.tag = "GET_LEADERS_LIST";
                            result.status = "error";
                            result.message = ac.getString(R.string.JSONParsingError);
                            result.data = null;
                            listener.onApiResult(result);
                        }
                    }
                }, listener, result, "GET_LEADERS_LIST");
        RequestManager.getInstance(activity).addToRequestQueue(request, activity);
    }
}
