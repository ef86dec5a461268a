/*
 * Fetches the user's bank verification status and looks up branch details for an IFSC code, each
 * as a GET request built by RequestManager and added to its queue. On a "success" status, each
 * handler writes the returned fields into the bank details of the profile held by AppSession and
 * passes that same profile object to the listener as result.data. Any other status, or a JSON
 * error, gives an "error" result with a localized message and null data. The tag,
 * "get_verify_bank" or "get_ifsc_lookup", tells the two kinds of result apart.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;
import android.net.Uri;
import com.android.volley.Request;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.Selection;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bank account requests. Both methods replace the shared static listener, which VerifyBankResponseListener
 * and UploadPassbookResponseListener also report to.
 */
public final class BankAccountApi {
	/**
	 * Set on every call to either method. The lookupIfsc handler reads this field when its
	 * response arrives, whereas the verifyBankAccount handler keeps the listener it was given.
	 */
	public static ApiListener callback;

	/**
	 * Callers pass a non-null activity. With null, the method returns after storing the listener,
	 * nothing is queued and no result is ever delivered.
	 */
	public static void verifyBankAccount(ApiListener callback1, final Activity activity) {
		callback = callback1;
		// Captured locally so this request's result reaches callback1 even if lookupIfsc replaces
		// the static field before the response comes back.
		final ApiListener listener = callback1;
		final ApiListener.ApiResult result = new ApiListener.ApiResult();

		Selection endpoint = ApiEndpoints.getVerifyBank;

		if (activity == null) return;
		com.android.volley.toolbox.JsonObjectRequest request = RequestManager.newJsonRequest(activity, Request.Method.GET, endpoint, 
				null, new com.android.volley.Response.Listener() {
			@Override
			public void onResponse(Object obj) {
				JSONObject response = (JSONObject) obj;
				response.toString();

				try {
					// getString throws JSONException when "status" is absent, so a missing status
					// goes to the parsing-error branch rather than the server-error branch.
					if (response.getString("status").equals("success")) {
						JSONObject data = JsonParser.getJsonObject(response, "data");
						// The profile is changed in place, and the object handed to the listener
						// is the same one the session holds.
						UserAccount ua = AppSession.getInstance().getUserProfile();
						String verified = JsonParser.getString(data, "verified");
						// An empty or missing value keeps the previously stored bank verification.
						if (verified != null && !verified.isEmpty()) {
							ua.setBankVerification(verified);
						}
						// These four fields are assigned without the empty check that guards
						// verified, so each takes whatever getString returns for its key.
						ua.bankDetails.ifscCode = JsonParser.getString(data, "ifsc");
						ua.bankDetails.holderName = JsonParser.getString(data, "acc_holder_name");
						ua.bankDetails.accountNumber = JsonParser.getString(data, "account_number");
						ua.bankDetails.accountType = JsonParser.getString(data, "account_type");
						// rejectionCode is only touched when the key is present, so an earlier
						// rejection code survives a response that leaves it out.
						if (data.has("rejected")) ua.bankDetails.rejectionCode = JsonParser.getString(data, "rejected");
						result.tag = "get_verify_bank";
						result.status = "success";
						result.data = ua;
						listener.onApiResult(result);
					}
					else {
						// improper response from server
						result.tag = "get_verify_bank";
						result.status = "error";
						result.message = activity.getString(R.string.ServerError);
						result.data = null;
						listener.onApiResult(result);
					}
				}
				catch (JSONException e) {
					result.tag = "get_verify_bank";
					result.status = "error";
					result.message = activity.getString(R.string.JSONParsingError);
					result.data = null;
					listener.onApiResult(result);
				}
			}
		}, callback, result, "get_verify_bank");

		// add request to the global queue
		RequestManager.getInstance(activity).addToRequestQueue(request, activity);		
	}

	/**
	 * The ifsc value is URL-encoded into the query. The handler writes four branch fields
	 * (branchIfsc, branch, address, bankName) and leaves the account fields set by
	 * verifyBankAccount as they were.
	 */
	public static void lookupIfsc(ApiListener callback1, final Activity activity, String ifsc) {
		callback = callback1;
		final ApiListener.ApiResult result = new ApiListener.ApiResult();

		// A fresh Selection keeps the shared getBankLookup URL free of the query string. For
		// example, ifsc "AB C" gives the URL plus "?ifsc=AB%20C".
		Selection endpoint = new Selection();
		endpoint.url = ApiEndpoints.getBankLookup.url + "?ifsc=" + Uri.encode(ifsc);
		// Only url and addsUtmFields are copied from getBankLookup, and the shared endpoint object
		// itself is never modified.
		endpoint.addsUtmFields = ApiEndpoints.getBankLookup.addsUtmFields;

		if (activity == null) return;
		com.android.volley.toolbox.JsonObjectRequest request = RequestManager.newJsonRequest(activity, Request.Method.GET, endpoint, 
				null, new com.android.volley.Response.Listener() {
			@Override
			public void onResponse(Object obj) {
				JSONObject response = (JSONObject) obj;
				response.toString();

				try {
					if (response.getString("status").equals("success")) {
						JSONObject data = JsonParser.getJsonObject(response, "data");
						UserAccount ua = AppSession.getInstance().getUserProfile();
						// This response uses the uppercase key "IFSC", unlike the lowercase "ifsc"
						// in the verify response, and its value is stored in branchIfsc, not
						// ifscCode.
						ua.bankDetails.branchIfsc = JsonParser.getString(data, "IFSC");
						ua.bankDetails.branch = JsonParser.getString(data, "branch");
						ua.bankDetails.address = JsonParser.getString(data, "address");
						ua.bankDetails.bankName = JsonParser.getString(data, "bank");
						result.tag = "get_ifsc_lookup";
						result.status = "success";
						result.data = ua;
						// Reads the static field at this moment, so if either method ran again in
						// the meantime, the result goes to that later listener.
						callback.onApiResult(result);
					}
					else {
						// improper response from server
						result.tag = "get_ifsc_lookup";
						result.status = "error";
						result.message = activity.getString(R.string.ServerError);
						result.data = null;
						callback.onApiResult(result);
					}
				}
				catch (JSONException e) {
					result.tag = "get_ifsc_lookup";
					result.status = "error";
					result.message = activity.getString(R.string.JSONParsingError);
					result.data = null;
					callback.onApiResult(result);
				}
			}
		}, callback, result, "get_ifsc_lookup");

		// add request to the global queue
		RequestManager.getInstance(activity).addToRequestQueue(request, activity);		
	}
}
