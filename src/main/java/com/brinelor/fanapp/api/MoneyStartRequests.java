/*
 * Sends three wallet POSTs: promotion verification and gateway lookup through static methods, and
 * money start through a constructor. Each builds a JSON request for a shared Selection from
 * ApiEndpoints, fills a new ApiResult in the callback and reports under its own tag. On success
 * the promotion path may add the credited amount to the session budget. Both the promotion path
 * and the start path evict cached responses for related URLs after notifying the listener.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;
import com.android.volley.Request;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.api.ApiListener.ApiResult;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.PaymentRequest;
import com.brinelor.fanapp.model.Selection;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public final class MoneyStartRequests {

    /**
     * Set only by the posting constructor. The callback reads it through MoneyStartRequests.this.
     */
    ApiListener listener;

    /**
     * Sends nothing and leaves listener null.
     */
    public MoneyStartRequests() {
    }

    /**
     * Posts jsonObject to postPromotionVerify. With a null activity nothing is sent, and listener2
     * is never called.
     */
    public static void postMoneyPromotion(final ApiListener listener2, JSONObject jsonObject, final Activity activity) {
        final ApiResult result = new ApiResult();
        // The shared ApiEndpoints object is passed directly, not copied as in AdsRequests.
        final Selection selection = ApiEndpoints.postPromotionVerify;
        if (activity == null) {
            return;
        }
        com.android.volley.toolbox.JsonObjectRequest gson = RequestManager.newJsonRequest(activity, Request.Method.POST, selection, jsonObject, new com.android.volley.Response.Listener() {
            @Override
            public final void onResponse(Object rawResponse) {
                JSONObject json = (JSONObject) rawResponse;
                json.toString();
                try {
                    if (json.getString("status").equals("success")) {
                        JSONObject jsonObject2 = JsonParser.getJsonObject(json, "data");
                        AppSession session = AppSession.getInstance();
                        // The budget changes only when both keys are present, amount is above zero
                        // and applied is true. For example, a total of 100.0 with amount 25.0 and
                        // applied true becomes 125.0. An amount of 0, or a missing applied key,
                        // leaves the total unchanged.
                        if (jsonObject2.has("applied") && jsonObject2.has("amount") && JsonParser.getDouble(jsonObject2, "amount") > 0.0d) {
                            boolean isApplied = JsonParser.getBoolean(jsonObject2, "applied");
                            if (isApplied) {
                                session.getUserProfile().budget.setTotal(session.getUserProfile().budget.total + JsonParser.getDouble(jsonObject2, "amount"));
                            }
                        }
                        // The raw data object is returned whether or not the budget changed, so
                        // the listener can read applied and amount itself.
                        result.data = jsonObject2;
                        result.tag = "post_money_promotion";
                        result.status = "success";
                        listener2.onApiResult(result);
                        // Evicted only after the listener call, so later reads of the passbook and
                        // balance URLs are not served from entries cached before the promotion.
                        String[] urls = {ApiEndpoints.getMoneyPassbook.url, ApiEndpoints.getMoneyBalance.url};
                        RequestManager.getInstance(activity);
                        RequestManager.removeCachedEntries(activity, urls);
                        return;
                    }
                    String errorMessage = "Error code returned by server: " + json.getString("status");
                    result.tag = "post_money_promotion";
                    result.status = "error";
                    result.message = activity.getString(R.string.ServerError);
                    result.data = null;
                    listener2.onApiResult(result);
                } catch (JSONException e) {
                    result.tag = "post_money_promotion";
                    result.status = "error";
                    result.message = activity.getString(R.string.JSONParsingError);
                    result.data = null;
                    listener2.onApiResult(result);
                }
            }
        }, listener2, result, "post_money_promotion");
        RequestManager.getInstance(activity).addToRequestQueue(gson, activity);
    }

    /**
     * Posts jsonObject to postMoneyGateway. The result is only the data object's gateway string,
     * and neither the session nor the cache is changed.
     */
    public static void postMoneyGateway(final ApiListener listener2, JSONObject jsonObject, final Activity activity) {
        final ApiResult result = new ApiResult();
        final Selection selection = ApiEndpoints.postMoneyGateway;
        if (activity == null) {
            return;
        }
        com.android.volley.toolbox.JsonObjectRequest gson = RequestManager.newJsonRequest(activity, Request.Method.POST, selection, jsonObject, new com.android.volley.Response.Listener() {
            @Override
            public final void onResponse(Object rawResponse) {
                JSONObject json = (JSONObject) rawResponse;
                json.toString();
                try {
                    if (json.getString("status").equals("success")) {
                        JSONObject jsonObject2 = JsonParser.getJsonObject(json, "data");
                        String gateway = JsonParser.getString(jsonObject2, "gateway");
                        // The listener receives a String here, not a parsed model.
                        result.data = gateway;
                        result.tag = "post_money_gateway";
                        result.status = "success";
                        listener2.onApiResult(result);
                        return;
                    }
                    String errorMessage = "Error code returned by server: " + json.getString("status");
                    result.tag = "post_money_gateway";
                    result.status = "error";
                    result.message = activity.getString(R.string.ServerError);
                    result.data = null;
                    listener2.onApiResult(result);
                } catch (JSONException e) {
                    result.tag = "post_money_gateway";
                    result.status = "error";
                    result.message = activity.getString(R.string.JSONParsingError);
                    result.data = null;
                    listener2.onApiResult(result);
                }
            }
        }, listener2, result, "post_money_gateway");
        RequestManager.getInstance(activity).addToRequestQueue(gson, activity);
    }

    /**
     * Sends the post as soon as the object is constructed. The instance only carries listener into
     * the callback.
     */
    public MoneyStartRequests(final ApiListener listener2, JSONObject jsonObject, final Activity activity) {
        this.listener = listener2;
        final ApiResult result = new ApiResult();
        final Selection selection = ApiEndpoints.postMoneyStart;
        if (activity == null) {
            return;
        }
        com.android.volley.toolbox.JsonObjectRequest gson = RequestManager.newJsonRequest(activity, Request.Method.POST, selection, jsonObject, new com.android.volley.Response.Listener() {
            @Override
            public final void onResponse(Object rawResponse) {
                JSONObject json = (JSONObject) rawResponse;
                json.toString();
                try {
                    if (json.getString("status").equals("success")) {
                        JSONObject jsonObject2 = JsonParser.getJsonObject(json, "data");
                        PaymentRequest paymentRequest = PaymentRequest.fromJson(jsonObject2);
                        result.data = paymentRequest;
                        result.tag = "post_money_start";
                        result.status = "success";
                        MoneyStartRequests.this.listener.onApiResult(result);
                        // This pair differs from the promotion path: it evicts the passbook and
                        // the postMoneyStart URL itself, not the balance.
                        String[] urls = {ApiEndpoints.getMoneyPassbook.url, ApiEndpoints.postMoneyStart.url};
                        RequestManager.getInstance(activity);
                        RequestManager.removeCachedEntries(activity, urls);
                        return;
                    }
                    // Statuses other than success, including fail, all map to error with the
                    // ServerError string.
                    String errorMessage = "Error code returned by server: " + json.getString("status");
                    result.tag = "post_money_start";
                    result.status = "error";
                    result.message = activity.getString(R.string.ServerError);
                    result.data = null;
                    MoneyStartRequests.this.listener.onApiResult(result);
                } catch (JSONException e) {
                    result.tag = "post_money_start";
                    result.status = "error";
                    result.message = activity.getString(R.string.JSONParsingError);
                    result.data = null;
                    MoneyStartRequests.this.listener.onApiResult(result);
                }
            }
        }, this.listener, result, "post_money_start");
        RequestManager.getInstance(activity).addToRequestQueue(gson, activity);
    }
}
