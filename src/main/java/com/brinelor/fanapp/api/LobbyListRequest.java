/*
 * Loads one page of matches for the lobby, either the user's own matches or the general list, and
 * reports a parsed ArrayList<Match> to an ApiListener. The constructor assembles the query string
 * from the filters, wraps it in a fresh Selection and queues a GET with the object itself as the
 * Volley response listener. onResponse then reads the activity, listener and result fields that
 * the constructor set. Success is reported with tag DATA_MATCHES_LIST, while the request and the
 * failure paths use DATA_LOBBY_LIST, so a listener has to match on both.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;
import com.android.volley.Request;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.Match;
import com.brinelor.fanapp.model.Selection;
import com.brinelor.fanapp.utils.JsonParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class LobbyListRequest implements Response.Listener {
    private Activity activity;
    private ApiListener listener;
    final ApiListener.ApiResult result;

    public LobbyListRequest(ApiListener apiListener, Activity activity2, String matchType, boolean classic, int offset,
                            int pageSize, String timeFilter, String tournament, String sport) {
        this.listener = apiListener;
        this.result = new ApiListener.ApiResult();
        this.activity = activity2;
        if (this.activity == null) return;
        // classic picks the user's own match endpoint, otherwise the general list is used.
        // matchType must be non-null because it is upper-cased next. Matching ignores case, so
        // live and LIVE both add ?type=live.
        String api = classic ? ApiEndpoints.getMatchMine.url : ApiEndpoints.getMatchList.url;
        String matchType3 = matchType.toUpperCase();
        switch (matchType3) {
            case "UPCOMING":
                api = api + "?type=upcoming";
                break;
            case "LIVE":
                api = api + "?type=live";
                break;
            case "FINISHED":
                api = api + "?type=finished";
                break;
            default:
                break;
        }
        api = api + "&sport=" + sport;
        // A tournament adds its own filter, and the time filter is added in either branch unless
        // it is All. Example: upcoming, sport cricket, empty tournament, timeFilter today, offset
        // 20 and pageSize 10 give the endpoint followed by
        // ?type=upcoming&sport=cricket&when=today&offset=20&limit=10.
        if (tournament == null || tournament.equals("")) {
            if (timeFilter != null && !timeFilter.equals("All")) {
                api = api + "&when=" + timeFilter;
            }
        } else {
            api = api + "&tournament=" + tournament;
            if (!timeFilter.equals("All")) {
                api = api + "&when=" + timeFilter;
            }
        }
        String api2 = api + "&offset=" + offset + "&limit=" + pageSize;
        Selection selection = new Selection();
        selection.url = api2;
        // The ad-hoc Selection asks for UTM fields if either of the two endpoints does, whichever
        // one was actually chosen.
        selection.addsUtmFields = ApiEndpoints.getMatchMine.addsUtmFields || ApiEndpoints.getMatchList.addsUtmFields;
        JsonObjectRequest jsonRequest = RequestManager.newJsonRequest(activity, Request.Method.GET, selection, null, this,
                this.listener, this.result, "DATA_LOBBY_LIST");
        RequestManager.getInstance(activity).addToRequestQueue(jsonRequest, activity);
    }

    /**
     * Receives the reply as a JSON object. The total, loadmore and offset values from data are
     * passed to Match.listFromJson along with the matches array.
     */
    @Override
    public final void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        jsonObject.toString();
        try {
            String status = jsonObject.getString("status");
            if (status.equals("success")) {
                // getJSONObject and getJSONArray throw JSONException when data or matches is
                // missing, which sends the reply to the parsing-error branch.
                JSONObject data = jsonObject.getJSONObject("data");
                ArrayList<Match> matchList = Match.listFromJson(data.getJSONArray("matches"),
                        JsonParser.getInt(data, "total"), JsonParser.getBoolean(data, "loadmore"),
                        JsonParser.getInt(data, "offset"));
                result.tag = "DATA_MATCHES_LIST";
                result.status = "success";
                result.data = matchList;
                listener.onApiResult(result);
                return;
            }
            new StringBuilder("Error code returned by server: ").append(jsonObject.getString("status"));
            result.tag = "DATA_LOBBY_LIST";
            result.status = "error";
            result.message = activity.getString(R.string.ServerError);
            result.data = null;
            listener.onApiResult(result);
        } catch (JSONException e) {
            result.tag = "DATA_LOBBY_LIST";
            result.status = "error";
            result.message = activity.getString(R.string.JSONParsingError);
            result.data = null;
            listener.onApiResult(result);
        }
    }
}
