/*
 * Describes one prize entry of a contest, parsed from JSON and moved between components as a
 * Parcelable. listFromJson turns a JSON array into a list by calling the private fromJson on each
 * element. The Parcel constructor and writeToParcel share one field order, which differs from the
 * JSON parsing order and must be kept identical on both sides.
 */
package com.brinelor.fanapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brinelor.fanapp.utils.JsonParser;

public final class ContestPrize implements Parcelable {
    private String title;
    private String prize;
    private String description;
    public String imageUrl;
    private int rank;
    public int count;
    /**
     * Boxed so the parcel can carry null. It starts at 0.0, and a null only arrives through a
     * parcel.
     */
    public Double value = 0.0;
    public String type;

    /**
     * fromJson never sets caption or footer; they only get values through the parcel.
     */
    private String caption, footer;

    public ContestPrize() {
    }

    protected ContestPrize(Parcel in) {
        title = in.readString();
        description = in.readString();
        caption = in.readString();
        footer = in.readString();
        imageUrl = in.readString();
        prize = in.readString();
        rank = in.readInt();
        count = in.readInt();
        // A leading flag byte marks whether a Double follows: 0 means null and no double, any
        // other value means a double follows.
        if (in.readByte() == 0) {
            value = null;
        } else {
            value = in.readDouble();
        }
        type = in.readString();
    }

    public static final Creator<ContestPrize> CREATOR = new Creator<ContestPrize>() {
        @Override
        public ContestPrize createFromParcel(Parcel in) {
            return new ContestPrize(in);
        }

        @Override
        public ContestPrize[] newArray(int size) {
            return new ContestPrize[size];
        }
    };

    /**
     * Returns a prize even when parsing fails; fields after the failing key keep their defaults.
     */
    private static ContestPrize fromJson(JSONObject jsonObject) {
        ContestPrize prize = new ContestPrize();
        try {
            prize.title = JsonParser.getString(jsonObject, "title");
            prize.prize = JsonParser.getString(jsonObject, "prize");
            prize.description = JsonParser.getString(jsonObject, "description");
            prize.imageUrl = JsonParser.getString(jsonObject, "image_url");
            prize.rank = JsonParser.getInt(jsonObject, "rank");
            prize.count = JsonParser.getInt(jsonObject, "count");
            prize.value = JsonParser.getDouble(jsonObject, "value");
            prize.type = JsonParser.getString(jsonObject, "type");
        } catch (Exception ex) {
        }
        return prize;
    }

    /**
     * Returns null for the whole list on a JSONException, dropping prizes already parsed. A
     * non-object element raises ClassCastException, which this method does not catch.
     */
    public static ArrayList<ContestPrize> listFromJson(JSONArray jsonArray) {
        ArrayList<ContestPrize> prizeArrayList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                ContestPrize prize = fromJson(jsonObject);
                prizeArrayList.add(prize);
            }
            return prizeArrayList;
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
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(caption);
        dest.writeString(footer);
        dest.writeString(imageUrl);
        dest.writeString(prize);
        dest.writeInt(rank);
        dest.writeInt(count);
        // Writes the presence byte before the value so the reader knows whether to call
        // readDouble.
        if (value == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(value);
        }
        dest.writeString(type);
    }
}
