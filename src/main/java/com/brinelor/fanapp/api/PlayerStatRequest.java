/*
 * Fetches statistics for one player and turns them into four labelled PointEntry rows chosen by
 * playing role. The rows are stored on the SquadPlayer and reported to an ApiListener under tag
 * GET_PLAYER_STAT. The constructor builds the query URL, creates the request through
 * RequestManager, keeps it in the public request field and queues it. Unlike the other requests it
 * takes a Context rather than an Activity and queues without a null check. Its error results set
 * no message, only status error and null data.
 */
package com.brinelor.fanapp.api;

import android.content.Context;
import com.android.volley.Request;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.PointEntry;
import com.brinelor.fanapp.model.SquadPlayer;
import com.brinelor.fanapp.model.Selection;
import com.brinelor.fanapp.utils.JsonParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlayerStatRequest {
    /**
     * The request that was built and queued, kept public so holders of this object can reach it
     * after construction.
     */
    public JsonObjectRequest request;
    ApiListener listener;
    /**
     * One result per request, captured by the inner listener and passed to RequestManager with the
     * tag.
     */
    final ApiListener.ApiResult result;
    private String url;

    public PlayerStatRequest(ApiListener apiListener, final Context context, final SquadPlayer player,
                             final String role, String matchType, String playerId, String matchId) {
        this.listener = apiListener;
        this.result = new ApiListener.ApiResult();
        // matchType wins: when non-empty it is sent as "match", otherwise matchId is sent as
        // "mmgroup"; if both are empty, url stays null. Example: URL "P", playerId "7",
        // matchType "12" gives "P?player=7&match=12".
        if (matchType != null && !matchType.isEmpty()) {
            // String.format inserts the values as given, so a null playerId appears in the URL as
            // the text null.
            this.url = String.format("%s?player=%s&match=%s", ApiEndpoints.getPlayerStats.url, playerId,
                    matchType);
        } else if (matchId != null && !matchId.isEmpty()) {
            this.url = String.format("%s?player=%s&mmgroup=%s", ApiEndpoints.getPlayerStats.url, playerId,
                    matchId);
        }
        new StringBuilder("PlayerStat :: ").append(this.url);
        Selection selection = new Selection();
        selection.url = this.url;
        selection.addsUtmFields = ApiEndpoints.getPlayerStats.addsUtmFields;
        this.request = RequestManager.newJsonRequest(context, Request.Method.GET, selection, null,
                new Response.Listener() {
                    @Override
                    public final void onResponse(Object response) {
                        JSONObject jsonObject = (JSONObject) response;
                        new StringBuilder("PlayerStat :: ").append(jsonObject.toString());
                        try {
                            String status = jsonObject.getString("status");
                            if (status.equals("success")) {
                                // Stats sit two levels deep: the reply's data object holds another
                                // data object, whose stats member is read. Both inner
                                // getJSONObject calls throw on a missing key, which leads to the
                                // error branch.
                                JSONObject playerStats = JsonParser.getJsonObject(jsonObject.getJSONObject("data")
                                        .getJSONObject("data"), "stats");
                                // role must be non-null and is matched exactly and
                                // case-sensitively against four values. Any other role leaves the
                                // list empty, which is still reported as success. Each matching
                                // role adds MAT first.
                                ArrayList<PointEntry> lineUpEntries = new ArrayList<>();
                                // Batsman rows are matches, total runs from bat.run, batting
                                // average and strike rate. Doubles become text through
                                // String.valueOf, so 27.5 stays 27.5 and 30 becomes 30.0.
                                if (role.equals("batsman")) {
                                    JSONObject jsonBat = JsonParser.getJsonObject(playerStats, "bat");
                                    lineUpEntries.add(new PointEntry("matches", JsonParser.getString(playerStats,
                                            "matches"), "MAT"));
                                    lineUpEntries.add(new PointEntry("run", JsonParser.getString(
                                            JsonParser.getJsonObject(jsonBat, "run"), "total"), "RUNS"));
                                    lineUpEntries.add(new PointEntry("average", String.valueOf(
                                            JsonParser.getDouble(jsonBat, "average")), "AVG"));
                                    lineUpEntries.add(new PointEntry("strike_rate", String.valueOf(
                                            JsonParser.getDouble(jsonBat, "strike_rate")), "SR"));
                                }
                                if (role.equals("bowler")) {
                                    // bowl is read with org.json's getJSONObject, which throws
                                    // when it is absent. A bowler reply without it therefore goes
                                    // to the error branch, and no partial list is reported.
                                    JSONObject bowlStats = playerStats.getJSONObject("bowl");
                                    lineUpEntries.add(new PointEntry("matches", JsonParser.getString(playerStats,
                                            "matches"), "MAT"));
                                    lineUpEntries.add(new PointEntry("wicket", JsonParser.getString(
                                            JsonParser.getJsonObject(bowlStats, "wicket"), "total"), "WK"));
                                    lineUpEntries.add(new PointEntry("economy", String.valueOf(
                                            JsonParser.getDouble(bowlStats, "economy")), "ECON."));
                                    // 3w comes from bowl.milestone through getInt, so it shows as
                                    // a whole number such as 2, while economy is a double shown
                                    // with a decimal point.
                                    lineUpEntries.add(new PointEntry("3w", String.valueOf(JsonParser.getInt(
                                            JsonParser.getJsonObject(bowlStats, "milestone"), "3w")), "3W"));
                                }
                                // Wicketkeeper rows mix batting and fielding: matches, runs and
                                // strike rate from bat, then stumped from field as an integer.
                                if (role.equals("wicketkeeper")) {
                                    JSONObject jsonBat2 = JsonParser.getJsonObject(playerStats, "bat");
                                    JSONObject fieldStats = JsonParser.getJsonObject(playerStats, "field");
                                    lineUpEntries.add(new PointEntry("matches", JsonParser.getString(playerStats,
                                            "matches"), "MAT"));
                                    lineUpEntries.add(new PointEntry("run", JsonParser.getString(
                                            JsonParser.getJsonObject(jsonBat2, "run"), "total"), "RUNS"));
                                    lineUpEntries.add(new PointEntry("strike_rate", String.valueOf(
                                            JsonParser.getDouble(jsonBat2, "strike_rate")), "SR"));
                                    lineUpEntries.add(new PointEntry("stumped", String.valueOf(
                                            JsonParser.getInt(fieldStats, "stumped")), "STUMPED"));
                                }
                                // All-rounder rows are matches, runs from bat, wickets from bowl
                                // and caught from field as an integer.
                                if (role.equals("allrounder")) {
                                    JSONObject jsonBat3 = JsonParser.getJsonObject(playerStats, "bat");
                                    JSONObject bowlStats2 = JsonParser.getJsonObject(playerStats, "bowl");
                                    JSONObject fieldStats2 = JsonParser.getJsonObject(playerStats, "field");
                                    lineUpEntries.add(new PointEntry("matches", JsonParser.getString(playerStats,
                                            "matches"), "MAT"));
                                    lineUpEntries.add(new PointEntry("run", JsonParser.getString(
                                            JsonParser.getJsonObject(jsonBat3, "run"), "total"), "RUNS"));
                                    lineUpEntries.add(new PointEntry("wicket", JsonParser.getString(
                                            JsonParser.getJsonObject(bowlStats2, "wicket"), "total"), "WK"));
                                    lineUpEntries.add(new PointEntry("caught", String.valueOf(
                                            JsonParser.getInt(fieldStats2, "caught")), "CT"));
                                }
                                // The list is stored on the player before the listener runs, so
                                // player.entries and result.data hold the same list when the
                                // listener reads either.
                                player.entries = lineUpEntries;
                                result.tag = "GET_PLAYER_STAT";
                                result.status = "success";
                                result.data = lineUpEntries;
                                listener.onApiResult(result);
                                return;
                            }
                            // A non-success status reports no message and leaves player.entries
                            // unchanged.
                            result.tag = "GET_PLAYER_STAT";
                            result.status = "error";
                            result.data = null;
                            listener.onApiResult(result);
                        } catch (JSONException e) {
                            new StringBuilder("Some error occurred parsing received JSON").append(e.getMessage());
                            result.tag = "GET_PLAYER_STAT";
                            result.status = "error";
                            result.data = null;
                            listener.onApiResult(result);
                        }
                    }
                }, this.listener, this.result, "GET_PLAYER_STAT");
        // Queued straight after creation. The same object stays in request for later use by
        // callers.
        RequestManager.getInstance(context).addToRequestQueue(this.request, context);
    }
}
