package com.brinelor.fanapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.MainHomeActivity;
import com.brinelor.fanapp.activity.ManageProfileActivity;
import com.brinelor.fanapp.activity.ProfileActivity;
import com.brinelor.fanapp.activity.ProfileStepViewActivity;
import com.brinelor.fanapp.activity.Startup;
import com.brinelor.fanapp.fragment.StandIn;
import com.brinelor.fanapp.uiComponents.CameraOptionsBottomSheet;
import com.brinelor.fanapp.uiComponents.MaterialEditText;
import com.brinelor.fanapp.uiComponents.uiElements.OTPViewComponent;
import com.brinelor.fanapp.uiComponents.uiElements.OtpEditText;
import com.brinelor.fanapp.utils.AppConstants;
import com.brinelor.fanapp.utils.AppSession;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account security and KYC jobs: transaction password, personal details, PAN, bank account. */
@RunWith(RobolectricTestRunner.class)
public class KycJobsTest {

    private static void typeOtp(OTPViewComponent otp, String digits) {
        for (int i = 0; i < otp.getCount(); i++) ((OtpEditText) otp.getChildAt(i)).setText(digits.substring(i, i + 1));
    }

    /** The three-step form as the profile's pending row opens it from home, on the page of the tab tapped (PAN and bank open once the personal details are verified). */
    private static ProfileStepViewActivity steps(MainHomeActivity home, int tab) throws Exception {
        ProfileActivity profile = ProfileJobsTest.openProfile(home);
        profile.findViewById(R.id.profile_tv_pendingprofile).performClick();
        Intent opened = AccountJobsTest.started(profile);
        FanScreens.takeStarts(home);
        ProfileStepViewActivity screen = Robolectric.buildActivity(ProfileStepViewActivity.class, opened).setup().get();
        FanScreens.click(screen, tab);
        return screen;
    }

    /** The title of the page the form shows. */
    private static int page(ProfileStepViewActivity screen) {
        return AppConstants.PROFILE_TAB_TITLES[((ViewPager) screen.findViewById(R.id.container)).getCurrentItem()];
    }

