/*
 * Handles the response listing all promotions. onResponse reads data as an array, parses it into
 * PromoCode objects with PromoCode.parseList, and reports them under tag get_promotions_all. It
 * reports through the ApiResult and ApiListener given at construction.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.api.ApiListener.ApiResult;
import com.brinelor.fanapp.model.PromoCode;
import com.brinelor.fanapp.utils.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PromotionsCallback implements com.android.volley.Response.Listener {
    final Activity activity;
    final ApiListener listener2;
    final ApiResult result;
    final MoneyStartRequests requests;

    /**
     * Stores its arguments as given. The Activity is used only for error strings, so it must be
     * non-null whenever an error path runs.
     */
    public PromotionsCallback(MoneyStartRequests requests, ApiResult result, ApiListener listener, Activity activity) {
        this.requests = requests;
        this.result = result;
        this.listener2 = listener;
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object rawResponse) {
        JSONObject response = (JSONObject) rawResponse;
        response.toString();
        try {
            if (response.getString("status").equals("success")) {
                // Here data is an array, whereas the other endpoints deliver an object. How a
                // missing or non-array value behaves depends on JsonParser.getJsonArray.
                JSONArray dataArray = JsonParser.getJsonArray(response, "data");
                ArrayList<PromoCode> promoCodeList = PromoCode.parseList(dataArray);
                this.result.data = promoCodeList;
                this.result.tag = "get_promotions_all";
                this.result.status = "success";
                this.listener2.onApiResult(this.result);
                return;
            }
            // Any status other than success is reported as an error with the ServerError string.
            String errorMessage = "Error code returned by server: " + response.getString("status");
            this.result.tag = "get_promotions_all";
            this.result.status = "error";
            this.result.message = this.activity.getString(R.string.ServerError);
            this.result.data = null;
            this.listener2.onApiResult(this.result);
        } catch (JSONException e) {
            this.result.tag = "get_promotions_all";
            this.result.status = "error";
            this.result.message = this.activity.getString(R.string.JSONParsingError);
            this.result.data = null;
            this.listener2.onApiResult(this.result);
        }
    }
}
