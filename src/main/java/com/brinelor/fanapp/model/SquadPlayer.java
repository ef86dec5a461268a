/*
 * Models one player in a squad: it is built from server JSON by parsePlayers, turned back into
 * JSON by toJson, and passed between components as a Parcelable. The JSON and parcel forms cover
 * different fields. Parsing never sets order, isLocked, isHidden, auxText or entries, which travel
 * only through the parcel, and "selected" is read from JSON but is neither parcelled nor written
 * by toJson. Both parsing methods swallow errors: a bad field leaves a half-filled player, and a
 * bad array element yields a null list.
 */
package com.brinelor.fanapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brinelor.fanapp.utils.JsonParser;

public final class SquadPlayer implements Parcelable {
    public int salary;
    public String firstName, lastName, player;
    public String name;
    public String team, teamDesc, points;
    public String selectedPercent;
    public String imageUrl;
    public String fullName, position, positionIconUrl;
    private String positionText, auxText, positionAbbr;
    public boolean isLocked;
    public boolean isCaptain, isViceCaptain, isSubstitute, isManOfMatch, isForeignPlayer;

    public boolean selected;
    int order;
    public boolean isHidden = false;

    public ArrayList<PointEntry> entries = new ArrayList<>();

    /**
     * The Creator is declared raw, so its methods return Object. The typed CREATOR field still
     * lets the platform rebuild SquadPlayer instances and arrays.
     */
    public static final Creator<SquadPlayer> CREATOR = new Creator() {
        public final Object createFromParcel(Parcel in) {
            return new SquadPlayer(in);
        }

        public final Object[] newArray(int size) {
            return new SquadPlayer[size];
        }
    };

    public SquadPlayer() {
    }

    /**
     * Mirrors writeToParcel exactly. Each boolean travels as one byte, and nonzero means true.
     * entries is rebuilt through PointEntry.CREATOR.
     */
    protected SquadPlayer(Parcel in) {
        salary = in.readInt();
        firstName = in.readString();
        lastName = in.readString();
        name = in.readString();
        player = in.readString();
        fullName = in.readString();
        positionText = in.readString();
        auxText = in.readString();
        position = in.readString();
        positionAbbr = in.readString();
        positionIconUrl = in.readString();
        imageUrl = in.readString();
        team = in.readString();
        teamDesc = in.readString();
        points = in.readString();
        selectedPercent = in.readString();
        order = in.readInt();
        isLocked = in.readByte() != 0;
        isCaptain = in.readByte() != 0;
        isViceCaptain = in.readByte() != 0;
        isSubstitute = in.readByte() != 0;
        isManOfMatch = in.readByte() != 0;
        isForeignPlayer = in.readByte() != 0;
        isHidden = in.readByte() != 0;
        entries = in.createTypedArrayList(PointEntry.CREATOR);
    }

    /**
     * Reads the keys in order inside one try block. Any exception stops at the failing key and
     * returns the player with only the earlier fields filled, so it never returns null.
     */
    private static SquadPlayer parsePlayer(JSONObject jsonObject) {
        SquadPlayer player = new SquadPlayer();
        try {
            player.salary = JsonParser.getInt(jsonObject, "salary");
            player.firstName = JsonParser.getString(jsonObject, "first_name");
            player.lastName = JsonParser.getString(jsonObject, "last_name");
            player.name = JsonParser.getString(jsonObject, "name");
            player.player = JsonParser.getString(jsonObject, "player");
            player.team = JsonParser.getString(jsonObject, "team");
            player.teamDesc = JsonParser.getString(jsonObject, "team_desc");
            player.points = JsonParser.getString(jsonObject, "points");
            player.selectedPercent = JsonParser.getString(jsonObject, "selected_percent");
            // "selected" is an integer flag: any nonzero value gives true, and 0 gives false.
            player.selected = JsonParser.getInt(jsonObject, "selected") != 0;
            // An empty "image" value is replaced by the placeholder image URL, so toJson later
            // writes the placeholder rather than an empty string.
            player.imageUrl = JsonParser.getString(jsonObject, "image").equals("") ? "http://static.sportsapp.example/fz/images/ipl_no_image.png" : JsonParser.getString(jsonObject, "image");
            player.fullName = JsonParser.getString(jsonObject, "full_name");
            // The same "position" value fills both positionText and position. Only position is
            // written back by toJson, while both are parcelled.
            player.positionText = JsonParser.getString(jsonObject, "position");
            player.position = JsonParser.getString(jsonObject, "position");
            player.positionAbbr = JsonParser.getString(jsonObject, "position_abbr");
            player.positionIconUrl = JsonParser.getString(jsonObject, "position_icon_url");
            player.isCaptain = JsonParser.getBoolean(jsonObject, "is_captain");
            player.isViceCaptain = JsonParser.getBoolean(jsonObject, "is_vice_captain");
            player.isSubstitute = JsonParser.getBoolean(jsonObject, "is_substitute");
            player.isManOfMatch = JsonParser.getBoolean(jsonObject, "man_of_match");
            player.isForeignPlayer = JsonParser.getBoolean(jsonObject, "is_foreign_player");
        } catch (Exception e) {
        }
        return player;
    }

