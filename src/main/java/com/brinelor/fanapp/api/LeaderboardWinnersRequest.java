/*
 * Fetches one page of tournament leaderboard matches with a GET and hands the parsed list to a
 * listener. The constructor builds a query URL from the tournament, fan and optional corporate
 * ids. It puts that URL into a fresh Selection that borrows the endpoint's UTM flag, then queues
 * the request. On a success reply the response listener reads the page's total, offset and
 * loadmore values and the matches array. It turns them into MatchSummary items and reports them
 * tagged DATA_LEADERBOARD_WINNER, while other replies and parse failures are reported as errors.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;
import com.android.volley.Request;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.api.ApiListener.ApiResult;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.Selection;
import com.brinelor.fanapp.utils.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * API interfacing class for getting leaderboard details
 */

public final class LeaderboardWinnersRequest {
    ApiListener listener;
    /**
     * Holds the query URL built in the constructor, and stays null when no tournament id is given.
     */
    private String url;

    /**
     * One result object per request, filled by the callback and also passed to newJsonRequest.
     */
    final ApiResult response;

    public LeaderboardWinnersRequest(ApiListener listener, final Activity activity, String fanid, String tournamentId, String corporateId) {
        this.listener = listener;

        response = new ApiResult();

        // With a null tournamentId, url stays null and the selection URL is null. A null fanid
        // is formatted as the text "null".
        if(tournamentId!=null)
            url = String.format("%s?tournament=%s&fanid=%s", ApiEndpoints.getTourleaderboardDetails.url,tournamentId,fanid);
        // When a corporate id is present this replaces the URL built just above. For example,
        // tournament t1, fan f9 and corporate c2 give <base>?tournament=t1&fanid=f9&corporate=c2.
        // A corporate id with no tournament id is ignored, since both checks need a tournament id.
        if(tournamentId!=null && corporateId!=null)
            url = String.format("%s?tournament=%s&fanid=%s&corporate=%s", ApiEndpoints.getTourleaderboardDetails.url,tournamentId,fanid,corporateId);

        // A fresh Selection, so setting url to the query url leaves the shared ApiEndpoints
        // entry unchanged.
        Selection selection = new Selection();

        // Only the UTM flag and the URL are set on this fresh Selection, and every other field
        // keeps what the no-argument constructor leaves.
        selection.addsUtmFields = ApiEndpoints.getTourleaderboardDetails.addsUtmFields;
        selection.url    = url;

        // The URL and selection are built before this check, but with no activity nothing is sent
        // and the listener is never called.
        if (activity == null) {
            return;
        }

        com.android.volley.toolbox.JsonObjectRequest request = RequestManager.newJsonRequest(activity,
                Request.Method.GET, // GET
                selection,
                null,
                new com.android.volley.Response.Listener() {
                    @Override
                    public final void onResponse(Object o) {
                        JSONObject jsonResponse = (JSONObject) o;
                        jsonResponse.toString();

                        try{
                            String status = jsonResponse.getString("status");
                            if (status.equals("success")){
                                // getJSONObject and getJSONArray throw JSONException when "data"
                                // or "matches" is absent, which sends the reply to the
                                // JSONParsingError result.
                                JSONObject paginatedData = jsonResponse.getJSONObject("data");
                                int total = JsonParser.getInt(paginatedData, "total");
                                boolean loadMore = JsonParser.getBoolean(paginatedData, "loadmore");
                                int offset = JsonParser.getInt(paginatedData, "offset");
                                JSONArray matchesList = paginatedData.getJSONArray("matches");
                                // The page values are copied onto every item, so a listener can
                                // read total, offset and loadmore from any element. parseList
                                // returns null if an element can't be read, so a success result
                                // may carry null data.
                                ArrayList<MatchSummary> detailsList = MatchSummary.parseList(matchesList, offset, total, loadMore);

                                response.tag = "DATA_LEADERBOARD_WINNER";
                                response.status = "success";
                                response.data = detailsList;
                                LeaderboardWinnersRequest.this.listener.onApiResult(response);
                            } else {
                                response.tag = "DATA_LEADERBOARD_WINNER";
                                response.status = "error";
                                response.message = activity.getString(R.string.ServerError);
                                response.data = null;
                                LeaderboardWinnersRequest.this.listener.onApiResult(response);
                            }
                        }catch (JSONException jsonEx) {
                            response.tag = "DATA_LEADERBOARD_WINNER";
                            response.status = "error";
                            response.message = activity.getString(R.string.JSONParsingError);
                            response.data = null;
                            LeaderboardWinnersRequest.this.listener.onApiResult(response);
                        }

                    }
                },
                listener,
                response,
                "DATA_LEADERBOARD_WINNER");

        RequestManager.getInstance(activity).addToRequestQueue(request, activity);

    }

}
