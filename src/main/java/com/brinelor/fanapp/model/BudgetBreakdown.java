package com.brinelor.fanapp.model;

import android.databinding.BaseObservable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Team cost totals. The setters keep totalCost equal to batsmen + bowlers + allrounder cost;
 * reserveCost is not part of it.
 */
public class BudgetBreakdown extends BaseObservable implements Parcelable {
    public double batsmenCost;
    public double bowlersCost;
    public double allrounderCost;
    public double reserveCost;
    public double creditsLeft;
    public double maxCredits;
    double spent;
    public double totalCost;
    String currency;

    public BudgetBreakdown() {
    }

    /**
     * totalCost is read fourth, right after allrounderCost, as writeToParcel writes it. The order
     * follows the format, not the field declarations.
     */
    protected BudgetBreakdown(Parcel in) {
        this.batsmenCost = in.readDouble();
        this.bowlersCost = in.readDouble();
        this.allrounderCost = in.readDouble();
        this.totalCost = in.readDouble();
        this.reserveCost = in.readDouble();
        this.creditsLeft = in.readDouble();
        this.maxCredits = in.readDouble();
        this.spent = in.readDouble();
        this.currency = in.readString();
    }

    /**
     * Stores the sum without firing a property change, unlike the setters. Example: 40 + 35 + 20
     * gives 95.
     */
    public final double computeTotal() {
        this.totalCost = this.batsmenCost + this.bowlersCost + this.allrounderCost;
        return this.totalCost;
    }

    public final void setBatsmenCost(double batsmenCost) {
        this.batsmenCost = batsmenCost;
        this.notifyPropertyChanged(29);
        // Uses the value just stored, so totalCost and its notification follow every cost change.
        this.setTotalCost(this.batsmenCost + bowlersCost + allrounderCost);
    }

    public final void setBowlersCost(double bowlersCost) {
        this.bowlersCost = bowlersCost;
        this.notifyPropertyChanged(127);
        this.setTotalCost(batsmenCost + this.bowlersCost + allrounderCost);
    }

    public final void setAllrounderCost(double allrounderCost) {
        this.allrounderCost = allrounderCost;
        this.notifyPropertyChanged(21);
        this.setTotalCost(batsmenCost + bowlersCost + this.allrounderCost);
    }

    public final void setTotalCost(double totalCost) {
        this.totalCost = totalCost;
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
        dest.writeDouble(this.batsmenCost);
        dest.writeDouble(this.bowlersCost);
        dest.writeDouble(this.allrounderCost);
        dest.writeDouble(this.totalCost);
        dest.writeDouble(this.reserveCost);
        dest.writeDouble(this.creditsLeft);
        dest.writeDouble(this.maxCredits);
        dest.writeDouble(this.spent);
        dest.writeString(this.currency);
    }


}
