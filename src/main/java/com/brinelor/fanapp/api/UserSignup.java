/*
 * Registers a user by POSTing params, with "os" set to "A", to the signup endpoint. On success it
 * builds a new UserAccount from the response's first and last name, nickname, referral code and
 * URL, referral option and new-user flag. That new profile goes to the listener under
 * "DATA_USER_SIGNUP" and is not stored in the session by this code. After a successful signup, the
 * cached entry for the auth profile URL is removed. A non-success status or a JSON error gives a
 * result with a localized message and null data.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;
import com.android.volley.Request;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.Selection;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.utils.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserSignup {
	ApiListener callback;

	/**
	 * params must be non-null and is changed in place: the caller's object gains an "os" key
	 * before it is sent. For this constant key and value, put has nothing to reject.
	 */
	public UserSignup(ApiListener callback1, JSONObject params, final Activity activity) {
		try {
			params.put("os", "A");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		callback = callback1;
		final ApiListener.ApiResult result = new ApiListener.ApiResult();
		Selection endpoint = ApiEndpoints.postAuthorizeSignup;
		// params already carries the "os" key even when a null activity stops the request here.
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
						
						UserAccount userProfile = new UserAccount();
						userProfile.setFirstName(JsonParser.getString(data, "first_name"));
						userProfile.setLastName(JsonParser.getString(data, "last_name"));
						userProfile.referralCode = JsonParser.getString(data, "referral_code");
						userProfile.referralUrl = JsonParser.getString(data, "referral_url");
						userProfile.setNickname(JsonParser.getString(data, "nick_name"));
						userProfile.setReferralOption(JsonParser.getBoolean(data, "referral_option"));
						// hasPromo is read from the "newuser" key, not from a key of the same
						// name.
						userProfile.hasPromo = JsonParser.getBoolean(data, "newuser");
						
						result.data = userProfile;
						result.tag = "DATA_USER_SIGNUP";
						result.status = "success";
						callback.onApiResult(result);
						
						// clear the http cache for auth profile
						String[] profileUrls = {
								ApiEndpoints.getAuthorizeProfile.url 
						};
						// The listener is called before the profile cache entry is removed, and
						// removal happens only on success.
						if (activity != null)
							RequestManager.getInstance(activity).removeCachedEntries(activity, profileUrls);
					}
					else {
						// improper response from server
						new StringBuilder("Error code returned by server: ").append(response.getString("status"));
						result.tag = "DATA_USER_SIGNUP";
						result.status = "error";
						result.message = activity.getString(R.string.ServerError);
						result.data = null;
						callback.onApiResult(result);
					}
				}
				catch (JSONException e) {
					result.tag = "DATA_USER_SIGNUP";
					result.status = "error";
					result.message = activity.getString(R.string.JSONParsingError);
					result.data = null;
					callback.onApiResult(result);
				}
			}
		}, callback, result, "DATA_USER_SIGNUP");

		// add request to the global queue
		RequestManager.getInstance(activity).addToRequestQueue(request, activity);
	}
}
