/*
 * Holds one players range for the pools filter sheet: its bounds, the bounds applied earlier, and
 * whether it is selected. Its constructor only stores values. PoolsFilterSheet inflates its button
 * and keeps the static activeItem pointing at the one selected item across all instances.
 */
package com.brinelor.fanapp.uiComponents;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.brinelor.fanapp.uiComponents.uiElements.SelectionButton;

public final class PoolFilterItem extends LinearLayout {
    // Static
    public static PoolFilterItem activeItem;

    // Local
    Context context;
    int lowerValue;
    int upperValue;
    int selectedLower;
    int selectedUpper;
    String title;

    SelectionButton selectedButton;
    View view;
    boolean selected = false;

    public PoolFilterItem(Context context, String title, int lowerValue, int upperValue, int selectedLower,
                          int selectedUpper) {
        super(context);

        this.context = context;
        this.title = title;
        this.lowerValue = lowerValue;
        this.upperValue = upperValue;
        this.selectedLower = selectedLower;
        this.selectedUpper = selectedUpper;
    }
}