    /**
     * Keeps the array order, one player per element, and an empty array gives an empty list. A
     * JSONException on any element discards the players already parsed and returns null, so
     * callers get either every player or none.
     */
    public static ArrayList<SquadPlayer> parsePlayers(JSONArray jsonArray) {
        ArrayList<SquadPlayer> players = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                players.add(parsePlayer((JSONObject) jsonArray.get(i)));
            } catch (JSONException e) {
                new StringBuilder().append("Some JSON exception occurred parsing incoming JSON from PlayerListLineUp: ").append(e.getMessage()).toString();
                return null;
            }
        }
        return players;
    }

    /**
     * Writes the keys that parsePlayer reads, except "selected". first_name goes through
     * getFirstName, so an empty name is written as a single space. Putting a null value removes
     * that key from a JSONObject, so null fields are missing from the output. Any exception is
     * swallowed and returns the object built so far.
     */
    public static JSONObject toJson(SquadPlayer player) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("salary", player.salary);
            jsonObject.put("first_name", player.getFirstName());
            jsonObject.put("last_name", player.lastName);
            jsonObject.put("name", player.name);
            jsonObject.put("player", player.player);
            jsonObject.put("team", player.team);
            jsonObject.put("team_desc", player.teamDesc);
            jsonObject.put("points", player.points);
            jsonObject.put("selected_percent", player.selectedPercent);
            jsonObject.put("image", player.imageUrl);
            jsonObject.put("full_name", player.fullName);
            jsonObject.put("position", player.position);
            jsonObject.put("position_abbr", player.positionAbbr);
            jsonObject.put("position_icon_url", player.positionIconUrl);
            jsonObject.put("is_captain", player.isCaptain);
            jsonObject.put("is_vice_captain", player.isViceCaptain);
            jsonObject.put("is_substitute", player.isSubstitute);
            jsonObject.put("man_of_match", player.isManOfMatch);
            jsonObject.put("is_foreign_player", player.isForeignPlayer);
        } catch (Exception e) {
        }
        return jsonObject;
    }

    public final int describeContents() {
        return 0;
    }

    /**
     * Order must match the Parcel constructor: one int, fifteen strings, the order int, seven
     * boolean bytes, then entries as a typed list.
     */
    public final void writeToParcel(Parcel out, int flags) {
        out.writeInt(salary);
        out.writeString(firstName);
        out.writeString(lastName);
        out.writeString(name);
        out.writeString(player);
        out.writeString(fullName);
        out.writeString(positionText);
        out.writeString(auxText);
        out.writeString(position);
        out.writeString(positionAbbr);
        out.writeString(positionIconUrl);
        out.writeString(imageUrl);
        out.writeString(team);
        out.writeString(teamDesc);
        out.writeString(points);
        out.writeString(selectedPercent);
        out.writeInt(order);
        out.writeByte((byte) (isLocked ? 1 : 0));
        out.writeByte((byte) (isCaptain ? 1 : 0));
        out.writeByte((byte) (isViceCaptain ? 1 : 0));
        out.writeByte((byte) (isSubstitute ? 1 : 0));
        out.writeByte((byte) (isManOfMatch ? 1 : 0));
        out.writeByte((byte) (isForeignPlayer ? 1 : 0));
        out.writeByte((byte) (isHidden ? 1 : 0));
        out.writeTypedList(entries);
    }

    /**
     * An empty first name becomes a single space; firstName must not be null, because equals is
     * called on it.
     */
    public final String getFirstName() {
        return firstName.equals("") ? " " : firstName;
    }
}
