package com.brinelor.fanapp.model;

import android.databinding.BaseObservable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wallet balance. The setters keep total equal to fan cash + winnings + deposits; the amounts
 * in progress are not part of it.
 */
public class BudgetBreakdown extends BaseObservable implements Parcelable {
    public double fanCash;
    public double winnings;
    public double deposits;
    public double fanCashInProgress;
    public double winningsInProgress;
    public double depositsInProgress;
    double spent;
    public double total;
    String currency;

    public BudgetBreakdown() {
    }

    /**
     * total is read fourth, right after deposits, as writeToParcel writes it. The order
     * follows the format, not the field declarations.
     */
    protected BudgetBreakdown(Parcel in) {
        this.fanCash = in.readDouble();
        this.winnings = in.readDouble();
        this.deposits = in.readDouble();
        this.total = in.readDouble();
        this.fanCashInProgress = in.readDouble();
        this.winningsInProgress = in.readDouble();
        this.depositsInProgress = in.readDouble();
        this.spent = in.readDouble();
        this.currency = in.readString();
    }

    /**
     * Stores the sum without firing a property change, unlike the setters. Example: 40 + 35 + 20
     * gives 95.
     */
    public final double computeTotal() {
        this.total = this.fanCash + this.winnings + this.deposits;
        return this.total;
    }

    public final void setFanCash(double fanCash) {
        this.fanCash = fanCash;
        this.notifyPropertyChanged(29);
        // Uses the value just stored, so total and its notification follow every amount change.
        this.setTotal(this.fanCash + winnings + deposits);
    }

    public final void setWinnings(double winnings) {
        this.winnings = winnings;
        this.notifyPropertyChanged(127);
        this.setTotal(fanCash + this.winnings + deposits);
    }

    public final void setDeposits(double deposits) {
        this.deposits = deposits;
        this.notifyPropertyChanged(21);
        this.setTotal(fanCash + winnings + this.deposits);
    }

    public final void setTotal(double total) {
        this.total = total;
        this.notifyPropertyChanged(116);
    }

    public static final Creator<BudgetBreakdown> CREATOR = new Creator() {
        public final Object createFromParcel(Parcel source) {
            return new BudgetBreakdown(source);
        }

        public final Object[] newArray(int size) {
            return new BudgetBreakdown[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.fanCash);
        dest.writeDouble(this.winnings);
        dest.writeDouble(this.deposits);
        dest.writeDouble(this.total);
        dest.writeDouble(this.fanCashInProgress);
        dest.writeDouble(this.winningsInProgress);
        dest.writeDouble(this.depositsInProgress);
        dest.writeDouble(this.spent);
        dest.writeString(this.currency);
    }


}
