/*
 * Holds one named innings as a list of stat groups and moves it through an Android Parcel, writing
 * and reading the fields in the same order: name, then categories.
 */
package com.brinelor.fanapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class Innings implements Parcelable {

    public String name;
    public ArrayList<StatGroup> categories;

    public Innings() {
    }

    protected Innings(Parcel in) {
        name = in.readString();
        // Each StatGroup is rebuilt through its own CREATOR, so each group and its stats round
        // trip together as one nested list.
        categories = in.createTypedArrayList(StatGroup.CREATOR);
    }

    public static final Creator<Innings> CREATOR = new Creator<Innings>() {
        @Override
        public Innings createFromParcel(Parcel in) {
            return new Innings(in);
        }

        @Override
        public Innings[] newArray(int size) {
            return new Innings[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeTypedList(categories);
    }
}
