/*
 * Holds one stat as three strings and parcels them. The public constructor sets all three at once,
 * and the Parcel constructor reads them in writeToParcel's order: key, value, label.
 */
package com.brinelor.fanapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One stat row: the server key, its value as text and the label shown next to it, e.g.
 * ("runs", "42", "Runs").
 */
public final class PointEntry implements Parcelable {
    public String key;
    public String value;
    public String label;

    /**
     * There is no no-argument constructor, so code outside the Parcel path must pass all three
     * values. A null argument is stored as given.
     */
    public PointEntry(String key, String value, String label) {
        this.key = key;
        this.value = value;
        this.label = label;
    }

    protected PointEntry(Parcel in) {
        key = in.readString();
        value = in.readString();
        label = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
        dest.writeString(label);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Typed-list reads such as createTypedArrayList use this to rebuild each entry of a list.
     */
    public static final Creator<PointEntry> CREATOR = new Creator<PointEntry>() {
        @Override
        public PointEntry createFromParcel(Parcel in) {
            return new PointEntry(in);
        }

        @Override
        public PointEntry[] newArray(int size) {
            return new PointEntry[size];
        }
    };
}
