/*
 * Posts a referral code and, on a "success" status, turns the response's "data" into a Referral
 * for the listener. Other statuses and JSON errors give a "post_referral_code" error result with a
 * localized message and null data. The listener is kept in an instance field, so each request
 * reports to the listener it was created with.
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

public final class PostReferralCode {
	ApiListener callback;

	/**
	 * Constructing the object sends the request. With a null activity nothing is sent and the
	 * listener is never called.
	 */
	public PostReferralCode(ApiListener callback1, final Activity activity, JSONObject params) {
		callback = callback1;
		final ApiListener.ApiResult result = new ApiListener.ApiResult();
		Selection endpoint = ApiEndpoints.postReferralSubmit;
		if (activity == null) return;
		com.android.volley.toolbox.JsonObjectRequest request = RequestManager.newJsonRequest(activity, Request.Method.POST, endpoint, params,
				new com.android.volley.Response.Listener() {
			@Override
			public void onResponse(Object obj) {
				final JSONObject response = (JSONObject) obj;
				response.toString();

				try {
					if (response.getString("status").equals("success")) {
						// Only the parsed Referral reaches the listener; the raw data object is
						// not kept in the result.
						Referral r = Referral.fromJson(JsonParser.getJsonObject(response, "data"));
						result.data = r;
						result.tag = "post_referral_code";
						result.status = "success";
						callback.onApiResult(result);
					}
					else {
						// improper response from server
						result.tag = "post_referral_code";
						result.status = "error";
						result.message = activity.getString(R.string.ServerError);
						result.data = null;
						callback.onApiResult(result);
					}
				}
				catch (JSONException e) {
					result.tag = "post_referral_code";
					result.status = "error";
					result.message = activity.getString(R.string.JSONParsingError);
					result.data = null;
					callback.onApiResult(result);
				}
			}
		}, callback, result, "post_referral_code");

		// add request to the global queue
		RequestManager.getInstance(activity).addToRequestQueue(request, activity);
	}
}
