/*
 * Sends four money calls, and the constructor overload that is called picks which one: a
 * transaction-status POST, a cancellation POST, a callback POST and a completion POST. Each
 * constructor creates one ApiResult, builds a Volley JSON request through
 * RequestManager.newJsonRequest and queues it immediately. The response callback fills that result
 * and hands it to the listener. Every callback checks the response's "status": "success" gives a
 * success result, any other value gives the ServerError message, and a missing key gives the
 * JSONParsingError message. After notifying the listener, the cancel and complete calls also drop
 * cached responses keyed by endpoint URLs.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;
import com.android.volley.Request;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.Selection;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.utils.AppConstants;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Api requests for money transactions
 */
public final class MoneyRequests {
    /**
     * Holds this instance's listener. Each callback reads it when its response arrives, and every
     * constructor assigns it before the activity check.
     */
    ApiListener listener;

    /**
     * Overload for the transaction-status query. A call with a literal null as the third argument
     * does not compile, because it matches both this String overload and the JSONObject overload
     * below.
     */
    public MoneyRequests(final ApiListener listener, final Activity activity, final String txn) {
        this.listener = listener;
        final ApiListener.ApiResult result = new ApiListener.ApiResult();

        Selection endPoint = ApiEndpoints.postTransactionStatus;

        // The body carries only the transaction id under "txn". If txn is null, org.json's put
        // removes the key, so the body goes out empty.
        JSONObject requestArgs = new JSONObject();

        try {
            requestArgs.put("txn", txn);
        } catch (JSONException e) {
            // If put fails, the error is logged and the request is still built and sent with
            // whatever the body holds.
            CrashLogger.logException("PostTransactionStatus",e);
        }

        // A null activity ends the constructor before anything is queued, so the listener gets no
        // result at all.
        if(activity == null) {
            return;
        }

        JsonObjectRequest postTransactionStatusRequest =  RequestManager.newJsonRequest(
                activity,
                Request.Method.POST,
                endPoint,
                requestArgs,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        JSONObject jsonresponse = (JSONObject) response;
                        jsonresponse.toString();

                        try {
                            // Example: {"status":"success","data":{"status":"done"}} ends with
                            // result.data "done". {"status":"pending"} ends with the ServerError
                            // message. A body without "status" throws here and reaches the catch.
                            if (jsonresponse.getString("status").equals("success")) {

                                JSONObject jsonResponseData = JsonParser.getJsonObject(jsonresponse, "data");

                                // The inner "status" read from the data object is separate from
                                // the outer call status checked above, and it becomes result.data
                                // as a String.
                                String status = JsonParser.getString(jsonResponseData, "status");

                                result.data = status;
                                result.tag = "post_money_status";
                                result.status = "success";

                                listener.onApiResult(result);
                            } else {
                                String messageCode =  jsonresponse.getString("status");
                                ("Error code returned by server: " + messageCode).toString();

                                result.tag = "post_money_status";
                                result.status = "error";
                                result.message = activity.getString(R.string.ServerError);
                                result.data = null;
                                listener.onApiResult(result);
                            }
                        } catch (JSONException e) {
                            result.tag = "post_money_status";
                            result.status = "error";
                            result.message =  activity.getString(R.string.JSONParsingError);
                            result.data = null;

                            listener.onApiResult(result);
                        }
                    }
                },
                listener,
                result,
                "post_money_status");

        RequestManager.getInstance(activity).addToRequestQueue(postTransactionStatusRequest, activity);
    }


    /**
     * Overload for cancellation, where the caller supplies the whole body. It differs from the
     * completion overload only in argument order: (listener, activity, body) reaches
     * postMoneyCancel, while (listener, body, activity) reaches postMoneyComplete.
     */
    public MoneyRequests(final ApiListener listener, final Activity activity, JSONObject requestArgs) {
        this.listener = listener;
        final ApiListener.ApiResult result = new ApiListener.ApiResult();

        Selection endPoint = ApiEndpoints.postMoneyCancel;

        if(activity == null) {
            return;
        }

        JsonObjectRequest postInitiateCancellationRequest = RequestManager.newJsonRequest(
                activity,
                Request.Method.POST,
                endPoint,
                requestArgs,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        JSONObject jsonresponse = (JSONObject) response;
                        jsonresponse.toString();

                        try {
                            if (jsonresponse.getString("status").equals("success")) {

                                JsonParser.getJsonObject(jsonresponse, "data");
                                // The success result carries the session's current profile object,
                                // not anything from this response. The "data" lookup above does
                                // not feed into it.
                                UserAccount userAccount = AppSession.getInstance().getUserProfile();
                                result.data = userAccount;
                                result.tag = "get_money_cancel";
                                result.status = "success";

                                listener.onApiResult(result);

                                // The balance entry is cleared only after onApiResult returns. A
                                // balance reload started inside the listener therefore runs before
                                // the clearing.
                                String[] cacheKeysToRemove = {ApiEndpoints.getMoneyBalance.url};
                                RequestManager.getInstance(activity)
                                        .removeCachedEntries(activity, cacheKeysToRemove);
                            } else {
                                String messageCode =  jsonresponse.getString("status");
                                ("Error code returned by server: " + messageCode).toString();
                                // This branch tags the result with the literal "get_money_cancel",
                                // as success and parse failure do.
                                result.tag = "get_money_cancel";
                                result.status = "error";
                                result.message = activity.getString(R.string.ServerError);
                                result.data = null;
                                listener.onApiResult(result);
                            }
                        } catch (JSONException e) {
                            result.tag = "get_money_cancel";
                            result.status = "error";
                            result.message = activity.getString(R.string.JSONParsingError);
                            result.data = null;

                            listener.onApiResult(result);
                        }
                    }
                },
                listener,
                result,
                "get_money_cancel");

        RequestManager.getInstance(activity).addToRequestQueue(postInitiateCancellationRequest, activity);
    }



    /**
     * Overload for the callback endpoint. The extra data object is not sent; on success it comes
     * back as result.data, so the caller receives its own payload again.
     */
    public MoneyRequests(final ApiListener listener, final Activity activity, JSONObject requestArgs, final JSONObject data) {
        this.listener = listener;
        final ApiListener.ApiResult result = new ApiListener.ApiResult();

        Selection endPoint = ApiEndpoints.postCallbackPaytm;

        if(activity == null) {
            return;
        }

        JsonObjectRequest paytmPostCallbackRequest =  RequestManager.newJsonRequest(
                activity,
                Request.Method.POST,
                endPoint,
                requestArgs,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        JSONObject jsonresponse = (JSONObject) response;
                        jsonresponse.toString();

                        try {
                            if (jsonresponse.getString("status").equals("success")) {

                                // data is the object given to the constructor and captured by the
                                // callback. The response body adds nothing to it.
                                result.data = data;
                                result.tag = AppConstants.POST_CALLBACK_PAYTM_KEY;
                                result.status = "success";
                                listener.onApiResult(result);
                            } else {
                                String messageCode =  jsonresponse.getString("status");
                                ("Error code returned by server: " + messageCode).toString();

                                // The error tag here is AppConstants.POST_CALLBACK_PAYTM_KEY, as
                                // in the other two branches.
                                result.tag = AppConstants.POST_CALLBACK_PAYTM_KEY;
                                result.status = "error";
                                result.message = activity.getString(R.string.ServerError);
                                result.data = null;
                                listener.onApiResult(result);
                            }
                        } catch (JSONException e) {
                            result.tag = AppConstants.POST_CALLBACK_PAYTM_KEY;
                            result.status = "error";
                            result.message = activity.getString(R.string.JSONParsingError);
                            result.data = null;

                            listener.onApiResult(result);
                        }
                    }
                },
                listener,
                result,
                AppConstants.POST_CALLBACK_PAYTM_KEY);

        RequestManager.getInstance(activity).addToRequestQueue(paytmPostCallbackRequest, activity);
    }

    /**
     * Overload for completion. Here the body comes before the activity, the reverse of the
     * cancellation overload.
     */
    public  MoneyRequests(final ApiListener listener, JSONObject requestArgs, final Activity activity) {
        this.listener = listener;
        final ApiListener.ApiResult result = new ApiListener.ApiResult();

        Selection endPoint = ApiEndpoints.postMoneyComplete;

        if(activity == null) {
            return;
        }

        JsonObjectRequest postCompleteRequest = RequestManager.newJsonRequest(
                activity,
                Request.Method.POST,
                endPoint,
                requestArgs,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        JSONObject jsonresponse = (JSONObject) response;
                        jsonresponse.toString();

                        try {
                            if (jsonresponse.getString("status").equals("success")) {

                                JsonParser.getJsonObject(jsonresponse, "data");
                                UserAccount userAccount = AppSession.getInstance().getUserProfile();
                                result.data = userAccount;
                                result.tag = "post_money_complete";
                                result.status = "success";

                                // The listener runs before the two cache entries are dropped, so a
                                // balance or passbook request started inside onApiResult is issued
                                // while they are still cached.
                                listener.onApiResult(result);

                                // Completion clears both the balance and the passbook entries,
                                // while cancellation clears only the balance entry.
                                String[] cacheKeysToRemove = {ApiEndpoints.getMoneyBalance.url,
                                        ApiEndpoints.getMoneyPassbook.url};
                                RequestManager.getInstance(activity)
                                        .removeCachedEntries(activity, cacheKeysToRemove);

                            } else {
                                String messageCode =  jsonresponse.getString("status");
                                ("Error code returned by server: " + messageCode).toString();

                                result.tag = "post_money_complete";
                                result.status = "error";
                                result.message = activity.getString(R.string.ServerError);
                                result.data = null;
                                listener.onApiResult(result);
                            }
                        } catch (JSONException e) {
                            result.tag = "post_money_complete";
                            result.status = "error";
                            result.message =  activity.getString(R.string.JSONParsingError);
                            result.data = null;

                            listener.onApiResult(result);
                        }
                    }
                },
                listener,
                result,
                "post_money_complete");

        // As in every overload, the same activity that queues the request is used later by the
        // callback to read the error strings.
        RequestManager.getInstance(activity).addToRequestQueue(postCompleteRequest, activity);
    }


}
