package com.brinelor.fanapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinelor.fanapp.callback.LabelProvider;

/**
 * Two strings exposed through LabelProvider. The mapping is crossed: the title is second and the
 * subtitle is first.
 */
public final class LabelPair implements Parcelable, LabelProvider {

    String first;

    String second;

    /**
     * Reads first and then second, matching writeToParcel.
     */
    protected LabelPair(Parcel in) {
        first = in.readString();
        second = in.readString();
    }

    public LabelPair(String fir, String sec) {
        first = fir;
        second = sec;
    }

    /**
     * Returns second, not first. Swapping these changes how every pair is displayed.
     */
    @Override
    public String getTitle() {
        return second;
    }

    @Override
    public String getSubtitle() {
        return first;
    }

    public static final Creator<LabelPair> CREATOR = new Creator<LabelPair>() {
        @Override
        public LabelPair createFromParcel(Parcel in) {
            return new LabelPair(in);
        }

        @Override
        public LabelPair[] newArray(int size) {
            return new LabelPair[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(first);
        dest.writeString(second);
    }
}
