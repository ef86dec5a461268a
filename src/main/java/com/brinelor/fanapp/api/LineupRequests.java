/*
 * Fetches the lineups for a match, or for an mm group when one is given, and passes them to an
 * ApiListener as a list of Prize objects. The static fetchLineups builds the URL, queues a JSON
 * request through RequestManager and returns at once. The response callback later fills one
 * ApiResult tagged GET_LINEUP_LIST and calls the listener with it.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;
import com.android.volley.Request;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.Prize;
import com.brinelor.fanapp.model.Selection;
import com.brinelor.fanapp.utils.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LineupRequests {

    public static void fetchLineups(final ApiListener listener, final Activity activity, String matchId, String mmGroup) {
        final ApiListener.ApiResult result = new ApiListener.ApiResult();
        // No activity means no request and no callback.
        if (activity == null) return;
        String url;
        // A non-empty mmGroup wins and matchId is ignored. When mmGroup is null or empty, match M
        // gives ?match=M on the lineup list endpoint.
        if (mmGroup != null && !mmGroup.isEmpty()) {
            url = ApiEndpoints.getContestLineup.url + "?mmgroup=" + mmGroup;
        } else
            url = ApiEndpoints.getLineupList.url + "?match=" + matchId;

        Selection selection = new Selection();
        selection.url = url;
        // UTM handling comes from the lineup list endpoint, even when the contest lineup URL is
        // used.
        selection.addsUtmFields = ApiEndpoints.getLineupList.addsUtmFields;

        final Activity ac = activity;
        com.android.volley.toolbox.JsonObjectRequest request = RequestManager.newJsonRequest(activity, Request.Method.GET, selection,
                null, new com.android.volley.Response.Listener() {
                    @Override
                    public void onResponse(Object resp) {
                        JSONObject response = (JSONObject) resp;
                        response.toString();
                        try {
                            // Only the exact string success counts. Any other status goes to the
                            // error branch with the ServerError message.
                            if (response.getString("status").equals("success")) {
                                JSONObject data = response.getJSONObject("data");
                                JSONArray lineups = JsonParser.getJsonArray(data, "lineups");
                                // The lineups array is turned into Prize objects, and that list
                                // becomes the result data.
                                ArrayList<Prize> lineupList = Prize.listFromJson(lineups);

                                result.tag = "GET_LINEUP_LIST";
                                result.status = "success";
                                result.data = lineupList;
                                listener.onApiResult(result);
                            } else {
                                result.tag = "GET_LINEUP_LIST";
                                result.status = "error";
                                result.message = ac.getString(R.string.ServerError);
                                result.data = null;
                                listener.onApiResult(result);
                            }
                        } catch (JSONException e) {
                            result.tag = "GET_LINEUP_LIST";
                            result.status = "error";
                            result.message = ac.getString(R.string.JSONParsingError);
                            result.data = null;
                            listener.onApiResult(result);
                        }
                    }
                }, listener, result, "GET_LINEUP_LIST");
        RequestManager.getInstance(activity).addToRequestQueue(request, activity);
    }
}
