/*
 * Holds one match entry built from server JSON and carries it between Android components as a
 * Parcelable. parseList walks a JSON array and hands each element to parse, which fills the
 * fields. Group, tournament and substitute fields are filled only for entries that carry an
 * "mmgroup" key. The Parcel constructor and writeToParcel must read and write the same fields in
 * the same order, and getShortDescription gives a description cut down for display.
 */
package com.brinelor.fanapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinelor.fanapp.utils.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A POJO model class for holding match data.
 */
public final class MyMatch implements Parcelable {

    /**
     * matchInfo is parsed from the entry object itself, while liveMatch, nextMatch and lastMatch
     * come from nested objects and stay null when their keys are absent.
     */
    public Match matchInfo, liveMatch, nextMatch, lastMatch;
    public int joinedCount, wonCount;
    public String pool, poolTitle, state;
    public long startTime;

    private int substituteCount;

    public boolean substitute;

    public String matchGroup;
    public String tournament, description;
    public long substituteStart, substituteEnd;
    public TournamentContestList groupDetails;

    /**
     * Reads fields in exactly the order writeToParcel writes them: strings, then ints, longs, the
     * boolean as a byte, then the five Parcelables. A change to one side needs the same change at
     * the same position on the other, or every later value is read from the wrong place.
     */
    protected MyMatch(Parcel in) {
        state = in.readString();
        matchGroup = in.readString();
        description = in.readString();
        tournament = in.readString();
        pool = in.readString();
        poolTitle = in.readString();
        joinedCount = in.readInt();
        substituteCount = in.readInt();
        wonCount = in.readInt();
        startTime = in.readLong();
        substituteStart = in.readLong();
        substituteEnd = in.readLong();
        substitute = in.readByte() != 0;
        matchInfo = in.readParcelable(Match.class.getClassLoader());
        lastMatch = in.readParcelable(Match.class.getClassLoader());
        nextMatch = in.readParcelable(Match.class.getClassLoader());
        liveMatch = in.readParcelable(Match.class.getClassLoader());
        groupDetails = in.readParcelable(TournamentContestList.class.getClassLoader());
    }

    public static final Creator<MyMatch> CREATOR = new Creator<MyMatch>() {
        @Override
        public MyMatch createFromParcel(Parcel in) {
            return new MyMatch(in);
        }

        @Override
        public MyMatch[] newArray(int size) {
            return new MyMatch[size];
        }
    };

    /**
     * Any exception while reading the object makes the whole entry come back as null rather than
     * partly filled.
     */
    private static MyMatch parse(JSONObject object) {

        MyMatch item = new MyMatch();

        try {

            item.matchInfo = Match.fromJson(object);

            // Entries without "mmgroup" keep default values for these fields: null strings, zero
            // counts and times, false substitute and null groupDetails.
            if (object.has("mmgroup")) {

                item.matchGroup = JsonParser.getString(object, "mmgroup");
                item.description = JsonParser.getString(object, "desc");
                item.tournament = JsonParser.getString(object, "tournament");
                item.substituteStart = JsonParser.getLong(object, "substitute_start");
                item.substituteEnd = JsonParser.getLong(object, "substitute_end");
                item.startTime = JsonParser.getLong(object, "start");
                item.substituteCount = JsonParser.getInt(object, "substitute_count");
                item.joinedCount = JsonParser.getInt(object, "joined");
                item.wonCount = JsonParser.getInt(object, "won");
                item.substitute = JsonParser.getBoolean(object, "substitute");

                item.groupDetails = TournamentContestList.fromJson(object);
            }
            item.pool = JsonParser.getString(object, "pool");
            item.state = JsonParser.getString(object, "state");
            item.poolTitle = JsonParser.getString(object, "pool_title");

            if (object.has("live_match")) {
                item.liveMatch = Match.fromJson(JsonParser.getJsonObject(object, "live_match"));
            }
            if (object.has("next_match")) {
                item.nextMatch = Match.fromJson(JsonParser.getJsonObject(object, "next_match"));
            }
            if (object.has("last_match")) {
                item.lastMatch = Match.fromJson(JsonParser.getJsonObject(object, "last_match"));
            }

            return item;

        } catch (Exception e) {


        }
        return null;
    }

    /**
     * Each element is expected to be a JSONObject, and an element that parse rejects is added as
     * null, so the list can contain null entries. A JSONException from the array discards the
     * partial list and returns null.
     */
    public static ArrayList<MyMatch> parseList(JSONArray array) {

        ArrayList<MyMatch> items = new ArrayList<>();

        try {

            for (int i = 0; i < array.length(); i++) {

                MyMatch item = parse(((JSONObject) array.get(i)));
                items.add(item);

            }

            return items;

        } catch (JSONException e) {
            new StringBuilder().append("Some JSON exception occurred parsing incoming JSON from MyMatches: ").append(e.getMessage());
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(state);
        dest.writeString(matchGroup);
        dest.writeString(description);
        dest.writeString(tournament);
        dest.writeString(pool);
        dest.writeString(poolTitle);
        dest.writeInt(joinedCount);
        dest.writeInt(substituteCount);
        dest.writeInt(wonCount);
        dest.writeLong(startTime);
        dest.writeLong(substituteStart);
        dest.writeLong(substituteEnd);
        dest.writeByte((byte) (substitute ? 1 : 0));
        dest.writeParcelable(matchInfo, flags);
        dest.writeParcelable(lastMatch, flags);
        dest.writeParcelable(nextMatch, flags);
        dest.writeParcelable(liveMatch, flags);
        dest.writeParcelable(groupDetails, flags);
    }

    public MyMatch() {

    }

    /**
     * Gives at most the first 15 characters of the description, or an empty string when it is null
     * or empty; for example "Champions League Final" (22 characters) becomes "Champions Leagu".
     */
    public final String getShortDescription() {

        if (this.description != null && !this.description.isEmpty()) {
            if (this.description.length() > 15) {
                return this.description.substring(0, 15);
            } else {
                return this.description;
            }
        } else if (this.description == null || this.description.isEmpty()) {
            return "";
        } else {
            if (this.description.length() > 15) {
                return this.description.substring(0, 15);
            } else {
                return this.description;
            }
        }

    }

}
