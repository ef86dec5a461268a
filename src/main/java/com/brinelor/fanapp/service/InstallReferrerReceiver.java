/*
 * Handles the install referrer broadcast. It URL-decodes the referrer string, splits it into
 * key/value pairs and saves the referral code when the pairs mark a referral install. It then
 * publishes all pairs as a JSON string through ResponseHub to its observers. Decoding errors are
 * passed to CrashLogger instead of being thrown.
 */
package com.brinelor.fanapp.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.SharedPrefsHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONObject;

public class InstallReferrerReceiver extends BroadcastReceiver {
    private String referrerKey = "referrer";
    private String encoding = "UTF-8";

    @Override
    public void onReceive(Context context, Intent intent) {
        String mMsg = "Install referror error, Illegal characters in url encoded string";
        String referralCampaign = intent.getStringExtra(referrerKey);
        try {
            // A missing or empty referrer extra does nothing: no save and no publish.
            if (referralCampaign != null && !referralCampaign.equals("")) {
                // The whole string is decoded once before splitting, and each key and value again
                // after. For example, "utm_source%3Dx%26referral_code%3DAB" first becomes
                // "utm_source=x&referral_code=AB".
                referralCampaign = URLDecoder.decode(referralCampaign, encoding);

                HashMap<String, String> referralMap = new HashMap<>();
                String[] arr1 = referralCampaign.split("&");

                int brinelorRefFlag = 0, referralMediumFlag = 0;
                String referralCode = null;
                for (String s1 : arr1) {
                    // A pair with no value is skipped: "a=".split("=") gives ["a"]. From "a=b=c"
                    // only "b" is kept as the value.
                    String[] arr2 = s1.split("=");
                    if (arr2.length > 1) {
                        String key = URLDecoder.decode(arr2[0], encoding);
                        String value = URLDecoder.decode(arr2[1], encoding);
                        // With a repeated key, the later value replaces the earlier one in the
                        // map.
                        referralMap.put(key, value);
                        if (key.equalsIgnoreCase("utm_source") && value.equalsIgnoreCase("brinelor_referral"))
                            brinelorRefFlag = 1;
                        if (key.equalsIgnoreCase("utm_medium") && value.equalsIgnoreCase("referral_code"))
                            referralMediumFlag = 1;
                        // The code is kept here and saved after all pairs are read, in any order.
                        if (key.equalsIgnoreCase("referral_code"))
                            referralCode = value;
                    }

                }
                // All three must hold: utm_source is brinelor_referral, utm_medium is
                // referral_code, and a referral_code value was read. Each is compared without
                // regard to case.
                if (brinelorRefFlag != 0 && referralMediumFlag != 0 && referralCode != null)
                    SharedPrefsHelper.putString(context, "com.brinelor.fanapp.referral_user_code", referralCode);

                JSONObject map = new JSONObject(referralMap);
                ResponseHub.getInstance().publish(map.toString());
            }
        } catch (UnsupportedEncodingException e) {
            mMsg = "Install referrer error: " + e.getMessage();
            CrashLogger.logException(mMsg, e);
        } catch (IllegalArgumentException e) {
            // A malformed % escape throws IllegalArgumentException and is logged with the preset
            // message.
            CrashLogger.logException(mMsg, e);
        }
    }
}
