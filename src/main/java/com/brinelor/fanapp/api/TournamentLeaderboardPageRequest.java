/*
 * Loads one page of a tournament leaderboard, optionally narrowed to a corporate group, and hands
 * the parsed entries to an ApiListener. A successful response also updates LeaderboardEntry
 * statics outside the result: the user's own points and rank, plus the chat settings. The server's
 * offset, total and loadmore flag go to parseEntries rather than into the result. Each outcome
 * arrives as one ApiResult tagged DATA_LEADERBOARD_LIST.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;
import com.android.volley.Request;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.LeaderboardEntry;
import com.brinelor.fanapp.model.Selection;
import com.brinelor.fanapp.utils.JsonParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class TournamentLeaderboardPageRequest {

    private String url;
    ApiListener listener;
    ApiListener.ApiResult result;
    /**
     * Page size, sent as the limit parameter.
     */
    int pageLimit = 100;

    public TournamentLeaderboardPageRequest(final ApiListener listener, final Activity activity, String tournament, String corporate, final int offset) {
        this.listener = listener;
        this.result = new ApiListener.ApiResult();
        // Returning here skips the request entirely, so the listener is never called.
        if (activity == null) return;
        if (tournament != null) {
            url = ApiEndpoints.getTourleaderboardAll.url;
            if (corporate != null)
                url += "?tournament=" + tournament + "&corporate=" + corporate;
            else
                url += "?tournament=" + tournament;

            // Tournament T, corporate C and offset 0 give
            // ?tournament=T&corporate=C&offset=0&limit=100 after the endpoint URL.
            url += "&offset=" + offset + "&limit=" + pageLimit;
        }

        Selection selection = new Selection();
        selection.url = url;
        selection.addsUtmFields = ApiEndpoints.getTourleaderboardAll.addsUtmFields;
        final Activity ac = activity;

        com.android.volley.toolbox.JsonObjectRequest request = RequestManager.newJsonRequest(activity, Request.Method.GET, selection,
                null, new com.android.volley.Response.Listener() {
                    @Override
                    public void onResponse(Object resp) {
                        JSONObject response = (JSONObject) resp;
                        response.toString();
                        try {
                            String status = response.getString("status");
                            if (status.equals("success")) {
                                JSONObject data = response.getJSONObject("data");

                                // Zeroing first means that if reading me throws, the statics hold
                                // zero rather than values left over from an earlier response.
                                LeaderboardEntry.myPoints = 0.0; LeaderboardEntry.myRank = 0;
                                JSONObject me = JsonParser.getJsonObject(data, "me");
                                LeaderboardEntry.myPoints = JsonParser.getDouble(me, "points");
                                LeaderboardEntry.myRank = JsonParser.getInt(me, "rank");

                                int total = JsonParser.getInt(data, "total");
                                boolean hasMore = JsonParser.getBoolean(data, "loadmore");
                                // This local offset shadows the constructor parameter, so
                                // parseEntries receives the server's offset, not the one that was
                                // requested.
                                int offset = JsonParser.getInt(data, "offset");

                                LeaderboardEntry.chatEnabled = JsonParser.getBoolean(data, "chat");
                                LeaderboardEntry.chatRoom = JsonParser.getString(data, "chatroom");
                                LeaderboardEntry.chatUrl = JsonParser.getString(data, "chaturl");

                                // getJSONArray throws JSONException when leaderboard is missing or
                                // is not an array. That is reported as a parsing error, even
                                // though the statics above were already updated.
                                ArrayList<LeaderboardEntry> entries = LeaderboardEntry.parseEntries(data.getJSONArray("leaderboard"), offset, total, hasMore);

                                result.tag = "DATA_LEADERBOARD_LIST";
                                result.status = "success";
                                result.data = entries;
                                // Calls whichever listener the field holds when the response
                                // arrives.
                                TournamentLeaderboardPageRequest.this.listener.onApiResult(result);
                            } else {
                                result.tag = "DATA_LEADERBOARD_LIST";
                                result.status = "error";
                                result.data = null;
                                // The message is looked up from the activity's string resources at
                                // response time.
                                result.message = ac.getString(R.string.ServerError);
                                TournamentLeaderboardPageRequest.this.listener.onApiResult(result);
                            }
                        } catch (JSONException e1) {
                            result.tag = "DATA_LEADERBOARD_LIST";
                            result.status = "error";
                            result.data = null;
                            result.message = ac.getString(R.string.JSONParsingError);
                            TournamentLeaderboardPageRequest.this.listener.onApiResult(result);
                        }
                    }
                }, listener, result, "DATA_LEADERBOARD_LIST");
        RequestManager.getInstance(activity).addToRequestQueue(request, activity);
    }
}
