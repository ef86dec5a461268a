package com.brinelor.fanapp.uiComponents;

import android.view.View;

import com.brinelor.fanapp.model.Instrument;

/**
 * Click on an instrument row: checks that row only and reports the instrument code.
 */
public final class DepositRadioButtonComponent$1 implements View.OnClickListener {
    final DepositRadioButtonComponent component;
    final View row;
    final Instrument instrument;

    public DepositRadioButtonComponent$1(DepositRadioButtonComponent component, View row, Instrument instrument) {
        this.component = component;
        this.row = row;
        this.instrument = instrument;
    }

    @Override
    public final void onClick(View v) {
        component.setRadioButton(instrument.instrument);
        if (component.listener != null) {
            component.listener.onInstrumentSelected(instrument.instrument);
        }
    }
}
