/*
 * Describes one prize rank with its position, image, winning text, count and a list of PoolLeader
 * winners. It is built from JSON by listFromJson through the private fromJson and is parcelled in
 * a fixed field order. The two static counters are shared by all instances and never parcelled.
 */
package com.brinelor.fanapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brinelor.fanapp.utils.JsonParser;

public final class PrizeRank implements Parcelable {
    private String position;
    private String image;
    /**
     * Package-private, so code in this package can read and set it directly.
     */
    String winning;
    private int count;
    public ArrayList<PoolLeader> winners;

    /**
     * Static, so one offset and total apply to every PrizeRank at once.
     */
    public static int winnersOffset, winnersTotal;

    public PrizeRank() {
    }

    protected PrizeRank(Parcel in) {
        position = in.readString();
        image = in.readString();
        winning = in.readString();
        count = in.readInt();
        winners = in.createTypedArrayList(PoolLeader.CREATOR);
    }

    public static final Creator<PrizeRank> CREATOR = new Creator<PrizeRank>() {
        @Override
        public PrizeRank createFromParcel(Parcel in) {
            return new PrizeRank(in);
        }

        @Override
        public PrizeRank[] newArray(int size) {
            return new PrizeRank[size];
        }
    };

    private static PrizeRank fromJson(JSONObject jsonObject) {
        PrizeRank prizeRank = new PrizeRank();
        try {
            prizeRank.position = JsonParser.getString(jsonObject, "position");
            prizeRank.count = JsonParser.getInt(jsonObject, "count");
            prizeRank.image = JsonParser.getString(jsonObject, "image");
            prizeRank.winning = JsonParser.getString(jsonObject, "winning");
            // Hands the whole rank object to PoolLeader.parseWinners, which reads the winners from
            // it.
            prizeRank.winners = PoolLeader.parseWinners(jsonObject);
        } catch (Exception ex) {
        }
        return prizeRank;
    }

    /**
     * Returns null on a JSONException, dropping ranks already parsed; a non-object element raises
     * ClassCastException, which is not caught here.
     */
    public static ArrayList<PrizeRank> listFromJson(JSONArray jsonArray) {
        ArrayList<PrizeRank> rankArrayList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                PrizeRank prizeRank = fromJson(jsonObject);
                rankArrayList.add(prizeRank);
            }
            return rankArrayList;
        } catch (JSONException e) {
            new StringBuilder("Some JSON exception occurred parsing incoming JSON from Prizes: ").append(e.getMessage());
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(position);
        dest.writeString(image);
        dest.writeString(winning);
        dest.writeInt(count);
        dest.writeTypedList(winners);
    }
}
