/*
 * Parses a JSON array of promotion codes, each with a top-level code, description and category
 * plus a nested "rules" object (deposit, pool, fan_max_use) and a nested "usage" object
 * (remaining_pct, total_qty, start and end date).
 */
package com.brinelor.fanapp.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.JsonParser;

public final class PromoCode {
    public String code;
    public String description;
    String category;
    String pool;
    public double deposit;
    int fanMaxUse;
    public int remainingPct;
    public int totalQty;
    public String startDate;
    public String endDate;

    public PromoCode() {

    }

    public static ArrayList<PromoCode> parseList(JSONArray jsonArray) {
        // Stays null for a null or empty array, so callers get null rather than an empty list in
        // that case.
        ArrayList<PromoCode> couponList = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            couponList = new ArrayList<>();
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject tempJson = jsonArray.getJSONObject(i);
                    PromoCode promoCode = new PromoCode();
                    promoCode.category = JsonParser.getString(tempJson, "category");
                    promoCode.code = JsonParser.getString(tempJson, "code");
                    promoCode.description = JsonParser.getString(tempJson, "description");

                    // Rule and usage values come from these nested objects, not from the entry
                    // itself.
                    JSONObject ruleJson = JsonParser.getJsonObject(tempJson, "rules");
                    promoCode.pool = JsonParser.getString(ruleJson, "allowed_use");
                    promoCode.deposit = JsonParser.getDouble(ruleJson, "deposit");
                    promoCode.pool = JsonParser.getString(ruleJson, "pool");
                    promoCode.fanMaxUse = JsonParser.getInt(ruleJson, "fan_max_use");

                    JSONObject usageJson = JsonParser.getJsonObject(tempJson, "usage");
                    promoCode.remainingPct = JsonParser.getInt(usageJson, "remaining_pct");
                    promoCode.totalQty = JsonParser.getInt(usageJson, "total_qty");
                    promoCode.startDate = JsonParser.getString(usageJson, "start_date");
                    promoCode.endDate = JsonParser.getString(usageJson, "end_date");
                    couponList.add(promoCode);
                }
            } catch (Exception e) {
                // A failure is logged and the codes parsed before it are returned, dropping the
                // failing entry and all that follow it.
                CrashLogger.logException("while parsing pramotion code", e);
            }
        }

        return couponList;
    }
}
