/*
 * Handles the reply to a UPI verification request the same way as UpiStatusCallback. The verified,
 * name, upi and lookup code values from "data" go into an UpiStatusData, which is reported under
 * "post_upi_verify" to CallbackHolder.listener at delivery time. The tag is the only difference
 * between the two callbacks.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.UpiStatusData;
import com.brinelor.fanapp.utils.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpiVerifyCallback implements com.android.volley.Response.Listener<JSONObject> {
    final ApiListener.ApiResult result;
    final Activity activity;

    public UpiVerifyCallback(ApiListener.ApiResult result, Activity activity) {
        this.result = result;
        this.activity = activity;
    }

    @Override
    public final void onResponse(JSONObject response) {
        response.toString();
        try {
            JSONObject data = JsonParser.getJsonObject(response, "data");
            UpiStatusData upiStatusData = new UpiStatusData();
            // "verified" is kept as the String returned by JsonParser.getString and is not
            // converted to a boolean.
            upiStatusData.verified=JsonParser.getString(data,"verified");
            upiStatusData.name=JsonParser.getString(data,"name");
            upiStatusData.upi=JsonParser.getString(data,"upi");
            upiStatusData.lookupCode=JsonParser.getString(data,"lookup_code");


            // The status is checked only after all four fields are read. A reply whose status is
            // not "success" still builds the object, then reports null data with the ServerError
            // message.
            boolean success = response.getString("status").equals("success");
            if (success) {

                result.tag  = "post_upi_verify";
                result.status = "success";
                result.data = upiStatusData;
                CallbackHolder.listener.onApiResult(result);

                
            } else {
                result.tag = "post_upi_verify";
                result.status = "error";
                result.message = activity.getString(R.string.ServerError);
                result.data = null;
                CallbackHolder.listener.onApiResult(result);
            }
        } catch (JSONException ex) {
            result.tag = "post_upi_verify";
            result.status = "error";
            result.message = activity.getString(R.string.JSONParsingError);
            result.data = null;
            CallbackHolder.listener.onApiResult(result);
        }
    }
}
