/*
 * Turns a cricket player-points response into the list of player points for the
 * GET_PLAYER_INDIVIDUAL_POINTS request and hands it to the caller's ApiListener. On a "success"
 * status it walks both teams' player maps into PointEntry objects, parses the points through
 * PlayerPoints.parseCricketPlayers and reads each team's first innings and, when present, its
 * second innings. Any other status, or a JSONException anywhere in that walk, gives an error
 * result with null data. The same ApiResult instance is filled and delivered on every path, so
 * each response overwrites its tag, status and data.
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

public final class CricketPointsListener implements com.android.volley.Response.Listener {
    /**
     * Passed unchanged to PlayerPoints.parseCricketPlayers; this listener does not read it
     * otherwise.
     */
    final       boolean                  detailed;
    /**
     * Shared result object: mutated in place and handed to listener once per response.
     */
    final       ApiListener.ApiResult    result;
    final       ApiListener              listener;
    public CricketPointsListener(final boolean detailed, final ApiListener.ApiResult result, final ApiListener listener) {
        this.detailed = detailed;
        this.result = result;
        this.listener = listener;
    }
    
    @Override
    public void onResponse(final Object resp) {
    	// The cast runs before the try, so a response that is not a JSONObject throws
    	// ClassCastException instead of being delivered as an error result.
    	JSONObject response = (JSONObject) resp;
        new StringBuilder("PlayerIndividualScore :: ").append(response.toString());
        try {
            // Only the exact string "success" takes this branch; a missing status key throws
            // JSONException and lands in the catch block.
            if (response.getString("status").equals("success")) {
                JSONObject data = response.getJSONObject("data");
                
                JSONObject matchInfo = JsonParser.getJsonObject(data, "match_info");
                JSONObject teams =  JsonParser.getJsonObject(matchInfo, "team");
                JSONObject team1 =  JsonParser.getJsonObject(teams, "a_team");
                JSONObject team2 =  JsonParser.getJsonObject(teams, "b_team");
                JSONObject team1Players =  JsonParser.getJsonObject(team1, "players");
                JSONObject team2Players =  JsonParser.getJsonObject(team2, "players");
                
                ArrayList<PointEntry> allParticipants = new ArrayList<PointEntry>();
                // Each key of the players object becomes the first PointEntry argument, and
                // players whose object is empty are skipped:
                // {"p1":{"code":"c1","name":"A"},"p2":{}} adds only p1. Team a_team is walked
                // before b_team, so its players come first.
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
                
                ArrayList<PlayerPoints> playerPoints = PlayerPoints.parseCricketPlayers(data,detailed);
                JSONObject latestInnings = null;
                JSONObject innings = JsonParser.getJsonObject(data, "innings");

                ArrayList<PointEntry> totalParticipatedPlayer = new ArrayList<>();
                totalParticipatedPlayer.addAll(allParticipants);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("all_player", totalParticipatedPlayer);

                // getJSONObject throws JSONException when a_team_1 or b_team_1 is absent, which
                // turns the whole response into an error result even after the players parsed.
                latestInnings  = innings.getJSONObject("a_team_1");
                bundle.putString("a_team", latestInnings.toString());
                latestInnings  = innings.getJSONObject("b_team_1");
                bundle.putString("b_team", latestInnings.toString());

                // The second innings is read only when a_team_2 exists; b_team_2 is then required
                // as well, so a body with a_team_2 but no b_team_2 ends in the catch block.
                if(innings.has("a_team_2") ){
                    latestInnings  = innings.getJSONObject("a_team_2");
                    bundle.putString("a_team_1", latestInnings.toString());
                    latestInnings  = innings.getJSONObject("b_team_2");
                    bundle.putString("b_team_1", latestInnings.toString());
                }
                this.result.tag = "GET_PLAYER_INDIVIDUAL_POINTS";
                this.result.status = "success";
                // The success payload is the parsed PlayerPoints list alone.
                this.result.data = playerPoints;
                this.listener.onApiResult(this.result);
                
            } else {
                // No message is set on this error path, unlike the lineup and bank listeners,
                // which fill it from string resources.
                this.result.tag = "GET_PLAYER_INDIVIDUAL_POINTS";
                this.result.status = "error";
                this.result.data = null;
                this.listener.onApiResult(this.result);
            }
        } catch (JSONException e1) {
            new StringBuilder("Some error occurred parsing received JSON").append(e1.getMessage());
    
            // A parse failure is reported exactly like a non-success status, so the listener
            // cannot tell the two apart from the result.
            result.tag = "GET_PLAYER_INDIVIDUAL_POINTS";
            result.status = "error";
            result.data = null;
            listener.onApiResult(result);
        }
    }
}
