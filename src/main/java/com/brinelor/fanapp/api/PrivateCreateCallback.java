/*
 * Reports the outcome of creating a private contest. On "success" the "pool" object inside "data"
 * becomes a Contest, which is passed on under the tag "put_private_create". Every path reports to
 * ContestApi.listener as it stands at delivery time.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.Contest;
import com.brinelor.fanapp.utils.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public final class PrivateCreateCallback implements com.android.volley.Response.Listener<JSONObject> {
    final ApiListener.ApiResult result;
    final Activity activity;

    public PrivateCreateCallback(ApiListener.ApiResult result, Activity activity) {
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
                // The contest sits one level deeper than in the max-lineup reply, for example
                // {"status":"success","data":{"pool":{...}}}.
                JSONObject pool =  JsonParser.getJsonObject(data, "pool");
                Contest contest = Contest.fromJson(pool);
                result.tag = "put_private_create";
                result.status = "success";
                result.data = contest;
                // Unlike the max-lineup and prize callbacks there is no null check here, so
                // ContestApi.listener must still be set when this reply arrives, or a
                // NullPointerException is thrown.
                ContestApi.listener.onApiResult(result);
            } else {
                result.tag = "put_private_create";
                result.status = "error";
                result.message = activity.getString(R.string.ServerError);
                result.data = null;
                ContestApi.listener.onApiResult(result);
            }
        } catch (JSONException ex) {
            result.tag = "put_private_create";
            result.status = "error";
            result.message = activity.getString(R.string.JSONParsingError);
            result.data = null;
            ContestApi.listener.onApiResult(result);
        }
    }

}
