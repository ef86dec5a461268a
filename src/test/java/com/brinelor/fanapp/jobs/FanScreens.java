package com.brinelor.fanapp.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.MainHomeActivity;
import com.brinelor.fanapp.activity.ManageProfileActivity;
import com.brinelor.fanapp.activity.ProfileActivity;
import com.brinelor.fanapp.activity.SettingsActivity;
import com.brinelor.fanapp.utils.AppSession;

import android.view.View;

import com.brinelor.fanapp.fragment.StandIn;
import com.brinelor.fanapp.uiComponents.MaterialEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/** (QA-3) A fan with a transaction password on the backend stand-in, signed in through the app's screens. */
public final class FanScreens {
    static String device;

    static MainHomeActivity signIn() throws Exception {
        return signIn(0);
    }

    /** ... with winnings already won: the transaction password and winnings given on the stand-in beforehand, then the sign-in through the app's screens. */
    static MainHomeActivity signIn(double winnings) throws Exception {
        return signIn(winnings, false);
    }

    /** ... and, when asked, the personal details verified on the stand-in beforehand too (address, date of birth, phone by its OTP). */
    static MainHomeActivity signIn(double winnings, boolean verified) throws Exception {
        String before = Fan.beforehand();
        StandIn.post("put_authorize_password", before, new JSONObject().put("password", "abc123"));
        com.brinelor.backend.BackendStandIn.credit(before, "winnings", winnings);
        if (verified) {
            StandIn.post("post_verify_address", before, new JSONObject().put("address", "1 Market Road").put("dob", "1990-05-17").put("phone", "9876543210"));
            StandIn.post("post_verify_otp", before, new JSONObject().put("otp", "123456"));
        }
        MainHomeActivity home = Fan.signInByTheApp();
        device = Fan.device;
        return home;
    }

    /** ... reached from home as the app goes there: the profile's deposit, passbook or withdraw row; the settings' password row;
     *  the forgot link of the password sheet the withdraw screen asks with (a fan verified, with 500 of winnings). */
    public static ManageProfileActivity open(MainHomeActivity home, String fragmentName) throws Exception {
        Intent opened;
        if (fragmentName.equals("update_transaction_password")) {
            SettingsActivity settings = AccountJobsTest.settings(home).get();
            settings.findViewById(R.id.settings_rl_passwordChange).performClick();
            opened = AccountJobsTest.startedForResult(settings).intent;
        } else if (fragmentName.equals("forgot_transaction_password")) {
            ManageProfileActivity withdraw = open(home, "withdraw_fragment");
            StandIn.idleUntil(() -> AppSession.getInstance().getUserProfile().budget.winnings == 500);
            type(withdraw, R.id.withdrawfragment_materialedittext_amount, "300");
            click(withdraw, R.id.withdrawfragment_submit);
            StandIn.idleUntil(() -> withdraw.getSupportFragmentManager().findFragmentByTag("dialog_password") != null);
            ((android.support.v4.app.DialogFragment) withdraw.getSupportFragmentManager().findFragmentByTag("dialog_password")).getDialog()
                    .findViewById(R.id.verifypasswordbottomsheetfilter_button_forgotpassword).performClick();
            opened = AccountJobsTest.started(withdraw);
        } else {
            ProfileActivity profile = ProfileJobsTest.openProfile(home);
            profile.findViewById(fragmentName.equals("deposit_fragment") ? R.id.activityprofile_btn_deposit
                    : fragmentName.equals("passbook_fragment") ? R.id.activityprofile_btn_passbook : R.id.activityprofile_btn_withdraw).performClick();
            opened = AccountJobsTest.started(profile);
        }
        takeStarts(home);
        return Robolectric.buildActivity(ManageProfileActivity.class, opened).setup().get();
    }

    /** The starts so far taken (Robolectric keeps them all, in one list), so the next screen's own come next. */
    static void takeStarts(Activity activity) {
        while (shadowOf(activity).getNextStartedActivityForResult() != null) ;
        while (shadowOf(activity).getNextStartedActivity() != null) ;
    }

    /** Taps the field (Robolectric keeps the activity's current focus itself) and types. */
    static void type(Activity screen, int id, String text) {
        MaterialEditText field = (MaterialEditText) screen.findViewById(id);
        field.editText.requestFocus();
        shadowOf(screen).setCurrentFocus(field.editText);
        field.editText.setText(text);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    /** Types the transaction password into the sheet the screen shows and submits it. */
    static void enterPassword(android.support.v4.app.FragmentActivity screen, String password) throws Exception {
        StandIn.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("dialog_password") != null);
        android.app.Dialog sheet = ((android.support.v4.app.DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog_password")).getDialog();
        ((MaterialEditText) sheet.findViewById(R.id.verifypasswordbottomsheetfilter_materialEditText_password)).editText.setText(password);
        sheet.findViewById(R.id.verifypasswordbottomsheetfilter_button_submit).performClick();
        idle();
    }

    static String text(Activity screen, int id) {
        return ((MaterialEditText) screen.findViewById(id)).getValue();
    }

    /** The text of the latest toast (the app's styled toasts carry it in their own view). */
    static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        List<String> texts = StandIn.visibleTexts(toast.getView(), new ArrayList<String>());
        return texts.isEmpty() ? org.robolectric.shadows.ShadowToast.getTextOfLatestToast() : texts.get(0);
    }

    static List<String> texts(Activity screen) {
        idle();
        return StandIn.visibleTexts(screen.getWindow().getDecorView(), new ArrayList<String>());
    }

    static JSONObject stand(String endpoint) throws Exception {
        return StandIn.post(endpoint, device, new JSONObject()).getJSONObject("data");
    }

    static Intent nextStarted(Activity screen) throws Exception {
        Intent[] next = {null};
        StandIn.idleUntil(() -> next[0] != null || (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> texts(View root) {
        return StandIn.visibleTexts(root, new ArrayList<String>());
    }

    /** The inner buttons' own words (action_button.xml, hyper_link_text_view.xml), which no button the fan sees reads. */
    static boolean showsPlaceholderWords(List<String> texts) {
        return texts.contains("Actionbutton submit") || texts.contains("Bodytext");
    }

    private FanScreens() {
    }
}
