/*
 * Posts params to postTrackTou and reports a "post_track_tou" result that carries no data. The
 * result is a success when the server's status is "success", and otherwise an error with a
 * localized message. The listener is kept per instance, and constructing the object sends the
 * request.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;
import com.android.volley.Request;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.Selection;

import org.json.JSONException;
import org.json.JSONObject;

public final class TrackTou {
	ApiListener callback;

	/**
	 * A null activity returns with nothing queued and no result delivered.
	 */
	public TrackTou(ApiListener callback1, final Activity activity, JSONObject params) {
		callback = callback1;
		final ApiListener.ApiResult result = new ApiListener.ApiResult();

		Selection endpoint = ApiEndpoints.postTrackTou;
		if (activity == null) return;
		com.android.volley.toolbox.JsonObjectRequest request = RequestManager.newJsonRequest(activity, Request.Method.POST, endpoint, params,
				new com.android.volley.Response.Listener() {
			@Override
			public void onResponse(Object obj) {
				final JSONObject response = (JSONObject) obj;
				response.toString();

				try {
					// Only the status string is inspected; the rest of the response is ignored,
					// even on success.
					if (response.getString("status").equals("success")) {
						result.data = null;
						result.tag = "post_track_tou";
						result.status = "success";
						callback.onApiResult(result);
					}
					else {
						// improper response from server
						new StringBuilder("Error code returned by server: ").append(response.getString("status"));
						result.tag = "post_track_tou";
						result.status = "error";
						result.message = activity.getString(R.string.ServerError);
						result.data = null;
						callback.onApiResult(result);
					}
				}
				catch (JSONException e) {
					result.tag = "post_track_tou";
					result.status = "error";
					result.message = activity.getString(R.string.JSONParsingError);
					result.data = null;
					callback.onApiResult(result);
				}
			}
		}, callback, result, "post_track_tou");

		// add request to the global queue
		RequestManager.getInstance(activity).addToRequestQueue(request, activity);
	}
}
