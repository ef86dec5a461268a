/*
 * Pairs an icon resource id with a label resource id for LeftMenuOptionView.bind to resolve.
 */
package com.brinelor.fanapp.uiComponents;

public final class MenuOptionItem {
    public int labelRes;
    int iconRes;

    public MenuOptionItem(int iconRes, int labelRes) {

        this.iconRes = iconRes;
        this.labelRes = labelRes;
    }
}
