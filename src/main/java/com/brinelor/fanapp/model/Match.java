/*
 * Models one match read from a server JSON object: team names and images, start and end values, a
 * score summary, display grouping and tatkal fields. fromJson fills an instance field by field,
 * and listFromJson runs it on each array element and stamps the caller's group settings onto every
 * match. toJson writes only a subset of the fields back, and the short helpers cut names down for
 * display. The Parcel constructor and writeToParcel must read and write the same fields in the
 * same order, because the parcel carries only values and no names.
 */
package com.brinelor.fanapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brinelor.fanapp.utils.JsonParser;

public class Match implements Parcelable {

    /**
     * shortTeamA falls back to aTeamShort when aTeam is null or empty, and shortTeamB uses
     * bTeamShort the same way.
     */
    public String aTeam;

    public String aTeamShort;

    /**
     * Read from the "title" key and kept in toJson and the parcel, but shortTitle does not use it;
     * it builds its text from relatedName or tournamentDesc.
     */
    String title;

    String tournamentDesc;

    public String tournament;

    public String aTeamImage;

    public String bTeam;

    public String bTeamShort;

    public String state;

    /**
     * fromJson sets these fields only when their keys exist, so otherwise they stay null, and
     * toJson then leaves them out because JSONObject.put with a null value removes the key.
     */
    public String scoreApi;
    public String fantasyScoreUrl;
    public String relatedName;

    /**
     * joined, lineups and won stay 0 when their keys are absent from the JSON.
     */
    public int joined;
    int lineups;
    public int won;

    public String bTeamImage;

    public String sport;

    public String matchId;
    public String matchStatus;

    public long start;

    long end;

    /**
     * fromJson never assigns venue, so it keeps this empty default unless code elsewhere sets it;
     * the parcel still carries it.
     */
    public String venue = "";

    public String liveScore;
    String teamStrike;
    /**
     * scoreWon, runsStr and battingTeam, along with shortDescription and matchStatus, come from
     * the nested "score" object and not the top level, and stay null when that object is absent.
     */
    public String scoreWon;
    public String runsStr;
    public String battingTeam;
    String shortDescription;
    public String featured;
    /**
     * fromJson puts a fixed fallback message here whenever "featuredmsg" is missing, so after
     * parsing this field is never null from that path.
     */
    public String featuredMsg;
    public String featureNote = "";

    public String contentText = "";
    public String contentUrl = "";
    // Custom groupings
    public int groupIndex = 0;
    public int groupPosition = 0;

    /**
     * Set from the arguments of listFromJson and not from JSON, like groupIndex and groupPosition;
     * toJson does not write any of the three.
     */
    public boolean isPinned = false;

    // Tatkal Fields
    public int tatkalCount;
    /**
     * Read with no has() check at the very end of fromJson, so a failure here affects only these
     * three fields.
     */
    public long tatkalStart;
    public long tatkalEnd;

    /**
     * Set only when "match_index" is present, otherwise it stays 0.0.
     */
    public double matchIndex;

    public static final Creator<Match> CREATOR = new Creator<Match>() {
        @Override
        public Match createFromParcel(Parcel in) {
            return new Match(in);
        }

        @Override
        public Match[] newArray(int size) {
            return new Match[size];
        }
    };

    public Match() {
    }

