/*
 * Sends four password calls, and the constructor overload picks which one: a GET that asks for a
 * password OTP, a POST that sets a new password with an OTP, a POST that changes the password
 * given the current one, and a PUT with a body the caller builds. Each constructor builds one
 * ApiResult, creates a Volley JSON request with RequestManager.newJsonRequest and queues it
 * immediately, and the callback then sets the result and calls the listener. A "success" status
 * yields the string "success" as data, another status gives the ServerError message, and a missing
 * status gives the JSONParsingError message. Each overload uses its own tag, so a listener shared
 * across these calls can tell them apart.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;
import com.android.volley.Request;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.Selection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Api requests for passwords
 */
public final class PasswordRequests {
    /**
     * Instance field the callbacks read at response time. Each constructor assigns it before the
     * activity check.
     */
    ApiListener listener;

    // Password OTP request
    public PasswordRequests(final Activity activity, final ApiListener listener) {

        // This overload takes the activity first, while the other three take the listener first.
        this.listener = listener;
        final ApiListener.ApiResult result = new ApiListener.ApiResult();

        Selection endpoint = ApiEndpoints.getAuthorizePasswordotp;

        if(activity == null) {
            return;
        }

        // GET with a null body, so the endpoint alone defines the call.
        JsonObjectRequest getForgotPwdRequest = RequestManager.newJsonRequest(
                activity,
                Request.Method.GET,
                endpoint,
                null,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        JSONObject jsonresponse = (JSONObject) response;
                        jsonresponse.toString();

                        try {
                            // Example: {"status":"success"} gives data "success" with tag
                            // "get_authorize_passwordotp". {"status":"fail"} gives the ServerError
                            // message under the same tag.
                            if (jsonresponse.getString("status").equals("success")) {
                                String jsonResponseData = "success";

                                result.data = jsonResponseData;
                                result.tag = "get_authorize_passwordotp";
                                result.status = "success";

                                listener.onApiResult(result);
                            } else {
                                String messageCode = jsonresponse.getString("status");
                                ("Error code returned by server: " + messageCode).toString();

                                result.tag = "get_authorize_passwordotp";
                                result.status = "error";
                                result.message = activity.getString(R.string.ServerError);
                                result.data = null;
                                listener.onApiResult(result);
                            }
                        } catch (JSONException e) {
                            result.tag = "get_authorize_passwordotp";
                            result.status = "error";
                            result.message = activity.getString(R.string.JSONParsingError);
                            result.data = null;

                            listener.onApiResult(result);
                        }
                    }
                },
                listener,
                result,
                "get_authorize_passwordotp");

        RequestManager.getInstance(activity).addToRequestQueue(getForgotPwdRequest, activity);
    }



    // New password with OTP
    public PasswordRequests(final ApiListener listener, final Activity activity, String newpassword, String otp) {
        // The two String overloads differ in where the activity sits: (listener, activity,
        // newpassword, otp) posts the OTP reset, while (listener, oldpass, newpass, activity)
        // posts the change. The body is built before the activity check, so with a null activity
        // it is built and then dropped. A null argument removes its key under org.json's put
        // rules.
        JSONObject requestper = new JSONObject();
        try {
            requestper.put("newpassword", newpassword);
            requestper.put("otp", otp);
        } catch (JSONException e1) {
            // If put fails, the stack trace is printed and the request still goes out with
            // whatever keys were added.
            e1.printStackTrace();
        }

        this.listener = listener;
        final ApiListener.ApiResult result = new ApiListener.ApiResult();

        Selection endPoint = ApiEndpoints.postAuthorizePasswordotp;

        if(activity == null) {
            return;
        }

        JsonObjectRequest postForgotPwdRequest = RequestManager.newJsonRequest(
                activity,
                Request.Method.POST,
                endPoint,
                requestper,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        JSONObject jsonresponse = (JSONObject) response;
                        jsonresponse.toString();

                        try {
                            if (jsonresponse.getString("status").equals("success")) {
                                String jsonResponseData = "success";

                                result.data = jsonResponseData;
                                result.tag = "post_authorize_passwordotp";
                                result.status = "success";

                                listener.onApiResult(result);
                            } else {
                                String messageCode = jsonresponse.getString("status");
                                ("Error code returned by server: " + messageCode).toString();

                                result.tag = "post_authorize_passwordotp";
                                result.status = "error";
                                // As in every overload here, the server's own status value is not
                                // passed on; only the generic ServerError text reaches the
                                // listener.
                                result.message = activity.getString(R.string.ServerError);
                                result.data = null;
                                listener.onApiResult(result);
                            }
                        } catch (JSONException e) {
                            result.tag = "post_authorize_passwordotp";
                            result.status = "error";
                            result.message = activity.getString(R.string.JSONParsingError);
                            result.data = null;

                            listener.onApiResult(result);
                        }
                    }
                },
                listener,
                result,
                "post_authorize_passwordotp");

        RequestManager.getInstance(activity).addToRequestQueue(postForgotPwdRequest, activity);
    }



     // Update Pwd
    public PasswordRequests(final ApiListener listener, String oldpass, String pass1, Activity activity) {
        // The keys here are "currentpwd" and "newpwd", not the "newpassword" used by the OTP
        // reset, and the endpoint is postAuthorizePassword rather than postAuthorizePasswordotp.
        JSONObject reqobj = new JSONObject();
        try {
            reqobj.put("currentpwd", oldpass);
            reqobj.put("newpwd", pass1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.listener = listener;
        final ApiListener.ApiResult result = new ApiListener.ApiResult();

        Selection endPoint = ApiEndpoints.postAuthorizePassword;

        // The activity parameter is not declared final here, but the callback below can still
        // capture it because it is never reassigned.
        if(activity == null) {
            return;
        }

        JsonObjectRequest postChangePasswordRequest = RequestManager.newJsonRequest(
                activity,
                Request.Method.POST,
                endPoint,
                reqobj,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        JSONObject jsonresponse = (JSONObject) response;
                        jsonresponse.toString();

                        try {
                            if (jsonresponse.getString("status").equals("success")) {
                                String jsonResponseData = "success";

                                result.data = jsonResponseData;
                                result.tag = "post_authorize_password";
                                result.status = "success";

                                listener.onApiResult(result);
                            } else {
                                String messageCode = jsonresponse.getString("status");
                                ("Error code returned by server: " + messageCode).toString();

                                result.tag = "post_authorize_password";
                                result.status = "error";
                                result.message = activity.getString(R.string.ServerError);
                                result.data = null;
                                listener.onApiResult(result);
                            }
                        } catch (JSONException e) {
                            result.tag = "post_authorize_password";
                            result.status = "error";
                            result.message = activity.getString(R.string.JSONParsingError);
                            result.data = null;

                            listener.onApiResult(result);
                        }
                    }
                },
                listener,
                result,
                "post_authorize_password");

        RequestManager.getInstance(activity).addToRequestQueue(postChangePasswordRequest, activity);
    }

    // Put password
    public PasswordRequests(final ApiListener listener, JSONObject requestArgs, final Activity activity) {
        // The caller supplies the whole body, and this is the only overload in the class that
        // sends PUT.
        this.listener = listener;
        final ApiListener.ApiResult result = new ApiListener.ApiResult();

        Selection endPoint = ApiEndpoints.putAuthorizePassword;

        if(activity == null) {
            return;
        }

        JsonObjectRequest putAuthorizePasswordRequest = RequestManager.newJsonRequest(
                activity,
                Request.Method.PUT,
                endPoint,
                requestArgs,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        JSONObject jsonresponse = (JSONObject) response;
                        jsonresponse.toString();

                        try {
                            if (jsonresponse.getString("status").equals("success")) {
                                String jsonResponseData = "success";

                                result.data = jsonResponseData;
                                // On every branch this overload tags the result with the endpoint
                                // URL, so the tag changes if that URL changes.
                                result.tag = ApiEndpoints.putAuthorizePassword.url;
                                result.status = "success";

                                listener.onApiResult(result);
                            } else {
                                String messageCode = jsonresponse.getString("status");
                                ("Error code returned by server: " + messageCode).toString();

                                result.tag = ApiEndpoints.putAuthorizePassword.url;
                                result.status = "error";
                                result.message = activity.getString(R.string.ServerError);
                                result.data = null;
                                listener.onApiResult(result);
                            }
                        } catch (JSONException e) {
                            result.tag = ApiEndpoints.putAuthorizePassword.url;
                            result.status = "error";
                            result.message = activity.getString(R.string.JSONParsingError);
                            result.data = null;

                            listener.onApiResult(result);
                        }
                    }
                },
                listener,
                result,
                ApiEndpoints.putAuthorizePassword.url);

        RequestManager.getInstance(activity).addToRequestQueue(putAuthorizePasswordRequest, activity);
    }


}
