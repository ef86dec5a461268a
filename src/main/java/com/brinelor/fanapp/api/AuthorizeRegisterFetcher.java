/*
 * Posts the caller's JSON parameters to the postAuthorizeRegister endpoint and queues the request
 * through RequestManager when the class is constructed. The callback reads the status field and,
 * on success, takes brinelor_key out of the data object. A missing status or a missing or
 * non-object data throws JSONException and is reported with the localized parsing-error message.
 * Server-side failures get the ServerError message instead.
 */
package com.brinelor.fanapp.api;

import android.content.Context;
import com.android.volley.Request;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.utils.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Constructing this class posts registration parameters. The listener gets one result tagged
 * DATA_AUTHORIZE_REGISTER; on success its data is the brinelor_key string.
 */
public final class AuthorizeRegisterFetcher {

    /**
     * This field is static and holds the listener of the latest construction. Each request reports
     * to the listener it was constructed with.
     */
    static ApiListener listener;

    public AuthorizeRegisterFetcher(ApiListener listener, Context context, JSONObject jsonParams){

        // The static field is assigned before the null check, so even a construction that sends
        // nothing replaces the stored listener.
        AuthorizeRegisterFetcher.listener = listener;
        final ApiListener.ApiResult result = new ApiListener.ApiResult();

        // A null context ends construction with no request queued and no result delivered.
        if (context == null){
            return;
        }

        // The shared postAuthorizeRegister Selection is passed as is, and jsonParams becomes the
        // POST body unchanged.
        JsonObjectRequest request = RequestManager.newJsonRequest(
                context,
                Request.Method.POST,
                ApiEndpoints.postAuthorizeRegister, jsonParams,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        JSONObject jsonResponse = (JSONObject) response;
                        try {
                            if (jsonResponse.getString("status").equals("success")) {
                                // getJSONObject throws when data is absent or not an object, so
                                // success also requires a data object.
                                JSONObject data = jsonResponse.getJSONObject("data");
                                String code = JsonParser.getString(data, "brinelor_key");

                                result.tag = "DATA_AUTHORIZE_REGISTER";
                                result.status = "success";
                                result.data = code;
                                // Inside the callback, listener resolves to the constructor
                                // parameter, because the parameter name shadows the static field.
                                // That is why each request answers its own caller.
                                listener.onApiResult(result);
                            } else {
                                result.tag = "DATA_AUTHORIZE_REGISTER";
                                result.status = "error";
                                result.message = context.getString(R.string.ServerError);
                                result.data = null;
                                listener.onApiResult(result);
                            }
                        } catch (JSONException e) {
                            result.tag = "DATA_AUTHORIZE_REGISTER";
                            result.status = "error";
                            result.message = context.getString(R.string.JSONParsingError);
                            result.data = null;
                            listener.onApiResult(result);
                        }
                    }
                },listener, result, "DATA_AUTHORIZE_REGISTER");

        RequestManager.getInstance(context).addToRequestQueue(request, context);
    }
}
