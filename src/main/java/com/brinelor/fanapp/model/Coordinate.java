/*
 * Stores one placement slot as three ints and passes it through a Parcel. The Parcel constructor
 * takes x, y and seq in the same order writeToParcel writes them.
 */
package com.brinelor.fanapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a player's head goes on the dugout background, in pixels, and the slot's order.
 */
public final class Coordinate implements Parcelable {
    public int x;
    public int y;
    public int seq;

    public Coordinate() {
    }

    /**
     * All three values are ints, so a misordered read raises no error. It would quietly exchange
     * values, for example putting x into y.
     */
    protected Coordinate(Parcel in) {
        x = in.readInt();
        y = in.readInt();
        seq = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(x);
        dest.writeInt(y);
        dest.writeInt(seq);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Coordinate> CREATOR = new Creator<Coordinate>() {
        @Override
        public Coordinate createFromParcel(Parcel in) {
            return new Coordinate(in);
        }

        @Override
        public Coordinate[] newArray(int size) {
            return new Coordinate[size];
        }
    };
}
