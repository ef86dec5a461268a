/*
 * Fetches a lineup with a GET request and hands the raw data object to an ApiListener under the
 * tag GET_MATCH_LINEUP. The constructor picks one of two endpoints from mmGroup, builds a
 * Selection with that endpoint's URL and addsUtmFields flag, and queues a Volley JSON request
 * through RequestManager. The success callback fills the shared ApiResult with either the data
 * object or a localized error string, then calls onApiResult.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;
import com.android.volley.Request;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.Selection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Get match lineup
 */
public final class MatchLineupRequest {

    ApiListener listener;

    final ApiListener.ApiResult result;

    /**
     * Api End URL
     */
    private String url;

    /**
     * Fetch Lineup data
     *
     *
     * @param   matchId
     *         Match ID
     * @param   lineupId
     *          Lineup ID
     */
    public MatchLineupRequest(ApiListener l, final Activity act, String matchId, String lineupId, String mmGroup) {

        listener = l;
        result = new ApiListener.ApiResult();

        // A null Activity leaves url unset and queues nothing, so the listener is never called.
        if (act == null)
            return;

        // A non-empty mmGroup switches to the contest edit-lineup endpoint and drops matchId; for
        // example lineupId 7 with mmGroup A gives ?lineup=7&mmgroup=A, while a null or empty
        // mmGroup with matchId 42 gives ?lineup=7&match=42.
        if (mmGroup != null && !mmGroup.isEmpty())
            url = ApiEndpoints.getContestEditlineupdetail.url + "?lineup=" + lineupId + "&mmgroup=" + mmGroup;
        else
            url = ApiEndpoints.getMatchLineup.url + "?lineup=" + lineupId + "&match=" + matchId;


        Selection ep = new Selection();
        // Repeats the mmGroup test so the UTM flag comes from the same endpoint as the URL; the
        // two conditions must change together.
        ep.addsUtmFields = (mmGroup != null && !mmGroup.isEmpty()) ? ApiEndpoints.getContestEditlineupdetail.addsUtmFields : ApiEndpoints.getMatchLineup.addsUtmFields;
        ep.url = url;

        com.android.volley.toolbox.JsonObjectRequest request = RequestManager.newJsonRequest(act, Request.Method.GET, ep, null, new com.android.volley.Response.Listener() {
            @Override
            public void onResponse(Object obj) {
                final JSONObject response = (JSONObject) obj;
                response.toString();
                try {
                    String status = response.getString("status");

                    if (status.equals("success")) {
                        JSONObject data = response.getJSONObject("data");
                        result.tag = "GET_MATCH_LINEUP";
                        result.status = "success";
                        // The data object is passed on unparsed, so the listener has to read the
                        // lineup fields itself.
                        result.data = data;
                        listener.onApiResult(result);

                    } else {

                        result.tag = "GET_MATCH_LINEUP";
                        result.status = "error";
                        result.message = act.getString(R.string.ServerError);
                        result.data = null;
                        listener.onApiResult(result);
                    }

                } catch (JSONException e) {


                    // A missing status or data key, or a data value that is not an object, makes
                    // org.json throw and lands here with the JSONParsingError string.
                    result.tag = "GET_MATCH_LINEUP";
                    result.status = "error";
                    result.message = act.getString(R.string.JSONParsingError);
                    result.data = null;
                    listener.onApiResult(result);
                }

            }
        }, listener, this.result, "GET_MATCH_LINEUP");

        RequestManager.getInstance(act).addToRequestQueue(request, act);
    }


}
