/*
 * Models one contest entry with its score, cost, times, title, rank and lineup of players. Entries
 * are built from a JSON object or carried across a Parcel. fromJson fills a new entry one field at
 * a time. The Parcel constructor reads exactly what writeToParcel writes, in the same order.
 */
package com.brinelor.fanapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinelor.fanapp.utils.JsonParser;

import java.util.ArrayList;

import org.json.JSONObject;

public final class ContestEntry implements Parcelable {
    public Double points;
    public Double cost;

    public long createdOn;
    public long submittedOn;
    public String title;
    public ArrayList<Player> lineups;
    public int rank;

    public ContestEntry() {
    }

    /**
     * points and cost may be null, so each one is preceded by a presence byte: 0 means null and no
     * double follows, and any other value means a double follows.
     */
    protected ContestEntry(Parcel in) {
        if (in.readByte() == 0) {
            this.points = null;
        } else {
            this.points = in.readDouble();
        }

        if (in.readByte() == 0) {
            this.cost = null;
        } else {
            this.cost = in.readDouble();
        }
        this.createdOn = in.readLong();
        this.submittedOn = in.readLong();
        this.title = in.readString();
        // Players are rebuilt with Player.CREATOR, which pairs with the writeTypedList call in
        // writeToParcel.
        this.lineups = in.createTypedArrayList(Player.CREATOR);
        this.rank = in.readInt();
    }

    /**
     * created_on and submitted_on are read only when the key exists; otherwise they stay 0. Any
     * exception is caught and dropped, so the entry can come back partly filled: fields before the
     * failing read keep their values, and later ones keep their defaults (null, 0).
     */
    public static ContestEntry fromJson(final JSONObject object) {
        ContestEntry entry = new ContestEntry();

        try {

            entry.points = JsonParser.getDouble(object, "points");
            entry.cost = JsonParser.getDouble(object, "cost");
            if (object.has("created_on")) {
                entry.createdOn = JsonParser.getLong(object, "created_on");
            }

            if (object.has("submitted_on")) {
                entry.submittedOn = JsonParser.getLong(object, "submitted_on");
            }

            entry.title = JsonParser.getString(object, "title");
            entry.lineups = Player.listFromJson(JsonParser.getJsonArray(object, "lineups"));
            entry.rank = JsonParser.getInt(object, "rank");
        } catch (Exception e) {
        }

        return entry;
    }




    public final int describeContents() {
        return 0;
    }

    /**
     * Must stay in step with the Parcel constructor. For example, a null points writes only the
     * byte 0, so the next value the reader sees is the cost flag.
     */
    public final void writeToParcel(Parcel dest, int flags) {
        if (this.points == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.points);
        }

        if (this.cost == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.cost);
        }

        dest.writeLong(this.createdOn);
        dest.writeLong(this.submittedOn);
        dest.writeString(this.title);
        dest.writeTypedList(this.lineups);
        dest.writeInt(this.rank);
    }

    public static final Creator<ContestEntry> CREATOR = new Creator() {
        public final Object createFromParcel(Parcel source) {
            return new ContestEntry(source);
        }

        public final Object[] newArray(int size) {
            return new ContestEntry[size];
        }
    };

}
