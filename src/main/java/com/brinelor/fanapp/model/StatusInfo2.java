/*
 * Holds an enabled flag and three strings and only moves them through a Parcel: writeToParcel
 * writes the flag as one byte, then label, value and detail, and the Parcel constructor reads them
 * back in that order.
 */
package com.brinelor.fanapp.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class StatusInfo2 implements Parcelable {
    boolean enabled;
    String label;
    String value;
    String detail;

    public StatusInfo2() {
    }

    protected StatusInfo2(Parcel in) {
        // Any nonzero byte reads back as true.
        enabled = in.readByte() != 0;
        label = in.readString();
        value = in.readString();
        detail = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeString(label);
        dest.writeString(value);
        dest.writeString(detail);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StatusInfo2> CREATOR = new Creator<StatusInfo2>() {
        @Override
        public StatusInfo2 createFromParcel(Parcel in) {
            return new StatusInfo2(in);
        }

        @Override
        public StatusInfo2[] newArray(int size) {
            return new StatusInfo2[size];
        }
    };
}
