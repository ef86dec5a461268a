/*
 * Holds seven strings that describe how one player is drawn, and passes them between components as
 * a Parcelable. writeToParcel writes them from name through designation in declaration order. The
 * protected Parcel constructor, which CREATOR calls, reads them back in that same sequence.
 */
package com.brinelor.fanapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A player as drawn in the dugout: name, designation (e.g. "C" for captain), role code, headshot
 * image, skin tone and team colours.
 */
public final class DugoutPlayer implements Parcelable {
    public String name;
    public String skinTone;
    public String role;
    public String imageUrl;
    public String team;
    public String teamColor;
    public String designation;

    public DugoutPlayer() {
    }

    /**
     * Every field is a string, so a misordered read raises no error and shifts values. For
     * example, reading teamColor before team would swap the two.
     */
    protected DugoutPlayer(Parcel in) {
        name = in.readString();
        skinTone = in.readString();
        role = in.readString();
        imageUrl = in.readString();
        team = in.readString();
        teamColor = in.readString();
        designation = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(skinTone);
        dest.writeString(role);
        dest.writeString(imageUrl);
        dest.writeString(team);
        dest.writeString(teamColor);
        dest.writeString(designation);
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DugoutPlayer> CREATOR = new Creator<DugoutPlayer>() {
        @Override
        public DugoutPlayer createFromParcel(Parcel in) {
            return new DugoutPlayer(in);
        }

        @Override
        public DugoutPlayer[] newArray(int size) {
            return new DugoutPlayer[size];
        }
    };
}
