/*
 * Holds nine strings for an account used in withdrawals, along with looked-up branch details, and
 * parcels them so they can be passed between components. writeToParcel emits the fields in
 * declaration order, and the Parcel constructor reads them back in that same order. Because every
 * field is a string, reordering one side would not fail. It would shift values, for instance
 * putting the account number into accountType.
 */
package com.brinelor.fanapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's bank account for withdrawals: holder, number, type ("S" savings or current) and
 * IFSC; the branch details an IFSC lookup returned; and the code of the reason it was rejected.
 */
public final class ScoringRules implements Parcelable {
    public String holderName;
    public String accountNumber;
    public String accountType;
    public String ifscCode;
    /**
     * In the parcel, rejectionCode sits between the account fields and the lookup fields. A new
     * field must be added at the same position in both writeToParcel and the Parcel constructor.
     */
    public String rejectionCode;
    public String branchIfsc;
    public String bankName;
    public String branch;
    public String address;

    /**
     * Leaves all nine fields null. Parcel.writeString accepts null and readString returns it, so a
     * blank account comes back from a parcel unchanged.
     */
    public ScoringRules() {
    }

    protected ScoringRules(Parcel in) {
        holderName = in.readString();
        accountNumber = in.readString();
        accountType = in.readString();
        ifscCode = in.readString();
        rejectionCode = in.readString();
        branchIfsc = in.readString();
        bankName = in.readString();
        branch = in.readString();
        address = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(holderName);
        dest.writeString(accountNumber);
        dest.writeString(accountType);
        dest.writeString(ifscCode);
        dest.writeString(rejectionCode);
        dest.writeString(branchIfsc);
        dest.writeString(bankName);
        dest.writeString(branch);
        dest.writeString(address);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ScoringRules> CREATOR = new Creator<ScoringRules>() {
        @Override
        public ScoringRules createFromParcel(Parcel in) {
            return new ScoringRules(in);
        }

        @Override
        public ScoringRules[] newArray(int size) {
            return new ScoringRules[size];
        }
    };
}
