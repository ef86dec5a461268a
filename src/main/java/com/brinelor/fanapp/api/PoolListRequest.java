/*
 * Requests one page of contest pools that match a set of filters and hands them to an ApiListener
 * as a list of Contest objects. The constructor picks the general or contest pool endpoint from
 * mmGroup and appends type, match, paging, joined, player, fee, sort, pool, paid and tatkal
 * parameters. It then queues a GET JSON request through RequestManager. It reads the signed-in
 * state from the AppSession singleton, so that session must already hold a user profile. The
 * callback passes the response's paging values and filter ranges to Contest.listFromJson. Server
 * or JSON failures become status error with a localized message, tagged GET_POOL_LIST.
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
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PoolListRequest {

    ApiListener listener;
    final ApiListener.ApiResult response;
    private String url;

    /**
     * A zero or negative maxPlayers or maxFee drops the matching range. sortBy and sortValue must
     * not be null, because equals is called on them.
     */
    public PoolListRequest(ApiListener apiListener, final Activity activity
            , String type, String contestID, boolean joined, int offset
            , int minFee, int maxFee, int minPlayers, int maxPlayers, String sortBy
            , String sortValue, String otherSort, String pool, boolean tatkal, String mmGroup) {

        this.listener = apiListener;
        this.response = new ApiListener.ApiResult();

        // Nothing, not even the URL, is built without an activity, and the listener is never
        // called.
        if (activity == null) {
            return;
        }

        this.url = ApiEndpoints.getPoolAll.url;

        // A non-empty group selects the contest pool endpoint and also adds the mmgroup parameter
        // below.
        if (mmGroup != null && !mmGroup.isEmpty()) {
            this.url = ApiEndpoints.getContestPools.url;
        }

        this.url += "?type=" + type;

        if (mmGroup != null && !mmGroup.isEmpty()) {
            this.url += "&mmgroup=" + mmGroup;
        }
        if (contestID != null && !contestID.isEmpty()) {
            this.url += "&match=" + contestID;
        }

        // The page size is fixed at 20 here, whatever the caller wants; offset is passed through
        // unchanged.
        this.url += "&category=ALL&offset=" + offset + "&limit=20";

        AppSession appSession = AppSession.getInstance();
        // check user login status
        boolean isUserLoggedIn = appSession.getUserProfile().isSocialLinked();

        // A user without a linked social profile is always sent joined=false, whatever the caller
        // asked.
        if (!isUserLoggedIn) {
            joined = false;
        }

        this.url += "&joined=" + joined;

        // Example: minPlayers 2 and maxPlayers 10 add &min_players=2&max_players=10, while
        // maxPlayers 0 adds nothing even if minPlayers is set.
        if (maxPlayers > 0) {
            this.url += "&min_players=" + minPlayers + "&max_players=" + maxPlayers;
        }
        if (maxFee > 0) {
            this.url += "&min_fee=" + minFee + "&max_fee=" + maxFee;
        }
        // sortBy names the parameter that receives sortValue, and otherSort names the one forced
        // to N. For example, sortBy sort_fee, sortValue Y and otherSort sort_winning add
        // &sort_fee=Y&sort_winning=N.
        if (!sortValue.equals("") && !sortBy.equals("")) {
            this.url += "&" + sortBy + "=" + sortValue + "&" + otherSort + "=N";
        }
        if (pool != null && !pool.equals("")) {
            this.url += "&pool=" + pool;
        }
        this.url = this.url + "&paid=false";
        // tatkal=true is only added when requested; otherwise the parameter is left out rather
        // than sent as false.
        if (tatkal) {
            this.url += "&tatkal=true";
        }
        Selection endpoint = new Selection();
        endpoint.url = this.url;
        // The UTM flag always comes from the general pool endpoint, whichever URL was chosen
        // above.
        endpoint.addsUtmFields = ApiEndpoints.getPoolAll.addsUtmFields;

        JsonObjectRequest apiRequest = RequestManager.newJsonRequest(activity, Request.Method.GET, endpoint
                , null, new Response.Listener() {
            @Override
            public final void onResponse(Object o) {
                JSONObject result = (JSONObject) o;
                result.toString();
                try {
                    if (result.getString("status").equals("success")) {
                        JSONObject jPoolList = result.getJSONObject("data");
                        JSONArray jArrayPools = JsonParser.getJsonArray(jPoolList, "pools");
                        // The server's own offset is read into a local that shadows the
                        // constructor's offset parameter inside this callback.
                        int total = JsonParser.getInt(jPoolList, "total");
                        boolean loadmore = JsonParser.getBoolean(jPoolList, "loadmore");
                        int offset = JsonParser.getInt(jPoolList, "offset");
                        // filters is read with getJSONObject, so a response without it throws and
                        // is reported as a parsing error.
                        JSONObject jFilters = jPoolList.getJSONObject("filters");

                        int min_players = JsonParser.getInt(jFilters, "min_players");
                        int max_players = JsonParser.getInt(jFilters, "max_players");
                        int min_winning = JsonParser.getInt(jFilters, "min_prize");
                        int max_winning = JsonParser.getInt(jFilters, "max_prize");
                        String sort_fee = JsonParser.getString(jFilters, "sort_fee");
                        String sort_winning = JsonParser.getString(jFilters, "sort_winning");

                        // The page totals and filter ranges go to listFromJson together with the
                        // pools array.
                        ArrayList<Contest> poolDetailsList = Contest.listFromJson(jArrayPools
                                , total, loadmore, offset, min_players, max_players
                                , min_winning, max_winning, sort_fee, sort_winning);

                        PoolListRequest.this.response.tag = "GET_POOL_LIST";
                        PoolListRequest.this.response.status = "success";
                        PoolListRequest.this.response.data = poolDetailsList;
                        PoolListRequest.this.listener.onApiResult(PoolListRequest.this.response);
                    } else {
                        PoolListRequest.this.response.tag = "GET_POOL_LIST";
                        PoolListRequest.this.response.status = "error";
                        PoolListRequest.this.response.message = activity.getString(R.string.ServerError);
                        PoolListRequest.this.response.data = null;
                        PoolListRequest.this.listener.onApiResult(PoolListRequest.this.response);
                    }
                } catch (JSONException e) {
                    // Reached when status, data or filters is missing, or when a JSONException
                    // comes from the parsing above.
                    PoolListRequest.this.response.tag = "GET_POOL_LIST";
                    PoolListRequest.this.response.status = "error";
                    PoolListRequest.this.response.message = activity.getString(R.string.JSONParsingError);
                    PoolListRequest.this.response.data = null;
                    PoolListRequest.this.listener.onApiResult(PoolListRequest.this.response);
                }
            }
        }, this.listener, this.response, "GET_POOL_LIST");
        RequestManager.getInstance(activity).addToRequestQueue(apiRequest, activity);
    }
}