    /**
     * Reads each field in exactly the order writeToParcel writes them; a mismatch would put values
     * into the wrong fields without raising an error.
     */
    protected Match(Parcel in) {
        aTeam = in.readString();
        aTeamShort = in.readString();
        title = in.readString();
        tournamentDesc = in.readString();
        tournament = in.readString();
        aTeamImage = in.readString();
        bTeam = in.readString();
        bTeamShort = in.readString();
        state = in.readString();
        scoreApi = in.readString();
        fantasyScoreUrl = in.readString();
        relatedName = in.readString();
        joined = in.readInt();
        lineups = in.readInt();
        won = in.readInt();
        bTeamImage = in.readString();
        sport = in.readString();
        matchId = in.readString();
        start = in.readLong();
        end = in.readLong();
        venue = in.readString();
        liveScore = in.readString();
        teamStrike = in.readString();
        scoreWon = in.readString();
        runsStr = in.readString();
        battingTeam = in.readString();
        shortDescription = in.readString();
        featured = in.readString();
        matchStatus = in.readString();
        featuredMsg = in.readString();
        featureNote = in.readString();
        contentText = in.readString();
        contentUrl = in.readString();
        groupIndex = in.readInt();
        groupPosition = in.readInt();
        // The boolean is stored as one byte, and any value other than 0 counts as true.
        isPinned = in.readByte() != 0;
        tatkalCount = in.readInt();
        tatkalStart = in.readLong();
        tatkalEnd = in.readLong();
        matchIndex = in.readDouble();
    }

    /**
     * All reads share one try block whose catch does nothing, so if any read throws, the match is
     * still returned with every later field left at its default. Keys that every match seems to
     * need are read directly, and optional ones are guarded with has().
     */
    public static Match fromJson(JSONObject jsonObj) {
        Match match = new Match();
        try {
            match.aTeam = JsonParser.getString(jsonObj, "a_team");
            match.aTeamShort = JsonParser.getString(jsonObj, "a_team_short");

            match.end = JsonParser.getLong(jsonObj, "end");
            match.title = JsonParser.getString(jsonObj, "title");
            match.tournamentDesc = JsonParser.getString(jsonObj, "tournament_desc");
            match.tournament = JsonParser.getString(jsonObj, "tournament");
            match.aTeamImage = JsonParser.getString(jsonObj, "a_team_image");
            match.bTeam = JsonParser.getString(jsonObj, "b_team");
            match.bTeamShort = JsonParser.getString(jsonObj, "b_team_short");
            match.start = JsonParser.getLong(jsonObj, "start");
            match.state = JsonParser.getString(jsonObj, "state");
            match.bTeamImage = JsonParser.getString(jsonObj, "b_team_image");
            match.sport = JsonParser.getString(jsonObj, "sport");
            // The id arrives under the key "match", and toJson writes it back under the same key.
            match.matchId = JsonParser.getString(jsonObj, "match");
            match.relatedName = JsonParser.getString(jsonObj, "related_name");
            if (jsonObj.has("featured")) {
                match.featured = JsonParser.getString(jsonObj, "featured");
            }
            if (jsonObj.has("score_api")) {
                match.scoreApi = JsonParser.getString(jsonObj, "score_api");
            }
            if (jsonObj.has("fantasy_score_url")) {
                match.fantasyScoreUrl = JsonParser.getString(jsonObj, "fantasy_score_url");
            }
            if (jsonObj.has("joined")) {
                match.joined = JsonParser.getInt(jsonObj, "joined");
            }
            if (jsonObj.has("match_index")) {
                match.matchIndex = JsonParser.getDouble(jsonObj, "match_index");
            }

            if (jsonObj.has("won")) {
                match.won = JsonParser.getInt(jsonObj, "won");
            }

            if (jsonObj.has("lineups")) {
                match.lineups = JsonParser.getInt(jsonObj, "lineups");
            }

            if (jsonObj.has("live_score")) {
                match.liveScore = JsonParser.getString(jsonObj, "live_score");
            }
            if (jsonObj.has("team_strike")) {
                match.teamStrike = JsonParser.getString(jsonObj, "team_strike");
            }
            match.featuredMsg = jsonObj.has("featuredmsg") ? JsonParser.getString(jsonObj, "featuredmsg")
                    : "BIG WINNING";

            if (jsonObj.has("content_text")) {
                match.contentText = JsonParser.getString(jsonObj, "content_text");
            }
            if (jsonObj.has("content_url")) {
                match.contentUrl = JsonParser.getString(jsonObj, "content_url");
            }

            if (jsonObj.has("score")) {
                // getJSONObject throws when the value is not an object; the outer catch then ends
                // parsing, so the score fields and the tatkal fields after them stay unset.
                JSONObject jsonObjScore = jsonObj.getJSONObject("score");
                match.battingTeam = JsonParser.getString(jsonObjScore, "batting_team");
                match.runsStr = JsonParser.getString(jsonObjScore, "runs_str");
                match.shortDescription = JsonParser.getString(jsonObjScore, "short_description");
                match.scoreWon = JsonParser.getString(jsonObjScore, "won");
                match.matchStatus = JsonParser.getString(jsonObjScore, "match_status");
            }

            match.tatkalCount = JsonParser.getInt(jsonObj, "tatkal_count");
            match.tatkalStart = JsonParser.getLong(jsonObj, "tatkal_start");
            match.tatkalEnd = JsonParser.getLong(jsonObj, "tatkal_end");
        } catch (Exception exc) {
        }
        return match;
    }

