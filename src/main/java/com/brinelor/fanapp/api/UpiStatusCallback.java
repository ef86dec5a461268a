/*
 * Reads the UPI status reply into an UpiStatusData and reports it under "POST_UPI_CHECKUPISTATUS"
 * to CallbackHolder.listener, which is looked up when the reply arrives rather than passed in.
 * Only "status" decides success, and error results carry null data.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.UpiStatusData;
import com.brinelor.fanapp.utils.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpiStatusCallback implements com.android.volley.Response.Listener<JSONObject> {
    final ApiListener.ApiResult result;
    final Activity activity;

    public UpiStatusCallback( ApiListener.ApiResult result, Activity activity) {
        this.result = result;
        this.activity = activity;
    }

    @Override
    public final void onResponse(JSONObject response) {
        response.toString();
        try {
            // The four fields are read from "data" before the status is checked. An error reply is
            // parsed too, and the object is then dropped.
            JSONObject data = JsonParser.getJsonObject(response, "data");
            UpiStatusData upiStatusData = new UpiStatusData();
            upiStatusData.verified=JsonParser.getString(data,"verified");
            upiStatusData.name=JsonParser.getString(data,"name");
            upiStatusData.upi=JsonParser.getString(data,"upi");
            upiStatusData.lookupCode=JsonParser.getString(data,"lookup_code");

            // A missing "status" key throws JSONException after the fields have been read and is
            // reported with the JSONParsingError string.
            boolean success = response.getString("status").equals("success");
            if (success) {
                result.tag = "POST_UPI_CHECKUPISTATUS";
                result.status = "success";
                result.data = upiStatusData;
                CallbackHolder.listener.onApiResult(result);
                
            } else {

                result.tag = "POST_UPI_CHECKUPISTATUS";
                result.status = "error";
                result.message = activity.getString(R.string.ServerError);
                result.data = null;
                CallbackHolder.listener.onApiResult(result);
            }


        } catch (JSONException ex) {
            result.tag = "POST_UPI_CHECKUPISTATUS";
            result.status = "error";
            result.message = activity.getString(R.string.JSONParsingError);
            result.data = null;
            CallbackHolder.listener.onApiResult(result);
        }

    }
}
