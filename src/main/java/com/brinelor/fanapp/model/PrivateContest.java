/*
 * Flattens a response holding a "corporate" and a "private" array into one list of contest
 * entries, marking which array each entry came from with isCorporate. fromJson delegates to
 * parseContests, which reads both arrays with the same field mapping and adds every corporate
 * entry before any private one. Entries move between components through writeToParcel and the
 * Parcel constructor, which carry thirteen values in one fixed order.
 */
package com.brinelor.fanapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.JsonParser;

/**
 * Applied private contests
 */
public final class PrivateContest implements Parcelable {
    public String name;
    public String title;
    public String pool;
    public String players;
    public String match;
    String key;
    public String tournamentName;
    public String corporate;
    public String tournament;
    String logo;
    public boolean isCorporate; // is this corporate  contest
    /**
     * Neither subtitle nor extra is set by parsing, so parsed entries hold null here and are
     * parcelled that way.
     */
    String subtitle;
    String extra;

    public PrivateContest() {
    }

    public static ArrayList<PrivateContest> fromJson(JSONObject jsonObject) {
        return parseContests(jsonObject);
    }

    private static ArrayList<PrivateContest> parseContests(JSONObject jsonObject) {
        ArrayList<PrivateContest> contestList = new ArrayList<>();
        // A null object gives a new empty list, never null.
        if (jsonObject != null) {
            try {
                JSONArray corporateList = JsonParser.getJsonArray(jsonObject, "corporate");
                // A missing or empty array is skipped, so a response with only private contests
                // still parses.
                if (corporateList != null && corporateList.length() > 0) {
                    for (int j = 0; j < corporateList.length(); j++) {
                        JSONObject tempJson = corporateList.getJSONObject(j);
                        if (tempJson != null) {
                            PrivateContest privateContest = new PrivateContest();
                            // The name comes from corporate_name in both arrays.
                            privateContest.name = JsonParser.getString(tempJson, "corporate_name");
                            privateContest.title = JsonParser.getString(tempJson, "title");
                            privateContest.key = JsonParser.getString(tempJson, "key");
                            privateContest.logo = JsonParser.getString(tempJson, "logo");
                            privateContest.pool = JsonParser.getString(tempJson, "pool");
                            // Only corporate entries turn an empty players string into "0"; the
                            // private loop stores the value as read.
                            privateContest.players = JsonParser.getString(tempJson, "players").isEmpty() ? "0" : JsonParser.getString(tempJson, "players");
                            privateContest.match = JsonParser.getString(tempJson, "match");
                            privateContest.tournamentName = JsonParser.getString(tempJson, "tournament_name");
                            privateContest.corporate = JsonParser.getString(tempJson, "corporate");
                            privateContest.tournament = JsonParser.getString(tempJson, "tournament");
                            privateContest.isCorporate = true;
                            contestList.add(privateContest);
                        }
                    }
                }
                JSONArray privateList = JsonParser.getJsonArray(jsonObject, "private");
                if (privateList != null && privateList.length() > 0) {
                    for (int j = 0; j < privateList.length(); j++) {
                        JSONObject tempJson = privateList.getJSONObject(j);
                        if (tempJson != null) {
                            PrivateContest privateContest = new PrivateContest();
                            privateContest.name = JsonParser.getString(tempJson, "corporate_name");
                            privateContest.title = JsonParser.getString(tempJson, "title");
                            privateContest.key = JsonParser.getString(tempJson, "key");
                            privateContest.logo = JsonParser.getString(tempJson, "logo");
                            privateContest.pool = JsonParser.getString(tempJson, "pool");
                            // No "0" fallback here, so an empty players value stays empty for
                            // private entries.
                            privateContest.players = JsonParser.getString(tempJson, "players");
                            privateContest.match = JsonParser.getString(tempJson, "match");
                            privateContest.tournamentName = JsonParser.getString(tempJson, "tournament_name");
                            privateContest.corporate = JsonParser.getString(tempJson, "corporate");
                            privateContest.tournament = JsonParser.getString(tempJson, "tournament");
                            privateContest.isCorporate = false;
                            contestList.add(privateContest);
                        }
                    }
                }
            } catch (Exception e) {
                // A failure in any entry is logged and the entries added before it are still
                // returned; for example a bad third corporate entry leaves two corporate entries
                // and skips the whole private array.
                CrashLogger.logException("AppliedPrivateContest", e);
            }
            return contestList;
        } else {
            return new ArrayList<>();
        }
    }

    protected PrivateContest(Parcel in) {
        this.name = in.readString();
        this.logo = in.readString();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.pool = in.readString();
        this.players = in.readString();
        this.match = in.readString();
        this.key = in.readString();
        this.tournamentName = in.readString();
        this.corporate = in.readString();
        this.tournament = in.readString();
        // isCorporate travels as one byte, and any nonzero byte reads back as true.
        this.isCorporate = in.readByte() != 0;
        this.extra = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor: name, logo, title, subtitle, pool, players, match,
        // key, tournamentName, corporate, tournament, the isCorporate byte, extra; changing one
        // side means changing the other.
        dest.writeString(this.name);
        dest.writeString(this.logo);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.pool);
        dest.writeString(this.players);
        dest.writeString(this.match);
        dest.writeString(this.key);
        dest.writeString(this.tournamentName);
        dest.writeString(this.corporate);
        dest.writeString(this.tournament);
        dest.writeByte((byte) (isCorporate ? 1 : 0));
        dest.writeString(this.extra);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PrivateContest> CREATOR = new Creator<PrivateContest>() {
        @Override
        public PrivateContest createFromParcel(Parcel in) {
            return new PrivateContest(in);
        }

        @Override
        public PrivateContest[] newArray(int size) {
            return new PrivateContest[size];
        }
    };
}
