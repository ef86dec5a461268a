/*
 * Requests the list of tournament leaderboards and reports it to an ApiListener as PrizeTournament
 * objects. Unlike the paged requests, it sends the shared getTourleaderboardList Selection as it
 * stands, with no query parameters added. The response callback fills one ApiResult tagged
 * DATA_LEADERBOARD_TOURNAMENT. That result holds either success with the list, or error with a
 * localized message and null data.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;
import com.android.volley.Request;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.PrizeTournament;
import com.brinelor.fanapp.model.Selection;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TournamentLeaderboardRequest {

    ApiListener listener;
    /**
     * Kept for the instance's lifetime, and also passed to newJsonRequest along with the listener
     * and tag.
     */
    final ApiListener.ApiResult result;
    int count = 5;

    public TournamentLeaderboardRequest(final ApiListener listener, final Activity activity) {
        this.listener = listener;
        result = new ApiListener.ApiResult();
        // The endpoint's Selection object itself is used here, so this request carries no per-call
        // parameters.
        Selection selection = ApiEndpoints.getTourleaderboardList;
        // With no activity the method returns before queuing, and the listener is not called.
        if (activity == null) return;

        final Activity ac = activity;
        com.android.volley.toolbox.JsonObjectRequest request = RequestManager.newJsonRequest(activity, Request.Method.GET, selection, null,
                new com.android.volley.Response.Listener() {
                    @Override
                    public void onResponse(Object resp) {
                        JSONObject response = (JSONObject) resp;
                        response.toString();
                        try {
                            String status = response.getString("status");
                            if (status.equals("success")) {
                                // Here data must be an array. If it is an object or is missing,
                                // getJSONArray throws and the catch block reports a parsing error.
                                JSONArray tournament = response.getJSONArray("data");
                                ArrayList<PrizeTournament> leaderboard = PrizeTournament.listFromJson(tournament);
                                result.tag = "DATA_LEADERBOARD_TOURNAMENT";
                                result.status = "success";
                                result.data = leaderboard;
                                // Goes to whatever listener the field holds when the response
                                // arrives.
                                TournamentLeaderboardRequest.this.listener.onApiResult(result);
                            } else {
                                result.tag = "DATA_LEADERBOARD_TOURNAMENT";
                                result.status = "error";
                                result.message = ac.getString(R.string.ServerError);
                                result.data = null;
                                TournamentLeaderboardRequest.this.listener.onApiResult(result);
                            }
                        } catch(JSONException e) {
                            result.tag = "DATA_LEADERBOARD_TOURNAMENT";
                            result.status = "error";
                            result.message = ac.getString(R.string.JSONParsingError);
                            result.data = null;
                            TournamentLeaderboardRequest.this.listener.onApiResult(result);
                        }
                    }
                }, listener, result, "DATA_LEADERBOARD_TOURNAMENT");
        RequestManager.getInstance(activity).addToRequestQueue(request, activity);
    }
}
