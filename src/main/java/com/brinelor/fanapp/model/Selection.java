package com.brinelor.fanapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An endpoint: url is its URL (bound from the bundle, or built with a query by a request) and
 * addsUtmFields says whether RequestManager adds the UTM fields to the request body. It is parcelled
 * as a string followed by one byte, and the constructor reads them back in that order.
 */
public final class Selection implements Parcelable {
    public String url;
    public boolean addsUtmFields;

    public Selection() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeByte((byte) (addsUtmFields ? 1 : 0));
    }

    protected Selection(Parcel in) {
        url = in.readString();
        addsUtmFields = in.readByte() != 0;
    }

    public static final Creator<Selection> CREATOR = new Creator<Selection>() {
        @Override
        public Selection createFromParcel(Parcel in) {
            return new Selection(in);
        }

        @Override
        public Selection[] newArray(int size) {
            return new Selection[size];
        }
    };
}
