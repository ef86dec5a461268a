package com.brinelor.fanapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's PAN card details: the name and number on the card, and the code of the reason the
 * card was rejected, if it was.
 */
public final class StatusInfo implements Parcelable {
    public String panName;
    public String panNumber;
    public String rejectionCode;

    public StatusInfo() {
    }

    protected StatusInfo(Parcel in) {
        panName = in.readString();
        panNumber = in.readString();
        rejectionCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(panName);
        dest.writeString(panNumber);
        dest.writeString(rejectionCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StatusInfo> CREATOR = new Creator<StatusInfo>() {
        @Override
        public StatusInfo createFromParcel(Parcel in) {
            return new StatusInfo(in);
        }

        @Override
        public StatusInfo[] newArray(int size) {
            return new StatusInfo[size];
        }
    };
}