    /**
     * Every match in the result gets the same groupIdx, groupPos and isPinned values. If fetching
     * an element throws JSONException, the whole call returns null and not a partial list, so
     * callers must handle null.
     */
    public static ArrayList<Match> listFromJson(JSONArray jsonArray, int groupIdx, boolean isPinned, int groupPos) {
        ArrayList<Match> myContests = new ArrayList<Match>();
        for (int j = 0; j < jsonArray.length(); j++) {
            try {
                Match match = fromJson((JSONObject) jsonArray.get(j));
                match.groupPosition = groupPos;
                match.isPinned = isPinned;
                match.groupIndex = groupIdx;
                myContests.add(match);
            } catch (JSONException jsexc) {
                new StringBuilder().append("Some JSON exception occurred parsing incoming JSON from Prizes: ")
                        .append(jsexc.getMessage());
                return null;
            }
        }
        return myContests;
    }

    /**
     * Writes a nested "score" object every time, even when all of its fields are null, in which
     * case it is an empty object. Any exception makes the method return null.
     */
    public static JSONObject toJson(Match m) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("a_team", m.aTeam);
            jsonObj.put("a_team_short", m.aTeamShort);
            jsonObj.put("title", m.title);
            jsonObj.put("tournament_desc", m.tournamentDesc);
            jsonObj.put("tournament", m.tournament);
            jsonObj.put("a_team_image", m.aTeamImage);
            jsonObj.put("b_team", m.bTeam);
            jsonObj.put("b_team_short", m.bTeamShort);
            jsonObj.put("state", m.state);
            jsonObj.put("score_api", m.scoreApi);
            jsonObj.put("fantasy_score_url", m.fantasyScoreUrl);
            jsonObj.put("related_name", m.relatedName);
            jsonObj.put("joined", m.joined);
            jsonObj.put("lineups", m.lineups);
            jsonObj.put("won", m.won);
            jsonObj.put("b_team_image", m.bTeamImage);
            jsonObj.put("sport", m.sport);
            jsonObj.put("match", m.matchId);
            jsonObj.put("start", m.start);
            jsonObj.put("end", m.end);
            jsonObj.put("live_score", m.liveScore);
            jsonObj.put("team_strike", m.teamStrike);
            jsonObj.put("featured", m.featured);

            JSONObject jsonScoreObj = new JSONObject();
            jsonScoreObj.put("batting_team", m.battingTeam);
            jsonScoreObj.put("runs_str", m.runsStr);
            jsonScoreObj.put("short_description", m.shortDescription);
            jsonScoreObj.put("won", m.scoreWon);
            jsonScoreObj.put("match_status", m.matchStatus);

            jsonObj.put("score", jsonScoreObj);

