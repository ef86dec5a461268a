/*
 * Models one tournament contest with its timing, substitution settings, descriptions and matches,
 * parsed from JSON and carried through Parcels. fromJson fills the fields and builds the next,
 * live and last matches and the full match list through Match.fromJson. It returns null if a match
 * entry cannot be read as an object. listFromJson calls fromJson for each array entry.
 * writeToParcel and the Parcel constructor move every field in one fixed order, and
 * getTruncatedDescription picks a short label from desc or tournamentDesc.
 */
package com.brinelor.fanapp.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;

import com.brinelor.fanapp.utils.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TournamentContestList implements Parcelable {
    String tournament;
    String tournamentDesc;
    public String state;
    public String mmgroup;
    String imageUrl;
    public long start;
    public long end;
    /**
     * label is not set by fromJson; it stays "" unless read from a parcel.
     */
    public String label = "";
    public String contentUrl = "";
    public String contentText = "";
    public String sport="";

    public int matchCount;
    public int joined;
    /**
     * These defaults (zeros and true) survive parsing whenever the matching optional key is
     * absent, because fromJson overwrites them only inside has() checks.
     */
    public long substituteEnd = 0;
    public long substituteStart = 0;
    public boolean substitute = true;
    /**
     * hidden and locked are never set by fromJson; they stay false unless a parcel carries other
     * values.
     */
    boolean hidden;
    boolean locked;
    int substituteCount = 0;
    String desc;
    int won = 0;

    Match lastMatch;
    public Match nextMatch;
    public Match liveMatch;
    public ArrayList<Match> matches;

    /**
     * Reads in exactly writeToParcel's order. readParcelable and createTypedArrayList give back
     * null for match fields that were written as null.
     */
    protected TournamentContestList(Parcel in) {
        mmgroup = in.readString();
        tournament = in.readString();
        tournamentDesc = in.readString();
        imageUrl = in.readString();
        state = in.readString();
        desc = in.readString();
        matchCount = in.readInt();
        joined = in.readInt();
        substituteEnd = in.readLong();
        substituteStart = in.readLong();
        hidden = in.readByte() != 0;
        locked = in.readByte() != 0;
        nextMatch = in.readParcelable(Match.class.getClassLoader());
        liveMatch = in.readParcelable(Match.class.getClassLoader());
        lastMatch = in.readParcelable(Match.class.getClassLoader());
        matches = in.createTypedArrayList(Match.CREATOR);
        label = in.readString();
        won = in.readInt();
        start = in.readLong();
        end = in.readLong();
        contentUrl = in.readString();
        contentText = in.readString();
        sport = in.readString();
        substitute = in.readByte() != 0;
        substituteCount = in.readInt();
    }

    /**
     * Lets Android rebuild instances from a Parcel; newArray only allocates an array with null
     * slots.
     */
    public static final Creator<TournamentContestList> CREATOR = new Creator<TournamentContestList>() {
        @Override
        public TournamentContestList createFromParcel(Parcel in) {
            return new TournamentContestList(in);
        }

        @Override
        public TournamentContestList[] newArray(int size) {
            return new TournamentContestList[size];
        }
    };

    public TournamentContestList() {
        //Dummy constructor
    }

    /**
     * Constructs an object of the TournamentContest model
     * from a JSONObject.
     *
     * @param jsonObject The incoming JSON Object.
     * @return The model object created.
     */
    public static TournamentContestList fromJson(JSONObject jsonObject) {
        TournamentContestList tournamentContestList = new TournamentContestList();

        // No try block wraps these reads, so any exception from JsonParser leaves fromJson and
        // reaches the caller.
        tournamentContestList.tournament = JsonParser.getString(jsonObject, "tournament");
        tournamentContestList.tournamentDesc = JsonParser.getString(jsonObject, "tournament_desc");
        tournamentContestList.state = JsonParser.getString(jsonObject, "state");
        tournamentContestList.mmgroup = JsonParser.getString(jsonObject, "mmgroup");
        tournamentContestList.imageUrl = JsonParser.getString(jsonObject, "image_url");
        // matchCount and joined are taken as given and are not checked against the size of the
        // matches list.
        tournamentContestList.matchCount = JsonParser.getInt(jsonObject, "match_count");
        tournamentContestList.joined = JsonParser.getInt(jsonObject, "joined");
        // When the key is missing, substitute keeps its default of true rather than false.
        if (jsonObject.has("substitute")){
            tournamentContestList.substitute = JsonParser.getBoolean(jsonObject, "substitute");
        }
        if (jsonObject.has("substitute_start")){
            tournamentContestList.substituteStart = JsonParser.getLong(jsonObject, "substitute_start");
        }
        if (jsonObject.has("substitute_end")){
            tournamentContestList.substituteEnd = JsonParser.getLong(jsonObject, "substitute_end");
        }
        if (jsonObject.has("substitute_count")){
            tournamentContestList.substituteCount = JsonParser.getInt(jsonObject, "substitute_count");
        }
        // desc and tournamentDesc are both kept, and getTruncatedDescription prefers desc.
        tournamentContestList.desc = JsonParser.getString(jsonObject, "desc");
        tournamentContestList.start = JsonParser.getLong(jsonObject, "start");
        tournamentContestList.end = JsonParser.getLong(jsonObject, "end");
        tournamentContestList.sport = JsonParser.getString(jsonObject, "sport");
        if (jsonObject.has("won")){
            tournamentContestList.won = JsonParser.getInt(jsonObject, "won");
        }
        if (jsonObject.has("content_text")){
            tournamentContestList.contentText = JsonParser.getString(jsonObject, "content_text");
        }
        if (jsonObject.has("content_url")){
            tournamentContestList.contentUrl = JsonParser.getString(jsonObject, "content_url");
        }


        // next_match is passed to Match.fromJson without a has() check, so nextMatch is whatever
        // that yields for this key. liveMatch and lastMatch stay null unless their keys are
        // present.
        tournamentContestList.nextMatch = Match.fromJson(JsonParser.getJsonObject(jsonObject, "next_match"));
        if (jsonObject.has("live_match"))
            tournamentContestList.liveMatch = Match.fromJson(JsonParser.getJsonObject(jsonObject, "live_match"));
        if (jsonObject.has("last_match"))
            tournamentContestList.lastMatch = Match.fromJson(JsonParser.getJsonObject(jsonObject, "last_match"));

        ArrayList<Match> matches = new ArrayList<>();
        // The loop calls arm.length() directly, so it relies on getJsonArray giving an array for
        // the matches key.
        JSONArray arm = JsonParser.getJsonArray(jsonObject, "matches");
        for (int i = 0; i < arm.length(); i++) {
            try {
                JSONObject item = arm.getJSONObject(i);
                Match match = Match.fromJson(item);
                matches.add(match);
            } catch (JSONException je) {
                Log.e("TournamentContestList", new StringBuilder("Some JSON exception occurred parsing incoming JSON from " +
                        "TournamentContestListModel: ").append(je.getMessage()).toString());
                // One bad match entry discards the whole contest, not just that match; the error
                // is logged first.
                return null;
            }
        }

        tournamentContestList.matches = matches;


        return tournamentContestList;
    }

    /**
     * Creates a list of model objects parsed from the incoming JSON.
     *
     * @param jsonData The incoming JSON Array.
     * @return A created list of the model objects.
     */
    public static ArrayList<TournamentContestList> listFromJson(JSONArray jsonData) {
        // Never returns null. Null or empty input gives an empty list. An entry that throws is
        // logged and skipped. An entry whose matches failed comes back from fromJson as null and
        // is left out of the list.
        ArrayList<TournamentContestList> arrayList = new ArrayList<>();
        try {
            if ((jsonData != null) && (jsonData.length() > 0)) {
                for (int count = 0; count < jsonData.length(); count++) {
                    try {
                        JSONObject jsonObject = jsonData.getJSONObject(count);
                        TournamentContestList object = fromJson(jsonObject);
                        if (object != null) {
                            arrayList.add(object);
                        }
                    } catch (Exception e) {
                        Log.e("TournamentContestList", "Could not parse tournament entry " + count, e);
                    }
                }
            }
        } catch (Exception e) {
        }
        return arrayList;
    }

    /**
     * Prefers desc, falls back to tournamentDesc, and cuts either one to its first 15 characters.
     * For example, with desc null and tournamentDesc "Grand Finals Weekend Cup" (24 characters),
     * the result is "Grand Finals We". If both are null or empty, the result is "".
     */
    public String getTruncatedDescription() {
        if (desc != null && !desc.isEmpty()) {
            if (desc.length() <= 15) {
                return desc;
            } else {
                return desc.substring(0, 15);
            }
        } else if (tournamentDesc != null && !tournamentDesc.isEmpty()) {
            if (tournamentDesc.length() <= 15) {
                return tournamentDesc;
            } else {
                return tournamentDesc.substring(0, 15);
            }
        } else {
            return "";
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This field order is the format the Parcel constructor reads back, so a new field must be
     * added at the same position on both sides. Null matches and a null match list are written as
     * null markers.
     */
    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(mmgroup);
        dest.writeString(tournament);
        dest.writeString(tournamentDesc);
        dest.writeString(imageUrl);
        dest.writeString(state);
        dest.writeString(desc);
        dest.writeInt(matchCount);
        dest.writeInt(joined);
        dest.writeLong(substituteEnd);
        dest.writeLong(substituteStart);
        dest.writeByte((byte) (hidden ? 1 : 0));
        dest.writeByte((byte) (locked ? 1 : 0));
        dest.writeParcelable(nextMatch,i);
        dest.writeParcelable(liveMatch,i);
        dest.writeParcelable(lastMatch,i);
        dest.writeTypedList(matches);
        dest.writeString(label);
        dest.writeInt(won);
        dest.writeLong(start);
        dest.writeLong(end);
        dest.writeString(contentUrl);
        dest.writeString(contentText);
        dest.writeString(sport);
        dest.writeByte((byte) (substitute ? 1 : 0));
        dest.writeInt(substituteCount);
    }
}
