/*
 * Parcelable row of a leaderboard built from a JSON array of entry objects. parseEntries turns
 * each object into an entry through parseEntry, then stamps every entry with the given contest id,
 * section id and highlight flag; the single-argument constructor makes an entry with only its
 * label set. Parceling writes and reads the twelve instance fields in one fixed order; the static
 * fields are not parceled.
 */
package com.brinelor.fanapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinelor.fanapp.utils.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// ============================================================================
// Model class that describes a leaderboard entry in the leaderboard activity.
// ============================================================================
public final class LeaderboardEntry implements Parcelable {

    // ========================================================================
    // State shared by all entries
    // ========================================================================
    public static String chatRoom;
    public static String chatUrl;
    public static int myRank;
    public static boolean chatEnabled;
    public static double myPoints;

    public String name;
    public String points;
    /**
     * Set only by parseEntry, as a one-element array, and left null when the JSON has no badges
     * key; writeStringArray and createStringArray carry that null through a Parcel.
     */
    private String[] badges;
    public String rank;
    public boolean isCurrentUser;
    public String fanId;
    public String profileUrl;
    public int matchCount;

    /**
     * These defaults hold for entries built by the constructors; parseEntries overwrites
     * contestId, sectionId and highlighted on every entry it returns.
     */
    public int sectionId = 0;
    public int contestId = 0;
    public boolean highlighted = false;
    public String label = "";

    public LeaderboardEntry() {

    }

    public LeaderboardEntry(String title) {
        this.label = title;
    }

    /**
     * Must read in writeToParcel's exact order; each boolean travels as one byte, and any non-zero
     * byte reads back as true.
     */
    protected LeaderboardEntry(Parcel in) {
        name = in.readString();
        points = in.readString();
        badges = in.createStringArray();
        rank = in.readString();
        isCurrentUser = in.readByte() != 0;
        fanId = in.readString();
        profileUrl = in.readString();
        matchCount = in.readInt();
        sectionId = in.readInt();
        contestId = in.readInt();
        highlighted = in.readByte() != 0;
        label = in.readString();
    }

    public static final Creator<LeaderboardEntry> CREATOR = new Creator<LeaderboardEntry>() {
        @Override
        public LeaderboardEntry createFromParcel(Parcel in) {
            return new LeaderboardEntry(in);
        }

        @Override
        public LeaderboardEntry[] newArray(int size) {
            return new LeaderboardEntry[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeString(points);
        out.writeStringArray(badges);
        out.writeString(rank);
        out.writeByte((byte) (this.isCurrentUser ? 1 : 0));
        out.writeString(fanId);
        out.writeString(profileUrl);
        out.writeInt(matchCount);
        out.writeInt(sectionId);
        out.writeInt(contestId);
        out.writeByte((byte) (highlighted ? 1 : 0));
        out.writeString(label);
    }

    /**
     * Parses a JSONArray into an arraylist of Leaderboard Entries
     *
     * @param jsonResults Source JSON results
     * @param contestId   Contest id
     * @param sectionId   Section id
     * @param selected    Whether this should be selected or not
     * @return Arraylist of leaderboard entries; null if failed to parse
     */
    public static ArrayList<LeaderboardEntry> parseEntries(JSONArray jsonResults, int contestId, int sectionId, boolean selected) {
        ArrayList<LeaderboardEntry> leaderboardEntries = new ArrayList<>();
        try {
            // A null jsonResults throws NullPointerException, and an element that is not a JSON
            // object throws ClassCastException; neither is a JSONException, so both leave this
            // method instead of producing null.
            for (int i = 0; i < jsonResults.length(); i++) {
                LeaderboardEntry entry = parseEntry((JSONObject) jsonResults.get(i));
                // These three values replace whatever parseEntry left, so every entry from one
                // call shares the same contest, section and highlight state.
                entry.contestId = contestId;
                entry.highlighted = selected;
                entry.sectionId = sectionId;
                leaderboardEntries.add(entry);
            }
        } catch (JSONException e) {
            return null;
        }

        return leaderboardEntries;
    }

    private static LeaderboardEntry parseEntry(JSONObject jo) {
        LeaderboardEntry entry = new LeaderboardEntry();
        // Any exception stops filling at that field and the entry is still returned, so fields
        // parsed before the failure keep their values and the rest stay at their defaults.
        try {
            entry.points = JsonParser.getString(jo, "points");
            entry.name = JsonParser.getString(jo, "name");
            // The whole badges value becomes one string: a JSON array such as ["gold","silver"] is
            // stored as the single element ["gold","silver"], not split into two.
            if (jo.has("badges"))
                entry.badges = new String[] {jo.get("badges").toString()};
            entry.rank = JsonParser.getString(jo, "rank");
            entry.isCurrentUser = JsonParser.getBoolean(jo, "me");
            entry.fanId = JsonParser.getString(jo, "fanid");
            entry.profileUrl = JsonParser.getString(jo, "profile_url");
            entry.matchCount = JsonParser.getInt(jo, "match_count");
        } catch (Exception e) {
        }
        return entry;
    }
}
