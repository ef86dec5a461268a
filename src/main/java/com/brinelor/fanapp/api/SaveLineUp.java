/*
 * Saves a lineup by POSTing params either to the contest lineup-again endpoint or to the match
 * lineup endpoint, then gives the listener the "lineup" value from the response data under tag
 * "SAVE_LINE_UP". Server errors and JSON errors give an error result with a localized message and
 * null data.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;
import com.android.volley.Request;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.Selection;
import com.brinelor.fanapp.utils.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public final class SaveLineUp {
	/**
	 * Static and replaced by every constructor call. The handler reads it when the response
	 * arrives, so each result goes to the listener of the most recently created SaveLineUp.
	 */
	static ApiListener callback;

	/**
	 * For example, isAgain true posts to postContestLineupAgain and false posts to
	 * postMatchLineup. A null activity returns with nothing queued.
	 */
	public SaveLineUp(ApiListener callback1, final Activity activity, JSONObject params, boolean isAgain) {
		callback = callback1;
		final ApiListener.ApiResult result = new ApiListener.ApiResult();
		Selection endpoint;
		if (isAgain)
			endpoint = ApiEndpoints.postContestLineupAgain;
		else 
			endpoint = ApiEndpoints.postMatchLineup;
		if (activity == null) return;
		com.android.volley.toolbox.JsonObjectRequest request = RequestManager.newJsonRequest(activity, Request.Method.POST, endpoint, params,
				new com.android.volley.Response.Listener() {
			@Override
			public void onResponse(Object obj) {
				final JSONObject response = (JSONObject) obj;
				response.toString();

				try {
					if (response.getString("status").equals("success")) {
						JSONObject data = JsonParser.getJsonObject(response, "data");
						result.tag = "SAVE_LINE_UP";
						result.status = "success";
						// Only the "lineup" value is passed on; the rest of the data object is
						// dropped.
						result.data = JsonParser.getString(data, "lineup");
						callback.onApiResult(result);
					}
					else {
						// improper response from server
						result.tag = "SAVE_LINE_UP";
						result.status = "error";
						result.message = activity.getString(R.string.ServerError);
						result.data = null;
						callback.onApiResult(result);
					}
				}
				catch (JSONException e) {
					result.tag = "SAVE_LINE_UP";
					result.status = "error";
					result.message = activity.getString(R.string.JSONParsingError);
					result.data = null;
					callback.onApiResult(result);
				}
			}
		}, callback, result, "SAVE_LINE_UP");

		// add request to the global queue
		RequestManager.getInstance(activity).addToRequestQueue(request, activity);
	}

}
