/*
 * Holds one match row of a leaderboard page and turns a JSON array of such rows into a list.
 * parseList reads each array element through fromJson. It then stamps every item with the page's
 * offset, total and loadmore values, so pagination state travels with each row.
 */
package com.brinelor.fanapp.api;

import com.brinelor.fanapp.utils.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Class to read JSON response from server and store as a model object **/

public final class MatchSummary {
    public long    startTime;
    public String  tournamentDesc;
    public String  title;
    public double  points;
    private String  shortName;
    public int     total     = 0;
    public int     offset    = 0;
    public boolean loadMore = false;
    public String name = "";

    public MatchSummary() {}

    public MatchSummary(String name) { this.name = name; }

    private static MatchSummary fromJson(JSONObject fromObj) {
        MatchSummary details = new MatchSummary();

        // Assignments run top to bottom, so an exception at one field also skips every later one.
        // For example, a failure on points leaves points, shortName, title and tournamentDesc at
        // 0.0 or null, while startTime is already set.
        try {
              details.startTime = JsonParser.getLong(fromObj, "start");
              details.points             = JsonParser.getDouble(fromObj, "points");
              details.shortName          = JsonParser.getString(fromObj, "short_name");
              details.title              = JsonParser.getString(fromObj, "title");
              details.tournamentDesc     = JsonParser.getString(fromObj, "tournament_desc");


        } catch (Exception e) {
            // Fields that fail to parse keep their defaults
        }
        return details;
    }

    public static ArrayList<MatchSummary> parseList(JSONArray forumList, int offset, int total, boolean loadMore) {
        ArrayList<MatchSummary> detailsList = new ArrayList<>();

        try {

            // Example: three rows with offset 20, total 45 and loadMore true give three items that
            // each carry 20, 45 and true.
            for(int i = 0; i < forumList.length(); i++) {
                MatchSummary details = fromJson((JSONObject) forumList.get(i));
                details.offset       = offset;
                details.total        = total;
                details.loadMore     = loadMore;

                detailsList.add(details);
            }
        } catch (JSONException e) {
            // A JSONException from any element discards the items already parsed and yields null,
            // not a shorter list.
            return null;
        }

        return detailsList;
    }

}
