/*
 * Models one player row from server JSON: names, image, points, position, team, salary and role
 * flags, passed between components as a Parcelable. listFromJson maps each array element through
 * the private fromJson, and the Parcel constructor mirrors writeToParcel field by field. fromJson
 * never sets bonusPoints or events, so they change only through the parcel or code outside this
 * file.
 */
package com.brinelor.fanapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brinelor.fanapp.utils.JsonParser;

public final class Player implements Parcelable {

    public String playerName;

    public String imageUrl;

    public String fullName;

    public double points = 0;

    private double bonusPoints = 0;

    private String position;

    public String positionAbbr;

    public String positionIconUrl;

    public String teamName;

    /**
     * Boxed so it can be null; the parcel writes a presence byte before the value so that null can
     * be restored.
     */
    public Double salary;

    public boolean isCaptain = false;

    public boolean isViceCaptain = false;

    public boolean isSubstitute = false;

    public boolean isManOfMatch = false;

    public boolean isForeignPlayer = false;

    public boolean isMe = false;

    public boolean isOldPlayer = false;

    public boolean isSubPlayer = false;

    long createdOn;

    /**
     * Parcelled as a typed list using Innings.CREATOR, so Innings must itself be Parcelable.
     */
    ArrayList<Innings> events = new ArrayList<>();

    public String label = "";

    public static final Creator<Player> CREATOR = new Creator<Player>() {
        @Override
        public Player createFromParcel(Parcel in) {
            return new Player(in);
        }

        @Override
        public Player[] newArray(int size) {
            return new Player[size];
        }
    };

    public Player() {
    }

    protected Player(Parcel in) {
        playerName = in.readString();
        imageUrl = in.readString();
        fullName = in.readString();
        points = in.readDouble();
        bonusPoints = in.readDouble();
        position = in.readString();
        positionAbbr = in.readString();
        positionIconUrl = in.readString();
        teamName = in.readString();
        // A presence byte of 0 means salary was null when written; otherwise a double follows.
        if (in.readByte() == 0) {
            salary = null;
        } else {
            salary = in.readDouble();
        }
        isCaptain = in.readByte() != 0;
        isViceCaptain = in.readByte() != 0;
        isSubstitute = in.readByte() != 0;
        isManOfMatch = in.readByte() != 0;
        isForeignPlayer = in.readByte() != 0;
        isMe = in.readByte() != 0;
        isOldPlayer = in.readByte() != 0;
        createdOn = in.readLong();
        // Must come after createdOn and before label to match the write order.
        events = in.createTypedArrayList(Innings.CREATOR);
        label = in.readString();
        // isSubPlayer is read last, after label, and not with the other flags, because
        // writeToParcel writes it last.
        isSubPlayer = in.readByte() != 0;
    }

    /**
     * Builds a player that carries only a label, with every other field at its default.
     */
    public Player(String label_String) {
        label = label_String;
    }

    /**
     * All reads share one try block whose catch does nothing, so if one throws, the player is
     * returned with the remaining fields at their defaults.
     */
    private static Player fromJson(JSONObject jsonObj) {
        Player player = new Player();
        try {
            player.points = JsonParser.getDouble(jsonObj, "points");

            player.fullName = JsonParser.getString(jsonObj, "full_name");
            player.playerName = JsonParser.getString(jsonObj, "player");
            player.position = JsonParser.getString(jsonObj, "position");
            player.positionAbbr = JsonParser.getString(jsonObj, "position_abbr");
            player.salary = JsonParser.getDouble(jsonObj, "salary");
            player.positionIconUrl = JsonParser.getString(jsonObj, "position_icon_url");
            player.imageUrl = JsonParser.getString(jsonObj, "image");
            // Uses "team_desc" when present and falls back to "team_full_name" otherwise.
            String teamNameKey = jsonObj.has("team_desc") ? "team_desc" : "team_full_name";
            player.teamName = JsonParser.getString(jsonObj, teamNameKey);
            // Presence of these keys alone marks the flag
            if (jsonObj.has("is_captain")) {
                player.isCaptain = true;
            }
            if (jsonObj.has("is_vice_captain")) {
                player.isViceCaptain = true;
            }
            if (jsonObj.has("is_substitute")) {
                player.isSubstitute = true;
            }
            if (jsonObj.has("man_of_match")) {
                player.isManOfMatch = true;
            }
            if (jsonObj.has("is_foreign_player")) {
                // Unlike the flags above, this one and old_player and sub_player take the boolean
                // value stored under the key, so a present key holding false leaves the flag
                // false.
                player.isForeignPlayer = JsonParser.getBoolean(jsonObj, "is_foreign_player");
            }
            if (jsonObj.has("me")) {
                player.isMe = true;
            }

            if (jsonObj.has("created_on")) {
                player.createdOn = JsonParser.getLong(jsonObj, "created_on");
            }
            if (jsonObj.has("old_player")) {
                player.isOldPlayer = JsonParser.getBoolean(jsonObj, "old_player");
            }
            if (jsonObj.has("sub_player")) {
                player.isSubPlayer = JsonParser.getBoolean(jsonObj, "sub_player");
            }
        } catch (Exception exc) {
        }
        return player;
    }

    /**
     * If fetching an element throws JSONException, the method returns null and not a partial list.
     * Errors inside fromJson are swallowed there, so they do not stop the loop.
     */
    public static ArrayList<Player> listFromJson(JSONArray jsonArray) {
        ArrayList<Player> players = new ArrayList<Player>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                players.add(fromJson((JSONObject) jsonArray.get(i)));
            } catch (JSONException jsexc) {
                return null;
            }
        }
        return players;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(playerName);
        dest.writeString(imageUrl);
        dest.writeString(fullName);
        dest.writeDouble(points);
        dest.writeDouble(bonusPoints);
        dest.writeString(position);
        dest.writeString(positionAbbr);
        dest.writeString(positionIconUrl);
        dest.writeString(teamName);
        // Writes 0 for null, or 1 followed by the double, which the parcel constructor reads back
        // the same way.
        if (salary == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(salary);
        }
        dest.writeByte((byte) (isCaptain ? 1 : 0));
        dest.writeByte((byte) (isViceCaptain ? 1 : 0));
        dest.writeByte((byte) (isSubstitute ? 1 : 0));
        dest.writeByte((byte) (isManOfMatch ? 1 : 0));
        dest.writeByte((byte) (isForeignPlayer ? 1 : 0));
        dest.writeByte((byte) (isMe ? 1 : 0));
        dest.writeByte((byte) (isOldPlayer ? 1 : 0));
        dest.writeLong(createdOn);
        // Written between createdOn and label, which is the position the constructor reads it
        // from.
        dest.writeTypedList(events);
        dest.writeString(label);
        dest.writeByte((byte) (isSubPlayer ? 1 : 0));
    }
}
