/*
 * Registers the device's push token. When the token refreshes, registerDevice shares it with
 * CleverTap and stores it in AppSession and preferences. While appSession.isFirstRun is false, it
 * also posts the token to the server through AuthorizeRegisterFetcher, with the OS name and any
 * saved referral campaign data. The server's reply comes back through the listener callback, which
 * writes a device key or an error state into the same AppSession.
 */
package com.brinelor.fanapp.service;

import android.content.Context;

import com.clevertap.android.sdk.FcmTokenListenerService;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.AuthorizeRegisterFetcher;
import com.brinelor.fanapp.utils.CleverTapAnalytics;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.SharedPrefsHelper;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FanzoneFirebaseInstanceIdService extends FcmTokenListenerService {

    /**
     * Persist and register token to the application server.
     *
     * @param token The new token.
     */
    public static void  registerDevice(String token, Context context) {
        // An empty token skips CleverTap, but it is still stored in the session and preferences
        // and can still be posted below.
        if (!token.equals(""))
            CleverTapAnalytics.sharePushId(token, true);
        AppSession appSession = AppSession.getInstance();
        appSession.sessionId = token;
        SharedPrefsHelper.putString(context, "Firebase Token", token);
        // isFirstRun is flipped to true before the request body is even built. As a result, a JSON
        // failure below does not lead to another attempt on the next token refresh in the same
        // session.
        if(!appSession.isFirstRun){
            // Final copies let the anonymous listener capture the context and the session.
            final Context context1 = context;
            final AppSession session = appSession;
            JSONObject postData = new JSONObject();
            appSession.isFirstRun = true;

            try {
                postData.put("device_key", token);
                postData.put("os", "Android");

                String referralData = SharedPrefsHelper.getString(context, "com.brinelor.fanapp.referral_campaign_data");
                if (!referralData.equals("")){
                    // The saved referral data is cleared before it is parsed, so it is sent at
                    // most once even when parsing fails.
                    SharedPrefsHelper.putString(context, "com.brinelor.fanapp.referral_campaign_data", "");
                    try {
                        JSONObject jsonObject = new JSONObject(referralData);
                        JSONArray jsonArray = new JSONArray();
                        // Each top-level key/value pair becomes one entry. For example,
                        // {"utm_source":"x"} becomes
                        // [{"name":"utm_source","value":"x","type":"D"}]. Entries that throw on
                        // read are left out.
                        Iterator<String> keys = jsonObject.keys();
                        while (keys.hasNext()){
                            String key = keys.next();
                            try{
                                Object obj = jsonObject.get(key);
                                JSONObject rp = new JSONObject();
                                rp.put("name", key);
                                rp.put("value", obj);
                                rp.put("type", "D");
                                jsonArray.put(rp);
                            }catch (JSONException e){
                                // skip entries that cannot be read
                            }
                        }
                        // The preferences array is sent only when at least one entry was
                        // converted.
                        if (jsonArray.length() > 0)
                            postData.put("preferences", jsonArray);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The outcome arrives in onApiResult. Only results tagged DATA_AUTHORIZE_REGISTER
                // change any state.
                AuthorizeRegisterFetcher authRegisterFetcher = new AuthorizeRegisterFetcher(new ApiListener() {
                    @Override
                    public void onApiResult(ApiResult result) {
                        if (result.tag.equals("DATA_AUTHORIZE_REGISTER")){
                            // On success, the returned String is saved as the device key in
                            // preferences and in session.userId. Any other status sets
                            // updateRequired and puts the server error text into authToken.
                            if (result.status.equals("success")){
                                String deviceKey = (String) result.data;
                                SharedPrefsHelper.putString(context1, "Brinelor Device Key", deviceKey);
                                session.userId = deviceKey;
                            }else{
                                session.updateRequired = true;
                                session.authToken = context1.getString(R.string.ServerError);
                            }
                        }

                    }
                }, context1, postData);
            }catch (JSONException e){
                new StringBuilder().append("Some json exception occurred ").append(e.getMessage()).toString();
                // A JSON failure while building the body leaves the same error state as a failed
                // server reply, using the json_error message.
                appSession.updateRequired = true;
                appSession.authToken = context1.getString(R.string.json_error, "Acme Key");
            }
        }
    }

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // getToken can return null when no token is available yet. In that case nothing is stored
        // or registered.
        if (refreshedToken != null)
            registerDevice(refreshedToken, getApplicationContext());
    }
}
