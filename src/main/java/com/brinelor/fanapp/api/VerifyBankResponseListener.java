/*
 * Turns a bank verification response into a success or error ApiResult; only the status key is
 * read and the rest of the body is ignored. A non-"success" status gets the ServerError string and
 * a missing status key the JSONParsingError string, both with null data.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ApiEndpoints;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the bank verification outcome to BankAccountApi.callback, which must already be set,
 * tagged with the postVerifyBank endpoint URL.
 */
public final class VerifyBankResponseListener implements com.android.volley.Response.Listener {
	final ApiListener.ApiResult result;
	/**
	 * Needed only for getString on the two error paths.
	 */
	final Activity activity;
	
	public VerifyBankResponseListener(ApiListener.ApiResult r, Activity a) {
		result = r;
		activity = a;
	}

	@Override
	public void onResponse(Object obj) {
		// The cast is outside the try, so a non-JSONObject response throws ClassCastException
		// instead of being reported.
		JSONObject response = (JSONObject) obj;
		response.toString();

		try {
			if (response.getString("status").equals("success")) {
				result.tag = ApiEndpoints.postVerifyBank.url;
				result.status = "success";
				result.data = null;
				// Success carries no data; the tag alone identifies the request.
				BankAccountApi.callback.onApiResult(result);
			}
			else {
				// improper response from server
				result.tag = ApiEndpoints.postVerifyBank.url;
				result.status = "error";
				result.message = activity.getString(R.string.ServerError);
				result.data = null;
				BankAccountApi.callback.onApiResult(result);
			}
		}
		catch (JSONException e) {
			result.tag = ApiEndpoints.postVerifyBank.url;
			result.status = "error";
			// A missing status key throws JSONException and ends here, so the listener gets the
			// parsing message rather than the server one.
			result.message = activity.getString(R.string.JSONParsingError);
			result.data = null;
			BankAccountApi.callback.onApiResult(result);
		}
	}
}
