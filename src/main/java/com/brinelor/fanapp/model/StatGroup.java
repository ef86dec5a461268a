/*
 * Holds a named list of point entries and parcels it with the name first and the list second, the
 * same order its Parcel constructor reads them back.
 */
package com.brinelor.fanapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class StatGroup implements Parcelable {

    public String name;
    /**
     * Starts empty for the no-arg constructor; the Parcel constructor replaces it with whatever
     * list was written, which is null if null was written.
     */
    public ArrayList<PointEntry> stats = new ArrayList<>();

    public StatGroup() {
    }

    protected StatGroup(Parcel in) {
        name = in.readString();
        stats = in.createTypedArrayList(PointEntry.CREATOR);
    }

    public static final Creator<StatGroup> CREATOR = new Creator<StatGroup>() {
        @Override
        public StatGroup createFromParcel(Parcel in) {
            return new StatGroup(in);
        }

        @Override
        public StatGroup[] newArray(int size) {
            return new StatGroup[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeTypedList(stats);
    }
}
