/*
 * Builds a GET request that validates a pool and lineup pair and reports the coupon the server
 * returns. The constructor forms the URL, wraps it in a Selection, and hands a JSON request built
 * by RequestManager to the shared queue, then returns. The listener is told later, from the Volley
 * response callback, through one ApiResult tagged GET_COUPON_dETAILS. That result holds either
 * success with a Voucher, or error with a localized message and null data.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;
import com.android.volley.Request;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.Selection;
import com.brinelor.fanapp.model.Voucher;
import com.brinelor.fanapp.utils.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public final class CouponDetailsRequest {

    private String url;
    ApiListener listener;

    /**
     * Created once per instance and filled in by whichever response branch runs. The same object
     * is also passed to newJsonRequest with the listener and tag.
     */
    final ApiListener.ApiResult result;

    public CouponDetailsRequest(final ApiListener listener, Activity activity, String poolCode, String lineupCode) {
        this.listener = listener;
        result = new ApiListener.ApiResult();
        // The codes are inserted as given, so pool P1 and lineup L2 give the endpoint URL followed
        // by ?pool=P1&lineup=L2.
        url = String.format("%s?pool=%s&lineup=%s", ApiEndpoints.getWinnerValidate.url, poolCode, lineupCode);
        // With no activity nothing is queued, and the listener is never called.
        if (activity == null) return;

        Selection selection = new Selection();
        selection.addsUtmFields = ApiEndpoints.getWinnerValidate.addsUtmFields;
        selection.url = url;
        final Activity ac = activity;
        com.android.volley.toolbox.JsonObjectRequest request = RequestManager.newJsonRequest(activity, Request.Method.GET, selection, null,
                new com.android.volley.Response.Listener() {
                    @Override
                    public void onResponse(Object resp) {
                        JSONObject response = (JSONObject) resp;
                        response.toString();
                        try {
                            String status = response.getString("status");
                            // Any status other than exactly success, including a different letter
                            // case, takes the error branch.
                            if (status.equals("success")) {
                                JSONObject returnData = response.getJSONObject("data");
                                Voucher voucher = Voucher.parse(JsonParser.getJsonObject(returnData, "coupon"));
                                result.tag = "GET_COUPON_dETAILS";
                                result.status = "success";
                                result.data = voucher;
                                // Reads the listener field when the response arrives, so the
                                // result goes to whatever listener the field holds at that moment.
                                CouponDetailsRequest.this.listener.onApiResult(result);
                            } else {
                                new StringBuilder("Error code returned by server: ").append(response.getString("status"));
                                result.tag = "GET_COUPON_dETAILS";
                                result.status = "error";
                                result.message = ac.getString(R.string.ServerError);
                                result.data = null;
                                CouponDetailsRequest.this.listener.onApiResult(result);
                            }
                        } catch(JSONException e) {
                            result.tag = "GET_COUPON_dETAILS";
                            result.status = "error";
                            result.message = ac.getString(R.string.JSONParsingError);
                            result.data = null;
                            CouponDetailsRequest.this.listener.onApiResult(result);
                        }
                    }
                }, listener, result, "GET_COUPON_dETAILS");
        RequestManager.getInstance(activity).addToRequestQueue(request, activity);
    }
}
