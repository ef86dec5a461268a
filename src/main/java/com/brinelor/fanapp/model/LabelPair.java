/*
 * Holds a subtitle and a title that can be passed between Android components as a Parcelable and
 * read back through the LabelProvider getters. The parcel format is positional, so any field added
 * later must be written and read at the same position in both writeToParcel and the parcel
 * constructor.
 */
package com.brinelor.fanapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinelor.fanapp.callback.LabelProvider;

/**
 * Two strings exposed through LabelProvider: the subtitle is given first and the title second.
 */
public final class LabelPair implements Parcelable, LabelProvider {

    String subtitle;

    String title;

    /**
     * Reads subtitle and then title, matching writeToParcel.
     */
    protected LabelPair(Parcel in) {
        subtitle = in.readString();
        title = in.readString();
    }

    public LabelPair(String subtitle, String title) {
        this.subtitle = subtitle;
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Android finds this static CREATOR field by name when it rebuilds a LabelPair from a Parcel,
     * and it hands the parcel to the protected constructor.
     */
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
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subtitle);
        dest.writeString(title);
    }
}