            return jsonObj;
        } catch (Exception exc) {
            return null;
        }
    }

    /**
     * Returns a fixed placeholder flag image URL when aTeamImage is null or empty; otherwise it
     * returns the stored URL unchanged.
     */
    public final String aTeamFlagUrl() {
        if (aTeamImage == null || aTeamImage.equals("")) {
            return "http://static.cdn.example/images/notifications/country_flags/no_flag.png";
        } else {
            return aTeamImage;
        }
    }

    /**
     * Same fallback rule as aTeamFlagUrl, applied to bTeamImage.
     */
    public final String bTeamFlagUrl() {
        if (bTeamImage == null || bTeamImage.equals("")) {
            return "http://static.cdn.example/images/notifications/country_flags/no_flag.png";
        } else {
            return bTeamImage;
        }
    }

    /**
     * A null or empty description becomes an empty string. The text is cut to 25 characters before
     * trim, so the result can be shorter than 25 when the cut ends on spaces.
     */
    public final String shortTournamentDesc() {
        String tourDesc = "";
        if (tournamentDesc != null && !tournamentDesc.isEmpty()) {
            tourDesc = tournamentDesc;
        }
        if (tourDesc.length() > 25) {
            tourDesc = tourDesc.substring(0, 25);
        }
        return tourDesc.trim();
    }

    /**
     * Prefers the full aTeam over aTeamShort, then cuts to 7 characters and trims. Example:
     * "Mumbai Indians" is cut to "Mumbai " and trimmed to "Mumbai", which is 6 characters.
     */
    public final String shortTeamA() {
        String teamA = "";
        if (aTeam != null && !aTeam.isEmpty()) {
            teamA = aTeam;
        } else if (aTeamShort != null && !aTeamShort.isEmpty()) {
            teamA = aTeamShort;
        }
        if (teamA.length() > 7) {
            teamA = teamA.substring(0, 7);
        }
        return teamA.trim();
    }

    /**
     * Same rules as shortTeamA, using bTeam with bTeamShort as the fallback.
     */
    public final String shortTeamB() {
        String teamB = "";
        if (bTeam != null && !bTeam.isEmpty()) {
            teamB = bTeam;
        } else if (bTeamShort != null && !bTeamShort.isEmpty()) {
            teamB = bTeamShort;
        }
        if (teamB.length() > 7) {
            teamB = teamB.substring(0, 7);
        }
        return teamB.trim();
    }

    /**
     * Prefers relatedName over tournamentDesc and cuts to 15 characters. Unlike the other short
     * helpers it does not trim, so trailing spaces at the cut are kept.
     */
    public final String shortTitle() {
        String title = "";
        if (relatedName != null && !relatedName.isEmpty()) {
            title = relatedName;
        } else if (tournamentDesc != null && !tournamentDesc.isEmpty()) {
            title = tournamentDesc;
        }
        if (title.length() > 15) {
            title = title.substring(0, 15);
        }
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor field for field; for example, venue goes
        // between end and liveScore on both sides.
        dest.writeString(aTeam);
        dest.writeString(aTeamShort);
        dest.writeString(title);
        dest.writeString(tournamentDesc);
        dest.writeString(tournament);
        dest.writeString(aTeamImage);
        dest.writeString(bTeam);
        dest.writeString(bTeamShort);
        dest.writeString(state);
        dest.writeString(scoreApi);
        dest.writeString(fantasyScoreUrl);
        dest.writeString(relatedName);
        dest.writeInt(joined);
        dest.writeInt(lineups);
        dest.writeInt(won);
        dest.writeString(bTeamImage);
        dest.writeString(sport);
        dest.writeString(matchId);
        dest.writeLong(start);
        dest.writeLong(end);
        dest.writeString(venue);
        dest.writeString(liveScore);
        dest.writeString(teamStrike);
        dest.writeString(scoreWon);
        dest.writeString(runsStr);
        dest.writeString(battingTeam);
        dest.writeString(shortDescription);
        dest.writeString(featured);
        dest.writeString(matchStatus);
        dest.writeString(featuredMsg);
        dest.writeString(featureNote);
        dest.writeString(contentText);
        dest.writeString(contentUrl);
        dest.writeInt(groupIndex);
        dest.writeInt(groupPosition);
        dest.writeByte((byte) (isPinned ? 1 : 0));
        dest.writeInt(tatkalCount);
        dest.writeLong(tatkalStart);
        dest.writeLong(tatkalEnd);
        dest.writeDouble(matchIndex);
    }
}
