/*
 * Handles the instrument-list response as a standalone Volley listener. The caller supplies the
 * ApiResult to fill, the ApiListener to notify and the Activity used for error strings. onResponse
 * reports under tag get_instrument_list.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.api.ApiListener.ApiResult;
import com.brinelor.fanapp.model.Instrument;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class InstrumentListCallback implements com.android.volley.Response.Listener {
    final Activity activity;
    final ApiListener listener2;
    /**
     * Filled in place and passed back to listener2, so the listener receives the caller's own
     * object.
     */
    final ApiResult result;

    public InstrumentListCallback(ApiResult result, ApiListener listener, Activity activity) {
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
                // Instrument.parseInstruments receives the whole response rather than its data
                // object.
                ArrayList<Instrument> list = Instrument.parseInstruments(response);
                this.result.data = list;
                this.result.tag = "get_instrument_list";
                this.result.status = "success";
                this.listener2.onApiResult(this.result);
                return;
            }
            String errorMessage = "Error code returned by server: " + response.getString("status");
            this.result.tag = "get_instrument_list";
            this.result.status = "error";
            this.result.message = this.activity.getString(R.string.ServerError);
            this.result.data = null;
            this.listener2.onApiResult(this.result);
        } catch (JSONException e) {
            this.result.tag = "get_instrument_list";
            this.result.status = "error";
            this.result.message = this.activity.getString(R.string.JSONParsingError);
            this.result.data = null;
            this.listener2.onApiResult(this.result);
        }
    }
}
