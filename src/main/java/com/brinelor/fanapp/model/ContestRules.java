/*
 * Holds a contest's team-building and scoring rules: the player limits, the salary cap, the
 * per-position rules, and whether the captain, vice-captain, substitute and man-of-match bonuses
 * apply along with their point values. fromJson builds an instance from a server object, starting
 * from the constructor defaults and overriding only what the JSON supplies. Instances move between
 * Android components as Parcelables, so writeToParcel and the Parcel constructor have to handle
 * the fields in the same order.
 */
package com.brinelor.fanapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.brinelor.fanapp.utils.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The point values are kept as strings, such as "1.5", exactly as they are read from JSON.
 */
public final class ContestRules implements Parcelable {

    public int totalPlayers;
    public int salaryCap;
    public ArrayList<FantasyRule> positions;
    private int minimumPlayers;
    public int maximumPlayers;
    public int foreignPlayerCount;
    public int substitutePlayerCount;
    public boolean captainEnabled;
    public boolean viceCaptainEnabled;
    public boolean substituteEnabled;
    public boolean manOfMatchEnabled;
    public String captainPoints;
    public String viceCaptainPoints;
    public String substitutePoints;
    public String manOfMatchPoints;
    public String captainManOfMatchPoints;
    public String viceCaptainManOfMatchPoints;

    /**
     * Default values: every bonus is off, the captain gets "2", the vice-captain "1.5", a
     * substitute "0.5" and man of match "1.2", and the combined captain and vice-captain
     * man-of-match values are empty.
     */
    public ContestRules() {
        this.positions = new ArrayList<>();
        this.foreignPlayerCount = 0;
        this.substitutePlayerCount = 0;
        this.captainEnabled = false;
        this.viceCaptainEnabled = false;
        this.substituteEnabled = false;
        this.manOfMatchEnabled = false;
        this.captainPoints = "2";
        this.viceCaptainPoints = "1.5";
        this.substitutePoints = "0.5";
        this.manOfMatchPoints = "1.2";
        this.captainManOfMatchPoints = "";
        this.viceCaptainManOfMatchPoints = "";
    }

