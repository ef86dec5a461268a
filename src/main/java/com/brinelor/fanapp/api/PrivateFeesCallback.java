/*
 * Parses the private-contest fee check into a MiscInfo and reports it to ContestApi.listener under
 * the tag "post_private_fees". A failure becomes an error result that carries a localized message
 * looked up through the Activity and has null data.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.MiscInfo;
import com.brinelor.fanapp.utils.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public final class PrivateFeesCallback implements com.android.volley.Response.Listener<JSONObject> {
    final ApiListener.ApiResult result;
    final Activity activity;

    public PrivateFeesCallback(ApiListener.ApiResult result, Activity activity) {
        this.result = result;
        this.activity = activity;
    }

    @Override
    public final void onResponse(JSONObject response) {
        response.toString();
        try {
            boolean success = response.getString("status").equals("success");
            if (success) {
                JSONObject data = JsonParser.getJsonObject(response, "data");
                // A fresh MiscInfo is built for each reply. The winnings_change value below is
                // read as a double and cast to int, which drops the fraction toward zero, so 12.7
                // becomes 12 and -3.9 becomes -3.
                MiscInfo miscInfo = new MiscInfo();
                //get entry fees value
                miscInfo.entryFee=JsonParser.getString(data,"entry_fee");
                //get validated flag
                miscInfo.validated = JsonParser.getBoolean(data, "validated");
                //get warning
                miscInfo.warning =  JsonParser.getString(data,"warning");
                // get winning changes value
                miscInfo.winningsChange =(int) JsonParser.getDouble(data, "winnings_change");
                // Only the presence of the "ranks" key is recorded. Its contents are not read, so
                // any value under that key sets hasRanks to true.
                miscInfo.hasRanks = data.has("ranks");
                result.tag = "post_private_fees";
                result.status = "success";
                result.data = miscInfo;
                // ContestApi.listener is read here without a null check, so it must be set when
                // the reply is delivered.
                ContestApi.listener.onApiResult(result);
            } else {
                result.tag = "post_private_fees";
                result.status = "error";
                result.message = activity.getString(R.string.ServerError);
                result.data = null;
                ContestApi.listener.onApiResult(result);
            }
        } catch (JSONException ex) {
            result.tag = "post_private_fees";
            result.status = "error";
            result.message = activity.getString(R.string.JSONParsingError);
            result.data = null;
            ContestApi.listener.onApiResult(result);
        }
    }
}
