/*
 * Holds a context and one Referral item on a LinearLayout; the view field is never assigned by
 * this class.
 */
package com.brinelor.fanapp.uiComponents;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.brinelor.fanapp.model.Referral;

public final class ListItemLayout extends LinearLayout {
    public Context context;
    public View view;
    public Referral item;

    public ListItemLayout(Context context, Referral item) {
        super(context);
        this.context = context;
        this.item = item;
    }
}
