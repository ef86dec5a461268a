/*
 * Holds one feed post as four strings and passes it between Android components as a Parcelable.
 * writeToParcel writes title, description, imageUrl and sourceUrl in that order, and the Parcel
 * constructor reads them back the same way.
 */
package com.brinelor.fanapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One post of a content feed: title, excerpt as description, featured image and the post's link.
 */
public final class ContentItem implements Parcelable {
    public String title;
    public String description;
    public String imageUrl;
    public String sourceUrl;

    public ContentItem() {
    }

    /**
     * Reads the strings in exactly writeToParcel's order. Swapping two reads would raise no error
     * and would put, say, the title into description.
     */
    protected ContentItem(Parcel in) {
        title = in.readString();
        description = in.readString();
        imageUrl = in.readString();
        sourceUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(imageUrl);
        dest.writeString(sourceUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by name when it rebuilds a ContentItem from a Parcel.
     * newArray only allocates, so each slot stays null.
     */
    public static final Creator<ContentItem> CREATOR = new Creator<ContentItem>() {
        @Override
        public ContentItem createFromParcel(Parcel in) {
            return new ContentItem(in);
        }

        @Override
        public ContentItem[] newArray(int size) {
            return new ContentItem[size];
        }
    };
}
