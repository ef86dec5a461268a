/*
 * Turns a JSON array of match objects into a list of MatchSummary values, each holding a match
 * name, title, amount, and both teams' names, short names and flags. parseMatchSummaries walks the
 * array and calls parseMatchSummary once per element.
 */
package com.brinelor.fanapp.model;

import com.brinelor.fanapp.utils.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// ============================================================================
// Model class describing a match summary
// ============================================================================
public final class MatchSummary {

    public String matchName;
    /**
     * title and the short team names are package-private while the other fields are public, so
     * only code in this package can read them.
     */
    String title;
    public float amount;
    public String teamA;
    public String teamB;
    String teamAShort;
    String teamBShort;
    public String teamAFlag;
    public String teamBFlag;

    /**
     * Never returns null: an exception while reading stops filling at that field, and the partly
     * filled summary is still returned.
     */
    private static MatchSummary parseMatchSummary(JSONObject object) {
        MatchSummary summary = new MatchSummary();
        try {
            summary.matchName = JsonParser.getString(object, "match");
            summary.title = JsonParser.getString(object, "title");
            summary.amount = JsonParser.getFloat(object, "amount");
            summary.teamA = JsonParser.getString(object, "a_team");
            summary.teamB = JsonParser.getString(object, "b_team");
            summary.teamAShort = JsonParser.getString(object, "a_team_short");
            summary.teamBShort = JsonParser.getString(object, "b_team_short");
            summary.teamAFlag = JsonParser.getString(object, "a_team_flag");
            summary.teamBFlag = JsonParser.getString(object, "b_team_flag");
        } catch (Exception e) {
        }

        return summary;
    }

    /**
     * Parses a JSONArray into an arraylist of match summaries
     *
     * @param jsonResults Source JSON results
     * @return Arraylist of match summaries; null if failed to parse
     */
    public static ArrayList<MatchSummary> parseMatchSummaries(JSONArray jsonResults) {
        ArrayList<MatchSummary> matchSummaries = new ArrayList<>();
        try {
            for (int i = 0; i < jsonResults.length(); i++) {
                // An element that is not a JSON object throws ClassCastException, which the
                // JSONException catch does not handle, so it leaves the method.
                JSONObject matchSummary = (JSONObject) jsonResults.get(i);
                matchSummaries.add(parseMatchSummary(matchSummary));
            }
        } catch (JSONException e) {
            new StringBuilder("Some JSON exception occurred parsing incoming JSON from Last Won JSON API: ")
                    .append(e.getMessage());
            // One failed element discards every summary already parsed, so callers must handle a
            // null result.
            return null;
        }

        return matchSummaries;
    }
}
