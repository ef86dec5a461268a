package com.brinelor.fanapp.model;

import android.databinding.BaseObservable;
import android.os.Parcel;
import android.os.Parcelable;

public class PointsSummary extends BaseObservable implements Parcelable {
    public double bonusPoints;
    public int matchCount;
    public int bonusCount;

    public double matchPoints;
    public PointsSummary() {
    }

    /**
     * Reads int, double, int, double, matching writeToParcel rather than the declaration order.
     * Change both together.
     */
    protected PointsSummary(Parcel in) {
        this.matchCount = in.readInt();
        this.matchPoints = in.readDouble();
        this.bonusCount = in.readInt();
        this.bonusPoints = in.readDouble();
    }

    public static final Creator<PointsSummary> CREATOR = new Creator() {
        public final Object createFromParcel(Parcel source) {
            return new PointsSummary(source);
        }

        public final Object[] newArray(int size) {
            return new PointsSummary[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.matchCount);
        dest.writeDouble(this.matchPoints);
        dest.writeInt(this.bonusCount);
        dest.writeDouble(this.bonusPoints);
    }


}
