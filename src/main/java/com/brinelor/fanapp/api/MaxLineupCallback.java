/*
 * Turns the private-contest max-lineup reply into an ApiResult tagged "get_private_max_lineup" and
 * hands it to whatever ContestApi.listener holds when the reply arrives. The caller supplies the
 * ApiResult to fill and the Activity, which is used only to look up error strings. Every path
 * writes tag, status and data into that same object before passing it on.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.utils.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public final class MaxLineupCallback implements com.android.volley.Response.Listener<JSONObject> {
    final ApiListener.ApiResult result;
    final Activity activity;

    public MaxLineupCallback(ApiListener.ApiResult result,Activity activity) {
        this.result = result;
        this.activity = activity;
    }

    @Override
    public final void onResponse(JSONObject response) {
        response.toString();
        try {
            // Any "status" other than "success" becomes a server error, while a missing "status"
            // key throws JSONException and becomes a parsing error instead.
            boolean success = response.getString("status").equals("success");
            if(success){
                JSONObject data = JsonParser.getJsonObject(response, "data");
                String maxLineup =  JsonParser.getString(data, "max_lineup");
                result.tag = "get_private_max_lineup";
                result.status = "success";
                // The value goes on as the String returned by JsonParser.getString and is not
                // converted to a number here.
                result.data = maxLineup;
                // With no listener registered, the result is dropped and nothing else happens.
                if (ContestApi.listener != null) ContestApi.listener.onApiResult(result);
            }else{
                result.tag = "get_private_max_lineup";
                result.status = "error";
                result.message = activity.getString(R.string.ServerError);
                result.data = null;
                if (ContestApi.listener != null) ContestApi.listener.onApiResult(result);
            }
        }catch(JSONException ex){
            result.tag = "get_private_max_lineup";
            result.status = "error";
            result.message = activity.getString(R.string.JSONParsingError);
            result.data = null;
            if (ContestApi.listener != null) ContestApi.listener.onApiResult(result);
        }
    }
}
