/*
 * Builds referral records from a JSON array: parseList walks the array in order and hands each
 * element to fromJson, which copies three fields into a new Referral.
 */
package com.brinelor.fanapp.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brinelor.fanapp.utils.JsonParser;

public final class Referral {

    public int referredCount;
    public double amount;

    String campaign;

    /*
     * FUNCTION FOR BUILDING SINGLE OBJECT
     * */
    private static Referral fromJson(JSONObject jsonObject) {
        // Deserialize json into object fields
        Referral referral = new Referral();

        // The fields are read in order inside one try, so if a read throws, the fields after it
        // keep their defaults (0, null, 0.0) and the partly filled object is still returned.
        try {
            referral.referredCount = JsonParser.getInt(jsonObject, "referred_count");
            referral.campaign = JsonParser.getString(jsonObject, "campaign");
            referral.amount = JsonParser.getDouble(jsonObject, "amount");
        } catch (Exception ignored) {

        }

        return referral;
    }

    /*
     * FUNCTION FOR ADDING ALL OBJECTS INTO LIST
     * */
    public static ArrayList<Referral> parseList(JSONArray jsonObjects) {
        ArrayList<Referral> user_referral_list = new ArrayList<>();

        for (int i = 0; i < jsonObjects.length(); i++) {
            JSONObject userReferralJson;
            try {
                // Any JSONException while fetching an element ends parsing, and the method returns
                // null instead of a partial list.
                userReferralJson = (JSONObject) jsonObjects.get(i);
                // Add referral to list
                user_referral_list.add(fromJson(userReferralJson));
            } catch (JSONException e) {
                String msg = e.getMessage();
                new StringBuilder("Some JSON exception occurred parsing incoming JSON from Fan Referral JSON API: " + msg);
                return null;
            }
        }

        return user_referral_list;
    }
}
