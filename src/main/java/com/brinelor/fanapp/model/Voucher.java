/*
 * Reads a voucher's image, code, type, issued and expiry times, and claim description and link
 * from one JSON object, and parcels those seven values.
 */
package com.brinelor.fanapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import com.brinelor.fanapp.utils.JsonParser;

public final class Voucher implements Parcelable {
    private String image;
    public String code;
    private String type;
    private long issued;
    public long expiry;
    private String claimDesc;
    public String claimUrl;

    public Voucher() {
    }

    public static Voucher parse(JSONObject obj) {
        Voucher v = new Voucher();

        // Fields are filled in declaration order; a failure stops at that field without logging,
        // leaving it and the later ones null or 0, and a Voucher is still returned.
        try {
            v.image = JsonParser.getString(obj, "image");
            v.code = JsonParser.getString(obj, "code");
            v.type = JsonParser.getString(obj, "type");
            v.issued = JsonParser.getLong(obj, "issued");
            v.expiry = JsonParser.getLong(obj, "expiry");
            v.claimDesc = JsonParser.getString(obj, "claim_desc");
            v.claimUrl = JsonParser.getString(obj, "claim_url");
        } catch (Exception ex) {
        }

        return v;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // issued and expiry are written as longs in fourth and fifth place, after the three
        // strings; the Parcel constructor reads in this same order.
        parcel.writeString(image);
        parcel.writeString(code);
        parcel.writeString(type);
        parcel.writeLong(issued);
        parcel.writeLong(expiry);
        parcel.writeString(claimDesc);
        parcel.writeString(claimUrl);
    }

    protected Voucher(Parcel in) {

        this.image = in.readString();
        this.code = in.readString();
        this.type = in.readString();
        this.issued = in.readLong();
        this.expiry = in.readLong();
        this.claimDesc = in.readString();
        this.claimUrl = in.readString();
    }

    public static final Creator<Voucher> CREATOR = new Creator<Voucher>() {
        @Override
        public Voucher createFromParcel(Parcel in) {
            return new Voucher(in);
        }

        @Override
        public Voucher[] newArray(int size) {
            return new Voucher[size];
        }
    };
}
