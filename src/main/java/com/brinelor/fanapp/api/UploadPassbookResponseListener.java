/*
 * Reports the outcome of a passbook upload to the static BankAccountApi.callback under tag
 * "post_upload_passbook". Only the status is read; success carries null data, and errors carry the
 * ServerError or JSONParsingError string.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;

import com.brinelor.fanapp.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class UploadPassbookResponseListener implements com.android.volley.Response.Listener {
	final ApiListener.ApiResult result;
	/**
	 * Used only to resolve the error message strings.
	 */
	final Activity activity;
	
	public UploadPassbookResponseListener(ApiListener.ApiResult r, Activity a) {
		result = r;
		activity = a;
	}

	@Override
	public void onResponse(Object obj) {
		JSONObject response = (JSONObject) obj;
		response.toString();
		
		try {
			if (response.getString("status").equals("success")) {
				result.tag = "post_upload_passbook";
				result.status = "success";
				result.data = null;
				// BankAccountApi.callback is static and read when the response arrives, so it must
				// be set before then; a null callback throws NullPointerException here.
				BankAccountApi.callback.onApiResult(result);
			}
			else {
				// improper response from server
				result.tag = "post_upload_passbook";
				result.status = "error";
				result.message = activity.getString(R.string.ServerError);
				result.data = null;
				BankAccountApi.callback.onApiResult(result);
			}
		}
		catch (JSONException e) {
			result.tag = "post_upload_passbook";
			result.status = "error";
			// Reached when the status key is missing, so the listener gets the parsing message
			// instead of the server one.
			result.message = activity.getString(R.string.JSONParsingError);
			result.data = null;
			BankAccountApi.callback.onApiResult(result);
		}
	}
}
