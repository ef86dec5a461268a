/*
 * Submits a pool entry as a POST, choosing the mm-pool endpoint or the regular pool endpoint, and
 * reports a "POST_POOL_SUBMIT" result. On success the result carries the response's "data" object;
 * otherwise it carries an error message and null data. After a successful submit, the cached
 * entries for the pool list, passbook and balance URLs are removed through RequestManager.
 * Constructing the object is what sends the request, and each response goes to the listener passed
 * with it.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;
import com.android.volley.Request;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.Selection;

import org.json.JSONException;
import org.json.JSONObject;

public final class PostPoolSubmit {
	/**
	 * Static; holds the listener passed to the most recent constructor call. Each submit
	 * reports to the listener passed with it.
	 */
	static ApiListener callback;

	/**
	 * For example, isMmpool true sends params to postMmpoolSubmit and false sends them to
	 * postPoolSubmit. A null activity returns before anything is queued, so the listener is never
	 * called.
	 */
	public PostPoolSubmit(final ApiListener callback1, final Activity activity, JSONObject params, boolean isMmpool) {
		callback = callback1;
		final ApiListener.ApiResult result = new ApiListener.ApiResult();
		Selection endpoint;
		if (isMmpool)
			endpoint = ApiEndpoints.postMmpoolSubmit;
		else
			endpoint = ApiEndpoints.postPoolSubmit;
		if (activity == null) return;
		com.android.volley.toolbox.JsonObjectRequest request = RequestManager.newJsonRequest(activity, Request.Method.POST, endpoint, params,
				new com.android.volley.Response.Listener() {
					@Override
					public void onResponse(Object obj) {
						final JSONObject response = (JSONObject) obj;
						response.toString();

						try {
							if (response.getString("status").equals("success")) {
								// getJSONObject throws when "data" is missing or is not an object,
								// which sends an otherwise successful response to the
								// parsing-error branch.
								JSONObject data = response.getJSONObject("data");
								result.tag = "POST_POOL_SUBMIT";
								result.status = "success";
								result.data = data;
								// The listener runs before the cache entries are removed, and
								// removal happens only on this success path.
								callback1.onApiResult(result);
								// clear the http cache for Pool
								String[] poolUrls = {
										ApiEndpoints.getPoolMine.url,
										ApiEndpoints.getPoolAll.url,
										ApiEndpoints.getPoolList.url,
										ApiEndpoints.getMoneyPassbook.url,
										ApiEndpoints.getMoneyBalance.url };
								RequestManager.getInstance(activity).removeCachedEntries(activity, poolUrls);
							}
							else {
								// improper response from server
								result.tag = "POST_POOL_SUBMIT";
								result.status = "error";
								result.message = activity.getString(R.string.ServerError);
								result.data = null;
								callback1.onApiResult(result);
							}
						}
						catch (JSONException e) {
							result.tag = "POST_POOL_SUBMIT";
							result.status = "error";
							result.message = activity.getString(R.string.JSONParsingError);
							result.data = null;
							callback1.onApiResult(result);
						}
					}
				}, callback1, result, "POST_POOL_SUBMIT");

		// add request to the global queue
		RequestManager.getInstance(activity).addToRequestQueue(request, activity);
	}

}
