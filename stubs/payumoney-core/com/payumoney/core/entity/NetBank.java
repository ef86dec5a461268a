// Stand-in for com.payumoney.core.entity.NetBank (PayUmoney SDK core): one bank (or wallet) the
// payment can be made through, as the bank and wallet lists show it.
package com.payumoney.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

public final class NetBank implements Parcelable {
    public final String bankName;

    public NetBank(String bankName) {
        this.bankName = bankName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankName);
    }

    public static final Creator<NetBank> CREATOR = new Creator<NetBank>() {
        @Override
        public NetBank createFromParcel(Parcel in) {
            return new NetBank(in.readString());
        }

        @Override
        public NetBank[] newArray(int size) {
            return new NetBank[size];
        }
    };
}
