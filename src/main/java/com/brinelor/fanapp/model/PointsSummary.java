/*
 * Holds recent and lifetime pool counts and winnings, observable for data binding and carried
 * through a Parcel.
 */
package com.brinelor.fanapp.model;

import android.databinding.BaseObservable;
import android.os.Parcel;
import android.os.Parcelable;

public class PointsSummary extends BaseObservable implements Parcelable {
    public double lifetimeWinnings;
    public int recentPools;
    public int lifetimePools;

    public double recentWinnings;
    public PointsSummary() {
    }

    /**
     * Reads in write order (recentPools, recentWinnings, lifetimePools, lifetimeWinnings), not in
     * declaration order. writeToParcel must keep the same sequence, or the int and double reads
     * fall out of line.
     */
    protected PointsSummary(Parcel in) {
        this.recentPools = in.readInt();
        this.recentWinnings = in.readDouble();
        this.lifetimePools = in.readInt();
        this.lifetimeWinnings = in.readDouble();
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
        dest.writeInt(this.recentPools);
        dest.writeDouble(this.recentWinnings);
        dest.writeInt(this.lifetimePools);
        dest.writeDouble(this.lifetimeWinnings);
    }


}
