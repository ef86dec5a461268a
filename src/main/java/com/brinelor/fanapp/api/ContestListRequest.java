/*
 * Requests contest listings and reports them to an ApiListener through a shared ApiResult tagged
 * get_contest_list. Two constructors cover two endpoints. The three-argument one asks the contest
 * matches endpoint for one mmgroup and uses this class's own onResponse, which parses data into a
 * TournamentContestList. The longer one builds a filtered, paged contest list URL and uses an
 * anonymous listener that parses the whole body into TournamentData. Both queue a GET JSON request
 * through RequestManager and skip queuing when the activity is null. Server failures and JSON
 * errors are reported with status error, null data and a localized message.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;
import com.android.volley.Request;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.Selection;
import com.brinelor.fanapp.model.TournamentContestList;
import com.brinelor.fanapp.model.TournamentData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own Volley listener only for the mmgroup constructor; the other constructor passes
 * an anonymous listener instead.
 */
public final class ContestListRequest implements Response.Listener {

    /**
     * Created fresh in each constructor and filled in by whichever callback runs.
     */
    ApiListener.ApiResult response = null;
    ApiListener listener;
    String url;
    /**
     * Only the mmgroup constructor sets this, and onResponse needs it for its error strings. The
     * long constructor leaves it null, and its anonymous listener uses the captured activity
     * parameter instead.
     */
    private Activity activity;
    /**
     * The long constructor's limit parameter shadows this field, so its URL carries the caller's
     * value.
     */
    private int limit = 20;

    /**
     * mmGroup is appended as given, without a null or empty check, so a null group is sent as the
     * text null.
     */
    public ContestListRequest(ApiListener apiListener, final Activity activity, String mmGroup) {
        this.listener = apiListener;
        this.response = new ApiListener.ApiResult();
        this.activity = activity;

        // Returning here leaves the url field unset and queues nothing.
        if (this.activity == null) {
            return;
        }

        String url = ApiEndpoints.getContestMatches.url;
        url += "?mmgroup=" + mmGroup;
        Selection endpoint = new Selection();
        endpoint.url = url;
        endpoint.addsUtmFields = ApiEndpoints.getContestMatches.addsUtmFields || ApiEndpoints.getContestMatches.addsUtmFields;

        JsonObjectRequest apiRequest = RequestManager.newJsonRequest(
                activity, Request.Method.GET, endpoint, null, this, this.listener, this.response, "get_contest_list");

        RequestManager.getInstance(activity).addToRequestQueue(apiRequest, activity);
    }

    /**
     * Builds sport, optional tournament, type, paging, optional when, paid and joined parameters,
     * leaving out a null or empty contest_id or when. Example: sport cricket, type all, offset 0,
     * limit 20, joined false, with no tournament or when, gives
     * ?sport=cricket&type=all&offset=0&limit=20&paid=false&joined=false.
     */
    public ContestListRequest(ApiListener apiListener, final Activity activity
            , String sport_contest, int offset, int limit, String type, boolean joined, String when, String contest_id) {
        this.listener = apiListener;
        this.response = new ApiListener.ApiResult();

        this.url = ApiEndpoints.getContestList.url;
        this.url += "?sport=" + sport_contest + ((contest_id != null && !contest_id.isEmpty()) ? "&tournament=" + contest_id : "");
        this.url += "&type=" + type + "&offset=" + offset + "&limit=" + limit +
                ((when != null && !when.isEmpty()) ? "&when=" + when : "") + "&paid=false&joined=" + joined;

        Selection endpoint = new Selection();
        endpoint.url = this.url;
        endpoint.addsUtmFields = ApiEndpoints.getContestList.addsUtmFields;

        // The URL is built before this check, but nothing is queued without an activity.
        if (activity == null) {
            return;
        }

        JsonObjectRequest apiRequest = RequestManager.newJsonRequest(activity, Request.Method.GET, endpoint, null, new Response.Listener() {
                    @Override
                    public final void onResponse(Object o) {
                        JSONObject result = (JSONObject) o;
                        result.toString();
                        try {
                            if (result.getString("status").equals("success")) {
                                // TournamentData.parse receives the whole body, not just its data
                                // object, unlike onResponse below.
                                TournamentData tournamentData = TournamentData.parse(result);
                                ContestListRequest.this.response.tag = "get_contest_list";
                                ContestListRequest.this.response.status = "success";
                                ContestListRequest.this.response.data = tournamentData;
                                ContestListRequest.this.listener.onApiResult(ContestListRequest.this.response);
                            } else {
                                ContestListRequest.this.response.tag = "get_contest_list";
                                ContestListRequest.this.response.status = "error";
                                ContestListRequest.this.response.message = activity.getString(R.string.ServerError);
                                ContestListRequest.this.response.data = null;
                                ContestListRequest.this.listener.onApiResult(ContestListRequest.this.response);
                            }
                        } catch (JSONException e) {
                            // JSON errors while reading status or parsing end here with the
                            // JSONParsingError message.
                            ContestListRequest.this.response.tag = "get_contest_list";
                            ContestListRequest.this.response.status = "error";
                            ContestListRequest.this.response.message = activity.getString(R.string.JSONParsingError);
                            ContestListRequest.this.response.data = null;
                            ContestListRequest.this.listener.onApiResult(ContestListRequest.this.response);
                        }
                    }
                }, this.listener, this.response, "get_contest_list");
        RequestManager.getInstance(activity).addToRequestQueue(apiRequest, activity);
    }


    /**
     * Handles responses for the mmgroup constructor only, taking messages from the activity field.
     * get throws JSONException when data is absent, but a data value that is not an object fails
     * the cast with an exception that this catch does not handle.
     */
    @Override
    public final void onResponse(Object o) {
        JSONObject onResponseCall = (JSONObject) o;
        onResponseCall.toString();
        try {
            String status = onResponseCall.getString("status");
            if (status.equals("success")) {
                JSONObject data = (JSONObject) onResponseCall.get("data");
                TournamentContestList tournamentContestList = TournamentContestList.fromJson(data);
                ContestListRequest.this.response.tag = "get_contest_list";
                ContestListRequest.this.response.status = "success";
                ContestListRequest.this.response.data = tournamentContestList;
                this.listener.onApiResult(ContestListRequest.this.response);
            } else {
                new StringBuilder("Error code returned by server: ")
                        .append(onResponseCall.getString("status"));
                ContestListRequest.this.response.tag = "get_contest_list";
                ContestListRequest.this.response.status = "error";
                ContestListRequest.this.response.message = this.activity.getString(R.string.ServerError);
                ContestListRequest.this.response.data = null;
                this.listener.onApiResult(ContestListRequest.this.response);
            }
        } catch (JSONException e) {
            // Reached when status or data is missing, or when TournamentContestList.fromJson
            // throws JSONException.
            ContestListRequest.this.response.tag = "get_contest_list";
            ContestListRequest.this.response.status = "error";
            ContestListRequest.this.response.message = this.activity.getString(R.string.JSONParsingError);
            ContestListRequest.this.response.data = null;
            this.listener.onApiResult(ContestListRequest.this.response);
        }
    }
}
