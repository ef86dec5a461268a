/*
 * Requests the corporate tournament list with a GET on the getCorporateList endpoint, queued
 * through RequestManager at construction. On a success status, the callback converts the data
 * array into PrizeTournament objects with listFromCorporates. It always delivers a list, which is
 * empty when the array is empty or conversion returns null. Other outcomes produce an error
 * ApiResult tagged get_corporate_list. The listener and result live in fields that the callback
 * reads through CorporateListFetcher.this.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;
import com.android.volley.Request;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.PrizeTournament;
import com.brinelor.fanapp.model.Selection;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CorporateListFetcher {

    /**
     * Read when the response arrives, not at construction, so a later assignment changes who is
     * notified.
     */
    ApiListener listener;
    final ApiListener.ApiResult result;

    public CorporateListFetcher(ApiListener listener, final Activity activity) {
        this.listener = listener;
        result = new ApiListener.ApiResult();
        // This is the shared Selection object from ApiEndpoints, not a copy. Any change made to it
        // here would affect every user of that endpoint.
        Selection getAnalysisSelection = ApiEndpoints.getCorporateList;

        String getUrl = getAnalysisSelection.url;

        // The null check comes after the Selection lookup but before anything is queued. A null
        // activity means no request and no callback.
        if (activity == null) {
            return;
        }
        JsonObjectRequest request = RequestManager.newJsonRequest(
                activity,
                Request.Method.GET,
                getAnalysisSelection,
                null,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        JSONObject jsonResponse = (JSONObject) response;
                        try {
                            if (jsonResponse.getString("status").equals("success")) {
                                // The list starts empty, so a success result never carries null
                                // data.
                                ArrayList<PrizeTournament> list = new ArrayList<>();
                                // Unlike the other fetchers, data must be an array here. An object
                                // or a missing key throws JSONException and produces the
                                // parsing-error result.
                                JSONArray contests = jsonResponse.getJSONArray("data");
                                // An empty array skips conversion. For example, "data": [] gives a
                                // success result with a list of size 0.
                                if (contests.length() > 0) {
                                    ArrayList<PrizeTournament> all = PrizeTournament.listFromCorporates(contests);

                                    // A null return from listFromCorporates is treated like no
                                    // entries, and the list stays empty.
                                    if (all != null) {
                                        list.addAll(all);
                                    }
                                }

                                result.tag = "get_corporate_list";
                                result.status = "success";
                                result.data = list;
                                CorporateListFetcher.this.listener.onApiResult(result);

                            } else {
                                result.tag = "get_corporate_list";
                                result.status = "error";
                                result.message = activity.getString(R.string.ServerError);
                                result.data = null;
                                CorporateListFetcher.this.listener.onApiResult(result);
                            }
                        } catch (JSONException e) {
                            result.tag = "get_corporate_list";
                            result.status = "error";
                            result.message = activity.getString(R.string.JSONParsingError);
                            result.data = null;
                            CorporateListFetcher.this.listener.onApiResult(result);
                        }
                    }
                },
                listener, result, "get_corporate_list");

        RequestManager.getInstance(activity).addToRequestQueue(request, activity);
    }
}
