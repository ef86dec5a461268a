/*
 * Fetches the list of restricted states with a GET on the getStateBanned endpoint, queued through
 * RequestManager at construction. On success the callback turns data.states into a list of
 * RestrictedState and delivers it to the listener in an ApiResult tagged get_banned_state_list.
 * Error results carry a localized message and null data. Everything the callback uses is captured
 * from the constructor's final parameters, so the class keeps no fields.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;
import com.android.volley.Request;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.RestrictedState;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BannedStateFetcher {

    public BannedStateFetcher(final ApiListener listener, final Activity activity){

        // Each construction has its own result object. It is also passed to newJsonRequest along
        // with the listener and tag.
        final ApiListener.ApiResult result = new ApiListener.ApiResult();

        // Without an activity, nothing is queued and the listener hears nothing.
        if (activity == null) {
            return;
        }

        // The shared getStateBanned Selection is used directly, with no query parameters added.
        JsonObjectRequest request = RequestManager.newJsonRequest(activity, Request.Method.GET, ApiEndpoints.getStateBanned, null, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        JSONObject jsonResponse = (JSONObject) response;
                        try {
                            if (jsonResponse.getString("status").equals("success")) {

                                // Both lookups are strict. data must be an object holding a states
                                // array, or JSONException sends the call to the parsing-error
                                // branch.
                                JSONObject data = jsonResponse.getJSONObject("data");
                                JSONArray list = data.getJSONArray("states");

                                ArrayList<RestrictedState> states = RestrictedState.listFromJson(list);

                                // This tag is lower-case with underscores, unlike the upper-case
                                // tags of the other fetchers. A listener that tells results apart
                                // must match it exactly.
                                result.tag = "get_banned_state_list";
                                result.status = "success";
                                result.data = states;
                                listener.onApiResult(result);

                            } else {
                                result.tag = "get_banned_state_list";
                                result.status = "error";
                                result.data = null;
                                result.message = activity.getString(R.string.ServerError);
                                listener.onApiResult(result);
                            }
                        } catch (JSONException e) {
                            result.tag = "get_banned_state_list";
                            result.status = "error";
                            result.data = null;
                            result.message = activity.getString(R.string.JSONParsingError);
                            listener.onApiResult(result);
                        }
                    }
                }, listener, result, "get_banned_state_list");

        RequestManager.getInstance(activity).addToRequestQueue(request, activity);
    }
}
