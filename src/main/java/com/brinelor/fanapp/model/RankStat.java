/*
 * Holds one rank, count and value triple, used as a prize row inside ContestTier. It is parsed
 * from JSON element by element and written to a parcel as two ints and a double in a fixed order.
 */
package com.brinelor.fanapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brinelor.fanapp.utils.JsonParser;

/**
 * Not final, unlike the other models here, so subclasses can be declared.
 */
public class RankStat implements Parcelable {
    public int rank;
    public int count;
    public double value;

    public RankStat() {
    }

    protected RankStat(Parcel in) {
        rank = in.readInt();
        count = in.readInt();
        value = in.readDouble();
    }

    public static final Creator<RankStat> CREATOR = new Creator<RankStat>() {
        @Override
        public RankStat createFromParcel(Parcel in) {
            return new RankStat(in);
        }

        @Override
        public RankStat[] newArray(int size) {
            return new RankStat[size];
        }
    };

    /**
     * On any exception it prints the stack trace and returns the partly filled stat; fields not
     * yet read stay 0.
     */
    private static RankStat fromJson(JSONObject jsonObject) {
        RankStat rankStat = new RankStat();
        try {
            rankStat.rank = JsonParser.getInt(jsonObject, "rank");
            rankStat.count = JsonParser.getInt(jsonObject, "count");
            rankStat.value = JsonParser.getDouble(jsonObject, "value");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rankStat;
    }

    public static ArrayList<RankStat> listFromJson(JSONArray jsonArray) {
        ArrayList<RankStat> arrayList = new ArrayList<>();
        // The catch returns null, so the first element that fails to load discards every stat
        // gathered before it.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                RankStat rankStat = fromJson(jsonObject);
                arrayList.add(rankStat);
            } catch (JSONException e) {
                new StringBuilder("Json errror in sportsmodel").append(e.getMessage());
                return null;
            }
        }
        return arrayList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rank);
        dest.writeInt(count);
        dest.writeDouble(value);
    }
}
