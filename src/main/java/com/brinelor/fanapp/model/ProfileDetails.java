/*
 * Holds six address and identity strings, lets a data-binding layout observe edits made through
 * the setters, and parcels all six fields in declaration order. Each setter other than setDob
 * stores its value and then calls notifyPropertyChanged with a fixed id so bound views can
 * refresh. Writing to a public field directly skips that call. An instance rebuilt from a Parcel
 * is a new object, with none of the original's registered listeners.
 */
package com.brinelor.fanapp.model;

import android.databinding.BaseObservable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's personal details for KYC: gender, date of birth and postal address. The setters
 * notify the profile form's binding (property ids 39 gender, 3 address, 14 city, 83 pincode,
 * 107 state).
 */
public final class ProfileDetails extends BaseObservable implements Parcelable {
    public String gender;
    public String dob;
    public String address;
    public String city;
    public String state;
    public String pincode;

    public ProfileDetails() {
    }

    /**
     * The value is stored before the notification, so a view that rereads the field on
     * notifyPropertyChanged(39) sees the new gender.
     */
    public final void setGender(String gender) {
        this.gender = gender;
        notifyPropertyChanged(39);
    }

    /**
     * Stores dob with no notifyPropertyChanged call, unlike the other setters.
     */
    public final void setDob(String dob) {
        this.dob = dob;
    }

    public final void setAddress(String address) {
        this.address = address;
        notifyPropertyChanged(3);
    }

    public final void setCity(String city) {
        this.city = city;
        notifyPropertyChanged(14);
    }

    public final void setState(String state) {
        this.state = state;
        notifyPropertyChanged(107);
    }

    public final void setPincode(String pincode) {
        this.pincode = pincode;
        notifyPropertyChanged(83);
    }

    /**
     * Reads the six strings in writeToParcel's order. All of them are strings, so a misordered
     * read would shift values, for example city into state, without any error.
     */
    protected ProfileDetails(Parcel in) {
        gender = in.readString();
        dob = in.readString();
        address = in.readString();
        city = in.readString();
        state = in.readString();
        pincode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gender);
        dest.writeString(dob);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(pincode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProfileDetails> CREATOR = new Creator<ProfileDetails>() {
        @Override
        public ProfileDetails createFromParcel(Parcel in) {
            return new ProfileDetails(in);
        }

        @Override
        public ProfileDetails[] newArray(int size) {
            return new ProfileDetails[size];
        }
    };
}
