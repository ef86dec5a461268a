/*
 * Builds pool summaries from JSON. listFromJson walks an array and hands each object to fromJson,
 * which copies the short name, title, winning amount and entry fee into a new PoolSummary. Errors
 * inside one object are caught there, while a JSONException on array access makes the whole list
 * null.
 */
package com.brinelor.fanapp.model;

import java.util.ArrayList;

import com.brinelor.fanapp.utils.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PoolSummary
{
    public String title;
    public int winningAmount;
    public int entryFee;
    String shortName;

    private static PoolSummary fromJson(JSONObject jsonObject)
    {
        PoolSummary poolSummary = new PoolSummary();

        // An exception at any step stops the copying, so later fields keep their defaults (null or
        // 0) and the partly filled object is still returned.
        try
        {
            poolSummary.shortName = JsonParser.getString(jsonObject, "poolShortName").toString();
            poolSummary.title = JsonParser.getString(jsonObject, "title").toString();
            poolSummary.winningAmount = JsonParser.getInt(jsonObject, "winning_amount");
            poolSummary.entryFee = JsonParser.getInt(jsonObject, "entry_fee");
        }
        catch (Exception e)
        {
        }

        return poolSummary;
    }

    public static ArrayList<PoolSummary> listFromJson(JSONArray jsonData)
    {
        ArrayList<PoolSummary> poolSummaries = new ArrayList<>();

        for (int count = 0; count < jsonData.length(); count++)
        {
            try
            {
                JSONObject jsonObject = (JSONObject) jsonData.get(count);
                PoolSummary poolSummarie = PoolSummary.fromJson(jsonObject);
                poolSummaries.add(poolSummarie);
            }
            catch (JSONException je)
            {
                new StringBuilder("Some JSON exception occurred parsing incoming JSON from Tournament Team JSON API: ").append(je.getMessage());
                // One bad element discards everything parsed so far, and the caller gets null, not
                // a partial list.
                return null;
            }
        }

        return poolSummaries;
    }
}
