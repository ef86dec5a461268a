/*
 * Sends a GET for one match's details as soon as it is constructed and reports the outcome to the
 * given ApiListener. The constructor stores the listener, creates one ApiResult, builds the URL
 * from the getMatchDetails endpoint, and queues a Volley JSON request through RequestManager. When
 * the reply arrives, which is after the constructor has returned, the callback fills that same
 * ApiResult with tag GET_MATCH_DETAILS and either a parsed Match or an error string, then calls
 * onApiResult.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;
import com.android.volley.Request;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.Match;
import com.brinelor.fanapp.model.Selection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Get match details
 */
public final class MatchDetailsRequest {

    ApiListener listener;

    /**
     * Every callback branch overwrites tag, status and data on this one instance before handing it
     * to the listener; it is also passed to newJsonRequest.
     */
    final ApiListener.ApiResult result;

    /**
     * Api End URL
     */
    private String url;


    /**
     * Fetch match details
     *
     *
     * @param   matchId
     *         Match ID
     */

    public MatchDetailsRequest(ApiListener l, final Activity act, String matchId) {

        listener = l;
        result = new ApiListener.ApiResult();
        // With a null Activity the constructor stops here, so no URL is built, nothing is queued
        // and the listener is never called.
        if (act == null)
            return;

        // matchId is appended as given; for example, "42" gives the getMatchDetails URL followed
        // by "?match=42".
        url = ApiEndpoints.getMatchDetails.url + "?match=" + matchId;
        Selection ep = new Selection();
        ep.url = url;
        // The Selection carries the URL and the endpoint's addsUtmFields flag into RequestManager.
        ep.addsUtmFields = ApiEndpoints.getMatchDetails.addsUtmFields;

        com.android.volley.toolbox.JsonObjectRequest request = RequestManager.newJsonRequest(act, Request.Method.GET, ep, null, new com.android.volley.Response.Listener() {
            @Override
            public void onResponse(Object obj) {
                final JSONObject response = (JSONObject) obj;
                response.toString();
                try {

                    String status = response.getString("status");
                    // Only the exact lowercase string success counts; "Success" or "failed" both
                    // take the ServerError branch.
                    if (status.equals("success")) {
                        JSONObject data = response.getJSONObject("data");
                        // The listener receives a parsed Match here rather than the raw data
                        // object.
                        Match match = Match.fromJson(data);
                        result.tag = "GET_MATCH_DETAILS";
                        result.status = "success";
                        result.data = match;
                        listener.onApiResult(result);

                    } else {

                        result.tag = "GET_MATCH_DETAILS";
                        result.status = "error";
                        result.message = act.getString(R.string.ServerError);
                        result.data = null;
                        listener.onApiResult(result);
                    }


                } catch (JSONException e) {

                    // A missing status or data key, or a data value that is not an object, makes
                    // org.json throw and ends here with the JSONParsingError string.
                    result.tag = "GET_MATCH_DETAILS";
                    result.status = "error";
                    result.message = act.getString(R.string.JSONParsingError);
                    result.data = null;
                    listener.onApiResult(result);
                }

            }
        }, listener, this.result, "GET_MATCH_DETAILS");

        RequestManager.getInstance(act).addToRequestQueue(request, act);


    }


}
