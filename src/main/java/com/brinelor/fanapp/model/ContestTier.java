/*
 * Describes a contest tier: a name, entry fee, player count, description and a list of RankStat
 * prizes. It is parsed from JSON through listFromJson and the private fromJson, and is parcelled
 * with a fixed field order shared by the Parcel constructor and writeToParcel.
 */
package com.brinelor.fanapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brinelor.fanapp.utils.JsonParser;

public final class ContestTier implements Parcelable {
    public String name;
    public ArrayList<RankStat> prizes;
    public int entryFee;
    public int players;
    private String description;

    public ContestTier() {
    }

    protected ContestTier(Parcel in) {
        name = in.readString();
        entryFee = in.readInt();
        players = in.readInt();
        description = in.readString();
        // Pairs with writeList: each element is read back with RankStat's class loader, and a null
        // list written by writeList comes back as null.
        prizes = in.readArrayList(RankStat.class.getClassLoader());
    }

    public static final Creator<ContestTier> CREATOR = new Creator<ContestTier>() {
        @Override
        public ContestTier createFromParcel(Parcel in) {
            return new ContestTier(in);
        }

        @Override
        public ContestTier[] newArray(int size) {
            return new ContestTier[size];
        }
    };

    private static ContestTier fromJson(JSONObject jsonObject) {
        ContestTier contestTier = new ContestTier();
        try {
            contestTier.name = JsonParser.getString(jsonObject, "name");
            // The prize list comes from RankStat.listFromJson, which can return null, leaving
            // prizes null.
            contestTier.prizes = RankStat.listFromJson(JsonParser.getJsonArray(jsonObject, "prizes"));
            // The cast truncates the fee, so 10.5 becomes 10.
            contestTier.entryFee = (int) JsonParser.getDouble(jsonObject, "entry_fee");
            contestTier.players = JsonParser.getInt(jsonObject, "players");
            contestTier.description = JsonParser.getString(jsonObject, "description");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contestTier;
    }

    public static ArrayList<ContestTier> listFromJson(JSONArray jsonArray) {
        ArrayList<ContestTier> tierArrayList = new ArrayList<>();
        // The try sits inside the loop, but the catch returns null, so the first failing element
        // discards every tier parsed before it.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                ContestTier contestTier = fromJson(jsonObject);
                tierArrayList.add(contestTier);
            } catch (JSONException e) {
                new StringBuilder("Json errror in sportsmodel").append(e.getMessage());
                return null;
            }
        }
        return tierArrayList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(entryFee);
        dest.writeInt(players);
        dest.writeString(description);
        dest.writeList(prizes);
    }
}
