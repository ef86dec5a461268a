/*
 * Loads the user's match lineups, optionally for one sport, and reports a parsed
 * ArrayList<MyMatch> to an ApiListener under tag data_my_matches_list. The constructor builds the
 * URL and queues a GET with the object itself as the Volley response listener. onResponse then
 * reads the activity, listener and result fields kept by the constructor. The result field is
 * named response, so the callback's parameter is response2.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;
import com.android.volley.Request;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.MyMatch;
import com.brinelor.fanapp.model.Selection;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class MyMatchesRequest implements Response.Listener {
    private Activity activity;
    private ApiListener listener;
    /**
     * The one ApiResult for this request. Every path overwrites it before the listener is called.
     */
    final ApiListener.ApiResult response;
    String url;

    public MyMatchesRequest(ApiListener apiListener, Activity activity2, String sport) {
        this.listener = apiListener;
        this.response = new ApiListener.ApiResult();
        this.activity = activity2;
        // With no activity, url stays null and nothing is queued, so onResponse never runs.
        if (this.activity == null) return;
        // The sport filter is added only for a non-empty sport; otherwise the unfiltered list is loaded.
        if (sport != null && !sport.equals("")) {
            this.url = ApiEndpoints.getMymatchTeams.url + "?sport=" + sport;
        } else {
            this.url = ApiEndpoints.getMymatchTeams.url;
        }
        Selection selection = new Selection();
        selection.url = this.url;
        selection.addsUtmFields = ApiEndpoints.getMymatchTeams.addsUtmFields;
        JsonObjectRequest jsonRequest = RequestManager.newJsonRequest(this.activity, Request.Method.GET, selection, null, this,
                this.listener, this.response, "data_my_matches_list");
        RequestManager.getInstance(this.activity).addToRequestQueue(jsonRequest, this.activity);
    }

    @Override
    public final void onResponse(Object response2) {
        JSONObject jsonObject = (JSONObject) response2;
        jsonObject.toString();
        try {
            // Lineups are read from data.lineups. A missing status, data or lineups key throws
            // JSONException and is reported as a parsing error.
            if (jsonObject.getString("status").equals("success")) {
                ArrayList<MyMatch> myMatchesList = MyMatch.parseList(jsonObject.getJSONObject("data")
                        .getJSONArray("lineups"));
                this.response.tag = "data_my_matches_list";
                this.response.status = "success";
                this.response.data = myMatchesList;
                this.listener.onApiResult(this.response);
                return;
            }
            new StringBuilder("Error code returned by server: ").append(jsonObject.getString("status"));
            this.response.tag = "data_my_matches_list";
            this.response.status = "error";
            this.response.message = this.activity.getString(R.string.ServerError);
            this.response.data = null;
            this.listener.onApiResult(this.response);
        } catch (JSONException e) {
            this.response.tag = "data_my_matches_list";
            this.response.status = "error";
            this.response.message = this.activity.getString(R.string.JSONParsingError);
            this.response.data = null;
            this.listener.onApiResult(this.response);
        }
    }
}
