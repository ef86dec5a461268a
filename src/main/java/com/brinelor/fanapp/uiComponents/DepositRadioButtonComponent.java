package com.brinelor.fanapp.uiComponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.Instrument;
import com.brinelor.fanapp.uiComponents.uiElements.RadioButtonCustom;
import com.valdano.intent.sdk.api.ShowPhonePeCallback;

import java.util.ArrayList;

/**
 * Radio group of payment instruments. The deposit screen adds one deposit_payment_radiobutton row
 * per instrument to container and radioViews, in the order of instruments.
 */
public class DepositRadioButtonComponent extends LinearLayout {

    public interface OptionListener {
        void onInstrumentSelected(String instrument);
    }

    public Context context;
    public LinearLayout container;
    public ArrayList<Instrument> instruments = new ArrayList<>();
    public ArrayList<View> radioViews = new ArrayList<>();
    public OptionListener listener;

    public DepositRadioButtonComponent(Context context) {
        super(context);
        init(context);
    }

    public DepositRadioButtonComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.container = this;
        setOrientation(VERTICAL);
    }

    /**
     * Checks the row of the given instrument code and unchecks every other row.
     */
    public final void setRadioButton(String instrument) {
        for (int i = 0; i < radioViews.size() && i < instruments.size(); i++) {
            RadioButtonCustom radio = (RadioButtonCustom) radioViews.get(i).findViewById(R.id.deposit_rb);
            if (radio != null) {
                radio.getRadioButton().setChecked(instruments.get(i).instrument.equals(instrument));
            }
        }
    }

    /**
     * Click on an instrument row: checks that row only and reports the instrument code.
     */
    public static final class InstrumentClickListener implements View.OnClickListener {
        final DepositRadioButtonComponent component;
        final View row;
        final Instrument instrument;

        public InstrumentClickListener(DepositRadioButtonComponent component, View row, Instrument instrument) {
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

    /**
     * Answer of PhonePe.shouldShow for the PhonePe instrument row: the row stays only when the
     * intent payment can be offered.
     */
    public static final class PhonePeRowCallback implements ShowPhonePeCallback {
        final DepositRadioButtonComponent component;
        final View row;

        public PhonePeRowCallback(DepositRadioButtonComponent component, View row) {
            this.component = component;
            this.row = row;
        }

        @Override
        public final void onResponse(boolean show) {
            row.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
