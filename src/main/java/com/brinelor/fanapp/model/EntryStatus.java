/*
 * Turns one-letter entry codes into a localized label plus a category string. The Context
 * constructor reads the labels from string resources and stores fourteen entries in statusMap. It
 * builds each entry with the two-argument constructor, so those nested objects hold only a label
 * and a category, and their own maps stay empty. The no-argument constructor leaves label and
 * category null.
 */
package com.brinelor.fanapp.model;

import android.content.Context;

import com.brinelor.fanapp.R;

import java.util.HashMap;
import java.util.Map;

public final class EntryStatus {

    public String label;
    public String category;
    /**
     * Keyed by code letter and filled only by the Context constructor, so objects made any other
     * way hold an empty map.
     */
    Map<String, EntryStatus> statusMap = new HashMap<>();

    public EntryStatus(Context context) {
        statusMap.put("P", new EntryStatus(context.getString(R.string.entry_fee_paid), "C"));
        statusMap.put("E", new EntryStatus(context.getString(R.string.expaired), "C"));
        statusMap.put("F", new EntryStatus(context.getString(R.string.forfeited), "C"));
        statusMap.put("W", new EntryStatus(context.getString(R.string.withdrawn), "C"));
        statusMap.put("T", new EntryStatus(context.getString(R.string.tax_withheld), "C"));

        statusMap.put("R", new EntryStatus(context.getString(R.string.referral_bonus), "D"));
        statusMap.put("N", new EntryStatus(context.getString(R.string.won_free_game), "D"));
        statusMap.put("A", new EntryStatus(context.getString(R.string.deposit_by_fan), "D"));
        statusMap.put("B", new EntryStatus(context.getString(R.string.adjustment_credit), "D"));
        statusMap.put("X", new EntryStatus(context.getString(R.string.won_a_game), "D"));
        statusMap.put("K", new EntryStatus(context.getString(R.string.refund), "D"));
        statusMap.put("D", new EntryStatus(context.getString(R.string.bonus_for_cash_deposit), "D"));

        // Code "C" is the only entry filed under "cancel". The five codes in the first group use
        // "C", and all the others use "D".
        statusMap.put("C", new EntryStatus(context.getString(R.string.canceled), "cancel"));
        statusMap.put("J", new EntryStatus(context.getString(R.string.joining_bounus), "D"));
    }

    public EntryStatus(String label, String category) {
        this.label = label;
        this.category = category;
    }

    public EntryStatus() {
        //Default constructor
    }
}
