/*
 * Builds the deposit payment-method radio group by hand with three instruments. It checks that a
 * row tap and setRadioButton each leave exactly one radio checked, and that the listener receives
 * the tapped row's instrument code.
 */
package com.brinelor.fanapp.uiComponents;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.Instrument;
import com.brinelor.fanapp.uiComponents.uiElements.RadioButtonCustom;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The deposit screen's payment-method radio group, filled the way DepositFragment fills it: a tap on
 * a row checks that row only and reports its instrument code; setRadioButton restores a saved pick.
 */
@RunWith(RobolectricTestRunner.class)
public class DepositInstrumentPickTest {

    @Test
    public void tappedRowIsTheOnlyCheckedOneAndIsReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set before the component inflates any row.
        activity.setTheme(R.style.AppTheme);
        DepositRadioButtonComponent component = new DepositRadioButtonComponent(activity);
        // One-slot holder so the listener lambda can record the code it receives.
        final String[] picked = {null};
        component.listener = instrument -> picked[0] = instrument;
        ArrayList<Instrument> instruments = new ArrayList<>();
        for (String code : new String[]{"CC", "NB", "UPI"}) {
            Instrument instrument = new Instrument();
            instrument.instrument = code;
            instruments.add(instrument);
        }
        // Set before the rows are added, so row i and instrument i line up.
        component.instruments = instruments;
        for (Instrument instrument : instruments) {
            // Each row is inflated unattached, then added both to the container and to radioViews,
            // and given a click listener bound to the component, the row and its instrument.
            View row = LayoutInflater.from(component.context).inflate(R.layout.deposit_payment_radiobutton, null, false);
            component.container.addView(row);
            component.radioViews.add(row);
            row.setOnClickListener(new DepositRadioButtonComponent.InstrumentClickListener(component, row, instrument));
        }

        // Tapping the second row reports NB and leaves that row as the only checked one.
        component.radioViews.get(1).performClick();
        assertEquals("NB", picked[0]);
        assertEquals("false true false", checkedStates(component));

        // Restoring by code moves the check to the UPI row and clears NB.
        component.setRadioButton("UPI");
        assertEquals("false false true", checkedStates(component));
    }

    /**
     * Joins each row's checked flag with single spaces in radioViews order, for example "false
     * true false" when only the second row is checked.
     */
    private static String checkedStates(DepositRadioButtonComponent component) {
        StringBuilder states = new StringBuilder();
        for (View row : component.radioViews) {
            RadioButtonCustom radio = (RadioButtonCustom) row.findViewById(R.id.deposit_rb);
            states.append(states.length() > 0 ? " " : "").append(radio.getRadioButton().isChecked());
        }
        return states.toString();
    }
}
