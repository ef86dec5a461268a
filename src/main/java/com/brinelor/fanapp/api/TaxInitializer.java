/*
 * Posts params to the tax-initialize endpoint and reports, under tag "post_tax_initialize", only
 * whether the server answered with a "success" status. No response data is passed on, and
 * constructing the object sends the request.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;
import com.android.volley.Request;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.Selection;

import org.json.JSONException;
import org.json.JSONObject;

public final class TaxInitializer {
	/**
	 * Static and overwritten by each constructor call. The handler reads it at response time, so a
	 * result goes to the listener of the latest TaxInitializer.
	 */
	static ApiListener callback;

	/**
	 * With a null activity, the constructor returns before queueing and the listener never hears
	 * back.
	 */
	public TaxInitializer(ApiListener callback1, final Activity activity, JSONObject params) {
		callback = callback1;
		final ApiListener.ApiResult result = new ApiListener.ApiResult();
		Selection endpoint = ApiEndpoints.postTaxInitialize;
		if (activity == null) return;
		com.android.volley.toolbox.JsonObjectRequest request = RequestManager.newJsonRequest(activity, Request.Method.POST, endpoint, params,
				new com.android.volley.Response.Listener() {
			@Override
			public void onResponse(Object obj) {
				final JSONObject response = (JSONObject) obj;
				response.toString();

				try {
					// A missing "status" key makes getString throw, which gives the parsing-error
					// message instead of the server-error one.
					if (response.getString("status").equals("success")) {
						result.tag = "post_tax_initialize";
						result.status = "success";
						result.data = null;
						callback.onApiResult(result);
					}
					else {
						// improper response from server
						result.tag = "post_tax_initialize";
						result.status = "error";
						result.message = activity.getString(R.string.ServerError);
						result.data = null;
						callback.onApiResult(result);
					}
				}
				catch (JSONException e) {
					result.tag = "post_tax_initialize";
					result.status = "error";
					result.message = activity.getString(R.string.JSONParsingError);
					result.data = null;
					callback.onApiResult(result);
				}
			}
		}, callback, result, "post_tax_initialize");

		// add request to the global queue
		RequestManager.getInstance(activity).addToRequestQueue(request, activity);
	}
}
