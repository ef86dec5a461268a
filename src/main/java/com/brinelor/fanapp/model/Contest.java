/*
 * Holds one contest built from a server JSON object and carries it between Android components as a
 * Parcelable. fromJson fills fields from top-level keys and from the nested "total", "me",
 * "fan_joined_info" and "match" objects. It hands the "prizes" and "participents" arrays to
 * ContestPrize and Participant. listFromJson runs fromJson for each array element, then stamps
 * call-site values onto every result. The Parcel constructor and writeToParcel must handle the
 * same fields in the same order and types, so a new field has to be added at the same position in
 * both. The five static ids are shared by all instances and never travel in the parcel.
 */
package com.brinelor.fanapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brinelor.fanapp.utils.JsonParser;

public final class Contest implements Parcelable {
    public boolean joined;
    public ArrayList<String> joinedLineup;
    public double totalValue;
    public ArrayList<ContestPrize> prizes;
    public String title;
    public int entryFee;
    public int maxPlayers;
    private String salaryCap;
    public String poolId;
    public int prizeCount;
    /**
     * Package-private; set by fromJson only when "grand_total_value" has a "value" key, otherwise
     * it stays 0.0.
     */
    double grandTotal;
    public String grandTotalImage;
    public int lineupCount;
    public String state;
    public String grandTotalType;
    public String key;
    /**
     * teamIndex, live, displayStatus and statusCode are never read from JSON; only listFromJson
     * sets them, so a contest from a direct fromJson call keeps these defaults.
     */
    public int teamIndex = 0;
    public boolean live = false;
    public boolean owner = false;
    public String displayStatus = "N";
    public String statusCode = "N";
    // Winning note
    public String winningNote = "";

    /**
     * Static, so one value is shared by every Contest. listFromJson writes them on each loop pass,
     * so they hold the arguments of the latest call that had at least one element; an empty array
     * leaves them unchanged.
     */
    public static int sportsId, leagueId, matchDay, roundNo, seasonYear;

    public String corporateName;
    public String category;
    public String logo;
    public String featured;
    public String description;

    /**
     * Travels in the parcel as this.flags, because writeToParcel's parameter of the same name
     * hides this field.
     */
    private int flags;
    /**
     * fromJson sets maxFancash to -1 when "max_fancash" is absent, while the constructor uses 0,
     * so a parsed contest can tell a missing key from a sent 0.
     */
    public int maxFancash, joinedCount = 0, wonCount = 0;
    public long startTime;
    private long lastUpdated;
    public String imageUrl, nickName, submittedTime, endTime, code, ref, sport, grandTotalText, profileUrl, fanPgId;
    public String poolType;
    /**
     * fromJson sets minPlayers and myRank; sequence and pageNo, like lastUpdated, only get values
     * from the constructor or a parcel.
     */
    private int sequence, pageNo, minPlayers, myRank;
    public int maxLineup;
    private float points;
    private boolean myWon;
    public boolean guaranteed = false;

    private int teamSize = 0;
    private int entryLimit = 0;
    private int bonusCount = 0;
    /**
     * The constructor assigns this field again; fromJson replaces the empty list only when
     * "participents" is present.
     */
    public ArrayList<Participant> participants = new ArrayList<>();

    //Tatkal Pool
    public boolean tatkalPool = false;

    private Match matchInfo;

    /**
     * Creates an empty Match on first access, so callers never get null. After the first call the
     * blank Match is also written to the parcel instead of null.
     */
    public Match getMatch() {
        if (matchInfo == null) {
            matchInfo = new Match();
        }
        return matchInfo;
    }

    public Contest() {
        // The chained assignment runs right to left on int fields; the final 0 is widened to long
        // for startTime.
        startTime = sequence = pageNo = maxPlayers = minPlayers = flags = lineupCount = prizeCount = maxFancash = entryFee = 0;
        totalValue = grandTotal = 0.0;
        prizes = new ArrayList<>();
        matchInfo = null;
        joined = myWon = guaranteed = false;
        participants = new ArrayList<>();
    }

