/*
 * Builds a four-field OTP view and types into the fields one at a time. It checks that focus moves
 * forward, that the change callback fires, and that delete on an empty field steps back.
 */
package com.brinelor.fanapp.uiComponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.InputType;
import android.view.KeyEvent;

import com.brinelor.fanapp.uiComponents.uiElements.OTPViewComponent;
import com.brinelor.fanapp.uiComponents.uiElements.OtpEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * OTP entry as the OTP screens use it: digits typed one by one move the focus along, the host hears
 * of every change, and delete on an empty field goes back one field.
 */
@RunWith(RobolectricTestRunner.class)
public class OtpEntryTest {

    @Test
    public void digitsMoveFocusAndDeleteGoesBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final OTPViewComponent otpView = new OTPViewComponent(activity);
        activity.setContentView(otpView);
        // The count and input type are set before buildViews, which creates the fields.
        otpView.setCount(4);
        otpView.setInputType(InputType.TYPE_CLASS_NUMBER);
        final int[] complete = {0};
        // Runs on every change but counts only when all four digits are present.
        otpView.controller = () -> {
            if (otpView.getOtp().length() == otpView.getCount()) complete[0]++;
        };
        otpView.buildViews();

        OtpEditText[] fields = new OtpEditText[4];
        // The component's first four children are the fields, in order.
        for (int i = 0; i < 4; i++) fields[i] = (OtpEditText) otpView.getChildAt(i);
        assertTrue(fields[0].hasFocus());

        fields[0].setText("1");
        assertTrue(fields[1].hasFocus());
        fields[1].setText("2");
        fields[2].setText("3");
        // After three digits the callback has run, but the OTP is still short, so nothing has been
        // counted.
        assertEquals(0, complete[0]);
        fields[3].setText("4");
        assertEquals("1234", otpView.getOtp());
        // The fourth digit completes "1234", and the callback counts it exactly once.
        assertEquals(1, complete[0]);

        // Clearing the last field gives "123"; delete on that empty field then erases the third
        // digit too, leaving "12", and focus steps back to the third field.
        fields[3].setText("");
        fields[3].dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("12", otpView.getOtp());
        assertTrue(fields[2].hasFocus());
    }
}
