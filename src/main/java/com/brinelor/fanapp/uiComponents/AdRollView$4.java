package com.brinelor.fanapp.uiComponents;

import com.brinelor.fanapp.model.NamedItem;

/**
 * NamedItem that always reports the name "google_ad", like AdRollView$2.
 */
public final class AdRollView$4 implements NamedItem {
    final AdRollView adRollView;

    public AdRollView$4(AdRollView adRollView) {
        this.adRollView = adRollView;
    }

    @Override
    public String getName() {
        return "google_ad";
    }
}
