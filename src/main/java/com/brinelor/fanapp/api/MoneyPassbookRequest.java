/*
 * Two independent requests share this class. One constructor pages through the money passbook for
 * an account type and reports a transaction list. The other posts an invoice request and reports
 * the email taken from the reply. Each constructor creates its own ApiResult, queues a Volley
 * request through RequestManager and hands parsing to an inner listener, which fills that result
 * and calls the ApiListener once. The tags get_money_passbook and post_invoice_request tell the
 * two apart for a shared listener, and with a null activity either constructor returns before
 * queuing anything.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;
import com.android.volley.Request;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.Selection;
import com.brinelor.fanapp.model.Transaction;
import com.brinelor.fanapp.utils.JsonParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class MoneyPassbookRequest {
    ApiListener listener;
    final ApiListener.ApiResult result;
    /**
     * Holds the passbook endpoint plus its query for the paging constructor. The invoice callback
     * also writes it on success.
     */
    String url;

    public MoneyPassbookRequest(ApiListener apiListener, final Activity activity, String selectedAccountType,
                                int offset, int pageSize) {
        this.listener = apiListener;
        this.result = new ApiListener.ApiResult();
        if (activity == null) return;
        // Example: account deposit, offset 0 and pageSize 20 give the passbook endpoint followed
        // by ?account=deposit&offset=0&limit=20. The account type is appended as given.
        this.url = ApiEndpoints.getMoneyPassbook.url;
        this.url += "?account=" + selectedAccountType;
        this.url += "&offset=" + offset + "&limit=" + pageSize;
        Selection selection = new Selection();
        // A fresh Selection carries the paged URL while keeping the passbook endpoint's UTM flag.
        selection.addsUtmFields = ApiEndpoints.getMoneyPassbook.addsUtmFields;
        selection.url = this.url;
        JsonObjectRequest jsonRequest = RequestManager.newJsonRequest(activity, Request.Method.GET, selection, null,
                new Response.Listener() {
                    @Override
                    public final void onResponse(Object response) {
                        JSONObject jsonObject = (JSONObject) response;
                        jsonObject.toString();
                        try {
                            String status = jsonObject.getString("status");
                            if (status.equals("success")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // Transaction.parseList receives the details array, the paging
                                // values total, offset and loadmore, and the activity. A missing
                                // data or details key throws and is reported as a parsing error.
                                ArrayList<Transaction> transactions = Transaction.parseList(data.getJSONArray("details"),
                                        JsonParser.getInt(data, "total"), JsonParser.getInt(data, "offset"),
                                        JsonParser.getBoolean(data, "loadmore"), activity);
                                // Entries under the bare passbook URL are dropped only after the
                                // list has parsed, and before the listener is told.
                                String[] cacheKeys = {ApiEndpoints.getMoneyPassbook.url};
                                RequestManager.getInstance(activity).removeCachedEntries(activity, cacheKeys);
                                result.tag = "get_money_passbook";
                                result.status = "success";
                                result.data = transactions;
                                listener.onApiResult(result);
                                return;
                            }
                            result.tag = "get_money_passbook";
                            result.status = "error";
                            result.message = activity.getString(R.string.ServerError);
                            result.data = null;
                            listener.onApiResult(result);
                        } catch (JSONException e) {
                            result.tag = "get_money_passbook";
                            result.status = "error";
                            result.message = activity.getString(R.string.JSONParsingError);
                            result.data = null;
                            listener.onApiResult(result);
                        }
                    }
                }, this.listener, this.result, "get_money_passbook");
        RequestManager.getInstance(activity).addToRequestQueue(jsonRequest, activity);
    }

    /**
     * Posts postParams to postInvoiceRequest. It needs no paging and uses the endpoint's own
     * Selection rather than building one.
     */
    public MoneyPassbookRequest(ApiListener apiListener, final Activity activity, JSONObject postParams) {
        this.listener = apiListener;
        this.result = new ApiListener.ApiResult();
        if (activity == null) return;
        JsonObjectRequest jsonRequest = RequestManager.newJsonRequest(activity, Request.Method.POST, ApiEndpoints.postInvoiceRequest,
                postParams, new Response.Listener() {
                    @Override
                    public final void onResponse(Object response) {
                        JSONObject jsonObject = (JSONObject) response;
                        jsonObject.toString();
                        try {
                            String status = jsonObject.getString("status");
                            if (status.equals("success")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                url = ApiEndpoints.postInvoiceRequest.url;
                                result.tag = "post_invoice_request";
                                result.status = "success";
                                // Success carries only the email string read from data, not the
                                // whole reply.
                                result.data = JsonParser.getString(data, "email");
                                listener.onApiResult(result);
                                return;
                            }
                            result.tag = "post_invoice_request";
                            result.status = "error";
                            result.message = activity.getString(R.string.ServerError);
                            result.data = null;
                            listener.onApiResult(result);
                        } catch (JSONException e) {
                            result.tag = "post_invoice_request";
                            result.status = "error";
                            result.message = activity.getString(R.string.JSONParsingError);
                            result.data = null;
                            listener.onApiResult(result);
                        }
                    }
                }, this.listener, this.result, "post_invoice_request");
        RequestManager.getInstance(activity).addToRequestQueue(jsonRequest, activity);
    }
}
