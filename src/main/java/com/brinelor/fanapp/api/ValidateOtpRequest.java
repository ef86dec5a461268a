/*
 * Validates a login OTP with a POST. On success it copies the returned user details into the
 * session profile and then hands that profile to the ApiListener. The constructor builds the
 * request through RequestManager.newJsonRequest and queues it immediately, and the callback fills
 * one ApiResult tagged "DATA_VALIDATE_OTP_MAIL". The loginType argument decides whether the phone
 * or the email is linked and stored. A non-success status gives the ServerError message, and a
 * missing status gives the JSONParsingError message.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;
import com.android.volley.Request;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.Selection;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Api request for validating an OTP
 */
public final class ValidateOtpRequest {
    ApiListener listener;

    /**
     * loginType must not be null, because the callback calls equals on it and a null would throw
     * there instead of producing a result. Only the exact, case-sensitive values "Phone" and
     * "Email" link a contact; any other value links neither.
     */
    public ValidateOtpRequest(final ApiListener apiListener, final Activity activity, JSONObject otpJsonObject, final String loginType) {

        listener = apiListener;
        final ApiListener.ApiResult result = new ApiListener.ApiResult();


        Selection endPoint = ApiEndpoints.postAuthorizeLoginotp;

        // A null activity ends construction with nothing sent, so the listener hears nothing.
        if(activity == null) {
            return;
        }

        JsonObjectRequest postValidateOtpRequest = RequestManager.newJsonRequest(
                activity,
                Request.Method.POST,
                endPoint,
                otpJsonObject,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        JSONObject jsonresponse = (JSONObject) response;
                        jsonresponse.toString();

                        try {
                            if (jsonresponse.getString("status").equals("success")) {

                                JSONObject jsonResponseData = JsonParser.getJsonObject(jsonresponse, "data");
                                // The profile returned by the session is updated in place, and
                                // that same object is then placed in result.data.
                                UserAccount userAccount = AppSession.getInstance().getUserProfile();
                                userAccount.setFirstName(JsonParser.getString(jsonResponseData, "first_name"));
                                userAccount.setLastName(JsonParser.getString(jsonResponseData, "last_name"));
                                userAccount.setReferralOption(JsonParser.getBoolean(jsonResponseData, "referral_option"));
                                // The "newuser" flag from the response is stored as hasPromo.
                                userAccount.hasPromo = JsonParser.getBoolean(jsonResponseData, "newuser");
                                if (loginType.equals("Phone")) {
                                    userAccount.linkPhone();
                                    userAccount.setPhone(JsonParser.getString(jsonResponseData, "phone"));
                                }
                                if (loginType.equals("Email")) {
                                    userAccount.linkEmail();
                                    userAccount.setEmail(JsonParser.getString(jsonResponseData, "email"));
                                }
                                // Every successful validation overwrites the avatar URL with this
                                // fixed image, whatever the profile held before.
                                userAccount.setAvatarUrl("http://static.app.example/fz/images/ipl_no_image.png");
                                result.data = userAccount;
                                // The same tag is used for phone and email logins and for success,
                                // server error and parsing error alike.
                                result.tag = "DATA_VALIDATE_OTP_MAIL";
                                result.status = "success";

                                listener.onApiResult(result);
                            } else {
                                String messageCode = jsonresponse.getString("status");
                                ("Error code returned by server: " + messageCode).toString();

                                result.tag = "DATA_VALIDATE_OTP_MAIL";
                                result.status = "error";
                                result.message = activity.getString(R.string.ServerError);
                                result.data = null;
                                listener.onApiResult(result);
                            }
                        } catch (JSONException e) {
                            result.tag = "DATA_VALIDATE_OTP_MAIL";
                            result.status = "error";
                            result.message = activity.getString(R.string.JSONParsingError);
                            result.data = null;
                            listener.onApiResult(result);
                        }
                    }
                },
                listener,
                result,
                "DATA_VALIDATE_OTP_MAIL");
        RequestManager.getInstance(activity).addToRequestQueue(postValidateOtpRequest, activity);
    }
}
