package com.brinelor.fanapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel-only model with no JSON parser. The read and write order must match.
 */
public final class MiscInfo implements Parcelable {
    public boolean active;
    public String label;
    public int priority;
    public String detail;
    public boolean visible;

    public MiscInfo() {
    }

    protected MiscInfo(Parcel in) {
        // Booleans travel as a single byte: non-zero reads back as true.
        active = in.readByte() != 0;
        label = in.readString();
        priority = in.readInt();
        detail = in.readString();
        visible = in.readByte() != 0;
    }

    public static final Creator<MiscInfo> CREATOR = new Creator<MiscInfo>() {
        @Override
        public MiscInfo createFromParcel(Parcel in) {
            return new MiscInfo(in);
        }

        @Override
        public MiscInfo[] newArray(int size) {
            return new MiscInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeString(label);
        dest.writeInt(priority);
        dest.writeString(detail);
        dest.writeByte((byte) (visible ? 1 : 0));
    }
}
