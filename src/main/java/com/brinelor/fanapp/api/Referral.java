/*
 * Holds four referral strings read from JSON and carries them between Android components as a
 * Parcelable. fromJson fills the fields by key, and the Parcel constructor reads them back in the
 * same order that writeToParcel writes them.
 */
package com.brinelor.fanapp.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinelor.fanapp.utils.JsonParser;

import org.json.JSONObject;

/**
 * Holds referral details parsed from JSON
 */
public final class Referral implements Parcelable {

    String payout;
    String referrerAmount;
    String referredAmount;
    String referrer;

    public Referral() {

    }

    /**
     * If any read throws, parsing stops and the partly filled object is still returned, so the
     * fields after the failing key keep their default values.
     */
    public static Referral fromJson(JSONObject jsonObject) {
        Referral referral = new Referral();
        try {
            referral.payout = JsonParser.getString(jsonObject, "payout");

            referral.referrerAmount = JsonParser.getString(jsonObject, "referrer_amount");
            referral.referredAmount = JsonParser.getString(jsonObject, "referred_amount");
            referral.referrer = JsonParser.getString(jsonObject, "referrer");

        } catch (Exception e) {
            ("Parsing data for Referral model failed " + e.getMessage()).toString();
        }

        return referral;
    }

    /**
     * The reads must stay in the same order as writeToParcel: payout, referrerAmount,
     * referredAmount, referrer. Reordering either side swaps the values.
     */
    protected Referral(Parcel in) {
        payout = in.readString();
        referrerAmount = in.readString();
        referredAmount = in.readString();
        referrer = in.readString();
    }

    public static final Creator<Referral> CREATOR = new Creator<Referral>() {
        @Override
        public Referral createFromParcel(Parcel in) {
            return new Referral(in);
        }

        @Override
        public Referral[] newArray(int size) {
            return new Referral[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(payout);
        dest.writeString(referrerAmount);
        dest.writeString(referredAmount);
        dest.writeString(referrer);
    }
}
