/*
 * Turns a JSON array of tournament matches into TournamentMatch objects. parseMatches walks the
 * array and hands each element to parseMatch, which copies keyed string and long values into the
 * fields.
 */
package com.brinelor.fanapp.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brinelor.fanapp.utils.JsonParser;

public final class TournamentMatch {
    /**
     * Keeps the array order, and an empty array gives an empty list. A JSONException on any
     * element drops the whole list and returns null.
     */
    public static ArrayList<TournamentMatch> parseMatches(JSONArray jsonArray) {
        ArrayList<TournamentMatch> teams = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                teams.add(parseMatch((JSONObject) jsonArray.get(i)));
            } catch (JSONException e) {
                new StringBuilder().append("Some JSON exception occurred parsing incoming JSON from Tournament Team JSON API: ").append(e.getMessage()).toString();
                return null;
            }
        }
        return teams;
    }
    String matchId;
    public String title;
    public Long startTime;
    public String state;
    public String tournamentName;
    String tournament;
    String teamA, teamB, teamAShort, teamBShort;
    public String teamAFlag;
    public String teamBAlias;
    public String teamBFlag;

    /**
     * Any exception returns the match filled only up to the failing key. A null from getString on
     * the first four keys throws at toString().
     */
    private static TournamentMatch parseMatch(JSONObject jsonObject) {
        TournamentMatch match = new TournamentMatch();
        try {
            match.matchId = JsonParser.getString(jsonObject, "match").toString();
            match.title = JsonParser.getString(jsonObject, "title").toString();
            // startTime is a boxed Long taken straight from JsonParser.getLong.
            match.startTime = JsonParser.getLong(jsonObject, "start");
            match.state = JsonParser.getString(jsonObject, "state").toString();
            match.tournamentName = JsonParser.getString(jsonObject, "tournament_name");
            match.tournament = JsonParser.getString(jsonObject, "tournament");
            match.teamA = JsonParser.getString(jsonObject, "a_team");
            match.teamB = JsonParser.getString(jsonObject, "b_team");
            match.teamAShort = JsonParser.getString(jsonObject, "a_team_short");
            match.teamBShort = JsonParser.getString(jsonObject, "b_team_short");
            match.teamAFlag = JsonParser.getString(jsonObject, "a_team_flag");
            // teamBAlias reads the same "b_team_short" key as teamBShort, so both fields hold the
            // same value.
            match.teamBAlias = JsonParser.getString(jsonObject, "b_team_short");
            match.teamBFlag = JsonParser.getString(jsonObject, "b_team_flag");
            return match;
        } catch (Exception e) {
            return match;
        }
    }
}