    /**
     * Applies the same defaults and then overwrites every field from the parcel, in the exact
     * order writeToParcel wrote them; if one read moves, every later field gets the wrong value.
     */
    protected ContestRules(Parcel in) {
        this.positions = new ArrayList<>();
        this.foreignPlayerCount = 0;
        this.substitutePlayerCount = 0;
        this.captainEnabled = false;
        this.viceCaptainEnabled = false;
        this.substituteEnabled = false;
        this.manOfMatchEnabled = false;
        this.captainPoints = "2";
        this.viceCaptainPoints = "1.5";
        this.substitutePoints = "0.5";
        this.manOfMatchPoints = "1.2";
        this.captainManOfMatchPoints = "";
        this.viceCaptainManOfMatchPoints = "";
        // A read of the wrong type here would shift the parcel position for all the reads after
        // it.
        totalPlayers = in.readInt();
        salaryCap = in.readInt();
        positions = in.createTypedArrayList(FantasyRule.CREATOR);
        minimumPlayers = in.readInt();
        maximumPlayers = in.readInt();
        captainEnabled = in.readByte() != 0;
        viceCaptainEnabled = in.readByte() != 0;
        substituteEnabled = in.readByte() != 0;
        manOfMatchEnabled = in.readByte() != 0;
        captainPoints = in.readString();
        viceCaptainPoints = in.readString();
        substitutePoints = in.readString();
        manOfMatchPoints = in.readString();
        foreignPlayerCount = in.readInt();
        captainManOfMatchPoints = in.readString();
        viceCaptainManOfMatchPoints = in.readString();
        substitutePlayerCount = in.readInt();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totalPlayers);
        dest.writeInt(salaryCap);
        // Position rules are written as a typed list and read back with FantasyRule.CREATOR.
        dest.writeTypedList(positions);
        dest.writeInt(minimumPlayers);
        dest.writeInt(maximumPlayers);
        // Booleans go out as one byte each, 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte((byte) (captainEnabled ? 1 : 0));
        dest.writeByte((byte) (viceCaptainEnabled ? 1 : 0));
        dest.writeByte((byte) (substituteEnabled ? 1 : 0));
        dest.writeByte((byte) (manOfMatchEnabled ? 1 : 0));
        dest.writeString(captainPoints);
        dest.writeString(viceCaptainPoints);
        dest.writeString(substitutePoints);
        dest.writeString(manOfMatchPoints);
        // foreignPlayerCount comes after the point strings, not next to the other counts, and the
        // reader follows that same order.
        dest.writeInt(foreignPlayerCount);
        dest.writeString(captainManOfMatchPoints);
        dest.writeString(viceCaptainManOfMatchPoints);
        dest.writeInt(substitutePlayerCount);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Android calls this to rebuild instances from a parcel; newArray returns an empty array of
     * the requested size.
     */
    public static final Creator<ContestRules> CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel in) {
            return new ContestRules(in);
        }

        @Override
        public final Object[] newArray(int size) {
            return new ContestRules[size];
        }
    };

    /**
     * Returns an instance even when parsing fails partway; if a JSON call throws JSONException,
     * the fields set so far are kept and the rest keep their defaults.
     */
    public static ContestRules fromJson(JSONObject obj) {
        ContestRules item = new ContestRules();
        try {
            item.totalPlayers = JsonParser.getInt(obj, "total_players");
            JSONArray posArray = JsonParser.getJsonArray(obj, "positions");
            for (int i = 0; i < posArray.length(); i++) {
                JSONObject posObj = posArray.getJSONObject(i);
                FantasyRule positionItem = FantasyRule.fromJson(posObj);
                item.positions.add(positionItem);
            }

            JSONObject teamPlayerObj = JsonParser.getJsonObject(obj, "team_players");
            // The minimum and maximum player counts sit in a nested "team_players" object, not at
            // the top level.
            item.minimumPlayers = JsonParser.getInt(teamPlayerObj, "minimum");
            item.maximumPlayers = JsonParser.getInt(teamPlayerObj, "maximum");

            item.salaryCap = JsonParser.getInt(obj, "salary_cap");

            // The foreign player count stays 0 unless the key is present.
            if (obj.has("foreign_player_count")) {
                item.foreignPlayerCount = JsonParser.getInt(obj, "foreign_player_count");
            }

            // The key being present is enough to turn the bonus on; an empty value keeps the
            // default points, so "vice_captain_points": "" gives enabled with "1.5".
            if (obj.has("vice_captain_points")) {
                item.viceCaptainEnabled = true;
                if (obj.has("vice_captain_points") && !JsonParser.getString(obj, "vice_captain_points").equals("")) {
                    item.viceCaptainPoints = JsonParser.getString(obj, "vice_captain_points");
                }
            }

            if (obj.has("captain_points")) {
                item.captainEnabled = true;
                if (obj.has("captain_points") && !JsonParser.getString(obj, "captain_points").equals("")) {
                    item.captainPoints = JsonParser.getString(obj, "captain_points");
                }
            }

            // Substitutes are enabled only for a count above 0; with "substitute_player_count": 0
            // they stay off and the count stays 0.
            if (obj.has("substitute_player_count") && JsonParser.getInt(obj, "substitute_player_count") > 0) {
                item.substituteEnabled = true;
                if (obj.has("substitute_points") && !JsonParser.getString(obj, "substitute_points").equals("")) {
                    item.substitutePoints = JsonParser.getString(obj, "substitute_points");
                }
                // The count is stored only inside this branch, so a parcel can carry substitutes
                // enabled together with a positive count.
                item.substitutePlayerCount = JsonParser.getInt(obj, "substitute_player_count");
            }

            if (obj.has("man_of_match_points")) {
                item.manOfMatchEnabled = true;
                if (obj.has("man_of_match_points") && !JsonParser.getString(obj, "man_of_match_points").equals("")) {
                    item.manOfMatchPoints = JsonParser.getString(obj, "man_of_match_points");
                }
            }


            // This combined key also turns on both the captain bonus and man of match, even when
            // "captain_points" and "man_of_match_points" are absent.
            if (obj.has("captain_man_of_match_points")) {
                item.captainEnabled = true;
                item.manOfMatchEnabled = true;
                if (obj.has("captain_man_of_match_points") && !JsonParser.getString(obj, "captain_man_of_match_points").equals("")) {
                    item.captainManOfMatchPoints = JsonParser.getString(obj, "captain_man_of_match_points");
                }
            }

            // In the same way, this turns on both the vice-captain bonus and man of match.
            if (obj.has("vice_captain_man_of_match_points")) {
                item.viceCaptainEnabled = true;
                item.manOfMatchEnabled = true;
                if (obj.has("vice_captain_man_of_match_points") && !JsonParser.getString(obj, "vice_captain_man_of_match_points").equals("")) {
                    item.viceCaptainManOfMatchPoints = JsonParser.getString(obj, "vice_captain_man_of_match_points");
                }
            }
        } catch (JSONException e) {
            // The error message is only placed in a builder and goes no further, so the method
            // returns the partly filled item.
            new StringBuilder("Parsing data for FANTASY RULES :").append(e.getMessage());
        }
        return item;
    }
}
