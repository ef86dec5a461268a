/*
 * Builds a GET request for one lineup's details and queues it through RequestManager as soon as
 * the class is constructed. The response callback checks the status field and, on success, parses
 * the whole response into a Lineup. Either way the listener gets one ApiResult tagged
 * DATA_ALL_SPORTS_DETAILS; a server or parsing error carries a localized message. The listener,
 * result and tag are also handed to RequestManager.newJsonRequest next to the success callback.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;
import com.android.volley.Request;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.Lineup;
import com.brinelor.fanapp.model.Selection;

import org.json.JSONException;
import org.json.JSONObject;

public final class AllSportsDetailsFetcher {

    /**
     * Not final, and the callback reads it through AllSportsDetailsFetcher.this when the response
     * arrives, so the listener stored here at that moment is the one that gets the result.
     */
    ApiListener listener;
    /**
     * One ApiResult per fetcher. The same object goes to newJsonRequest and is filled in by the
     * callback, so every outcome reports through this instance.
     */
    final ApiListener.ApiResult result;
    private String url;

    public AllSportsDetailsFetcher(final ApiListener listener, final Activity activity, String lineup) {
        this.listener = listener;
        result = new ApiListener.ApiResult();

        // With no activity, the method returns before any request is built, url stays null, and
        // the listener never gets a result.
        if (activity == null) {
            return;
        }

        // The lineup is appended as given. For example, the lineup "123" yields the endpoint URL
        // followed by "?lineup=123".
        url = ApiEndpoints.getDugoutData.url + "?lineup=" + lineup;

        // A fresh Selection carries the per-lineup URL, so the shared ApiEndpoints.getDugoutData
        // object keeps its own url untouched.
        Selection getDetailsSelection = new Selection();

        getDetailsSelection.url = url;
        getDetailsSelection.addsUtmFields = ApiEndpoints.getDugoutData.addsUtmFields;

        JsonObjectRequest request = RequestManager.newJsonRequest(
                activity,
                Request.Method.GET,
                getDetailsSelection,
                null,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        JSONObject jsonResponse = (JSONObject) response;
                        try {
                            // getString throws JSONException when status is missing, which leads
                            // to the parsing-error branch. The comparison is exact and
                            // case-sensitive, so "SUCCESS" takes the server-error branch.
                            if (jsonResponse.getString("status").equals("success")) {

                                // Lineup.parse gets the whole response object, not a data
                                // sub-object.
                                Lineup data = Lineup.parse(jsonResponse);

                                result.tag = "DATA_ALL_SPORTS_DETAILS";
                                result.status = "success";
                                result.data = data;
                                AllSportsDetailsFetcher.this.listener.onApiResult(result);

                            } else {
                                result.tag = "DATA_ALL_SPORTS_DETAILS";
                                result.status = "error";
                                result.message = activity.getString(R.string.ServerError);
                                result.data = null;
                                AllSportsDetailsFetcher.this.listener.onApiResult(result);
                            }
                        } catch (JSONException e) {
                            result.tag = "DATA_ALL_SPORTS_DETAILS";
                            result.status = "error";
                            result.message = activity.getString(R.string.JSONParsingError);
                            result.data = null;
                            AllSportsDetailsFetcher.this.listener.onApiResult(result);
                        }
                    }
                },
                listener, result, "DATA_ALL_SPORTS_DETAILS");

        RequestManager.getInstance(activity).addToRequestQueue(request, activity);
    }
}
