package com.brinelor.fanapp.uiComponents;

import com.brinelor.fanapp.model.NamedItem;

/**
 * NamedItem whose name is always "google_ad", whatever view it holds.
 */
public final class AdRollView$2 implements NamedItem {
    final AdRollView adRollView;

    public AdRollView$2(AdRollView adRollView) {
        this.adRollView = adRollView;
    }

    @Override
    public String getName() {
        return "google_ad";
    }
}
