/*
 * Models one row of a pool leaderboard or winners list, parsed from JSON and carried through a
 * Parcel. parseList and parseWinners both walk a JSON array and turn each element into an entry
 * through parseLeader, which reads the per-user fields. parseWinners then fills the prize fields
 * of each entry from the enclosing object it was given. leadersOffset and leadersTotal are static,
 * so one value is shared by every instance and every list.
 */
package com.brinelor.fanapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinelor.fanapp.utils.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PoolLeader implements Parcelable {
    public String nickName = "";
    public boolean isMe;
    public double points;
    public double value;
    private String position;
    public String image;
    public String profileUrl;
    private String profileVisibility;
    private int count;
    public int rank;
    public String submittedLineup;
    public double cost;
    public long lineupCreatedTime;
    public long submittedTime;

    public String userId;

    String prizeTitle;
    public String type;
    boolean redeemWorkflow;
    public boolean tiebreaker;

    public static int leadersOffset;
    public static int leadersTotal;

    public PoolLeader() {
        userId = "";
    }

    /**
     * Calls Object's constructor rather than the no-arg one, but nickName still starts as "" from
     * its initializer.
     */
    public PoolLeader(String userId) {
        super();
        this.userId = userId;
    }

    /**
     * Reads in the same order writeToParcel writes; any byte other than 0 reads as true.
     */
    protected PoolLeader(Parcel in) {
        this.nickName = in.readString();
        this.isMe = in.readByte() != 0;
        this.points = in.readDouble();
        this.value = in.readDouble();
        this.position = in.readString();
        this.image = in.readString();
        this.profileUrl = in.readString();
        this.profileVisibility = in.readString();
        this.count = in.readInt();
        this.rank = in.readInt();
        this.submittedLineup = in.readString();
        this.cost = in.readDouble();
        this.lineupCreatedTime = in.readLong();
        this.submittedTime = in.readLong();
        this.userId = in.readString();
        this.prizeTitle = in.readString();
        this.type = in.readString();
        this.redeemWorkflow = in.readByte() != 0;
        this.tiebreaker = in.readByte() != 0;
    }

    /**
     * A JSONException while reading any element makes the whole call return null instead of a
     * partial list. An empty array gives an empty list.
     */
    public static ArrayList<PoolLeader> parseList(final JSONArray array) {
        ArrayList<PoolLeader> list = new ArrayList<PoolLeader>();

        PoolLeader entry;
        int i;
        try {
            for (i = 0; i < array.length(); ++i) {
                entry = parseLeader((JSONObject) array.get(i));
                list.add(entry);
            }
        } catch (JSONException e) {
            new StringBuilder("Some JSON exception occurred parsing incoming JSON from LeadersWinnerModel: ")
                    .append(e.getMessage());
            return null;
        }

        return list;
    }

    /**
     * If reading "winners" throws or yields null, the result is an empty list rather than null. A
     * JSONException inside the loop still returns null.
     */
    public static ArrayList<PoolLeader> parseWinners(final JSONObject object) {
        JSONArray array = null;

        try {
            array = JsonParser.getJsonArray(object, "winners");
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<PoolLeader> list = new ArrayList<>();

        if (array != null) {
            int i = 0;

            while (i < array.length()) {
                try {
                    PoolLeader entry = parseLeader((JSONObject) array.get(i));
                    entry.image = JsonParser.getString(object, "image");
                    entry.count = JsonParser.getInt(object, "count");
                    entry.position = JsonParser.getString(object, "position");
                    entry.prizeTitle = JsonParser.getString(object, "prize_title");
                    entry.type = JsonParser.getString(object, "type");
                    entry.value = JsonParser.getDouble(object, "value");
                    entry.tiebreaker = JsonParser.getBoolean(object, "tiebreaker");
                    list.add(entry);
                    // i advances only after a successful add. A JSONException returns from the
                    // method, so the loop never retries the same index.
                    ++i;
                } catch (JSONException e) {
                    new StringBuilder("Some JSON exception occurred parsing incoming JSON from Winners: ")
                            .append(e.getMessage());
                    return null;
                }
            }
        }

        return list;
    }

    /**
     * Exceptions are swallowed, so the caller never sees a failure. A failed read leaves that
     * field and every later one at its default (nickName "", userId "", numbers 0, booleans
     * false), while earlier fields keep what was read.
     */
    private static PoolLeader parseLeader(final JSONObject object) {
        PoolLeader entry = new PoolLeader();

        try {
            entry.rank = JsonParser.getInt(object, "rank");
            entry.nickName = JsonParser.getString(object, "nick_name");
            entry.submittedLineup = JsonParser.getString(object, "submitted_lineup");
            entry.cost = JsonParser.getDouble(object, "cost");
            entry.lineupCreatedTime = JsonParser.getLong(object, "lineup_created_time");
            entry.isMe = JsonParser.getBoolean(object, "me");
            entry.redeemWorkflow = JsonParser.getBoolean(object, "redeem_workflow");
            entry.points = JsonParser.getDouble(object, "points");
            entry.submittedTime = JsonParser.getLong(object, "submitted_time");
            entry.profileUrl = JsonParser.getString(object, "profile_url");
            entry.profileVisibility = JsonParser.getString(object, "profile_visibility");
        } catch (Exception e) {
        }

        return entry;
    }

    // Nick name cut to at most 22 characters.
    public final String getShortNick() {
        // A null or empty nickName gives "". Otherwise the nick is cut, so a 30-character nick
        // returns characters 0 to 21 and a 10-character one comes back unchanged.
        String nick = "";
        if (this.nickName != null && !this.nickName.isEmpty()) {
            nick = this.nickName;
        }
        return nick.length() > 22 ? nick.substring(0, 22) : nick;
    }

    public final int describeContents() {
        return 0;
    }

    /**
     * This field order is the format the Parcel constructor reads back. Booleans travel as single
     * bytes, 1 or 0, so both sides must change together.
     */
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nickName);
        dest.writeByte((byte) (this.isMe ? 1 : 0));
        dest.writeDouble(this.points);
        dest.writeDouble(this.value);
        dest.writeString(this.position);
        dest.writeString(this.image);
        dest.writeString(this.profileUrl);
        dest.writeString(this.profileVisibility);
        dest.writeInt(this.count);
        dest.writeInt(this.rank);
        dest.writeString(this.submittedLineup);
        dest.writeDouble(this.cost);
        dest.writeLong(this.lineupCreatedTime);
        dest.writeLong(this.submittedTime);
        dest.writeString(this.userId);
        dest.writeString(this.prizeTitle);
        dest.writeString(this.type);
        dest.writeByte((byte) (this.redeemWorkflow ? 1 : 0));
        dest.writeByte((byte) (this.tiebreaker ? 1 : 0));
    }


    public static final Creator<PoolLeader> CREATOR = new Creator<PoolLeader>() {
        public final PoolLeader createFromParcel(Parcel source) {
            return new PoolLeader(source);
        }

        public final PoolLeader[] newArray(int size) {
            return new PoolLeader[size];
        }
    };

}