    /**
     * Reads in exactly the order writeToParcel writes; reading one field out of place shifts every
     * field after it.
     */
    protected Contest(Parcel in) {
        code = in.readString();
        ref = in.readString();
        startTime = in.readLong();
        endTime = in.readString();
        title = in.readString();
        poolId = in.readString();
        imageUrl = in.readString();
        salaryCap = in.readString();
        poolType = in.readString();
        state = in.readString();
        sport = in.readString();
        lastUpdated = in.readLong();
        sequence = in.readInt();
        pageNo = in.readInt();
        maxPlayers = in.readInt();
        minPlayers = in.readInt();
        flags = in.readInt();
        lineupCount = in.readInt();
        prizeCount = in.readInt();
        maxLineup = in.readInt();
        maxFancash = in.readInt();
        entryFee = in.readInt();
        totalValue = in.readDouble();
        grandTotal = in.readDouble();
        grandTotalType = in.readString();
        grandTotalText = in.readString();
        grandTotalImage = in.readString();
        prizes = in.createTypedArrayList(ContestPrize.CREATOR);
        // Passes Match's class loader so the nested Parcelable can be instantiated on the reading
        // side.
        matchInfo = in.readParcelable(Match.class.getClassLoader());
        // Booleans travel as single bytes; any nonzero byte reads back as true.
        joined = in.readByte() != 0;
        joinedLineup = in.createStringArrayList();
        points = in.readFloat();
        myRank = in.readInt();
        myWon = in.readByte() != 0;
        teamIndex = in.readInt();
        live = in.readByte() != 0;
        owner = in.readByte() != 0;
        displayStatus = in.readString();
        statusCode = in.readString();
        winningNote = in.readString();
        joinedCount = in.readInt();
        wonCount = in.readInt();
        guaranteed = in.readByte() != 0;
        category = in.readString();
        description = in.readString();
        logo = in.readString();
        corporateName = in.readString();
        featured = in.readString();
        key = in.readString();
        teamSize = in.readInt();
        entryLimit = in.readInt();
        bonusCount = in.readInt();
        participants = in.createTypedArrayList(Participant.CREATOR);
        nickName = in.readString();
        submittedTime = in.readString();
        fanPgId = in.readString();
        profileUrl = in.readString();
        // Tatkal Pool
        tatkalPool = in.readByte() != 0;
    }

    public static final Creator<Contest> CREATOR = new Creator<Contest>() {
        @Override
        public Contest createFromParcel(Parcel in) {
            return new Contest(in);
        }

        @Override
        public Contest[] newArray(int size) {
            return new Contest[size];
        }
    };

