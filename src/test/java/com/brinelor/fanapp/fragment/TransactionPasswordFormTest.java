package com.brinelor.fanapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.MainHomeActivity;
import com.brinelor.fanapp.activity.ManageProfileActivity;
import com.brinelor.fanapp.jobs.FanScreens;
import com.brinelor.fanapp.utils.AppSession;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Creating the transaction password (ManageProfileActivity "create_transaction_password", from the settings' password row): the form refuses a short
 * password and a confirmation that differs before anything is sent; a valid pair is stored by the stand-in, the
 * account becomes active and the screen closes with RESULT_OK.
 */
@RunWith(RobolectricTestRunner.class)
public class TransactionPasswordFormTest {

    @Test
    public void formChecksComeBeforeTheRequest() throws Exception {
        StandIn.bindEndpoints();
        MainHomeActivity home = StandIn.signInByEmail();
        assertFalse(AppSession.getInstance().getUserProfile().hasTransactionPassword);
        Activity screen = FanScreens.open(home, "update_transaction_password"); // the settings' password row, which opens the create form for a fan without one
        CreateTransactionPasswordFragment form = (CreateTransactionPasswordFragment) ((ManageProfileActivity) screen)
                .getSupportFragmentManager().findFragmentById(R.id.profile_subactivity_framelayout);

        assertTrue(submit(form, "abc12", "abc12").contains(screen.getString(R.string.password_length)));
        assertTrue(submit(form, "abc123", "abc124").contains(screen.getString(R.string.password_confirm_password)));
        assertFalse(AppSession.getInstance().getUserProfile().hasTransactionPassword);

        submit(form, "abc123", "abc123");
        StandIn.idleUntil(screen::isFinishing);
        assertTrue(AppSession.getInstance().getUserProfile().hasTransactionPassword);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    /** Types both fields, taps submit and returns what the password field then shows (its error among it). */
    private static List<String> submit(CreateTransactionPasswordFragment form, String password, String confirmation) {
        form.passwordField.editText.setText(password);
        form.confirmPasswordField.editText.setText(confirmation);
        form.submitButton.performClick();
        return StandIn.visibleTexts(form.passwordField, new ArrayList<String>());
    }
}
