/*
 * Downloads the app's version bundle and turns it into process-wide state. A successful response
 * sets AppSession.adConfig and ApiEndpoints.latestVersionMessage, then passes the endpoints object
 * to ApiEndpoints.initEndpoints. The other request classes read their Selection objects from
 * ApiEndpoints. The outcome goes to a static listener under tag DATA_ENDPOINTS with one of three
 * statuses: success, fail or error.
 */
package com.brinelor.fanapp.api;

import android.content.Context;
import com.android.volley.Request;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.api.ApiListener.ApiResult;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.AppConfig;
import com.brinelor.fanapp.model.Selection;
import com.brinelor.fanapp.utils.AppSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the version bundle. From it this sets the session config, ApiEndpoints.latestVersionMessage and the
 * endpoint table, then reports under tag DATA_ENDPOINTS.
 */
public final class AppConfigRequests {
    /**
     * Static, so the listener from the most recently constructed instance receives every pending
     * bundle result.
     */
    static ApiListener listener;
    /**
     * Taken from the AppSession singleton when the instance is created. The callback writes the
     * parsed config into it.
     */
    AppSession session = AppSession.getInstance();

    public AppConfigRequests(final Context context) {
        // The context itself must implement ApiListener, or this cast throws ClassCastException.
        // The cast runs before the null check, so a null context sets the static listener to null.
        listener = (ApiListener) context;
        final ApiResult response = new ApiResult();
        final Selection selection = new Selection();
        selection.addsUtmFields = false;
        // The system property fanapp.bundle.url (set by the backend stand-in) replaces the built-in URL.
        selection.url = System.getProperty("fanapp.bundle.url", "https://api.app.example/v120/version/bundle?version=50&os=A");
        selection.addsUtmFields = false;
        if (context == null) {
            return;
        }
        com.android.volley.toolbox.JsonObjectRequest gson = RequestManager.newJsonRequest(context, Request.Method.GET, selection, null, new com.android.volley.Response.Listener() {
            @Override
            public final void onResponse(Object rawResponse) {
                JSONObject json = (JSONObject) rawResponse;
                json.toString();
                try {
                    if (json.getString("status").equals("success")) {
                        JSONObject jsonObject = json.getJSONObject("data");
                        // Without a configs object, a default AppConfig built from the application
                        // context is used, so the update-flag assignments below always have a
                        // target.
                        AppConfig appConfig = jsonObject.has("configs") ? AppConfig.fromJson(jsonObject.getJSONObject("configs"), context.getApplicationContext()) : new AppConfig(context.getApplicationContext());
                        // Reset before the optional read, so a bundle lacking latest_string does
                        // not keep the message from an earlier bundle.
                        ApiEndpoints.latestVersionMessage = "";
                        if (jsonObject.has("latest_string")) {
                            ApiEndpoints.latestVersionMessage = jsonObject.getString("latest_string");
                        }
                        Boolean.valueOf(false);
                        // Each update flag is written only when its key is present. Otherwise it
                        // keeps whatever AppConfig.fromJson or the AppConfig constructor set.
                        if (jsonObject.has("update_available")) {
                            appConfig.isUpdateAvailable = Boolean.valueOf(jsonObject.getBoolean("update_available"));
                        }
                        Boolean.valueOf(false);
                        if (jsonObject.has("update_force")) {
                            appConfig.isUpdateForced = Boolean.valueOf(jsonObject.getBoolean("update_force"));
                        }
                        AppConfigRequests.this.session.adConfig = appConfig;
                        // This runs after session.adConfig and latestVersionMessage have been set. A bundle
                        // lacking "endpoints" therefore leaves those updated while the listener
                        // gets a parsing error.
                        ApiEndpoints.initEndpoints(jsonObject.getJSONObject("endpoints"));
                        response.tag = "DATA_ENDPOINTS";
                        response.status = "success";
                        response.data = appConfig;
                        AppConfigRequests.listener.onApiResult(response);
                    } else if (json.getString("status").equals("fail")) {
                        String errorMessage = "Error code returned by server: " + json.getString("status");
                        response.tag = "DATA_ENDPOINTS";
                        response.status = "fail";
                        response.data = null;
                        AppConfigRequests.listener.onApiResult(response);
                    } else {
                        String errorMessage = "Error code returned by server: " + json.getString("status");
                        response.tag = "DATA_ENDPOINTS";
                        response.status = "error";
                        response.message = context.getString(R.string.ServerError);
                        response.data = null;
                        AppConfigRequests.listener.onApiResult(response);
                    }
                } catch (JSONException e) {
                    response.tag = "DATA_ENDPOINTS";
                    response.status = "error";
                    response.data = null;
                    response.message = context.getString(R.string.JSONParsingError);
                    AppConfigRequests.listener.onApiResult(response);
                }
            }
        }, listener, response, "DATA_ENDPOINTS");
        RequestManager.getInstance(context).addToRequestQueue(gson, context);
    }
}