    /** Taps the upload link and, in the upload sheet it opens, the option (camera, gallery or PDF). */
    private static void chooseOption(FragmentActivity screen, int browseId, int optionId) {
        FanScreens.click(screen, browseId);
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof CameraOptionsBottomSheet) ((DialogFragment) f).getDialog().findViewById(optionId).performClick();
        }
    }

    /** Picks a PDF as the document through the upload sheet (Pdf) and the document picker's answer. */
    private static void pickPdf(FragmentActivity screen, int browseId) throws Exception {
        pickPdf(screen, browseId, "%PDF-1.4 stand-in");
    }

    private static void pickPdf(FragmentActivity screen, int browseId, String content) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chooseOption(screen, browseId, R.id.linear_pdf);
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        File pdf = new File(screen.getCacheDir(), "doc.pdf");
        Files.write(pdf.toPath(), content.getBytes("UTF-8"));
        shadowOf(screen).receiveResult(picker.intent, -1, new Intent().setData(Uri.fromFile(pdf)));
        FanScreens.idle();
    }

    /** Change: current and new password; the server takes the new one. */
    @Test
    public void transactionPasswordIsChanged() throws Exception {
        ManageProfileActivity screen = FanScreens.open(FanScreens.signIn(), "update_transaction_password");
        FanScreens.type(screen, R.id.transactionpasswordresetfragment_Materialedittext_currentpassword, "abc123");
        FanScreens.type(screen, R.id.transactionpasswordresetfragment_Materialedittext_newpassword, "xyz789");
        FanScreens.type(screen, R.id.transactionpasswordresetfragment_Materialedittext_newpassword_reenter, "xyz789");
        FanScreens.click(screen, R.id.transactionpasswordresetfragment_button_submit);
        StandIn.idleUntil(screen::isFinishing);
        assertEquals("Your password has been changed.", FanScreens.toast());
        StandIn.post("post_authorize_password", FanScreens.device, new JSONObject().put("currentpwd", "xyz789").put("newpwd", "abc123"));
    }

    /** Rule: a wrong current password (E054) is named as such and the screen stays. */
    @Test
    public void wrongCurrentPasswordIsReported() throws Exception {
        ManageProfileActivity screen = FanScreens.open(FanScreens.signIn(), "update_transaction_password");
        FanScreens.type(screen, R.id.transactionpasswordresetfragment_Materialedittext_currentpassword, "nope00");
        FanScreens.type(screen, R.id.transactionpasswordresetfragment_Materialedittext_newpassword, "xyz789");
        FanScreens.type(screen, R.id.transactionpasswordresetfragment_Materialedittext_newpassword_reenter, "xyz789");
        FanScreens.click(screen, R.id.transactionpasswordresetfragment_button_submit);
        StandIn.idleUntil(() -> FanScreens.texts(screen).contains("The current password is not correct."));
        assertTrue(!screen.isFinishing());
    }

    /** Forgot: the OTP the server sends and a new password, confirmed in the warning dialog. */
    @Test
    public void forgottenPasswordIsResetByOtp() throws Exception {
        ManageProfileActivity screen = FanScreens.open(FanScreens.signIn(500, true), "forgot_transaction_password");
        StandIn.idleUntil(() -> FanScreens.texts(screen).contains(screen.getString(R.string.resend_otp_msg_phone)));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(3)); // resend opens after its countdown
        FanScreens.click(screen, R.id.forgottransactionpasswordfragment_resendOtp);
        StandIn.idleUntil(() -> ShadowToast.getLatestToast() != null && screen.getString(R.string.resend_otp_msg).equals(FanScreens.toast()));
        typeOtp((OTPViewComponent) screen.findViewById(R.id.forgottransactionpasswordfragment_otpv_otp), "123456");
        FanScreens.type(screen, R.id.forgottransactionpasswordfragment_Materialedittext_currentpassword, "new123");
        FanScreens.type(screen, R.id.forgottransactionpasswordfragment_Materialedittext_confirmpassword, "new123");
        FanScreens.click(screen, R.id.forgottransactionpasswordfragment_button_submit);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.idleUntil(screen::isFinishing);
        assertEquals("Your transaction password has been updated.", FanScreens.toast());
        StandIn.post("post_authorize_password", FanScreens.device, new JSONObject().put("currentpwd", "new123").put("newpwd", "abc123"));
    }

    /** Details with a new phone number; the server asks for its OTP, which makes the details verified and moves on to the PAN page;
     *  its gender buttons read Male and Female; a fan with no date of birth yet taps "Date of birth" for the picker, and ticks the
     *  declaration box by its words; the form of the app's next start holds the date picked and the PIN code typed, and on a phone the
     *  city and e-mail whole, the fields as wide as the form. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void personalDetailsAreSavedAfterPhoneOtp() throws Exception {
        ProfileStepViewActivity screen = steps(FanScreens.signIn(), R.id.lin_personal);
        Spinner states = (Spinner) screen.findViewById(R.id.profiledetails_spinner_state);
        StandIn.idleUntil(() -> states.getCount() > 1);
        assertEquals(3, states.getCount()); // the app's own "Select state" row, then the two states not banned
        assertTrue(FanScreens.texts(screen).toString(), FanScreens.texts(screen).toString().contains("Assam"));
        assertEquals("[Update]", FanScreens.texts(screen.findViewById(R.id.personal_button_update)).toString());
        FanScreens.click(screen, R.id.personal_button_update);
        assertEquals("[Save]", FanScreens.texts(screen.findViewById(R.id.profiledetails_button_save)).toString());
        assertEquals("[Male, Female]", FanScreens.texts(screen.findViewById(R.id.profile_radiogrp_gender)).toString());
        assertFalse(FanScreens.texts(screen).toString(), FanScreens.showsPlaceholderWords(FanScreens.texts(screen)));
        Fan.tap(screen.getWindow().getDecorView(), screen.getString(R.string.et_dob_claim_prize));
        DatePickerDialog dob = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dob.updateDate(1990, 4, 17);
        dob.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FanScreens.idle();
        assertTrue(FanScreens.texts(screen).toString(), FanScreens.texts(screen).contains("05/17/1990")); // as a stored date is shown
        FanScreens.type(screen, R.id.profiledetails_materialedittext_mobile_no, "9876543210");
        FanScreens.type(screen, R.id.profiledetails_materialedittext_emiladdress, "fan@example.com");
        FanScreens.type(screen, R.id.profiledetails_materialedittext_address, "1 Market Road");
        FanScreens.type(screen, R.id.profiledetails_materialedittext_city, "Bengaluru");
        FanScreens.type(screen, R.id.profiledetails_materialedittext_pincode, "411001");
        states.setSelection(1);
        Fan.scrollTo(screen.getWindow().getDecorView(), "I am a resident of India");
        Fan.tap(screen.getWindow().getDecorView(), "I am a resident of India");
        assertTrue(((CheckBox) screen.findViewById(R.id.profiledetails_checkboard_indianres)).isChecked());
        FanScreens.click(screen, R.id.profiledetails_button_save);

        StandIn.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("dialog_otp") != null);
        Dialog otpSheet = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog_otp")).getDialog();
        typeOtp((OTPViewComponent) otpSheet.findViewById(R.id.verifyotpbottomsheetfilter_otpvcomp_otp), "123456");
        otpSheet.findViewById(R.id.verifyotpbottomsheetfilter_button_submit).performClick();
        StandIn.idleUntil(() -> "A".equals(AppSession.getInstance().getUserProfile().phoneVerification));
        assertEquals(R.string.pan, page(screen));
        JSONObject verification = FanScreens.stand("get_authorize_profile").getJSONObject("verification");
        assertEquals("A", verification.getString("phone"));
        assertEquals("A", verification.getString("address"));
        assertEquals("1990-05-17", FanScreens.stand("get_verify_address").getString("dob"));

        Startup startup = Robolectric.buildActivity(Startup.class).setup().get();
        ProfileStepViewActivity again = steps(Robolectric.buildActivity(MainHomeActivity.class, FanScreens.nextStarted(startup)).setup().get(), R.id.lin_personal);
        Spinner restored = (Spinner) again.findViewById(R.id.profiledetails_spinner_state);
        StandIn.idleUntil(() -> restored.getSelectedItemPosition() == 1); // the saved details fetched (their state picked again)
        FanScreens.click(again, R.id.personal_button_update);
        assertTrue(FanScreens.texts(again).toString(), FanScreens.texts(again).contains("05/17/1990"));
        assertEquals("411001", FanScreens.text(again, R.id.profiledetails_materialedittext_pincode));
        assertEquals("Bengaluru", FanScreens.text(again, R.id.profiledetails_materialedittext_city));
        for (int id : new int[]{R.id.profiledetails_materialedittext_city, R.id.profiledetails_materialedittext_emiladdress}) {
            MaterialEditText field = again.findViewById(id);
            EditText box = field.editText; // as wide as the form, the saved value whole in it
            assertTrue(box.getText() + " is cut", field.getWidth() == ((View) field.getParent()).getWidth()
                    && box.getWidth() - box.getTotalPaddingLeft() - box.getTotalPaddingRight() >= box.getPaint().measureText(box.getText().toString()));
        }
    }

    /** The PAN page, once its own fetch has answered (it fills the name, so typing waits for it). */
    private static ProfileStepViewActivity panPage(MainHomeActivity home) throws Exception {
        ProfileStepViewActivity screen = steps(home, R.id.lin_pan);
        StandIn.idleUntil(() -> AppSession.getInstance().getUserProfile().panDetails.panName != null);
        return screen;
    }

    /** A fan with a transaction password and verified personal details fills the PAN form, picks a PDF of the card, submits and gives the password. */
    private static ProfileStepViewActivity submitPan(MainHomeActivity home, String password) throws Exception {
        ProfileStepViewActivity screen = panPage(home);
        FanScreens.type(screen, R.id.pandetailsfragment_materialedittext_first_name, "Fan Example");
        FanScreens.type(screen, R.id.pandetailsfragment_materialedittext_pan_no, "ABCDE1234F");
        pickPdf(screen, R.id.text_browse);
        FanScreens.click(screen, R.id.pandetailsfragment_button_verify);
        FanScreens.enterPassword(screen, password);
        return screen;
    }

    /** Name, number and a PDF of the card, then the password: the PAN is pending verification and the form moves on to the bank page. */
    @Test
    public void panIsSubmittedForVerification() throws Exception {
        ProfileStepViewActivity screen = submitPan(FanScreens.signIn(0, true), "abc123");
        StandIn.idleUntil(() -> page(screen) == R.string.bank);
        assertEquals("Your PAN details have been submitted.", FanScreens.toast());
        JSONObject pan = FanScreens.stand("get_verify_pan");
        assertEquals("ABCDE1234F", pan.getString("pan"));
        assertEquals("P", pan.getString("verified"));
    }

    /** While pending: the PAN page opened again shows the PAN sent; its Edit opens the form with its Verify, and a changed PAN is sent in its place. */
    @Test
    public void pendingPanIsEditedAndSentAgain() throws Exception {
        MainHomeActivity home = FanScreens.signIn(0, true);
        ProfileStepViewActivity first = submitPan(home, "abc123");
        StandIn.idleUntil(() -> page(first) == R.string.bank);
        ProfileStepViewActivity screen = steps(home, R.id.lin_pan);
        Fan.idle(500); // the page's own fetch of the PAN answered
        FanScreens.click(screen, R.id.pandetailsfragment_editDetailsButton);
        assertTrue(screen.findViewById(R.id.pandetailsfragment_button_verify).isShown());
        FanScreens.type(screen, R.id.pandetailsfragment_materialedittext_pan_no, "FGHIJ5678K");
        pickPdf(screen, R.id.text_browse);
        FanScreens.click(screen, R.id.pandetailsfragment_button_verify);
        FanScreens.enterPassword(screen, "abc123");
        StandIn.idleUntil(() -> page(screen) == R.string.bank);
        assertEquals("FGHIJ5678K", FanScreens.stand("get_verify_pan").getString("pan"));
    }

    /** Rule: a wrong transaction password is refused (E054): the PAN stays unsubmitted. */
    @Test
    public void panWithAWrongPasswordIsRefused() throws Exception {
        ProfileStepViewActivity screen = submitPan(FanScreens.signIn(0, true), "wrong1");
        StandIn.idleUntil(() -> FanScreens.texts(screen).contains("The transaction password is not correct. Please try again."));
        assertEquals(R.string.pan, page(screen));
        assertEquals("E", FanScreens.stand("get_verify_pan").getString("verified"));
        Fan.idle(500); // the upload's refusal too, and the screen's binding, while this fan's profile holds
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** Rule: a picked PDF that reads as empty is not sent as the document; the fan is told, and no progress is left up. */
    @Test
    public void emptyPdfIsNotSentAsTheDocument() throws Exception {
        ProfileStepViewActivity screen = panPage(FanScreens.signIn(0, true));
        FanScreens.type(screen, R.id.pandetailsfragment_materialedittext_first_name, "Fan Example");
        FanScreens.type(screen, R.id.pandetailsfragment_materialedittext_pan_no, "ABCDE1234F");
        pickPdf(screen, R.id.text_browse, "");
        FanScreens.click(screen, R.id.pandetailsfragment_button_verify);
        FanScreens.enterPassword(screen, "abc123");
        Fan.idle(500); // the details' own request answered
        assertTrue(FanScreens.texts(screen).toString(), FanScreens.texts(screen).contains(screen.getString(R.string.pan_error_processing)));
        assertFalse(FanScreens.stand("get_verify_pan").has("document"));
        StandIn.assertNoProgressShowing("progress left up");
    }

    /** Rule: with read access held, the PDF option opens the PDF picker at once, and the write access it asks for then opens no camera. */
    @Test
    public void pdfOptionOpensNoCameraOnceWriteIsAllowed() throws Exception {
        ProfileStepViewActivity screen = panPage(FanScreens.signIn(0, true));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        chooseOption(screen, R.id.text_browse, R.id.linear_pdf);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        FanScreens.takeStarts(screen); // the write prompt
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(null, shadowOf(screen).getNextStartedActivityForResult());
    }

    /** Rule: a PAN number that is not 10 characters is refused before the password. */
    @Test
    public void shortPanIsRefused() throws Exception {
        ProfileStepViewActivity screen = panPage(FanScreens.signIn(0, true));
        FanScreens.type(screen, R.id.pandetailsfragment_materialedittext_first_name, "Fan Example");
        FanScreens.type(screen, R.id.pandetailsfragment_materialedittext_pan_no, "ABCDE1234");
        assertEquals("[Verify]", FanScreens.texts(screen.findViewById(R.id.pandetailsfragment_button_verify)).toString());
        assertEquals("[Edit]", FanScreens.texts(screen.findViewById(R.id.pandetailsfragment_editDetailsButton)).toString());
        assertEquals("[" + screen.getString(R.string.upload_pan_card) + "]", FanScreens.texts(screen.findViewById(R.id.text_browse)).toString());
        assertFalse(FanScreens.texts(screen).toString(), FanScreens.showsPlaceholderWords(FanScreens.texts(screen)));
        FanScreens.click(screen, R.id.pandetailsfragment_button_verify);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // a snackbar an earlier screen left up slides away first
        assertTrue(FanScreens.texts(screen).toString(), FanScreens.texts(screen).contains("Please enter your PAN card number."));
        assertEquals(null, screen.getSupportFragmentManager().findFragmentByTag("dialog_password"));
    }

    /** A fan with winnings of 100 and verified personal details fills the bank form with the IFSC, picks a passbook PDF and submits. */
    private static ProfileStepViewActivity submitBankForm(String ifsc) throws Exception {
        ProfileStepViewActivity screen = steps(FanScreens.signIn(100, true), R.id.lin_bank);
        FanScreens.idle();
        FanScreens.type(screen, R.id.bankdetailsfragment_Materialedittext_firstname, "Fan Example");
        FanScreens.type(screen, R.id.bankdetailsfragment_Materialedittext_accountnumber, "123456789");
        FanScreens.type(screen, R.id.bankdetailsfragment_Materialedittext_reenter_accountnumber, "123456789");
        FanScreens.type(screen, R.id.bankdetailsfragment_Materialedittext_ifsccode, ifsc);
        FanScreens.click(screen, R.id.bankDetailsFragment_radioButton_savingsAccount);
        pickPdf(screen, R.id.text_browse_bank);
        FanScreens.click(screen, R.id.bankdetailsfragment_button_submit);
        return screen;
    }

    /** Submit needs winnings of 100 or more: account, IFSC looked up and confirmed, passbook PDF and password: the account is pending verification. */
    @Test
    public void bankAccountIsSubmittedForVerification() throws Exception {
        ProfileStepViewActivity screen = submitBankForm("FANB0000001");
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog || ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog ifsc = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.visibleTexts(ifsc.getWindow().getDecorView(), new java.util.ArrayList<String>()).toString().contains("Fan Bank"));
        ((CheckBox) ifsc.findViewById(R.id.ifsc_agree_checkbox)).setChecked(true);
        ifsc.findViewById(R.id.btn_confirm_ifsc).performClick();
        FanScreens.enterPassword(screen, "abc123");
        StandIn.idleUntil(screen::isFinishing);
        assertEquals("Your bank details have been submitted.", FanScreens.toast());
        JSONObject bank = FanScreens.stand("get_verify_bank");
        assertEquals("FANB0000001", bank.getString("ifsc"));
        assertEquals("P", bank.getString("verified"));
        assertFalse(bank.has("password"));
    }

    /** Rule: an IFSC the lookup does not know is refused before the confirmation and the password. */
    @Test
    public void unknownIfscIsRefused() throws Exception {
        ProfileStepViewActivity screen = submitBankForm("NOPE0000001");
        StandIn.idleUntil(() -> FanScreens.texts(screen).contains(screen.getString(R.string.ec_argument_mismatch)));
        assertEquals(null, screen.getSupportFragmentManager().findFragmentByTag("dialog_password"));
    }

    /** Rule: an IFSC that is not 11 characters is refused before the lookup. */
    @Test
    public void shortIfscIsRefused() throws Exception {
        ProfileStepViewActivity screen = steps(FanScreens.signIn(100, true), R.id.lin_bank);
        FanScreens.type(screen, R.id.bankdetailsfragment_Materialedittext_firstname, "Fan Example");
        FanScreens.type(screen, R.id.bankdetailsfragment_Materialedittext_accountnumber, "123456789");
        FanScreens.type(screen, R.id.bankdetailsfragment_Materialedittext_reenter_accountnumber, "123456789");
        FanScreens.type(screen, R.id.bankdetailsfragment_Materialedittext_ifsccode, "FANB00001");
        FanScreens.click(screen, R.id.bankdetailsfragment_button_submit);
        assertTrue(FanScreens.texts(screen).toString(), FanScreens.texts(screen).contains("Please enter a valid IFSC code."));
    }
}