    /**
     * Returns null, not an empty list, when a JSONException escapes the loop. A ClassCastException
     * from a non-object element is not caught here and reaches the caller. Given three objects, it
     * returns three contests that all carry the same live, teamIndex, displayStatus and
     * statusCode.
     */
    public static ArrayList<Contest> listFromJson(JSONArray jsonArray, int teamIndex, boolean live, int sportsId, int leagueId, int matchDay, int roundNo, int seasonYear, String displayStatus, String statusCode) {
        ArrayList<Contest> contestArrayList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                Contest contest = fromJson(jsonObject);
                // The statics get the same arguments on every pass, so repeating the write inside
                // the loop changes nothing after the first element.
                Contest.sportsId = sportsId;
                contest.live = live;
                contest.teamIndex = teamIndex;
                Contest.leagueId = leagueId;
                Contest.matchDay = matchDay;
                Contest.roundNo = roundNo;
                Contest.seasonYear = seasonYear;
                contest.displayStatus = displayStatus;
                contest.statusCode = statusCode;
                contestArrayList.add(contest);
            }
            return contestArrayList;
        } catch (JSONException e) {
            // The message is built but kept nowhere, so the null return below is the only sign of
            // failure.
            new StringBuilder("Some JSON exception occurred parsing incoming JSON from Prizes: ").append(e.getMessage());
        }
        return null;
    }

    /**
     * Never returns null. Any exception ends parsing at that key: fields set earlier keep their
     * values, later ones keep the constructor defaults, and the partial contest is still returned.
     */
    public static Contest fromJson(JSONObject jsonObject) {
        Contest contest = new Contest();
        try {
            contest.key = JsonParser.getString(jsonObject, "key");
            contest.code = JsonParser.getString(jsonObject, "code");
            contest.endTime = JsonParser.getString(jsonObject, "end");
            contest.poolId = JsonParser.getString(jsonObject, "pool");
            contest.title = JsonParser.getString(jsonObject, "title");
            contest.owner = JsonParser.getBoolean(jsonObject, "owner");
            contest.category = JsonParser.getString(jsonObject, "category");
            // The has() checks leave description, logo, corporateName and featured null when their
            // keys are absent.
            if (jsonObject.has("desc")) contest.description = JsonParser.getString(jsonObject, "desc");
            if (jsonObject.has("logo")) contest.logo = JsonParser.getString(jsonObject, "logo");
            if (jsonObject.has("corporate_name"))
                contest.corporateName = JsonParser.getString(jsonObject, "corporate_name");
            if (jsonObject.has("featured"))
                contest.featured = JsonParser.getString(jsonObject, "featured");
            if (jsonObject.has("max_fancash"))
                contest.maxFancash = (int) JsonParser.getDouble(jsonObject, "max_fancash");
            else
                contest.maxFancash = -1;
            // Time
            contest.startTime = JsonParser.getLong(jsonObject, "start");
            // Join info & my info
            if (jsonObject.has("joined")) {
                // The presence of "joined" sets joined to true, whatever its value: "joined": 0
                // still gives joined true with joinedCount 0.
                contest.joinedCount = JsonParser.getInt(jsonObject, "joined");
                contest.joined = true;
                JSONArray lineup = JsonParser.getJsonArray(jsonObject, "joined_lineup");
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < lineup.length(); i++) {
                    // Each element is stored through toString, so a numeric 17 becomes "17".
                    list.add(lineup.get(i).toString());
                }
                contest.joinedLineup = list;
            }
            if (jsonObject.has("won"))
                contest.wonCount = JsonParser.getInt(jsonObject, "won");
            // User performance
            if (jsonObject.has("me")) {
                // The org.json getJSONObject throws JSONException when "me" is not an object,
                // which ends parsing through the outer catch.
                JSONObject jsonObject1 = jsonObject.getJSONObject("me");
                contest.points = JsonParser.getFloat(jsonObject1, "points");
                contest.myRank = JsonParser.getInt(jsonObject1, "rank");
                contest.myWon = JsonParser.getBoolean(jsonObject1, "won");
            }
            // Other info
            contest.poolType = JsonParser.getString(jsonObject, "pool_type");
            contest.state = JsonParser.getString(jsonObject, "state");
            contest.minPlayers = JsonParser.getInt(jsonObject, "min_players");
            if (jsonObject.has("max_players"))
                contest.maxPlayers = JsonParser.getInt(jsonObject, "max_players");
            else
                contest.maxPlayers = 0;
            contest.imageUrl = JsonParser.getString(jsonObject, "image_url");
            contest.sport = JsonParser.getString(jsonObject, "sport");
            // The cast truncates, as with maxFancash: 25.75 becomes 25.
            contest.entryFee = (int) JsonParser.getDouble(jsonObject, "entry_fee");
            // Converts the integer to text, e.g. 100 becomes "100".
            contest.salaryCap = String.valueOf(JsonParser.getInt(jsonObject, "salary_cap"));
            contest.guaranteed = JsonParser.getBoolean(jsonObject, "guranteed");
            contest.maxLineup = JsonParser.getInt(jsonObject, "max_lineup");
            if (jsonObject.has("fan_joined_info")) {
                JSONObject fanJoinedInfo = JsonParser.getJsonObject(jsonObject, "fan_joined_info");
                contest.nickName = JsonParser.getString(fanJoinedInfo, "nick_name");
                contest.submittedTime = JsonParser.getString(fanJoinedInfo, "submitted_time");
                contest.fanPgId = JsonParser.getString(fanJoinedInfo, "fan_pg_id");
                contest.profileUrl = JsonParser.getString(fanJoinedInfo, "profile_url");
            }
            // Other totals
            JSONObject total = JsonParser.getJsonObject(jsonObject, "total");
            contest.prizeCount = JsonParser.getInt(total, "prizes");
            contest.lineupCount = JsonParser.getInt(total, "lineups");
            contest.totalValue = Double.valueOf(JsonParser.getDouble(total, "total_value"));
            JSONObject grandTotalVal = JsonParser.getJsonObject(total, "grand_total_value");
            // Each grand total part is optional and is set only when its own key exists;
            // grandTotalType, grandTotalText and grandTotalImage stay null otherwise.
            if (grandTotalVal.has("type")) contest.grandTotalType = JsonParser.getString(grandTotalVal, "type");
            if (grandTotalVal.has("value")) contest.grandTotal = JsonParser.getDouble(grandTotalVal, "value");
            if (grandTotalVal.has("text")) contest.grandTotalText = JsonParser.getString(grandTotalVal, "text");
            if (grandTotalVal.has("image")) contest.grandTotalImage = JsonParser.getString(grandTotalVal, "image");
            // Prizes
            JSONArray prizes = JsonParser.getJsonArray(jsonObject, "prizes");
            // ContestPrize.listFromJson can return null, which replaces the constructor's empty list. A
            // null list round-trips through the parcel as null.
            contest.prizes = ContestPrize.listFromJson(prizes);
            // Participants
            if (jsonObject.has("participents")) {
                JSONArray partArray = JsonParser.getJsonArray(jsonObject, "participents");
                contest.participants = Participant.parseList(partArray);
            }
            // Match
            if (jsonObject.has("match")) {
                JSONObject match = JsonParser.getJsonObject(jsonObject, "match");
                // Without a "match" key, matchInfo stays null until getMatch creates an empty one.
                contest.matchInfo = Match.fromJson(match);
            }
            // Tatkal pool
            if (jsonObject.has("tatkal_pool")) {
                contest.tatkalPool = JsonParser.getBoolean(jsonObject, "tatkal_pool");
            }
        } catch (Exception ex) {
        }
        return contest;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor, field for field and type for type.
        dest.writeString(code);
        dest.writeString(ref);
        dest.writeLong(startTime);
        dest.writeString(endTime);
        dest.writeString(title);
        dest.writeString(poolId);
        dest.writeString(imageUrl);
        dest.writeString(salaryCap);
        dest.writeString(poolType);
        dest.writeString(state);
        dest.writeString(sport);
        dest.writeLong(lastUpdated);
        dest.writeInt(sequence);
        dest.writeInt(pageNo);
        dest.writeInt(maxPlayers);
        dest.writeInt(minPlayers);
        dest.writeInt(this.flags);
        dest.writeInt(lineupCount);
        dest.writeInt(prizeCount);
        dest.writeInt(maxLineup);
        dest.writeInt(maxFancash);
        dest.writeInt(entryFee);
        dest.writeDouble(totalValue);
        dest.writeDouble(grandTotal);
        dest.writeString(grandTotalType);
        dest.writeString(grandTotalText);
        dest.writeString(grandTotalImage);
        dest.writeTypedList(prizes);
        // Passes the method's flags parameter down to the nested Match, not this contest's flags
        // field.
        dest.writeParcelable(matchInfo, flags);
        dest.writeByte((byte) (joined ? 1 : 0));
        dest.writeStringList(joinedLineup);
        dest.writeFloat(points);
        dest.writeInt(myRank);
        dest.writeByte((byte) (myWon ? 1 : 0));
        dest.writeInt(teamIndex);
        dest.writeByte((byte) (live ? 1 : 0));
        dest.writeByte((byte) (owner ? 1 : 0));
        dest.writeString(displayStatus);
        dest.writeString(statusCode);
        dest.writeString(winningNote);
        dest.writeInt(joinedCount);
        dest.writeInt(wonCount);
        dest.writeByte((byte) (guaranteed ? 1 : 0));
        dest.writeString(category);
        dest.writeString(description);
        dest.writeString(logo);
        dest.writeString(corporateName);
        dest.writeString(featured);
        dest.writeString(key);
        dest.writeInt(teamSize);
        dest.writeInt(entryLimit);
        dest.writeInt(bonusCount);
        dest.writeTypedList(participants);
        dest.writeString(nickName);
        dest.writeString(submittedTime);
        dest.writeString(fanPgId);
        dest.writeString(profileUrl);
        // Tatkal Pool
        dest.writeByte((byte) (tatkalPool ? 1 : 0));
    }
}
