package com.brinelor.fanapp.uiComponents;

import android.view.View;

import com.valdano.intent.sdk.api.ShowPhonePeCallback;

/**
 * Answer of PhonePe.shouldShow for the PhonePe instrument row: the row stays only when the
 * intent payment can be offered.
 */
public final class DepositRadioButtonComponent$2 implements ShowPhonePeCallback {
    final DepositRadioButtonComponent component;
    final View row;

    public DepositRadioButtonComponent$2(DepositRadioButtonComponent component, View row) {
        this.component = component;
        this.row = row;
    }

    @Override
    public final void onResponse(boolean show) {
        row.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
