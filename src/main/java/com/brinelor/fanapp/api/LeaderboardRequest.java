/*
 * Loads the prize-tournament leaderboard for one sport and delivers it to an ApiListener. The
 * constructor picks the contest or pool tournament endpoint and appends the sport. It then queues
 * a GET JSON request through RequestManager unless the activity is null. On a success status the
 * data array becomes a list of PrizeTournament objects. Any other status or a JSON error leaves
 * the shared ApiResult with status error, null data and a localized message. Every outcome is
 * tagged DATA_LEADERBOARD_TOURNAMENT.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;
import com.android.volley.Request;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.PrizeTournament;
import com.brinelor.fanapp.model.Selection;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LeaderboardRequest {
    ApiListener listener;
    final ApiListener.ApiResult response;
    private String url;

    /**
     * leaderboardType is appended as the sport value without a check, so a null type is sent as
     * the text null.
     */
    public LeaderboardRequest(ApiListener apiListener, final Activity activity, String leaderboardType, boolean isContest) {
        this.listener = apiListener;
        this.response = new ApiListener.ApiResult();

        // isContest chooses the endpoint URL and its UTM flag together, so both always come
        // from the same endpoint.
        this.url = isContest ? ApiEndpoints.getContestTournament.url : ApiEndpoints.getPoolTournament.url;
        this.url += "?sport=" + leaderboardType;

        Selection endpoint = new Selection();
        endpoint.url = this.url;
        endpoint.addsUtmFields = isContest ? ApiEndpoints.getContestTournament.addsUtmFields : ApiEndpoints.getPoolTournament.addsUtmFields;

        // Without an activity nothing is queued and the listener never hears back.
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
                        // data must be an array here. getJSONArray throws when it is missing or is
                        // an object, which sends control to the parsing-error branch.
                        JSONArray data = result.getJSONArray("data");
                        ArrayList<PrizeTournament> leaderBoardList = PrizeTournament.listFromJson(data);
                        LeaderboardRequest.this.response.tag = "DATA_LEADERBOARD_TOURNAMENT";
                        LeaderboardRequest.this.response.status = "success";
                        LeaderboardRequest.this.response.data = leaderBoardList;
                        LeaderboardRequest.this.listener.onApiResult(LeaderboardRequest.this.response);
                    } else {
                        // Any status other than success is reported with the generic ServerError
                        // text; the server's own status value is not passed on.
                        LeaderboardRequest.this.response.tag = "DATA_LEADERBOARD_TOURNAMENT";
                        LeaderboardRequest.this.response.status = "error";
                        LeaderboardRequest.this.response.message = activity.getString(R.string.ServerError);
                        LeaderboardRequest.this.response.data = null;
                        LeaderboardRequest.this.listener.onApiResult(LeaderboardRequest.this.response);
                    }
                } catch (JSONException e) {
                    // Reached on a missing status, a data value that is not an array, or a
                    // JSONException raised by listFromJson.
                    LeaderboardRequest.this.response.tag = "DATA_LEADERBOARD_TOURNAMENT";
                    LeaderboardRequest.this.response.status = "error";
                    LeaderboardRequest.this.response.message = activity.getString(R.string.JSONParsingError);
                    LeaderboardRequest.this.response.data = null;
                    LeaderboardRequest.this.listener.onApiResult(LeaderboardRequest.this.response);
                }
            }
        }, this.listener, this.response, "DATA_LEADERBOARD_TOURNAMENT");
        // The result arrives later on the callback, after this constructor has returned.
        RequestManager.getInstance(activity).addToRequestQueue(apiRequest, activity);
    }
}
