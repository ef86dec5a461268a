/*
 * Loads the squad for a contest group and writes the players into the caller's ContestRules
 * instead of returning them. The constructor appends mmGroup to the contest squad endpoint and
 * queues a GET JSON request through RequestManager unless the activity is null. On a success
 * status the callback walks selectedRules.positions, reads the data array named by each position
 * and stores the parsed players on that rule. It then reports success with null data, so callers
 * must read the results from selectedRules. Failures become status error with a localized message,
 * tagged GET_TOURNAMENT_SQUAD.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;
import com.android.volley.Request;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.ContestRules;
import com.brinelor.fanapp.model.FantasyRule;
import com.brinelor.fanapp.model.Selection;
import com.brinelor.fanapp.model.SquadPlayer;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class TournamentSquadRequest {
    ApiListener listener;
    final ApiListener.ApiResult response;
    private String url;

    /**
     * selectedRules and its positions list must be non-null and filled in before the response
     * arrives, because the callback reads and changes them.
     */
    public TournamentSquadRequest(ApiListener apiListener, final Activity activity, final ContestRules selectedRules, String mmGroup) {
        this.listener = apiListener;
        this.response = new ApiListener.ApiResult();
        // mmGroup is appended unchecked, so a null group is sent as the text null.
        this.url = ApiEndpoints.getContestSquad.url + "?mmgroup=" + mmGroup;
        // The URL is built before this check, but nothing is queued without an activity.
        if (activity == null) {
            return;
        }
        Selection endpoint = new Selection();
        endpoint.url = this.url;
        endpoint.addsUtmFields = ApiEndpoints.getContestSquad.addsUtmFields;
        JsonObjectRequest apiRequest = RequestManager.newJsonRequest(activity, Request.Method.GET, endpoint, null, new Response.Listener() {
            @Override
            public final void onResponse(Object o) {
                JSONObject result = (JSONObject) o;
                result.toString();
                try {
                    if (result.getString("status").equals("success")) {
                        JSONObject data = result.getJSONObject("data");
                        // Every position key must exist in data as an array. One missing key
                        // throws and jumps to the parsing-error branch, and the positions handled
                        // before it stay updated.
                        for (int i = 0; i < selectedRules.positions.size(); i++) {
                            FantasyRule fantasyrule = selectedRules.positions.get(i);
                            ArrayList<SquadPlayer> players = SquadPlayer.parsePlayers(data.getJSONArray(fantasyrule.position));
                            // A null player list keeps whatever ruleDetails the rule already held.
                            if (players != null) {
                                fantasyrule.ruleDetails = players;
                            }
                        }

                        TournamentSquadRequest.this.response.tag = "GET_TOURNAMENT_SQUAD";
                        TournamentSquadRequest.this.response.status = "success";
                        // data stays null on success because the results live in selectedRules.
                        TournamentSquadRequest.this.response.data = null;
                        TournamentSquadRequest.this.listener.onApiResult(TournamentSquadRequest.this.response);
                    } else {
                        TournamentSquadRequest.this.response.tag = "GET_TOURNAMENT_SQUAD";
                        TournamentSquadRequest.this.response.status = "error";
                        TournamentSquadRequest.this.response.message = activity.getString(R.string.ServerError);
                        TournamentSquadRequest.this.response.data = null;
                        TournamentSquadRequest.this.listener.onApiResult(TournamentSquadRequest.this.response);
                    }
                } catch (JSONException e) {
                    new StringBuilder("Some error occurred parsing received JSON").append(e.getMessage());
                    // The listener gets an error even when some positions were already filled in.
                    TournamentSquadRequest.this.response.tag = "GET_TOURNAMENT_SQUAD";
                    TournamentSquadRequest.this.response.status = "error";
                    TournamentSquadRequest.this.response.data = null;
                    TournamentSquadRequest.this.response.message = activity.getString(R.string.JSONParsingError);
                    TournamentSquadRequest.this.listener.onApiResult(TournamentSquadRequest.this.response);
                }
            }
        }, this.listener, this.response, "GET_TOURNAMENT_SQUAD");
        // The rules are changed later, on the callback, not while this constructor runs.
        RequestManager.getInstance(activity).addToRequestQueue(apiRequest, activity);
    }
}
