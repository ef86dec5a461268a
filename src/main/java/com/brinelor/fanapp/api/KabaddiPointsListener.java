/*
 * Turns a kabaddi player-points response into the list of player points for the
 * GET_PLAYER_INDIVIDUAL_POINTS request and gives it to the caller's ApiListener. On "success" it
 * gathers both teams' players into PointEntry objects, parses points via
 * PlayerPoints.parseKabaddiPlayers and reads a_team and b_team from the data's player_points
 * object. A non-success status or a JSONException yields an error result with null data. The
 * single ApiResult held by the listener is overwritten and redelivered for each response.
 */
package com.brinelor.fanapp.api;

import android.os.Bundle;

import com.brinelor.fanapp.model.PlayerPoints;
import com.brinelor.fanapp.model.PointEntry;
import com.brinelor.fanapp.utils.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class KabaddiPointsListener implements com.android.volley.Response.Listener {
    /**
     * Handed unchanged to PlayerPoints.parseKabaddiPlayers.
     */
    final       boolean                  detailed;
    /**
     * Filled in place and passed to listener once per response.
     */
    final       ApiListener.ApiResult    result;
    final       ApiListener              listener;
    public KabaddiPointsListener(final boolean detailed, final ApiListener.ApiResult result, final ApiListener listener) {
        this.detailed = detailed;
        this.result = result;
        this.listener = listener;
    }
    
    @Override
    public void onResponse(final Object resp) {
        // The cast is outside the try, so a non-JSONObject response throws ClassCastException
        // instead of becoming an error result.
        JSONObject response = (JSONObject) resp;
        new StringBuilder("PlayerIndividualScore :: ").append(response.toString());
        try {
            // Only the exact "success" string proceeds; an absent status key throws JSONException
            // and is caught below.
            if (response.getString("status").equals("success")) {
                JSONObject data = response.getJSONObject("data");
                
                JSONObject matchInfo = JsonParser.getJsonObject(data, "match_info");
                JSONObject teams =  JsonParser.getJsonObject(matchInfo, "team");
                JSONObject team1 =  JsonParser.getJsonObject(teams, "a_team");
                JSONObject team2 =  JsonParser.getJsonObject(teams, "b_team");
                JSONObject team1Players =  JsonParser.getJsonObject(team1, "players");
                JSONObject team2Players =  JsonParser.getJsonObject(team2, "players");
                
                ArrayList<PointEntry> allParticipants = new ArrayList<PointEntry>();
                // Every key of a team's players object becomes a PointEntry unless its object is
                // empty: {"p1":{...},"p2":{}} gives one entry. Team a_team is read first, then
                // b_team.
                Iterator<String> keys = team1Players.keys();
                while (keys.hasNext()) {
                    String name = keys.next();
                    JSONObject player = team1Players.getJSONObject(name);
                    if (player.length() > 0) {
                        allParticipants.add(new PointEntry(name,
                                JsonParser.getString(player, "code"),
                                JsonParser.getString(player, "name")));
                    }
                }
                keys = team2Players.keys();
                while (keys.hasNext()) {
                    String name = keys.next();
                    JSONObject player = team2Players.getJSONObject(name);
                    if (player.length() > 0) {
                        allParticipants.add(new PointEntry(name,
                                JsonParser.getString(player, "code"),
                                JsonParser.getString(player, "name")));
                    }
                }
                
                ArrayList<PlayerPoints> playerPoints = PlayerPoints.parseKabaddiPlayers(data, detailed);
                JSONObject playerPts = JsonParser.getJsonObject(data, "player_points");
                
                ArrayList<PointEntry> totalParticipatedPlayer = new ArrayList<>();
                totalParticipatedPlayer.addAll(allParticipants);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("all_player", totalParticipatedPlayer);

                // A missing a_team or b_team under player_points throws JSONException, and the
                // response is then reported as an error.
                bundle.putString("a_team", playerPts.getJSONObject("a_team").toString());
                bundle.putString("b_team", playerPts.getJSONObject("b_team").toString());

                this.result.tag = "GET_PLAYER_INDIVIDUAL_POINTS";
                this.result.status = "success";
                // The success payload is the parsed PlayerPoints list only.
                this.result.data = playerPoints;
                this.listener.onApiResult(this.result);
                
            } else {
                // No message is set here, only tag, status and null data.
                this.result.tag = "GET_PLAYER_INDIVIDUAL_POINTS";
                this.result.status = "error";
                this.result.data = null;
                this.listener.onApiResult(this.result);
            }
        } catch (JSONException e1) {
            new StringBuilder("Some error occurred parsing received JSON").append(e1.getMessage());
    
            // A parse failure looks the same to the listener as a non-success status.
            result.tag = "GET_PLAYER_INDIVIDUAL_POINTS";
            result.status = "error";
            result.data = null;
            listener.onApiResult(result);
        }
    }
}
