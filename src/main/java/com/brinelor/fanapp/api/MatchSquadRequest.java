/*
 * Fetches the squad for one match, writes each position's players into the ContestRules passed in,
 * then tells an ApiListener under tag GET_MATCH_SQUAD. The constructor builds the URL from the
 * match id and queues a GET through RequestManager, and an inner listener does the parsing. On
 * success the result carries no data. Callers read the updated rules object instead, so it must be
 * the same instance they keep.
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
import com.brinelor.fanapp.model.SquadPlayer;
import com.brinelor.fanapp.model.Selection;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class MatchSquadRequest {
    ApiListener listener;
    final ApiListener.ApiResult result;
    private String url;

    public MatchSquadRequest(ApiListener apiListener, final Activity activity, String matchId, final ContestRules rules) {
        this.listener = apiListener;
        this.result = new ApiListener.ApiResult();
        // matchId is appended as given, so id 42 gives the squad endpoint followed by ?match=42.
        this.url = ApiEndpoints.getMatchSquad.url + "?match=" + matchId;
        // The URL is stored before this check, but with no activity nothing is queued and the
        // listener hears nothing.
        if (activity == null) return;
        Selection selection = new Selection();
        selection.url = this.url;
        selection.addsUtmFields = ApiEndpoints.getMatchSquad.addsUtmFields;
        JsonObjectRequest jsonRequest = RequestManager.newJsonRequest(activity, Request.Method.GET, selection, null,
                new Response.Listener() {
                    @Override
                    public final void onResponse(Object response) {
                        JSONObject jsonObject = (JSONObject) response;
                        jsonObject.toString();
                        try {
                            String status = jsonObject.getString("status");
                            if (status.equals("success")) {
                                JSONObject json = jsonObject.getJSONObject("data");
                                // Each FantasyRule's position string is the key of its player
                                // array under data. getJSONArray throws on a missing key, so one
                                // absent position aborts the loop into the parsing-error branch,
                                // and positions handled before it stay updated.
                                for (int i = 0; i < rules.positions.size(); i++) {
                                    FantasyRule fantasyRule = rules.positions.get(i);
                                    ArrayList<SquadPlayer> players = SquadPlayer.parsePlayers(json.getJSONArray(fantasyRule.position));
                                    // A null parse result leaves that rule's previous ruleDetails
                                    // in place.
                                    if (players != null) {
                                        fantasyRule.ruleDetails = players;
                                    }
                                }
                                result.tag = "GET_MATCH_SQUAD";
                                result.status = "success";
                                result.data = null;
                                listener.onApiResult(result);
                                return;
                            }
                            result.tag = "GET_MATCH_SQUAD";
                            result.status = "error";
                            result.message = activity.getString(R.string.ServerError);
                            result.data = null;
                            listener.onApiResult(result);
                        } catch (JSONException e) {
                            new StringBuilder("Some error occurred parsing received JSON").append(e.getMessage());
                            result.tag = "GET_MATCH_SQUAD";
                            result.status = "error";
                            result.data = null;
                            result.message = activity.getString(R.string.JSONParsingError);
                            listener.onApiResult(result);
                        }
                    }
                }, this.listener, this.result, "GET_MATCH_SQUAD");
        RequestManager.getInstance(activity).addToRequestQueue(jsonRequest, activity);
    }
}
