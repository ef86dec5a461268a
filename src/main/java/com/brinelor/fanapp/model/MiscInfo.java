/*
 * Carries validation results (a validated flag, entry fee text, a winnings change, a warning and a
 * ranks flag) between components as a Parcelable, with booleans stored as bytes and a fixed read
 * and write order.
 */
package com.brinelor.fanapp.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class MiscInfo implements Parcelable {
    public boolean validated;
    public String entryFee;
    public int winningsChange;
    public String warning;
    public boolean hasRanks;

    public MiscInfo() {
    }

    protected MiscInfo(Parcel in) {
        validated = in.readByte() != 0;
        entryFee = in.readString();
        winningsChange = in.readInt();
        warning = in.readString();
        hasRanks = in.readByte() != 0;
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
        dest.writeByte((byte) (validated ? 1 : 0));
        dest.writeString(entryFee);
        dest.writeInt(winningsChange);
        dest.writeString(warning);
        dest.writeByte((byte) (hasRanks ? 1 : 0));
    }
}
