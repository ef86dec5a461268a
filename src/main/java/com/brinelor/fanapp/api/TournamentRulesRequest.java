/*
 * Fetches the rules of a contest group or a tournament and hands them to an ApiListener as a
 * ContestRules object. The flag mm_contest_rules decides whether rulesID is sent as mmgroup to the
 * contest rules endpoint or as tournament to the tournament rules endpoint. Nothing is built or
 * queued when the activity is null. The callback parses data on a success status. Other statuses
 * and JSON errors become status error with null data and a localized message, tagged
 * GET_TOURNAMENT_RULES.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;
import com.android.volley.Request;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.ContestRules;
import com.brinelor.fanapp.model.Selection;

import org.json.JSONException;
import org.json.JSONObject;

public final class TournamentRulesRequest {
    ApiListener listener;
    final ApiListener.ApiResult response;
    private String url;

    public TournamentRulesRequest(ApiListener apiListener, final Activity activity, String rulesID, boolean mm_contest_rules) {
        this.listener = apiListener;
        this.response = new ApiListener.ApiResult();
        // This check comes before the URL is built, so url stays null and the listener is never
        // called without an activity.
        if (activity == null) {
            return;
        }
        // Example: rulesID t5 with the flag false ends the URL in ?tournament=t5; with the flag
        // true it ends in ?mmgroup=t5.
        this.url = mm_contest_rules ? ApiEndpoints.getContestRules.url + "?mmgroup=" + rulesID : ApiEndpoints.getTournamentRules.url + "?tournament=" + rulesID;
        Selection endpoint = new Selection();
        // The UTM flag is taken from the tournament rules endpoint for both URLs.
        endpoint.addsUtmFields = ApiEndpoints.getTournamentRules.addsUtmFields;
        endpoint.url = this.url;
        JsonObjectRequest apiRequest = RequestManager.newJsonRequest(activity, Request.Method.GET, endpoint, null, new Response.Listener() {
            @Override
            public final void onResponse(Object o) {
                JSONObject result = (JSONObject) o;
                result.toString();
                try {
                    if (result.getString("status").equals("success")) {
                        // getJSONObject throws when data is missing or not an object, which leads
                        // to the parsing-error branch.
                        ContestRules contestRules = ContestRules.fromJson(result.getJSONObject("data"));
                        TournamentRulesRequest.this.response.tag = "GET_TOURNAMENT_RULES";
                        TournamentRulesRequest.this.response.status = "success";
                        TournamentRulesRequest.this.response.data = contestRules;
                        TournamentRulesRequest.this.listener.onApiResult(TournamentRulesRequest.this.response);
                    } else {
                        TournamentRulesRequest.this.response.tag = "GET_TOURNAMENT_RULES";
                        TournamentRulesRequest.this.response.status = "error";
                        TournamentRulesRequest.this.response.message = activity.getString(R.string.ServerError);
                        TournamentRulesRequest.this.response.data = null;
                        TournamentRulesRequest.this.listener.onApiResult(TournamentRulesRequest.this.response);
                    }
                } catch (JSONException e) {
                    // Also reached when ContestRules.fromJson throws JSONException.
                    TournamentRulesRequest.this.response.tag = "GET_TOURNAMENT_RULES";
                    TournamentRulesRequest.this.response.status = "error";
                    TournamentRulesRequest.this.response.message = activity.getString(R.string.JSONParsingError);
                    TournamentRulesRequest.this.response.data = null;
                    TournamentRulesRequest.this.listener.onApiResult(TournamentRulesRequest.this.response);
                }
            }
        }, this.listener, this.response, "GET_TOURNAMENT_RULES");
        // The rules reach the listener later on the callback.
        RequestManager.getInstance(activity).addToRequestQueue(apiRequest, activity);
    }
}
