/*
 * Asks the server to resend the one-time password with a GET and hands the raw "data" value, of
 * whatever JSON type, to the listener under tag "DATA_RESEND_OTP". The listener is held per
 * instance, and constructing the object is what sends the request.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;
import com.android.volley.Request;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.Selection;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResendOtp {
	ApiListener callback;

	/**
	 * A null activity ends the call with nothing queued and no result delivered.
	 */
	public ResendOtp(ApiListener callback1, final Activity activity) {
		callback = callback1;
		final ApiListener.ApiResult result = new ApiListener.ApiResult();
		
		Selection endpoint = ApiEndpoints.getAuthorizeResendotp;

		if (activity == null) return;
		com.android.volley.toolbox.JsonObjectRequest request = RequestManager.newJsonRequest(activity, Request.Method.GET, endpoint, 
				null, new com.android.volley.Response.Listener() {
			@Override
			public void onResponse(Object obj) {
				final JSONObject response = (JSONObject) obj;
				response.toString();

				try {
					if (response.getString("status").equals("success")) {
						// get returns any JSON type (object, array, string or number) and throws
						// JSONException if "data" is absent, which turns a success into a
						// parsing-error result.
						result.data = response.get("data");
						result.tag = "DATA_RESEND_OTP";
						result.status = "success";
						callback.onApiResult(result);
					}
					else {
						// improper response from server
						new StringBuilder("Error code returned by server: ").append(response.getString("status"));
						result.tag = "DATA_RESEND_OTP";
						result.status = "error";
						result.data = null;
						callback.onApiResult(result);
					}
				}
				catch (JSONException e) {
					result.tag = "DATA_RESEND_OTP";
					result.status = "error";
					result.message = activity.getString(R.string.JSONParsingError);
					result.data = null;
					callback.onApiResult(result);
				}
			}
		}, callback, result, "DATA_RESEND_OTP");

		// add request to the global queue
		RequestManager.getInstance(activity).addToRequestQueue(request, activity);
	}
}
