/*
 * Turns a lineup detail response into a ContestEntry delivered to the caller's ApiListener under
 * tag DATA_WINNER_DETAIL. A "success" status sends the data object through ContestEntry.fromJson;
 * any other status gives an error with the ServerError string, and a JSONException gives an error
 * with the JSONParsingError string, both with null data.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.api.ApiListener.ApiResult;
import com.brinelor.fanapp.model.ContestEntry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the winner detail response
 */

public final class LineupDetailListener implements
        com.android.volley.Response.Listener {
    final ApiResult result;
    final ApiListener listener;
    /**
     * Used only to look up error message strings, so it must be non-null for the error paths.
     */
    final Activity activity;

    public LineupDetailListener(ApiResult result, ApiListener listener, Activity activity) {
        this.result = result;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public final void onResponse(final Object o) {
        // Cast before the try, so a non-JSONObject response throws ClassCastException rather than
        // reaching the listener.
        JSONObject jsonResponse = (JSONObject) o;
        jsonResponse.toString();

        try {
            String status = jsonResponse.getString("status");

            if (status.equals("success")) {
                // A missing data key, or a JSONException thrown while building the entry, is
                // caught and reported with the JSONParsingError message.
                ContestEntry entry = ContestEntry.fromJson(jsonResponse.getJSONObject("data"));
                result.tag = "DATA_WINNER_DETAIL";
                result.status = "success";
                result.data = entry;
                listener.onApiResult(result);
            } else {
                result.tag = "DATA_WINNER_DETAIL";
                result.status = "error";
                // The message tells a bad status apart from a parse failure, which uses
                // JSONParsingError.
                result.message = activity.getString(R.string.ServerError);
                result.data = null;
                listener.onApiResult(result);
            }
        } catch (JSONException e) {
            result.tag = "DATA_WINNER_DETAIL";
            result.status = "error";
            result.message = activity.getString(R.string.JSONParsingError);
            result.data = null;
            listener.onApiResult(result);
        }
    }
}
