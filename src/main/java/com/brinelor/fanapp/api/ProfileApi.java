/*
 * Queues profile JSON requests through RequestManager: the state list, the saved address, and
 * saving profile details. Each method builds one ApiResult and creates a request with
 * newJsonRequest, passing the listener, result and tag so that network failures report under the
 * same tag. It then adds the request to the shared queue, and its response listener fills that
 * same result before calling the listener. A null Activity makes each method return before
 * anything is queued, and the listener is never called.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;
import com.android.volley.Request;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.RestrictedState;
import com.brinelor.fanapp.model.Selection;
import com.brinelor.fanapp.utils.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that queue profile-related JSON requests and report each outcome to the given
 * ApiListener through onApiResult.
 */
public final class ProfileApi {

    /**
     * Fetches the state list from the getStateAll URL with "?banned=true" appended. A successful
     * reply carries the states under data.states.
     */
    public static void getStateList(final ApiListener listener, final Activity activity){
        final ApiListener.ApiResult result = new ApiListener.ApiResult();
        if(activity == null) return;
        String url = ApiEndpoints.getStateAll.url+"?banned=true";
        Selection s = new Selection();
        s.url=url;
        // The copied addsUtmFields has no effect here, because newJsonRequest adds UTM fields only
        // to a non-null body and this GET sends none.
        s.addsUtmFields=ApiEndpoints.getStateAll.addsUtmFields;
        com.android.volley.toolbox.JsonObjectRequest postRequest = RequestManager.newJsonRequest(activity, Request.Method.GET,s,null,new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public final void onResponse(JSONObject response) {
                response.toString();
                try {
                    boolean success = response.getString("status").equals("success");
                    if (success) {
                        JSONObject data = response.getJSONObject("data");
                        JSONArray stateArray = data.getJSONArray("states");
                        ArrayList<RestrictedState> stateList = RestrictedState.listFromJson(stateArray);
                        //add the default state at the beginning of state list
                        if(stateList!=null && stateList.size()>0){
                            stateList.add(0,new RestrictedState("-1",activity.getString(R.string.select_state)));
                        }

                        result.tag = "get_state_list";
                        result.status = "success";
                        result.data = stateList;
                        listener.onApiResult(result);
                        return;

                    } else {
                        result.tag = "get_state_list";
                        result.status = "error";
                        result.data = null;
                        result.message = activity.getString(R.string.ServerError);
                        listener.onApiResult(result);
                    }
                } catch (JSONException ex) {
                    result.tag = "get_state_list";
                    result.status = "error";
                    result.message = activity.getString(R.string.JSONParsingError);
                    result.data = null;
                    listener.onApiResult(result);

                }
            }
        }, listener, result, "get_state_list");

        // getInstance also creates the shared queue and loads the error strings the first time it
        // is called.
        RequestManager.getInstance(activity).addToRequestQueue(postRequest, activity);

    }

    /**
     * Sends a GET to getVerifyAddress. StateListCallback writes the saved address into the
     * session profile and reports with the tag "get_verify_address".
     */
    public static void getVerifyAddress(final ApiListener listener, final Activity activity) {
        final ApiListener.ApiResult result = new ApiListener.ApiResult();
        if(activity == null) return;
        com.android.volley.toolbox.JsonObjectRequest request = RequestManager.newJsonRequest(activity, Request.Method.GET, ApiEndpoints.getVerifyAddress, null,
                new StateListCallback(result, listener, activity), listener, result, "get_verify_address");
        RequestManager.getInstance(activity).addToRequestQueue(request, activity);
    }

    /**
     * The body is sent as given. When postVerifyAddress has addsUtmFields set, newJsonRequest
     * writes the four utm_* keys into requestJsonObject itself, so the caller's object is changed.
     */
    public static void saveProfileDetails(final ApiListener listener, JSONObject requestJsonObject, final Activity activity) {
        final ApiListener.ApiResult result = new ApiListener.ApiResult();
        Selection s;
        s=ApiEndpoints.postVerifyAddress;
        if(activity == null) return;
        com.android.volley.toolbox.JsonObjectRequest postRequest = RequestManager.newJsonRequest(activity, Request.Method.POST,s,requestJsonObject,new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public final void onResponse(JSONObject response) {
                response.toString();
                try{
                    boolean success = response.getString("status").equals("success");
                    if (success){
                        JSONObject data = JsonParser.getJsonObject(response, "data");
                        String otpType = "";
                        // A reply without "otp_type" yields an empty string, so on success the
                        // listener gets "" rather than null in result.data.
                        if(data.has("otp_type")){
                            otpType = data.getString("otp_type");
                        }else{
                            otpType = "";
                        }
                        result.data = otpType;
                        result.tag = "SAVE_PROFILE_DETAILS";
                        result.status = "success";
                        // The listener runs before the cached entry is removed. A fetch of
                        // getVerifyAddress started inside onApiResult can still be served the old
                        // entry.
                        listener.onApiResult(result);
                        // the cached address details are stale after saving
                        RequestManager.getInstance(activity);
                        // Volley keys cached GET responses by URL, so removing the
                        // getVerifyAddress URL makes the next address fetch go to the network.
                        RequestManager.removeCachedEntries(activity, new String[]{
                                ApiEndpoints.getVerifyAddress.url
                        });
                    } else {
                        String errorCodeReturned = response.getString("status");
                        new StringBuilder("Error code returned by server: ").append(errorCodeReturned);
                        result.tag = "SAVE_PROFILE_DETAILS";
                        result.status = "error";
                        result.message = activity.getString(R.string.ServerError);
                        result.data = null;
                        listener.onApiResult(result);
                    }
                } catch (JSONException ex) {
                    result.tag = "SAVE_PROFILE_DETAILS";
                    result.status = "error";
                    result.message = activity.getString(R.string.JSONParsingError);
                    result.data = null;
                    listener.onApiResult(result);
                }
            }
        }, listener, result, "SAVE_PROFILE_DETAILS");
        RequestManager.getInstance(activity).addToRequestQueue(postRequest, activity);
    }
}
