/*
 * Models prizes in two JSON shapes. listFromJson reads a flat array in which each object becomes
 * one prize. listFromCorporates reads corporates, and each one becomes a wrapper whose only filled
 * field is tournaments. Each nested prize gets its own tournament, name and image, plus corp_logo,
 * corporate, corp_desc and start copied from its parent corporate, and featured is set to true.
 * getTitle and getSubtitle expose name and tournament, and the Parcelable code writes the nested
 * list recursively.
 */
package com.brinelor.fanapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.brinelor.fanapp.callback.LabelProvider;
import com.brinelor.fanapp.utils.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model class for prize tournaments and the corporates offering them.
 */
public final class PrizeTournament implements Parcelable,LabelProvider{

    /**
     * Empty, not null, on new objects. It is filled only for corporate wrappers, and it becomes
     * null when tournamentsFromJson returns null.
     */
    public ArrayList<PrizeTournament> tournaments=new ArrayList<>();
    public String name;
    public String tournament, imageUrl;
    public String note ="";
    public long end;
    long start;
    public boolean featured;
    public String corporate;
    public String corpLogo;
    public String corpDesc;

    public PrizeTournament() {
        // Default constructor.
    }

    public PrizeTournament(String note) {
        this.note = note;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so changing one side without
     * the other shifts every later value. The nested list is rebuilt through CREATOR, so each
     * child is read by this same constructor.
     */
    protected PrizeTournament(Parcel in) {
        tournament = in.readString();
        name = in.readString();
        imageUrl = in.readString();
        end = in.readLong();
        start = in.readLong();
        featured = in.readByte() != 0;
        corporate = in.readString();
        corpLogo = in.readString();
        corpDesc = in.readString();
        tournaments = in.createTypedArrayList(CREATOR);
        note = in.readString();
    }

    /**
     * Used for flat prize lists, where start, featured and the corporate fields keep their
     * defaults. An exception stops parsing, and the fields set so far are kept.
     */
    private static PrizeTournament fromJson(JSONObject jsonObject) {
        PrizeTournament prize = new PrizeTournament();

        try {
            prize.tournament = JsonParser.getString(jsonObject, "tournament");
            prize.name = JsonParser.getString(jsonObject, "name");
            prize.end = JsonParser.getLong(jsonObject, "end");
            prize.imageUrl = JsonParser.getString(jsonObject, "image_url");
        } catch (Exception exception) {
        }

        return prize;
    }

    /**
     * Each array element yields one wrapper whose name and tournament stay null; the prizes
     * themselves live in its tournaments list. A JSONException on any element returns null for the
     * whole result.
     */
    public static ArrayList<PrizeTournament> listFromCorporates(JSONArray jsonData) {
        ArrayList<PrizeTournament> corporates = new ArrayList<>();

        for (int count = 0; count < jsonData.length(); count++) {
            try {
                JSONObject jsonObject = (JSONObject) jsonData.get(count);
                PrizeTournament prize = new PrizeTournament();
                prize.tournaments = tournamentsFromJson(jsonObject);
                corporates.add(prize);
            } catch (JSONException je) {
                new StringBuilder("Some JSON exception occurred parsing incoming JSON from Prizes: ")
                        .append(je.getMessage());
                return null;
            }
        }

        return corporates;
    }

    /**
     * featured is set last, so an exception on an earlier field leaves it false. The caller adds
     * the corporate fields afterwards.
     */
    private static PrizeTournament fromTournamentJson(JSONObject jsonObject) {
        PrizeTournament prize = new PrizeTournament();

        try {
            prize.tournament = JsonParser.getString(jsonObject, "tournament");
            prize.name = JsonParser.getString(jsonObject, "name");
            prize.imageUrl = JsonParser.getString(jsonObject, "image_url");
            prize.featured = true;
        } catch (Exception exception) {
        }

        return prize;
    }

    public static ArrayList<PrizeTournament> listFromJson(JSONArray jsonData) {
        ArrayList<PrizeTournament> corporates = new ArrayList<>();

        for (int count = 0; count < jsonData.length(); count++) {
            try {
                JSONObject jsonObject = (JSONObject) jsonData.get(count);
                PrizeTournament prize = PrizeTournament.fromJson(jsonObject);
                corporates.add(prize);
            } catch (JSONException je) {
                new StringBuilder("Some JSON exception occurred parsing incoming JSON from Prizes: ")
                        .append(je.getMessage());
                return null;
            }
        }

        return corporates;
    }

    private static ArrayList<PrizeTournament> tournamentsFromJson(JSONObject jsonObject) {
        JSONArray prizesJson = null;

        try {
            // If the array can't be read, the exception is printed and prizesJson stays null. The
            // loop below then runs zero times and an empty list is returned.
            prizesJson = JsonParser.getJsonArray(jsonObject, "tournaments");
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        ArrayList<PrizeTournament> tournaments = new ArrayList<>();

        for (int count = 0; prizesJson != null && count < prizesJson.length(); count++) {
            try {
                JSONObject item = (JSONObject) prizesJson.get(count);
                PrizeTournament prize = PrizeTournament.fromTournamentJson(item);
                // These values come from the parent corporate object, not the item, so every prize
                // under one corporate shares the same logo, corporate name, description and start.
                prize.corpLogo = JsonParser.getString(jsonObject, "corp_logo");
                prize.corporate = JsonParser.getString(jsonObject, "corporate");
                prize.corpDesc = JsonParser.getString(jsonObject, "corp_desc");
                prize.start = JsonParser.getLong(jsonObject, "start");

                // A corporate-level image_url, when present, replaces the one read from the item;
                // otherwise the item keeps its own image.
                if(jsonObject.has("image_url")){
                    prize.imageUrl = JsonParser.getString(jsonObject, "image_url");
                }

                tournaments.add(prize);
            } catch (JSONException je) {
                new StringBuilder("Some JSON exception occurred parsing incoming JSON from Prizes: ")
                        .append(je.getMessage());
                // Items already parsed are dropped, and listFromCorporates stores this null as the
                // wrapper's tournaments.
                return null;
            }
        }

        return tournaments;
    }

    @Override
    public String getTitle() {
        return this.name;
    }

    @Override
    public String getSubtitle() {
        return this.tournament;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PrizeTournament> CREATOR = new Creator<PrizeTournament>() {
        @Override
        public PrizeTournament createFromParcel(Parcel in) {
            return new PrizeTournament(in);
        }

        @Override
        public PrizeTournament[] newArray(int size) {
            return new PrizeTournament[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tournament);
        dest.writeString(name);
        dest.writeString(imageUrl);
        dest.writeLong(end);
        dest.writeLong(start);
        dest.writeByte((byte) (featured ? 1 : 0));
        dest.writeString(corporate);
        dest.writeString(corpLogo);
        dest.writeString(corpDesc);
        dest.writeTypedList(tournaments);
        dest.writeString(note);
    }
}
