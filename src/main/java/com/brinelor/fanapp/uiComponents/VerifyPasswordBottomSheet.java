/*
 * Shows a bottom sheet that asks for the transaction password and hands the entered value to a
 * listener. It does not check the password itself: submit only checks that the field is not blank,
 * dismisses the sheet, and passes the text to PasswordListener. The forgot-password button opens
 * the reset screen in ManageProfileActivity, or dismisses the sheet and shows a snackbar,
 * depending on the user profile's phone verification status. The sheet dismisses itself whenever
 * the fragment pauses.
 */
package com.brinelor.fanapp.uiComponents;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.Snackbar;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.ManageProfileActivity;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.uiComponents.uiElements.ActionButton;
import com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.CrashLogger;

public final class VerifyPasswordBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Both fields are filled when the fragment object is constructed, so the profile used by the
     * forgot-password check is the one in the session at that time.
     */
    AppSession sessionManager = AppSession.getInstance();
    UserAccount userData = sessionManager.getUserProfile();
    ActionButton submitButton;
    HyperLinkButton forgotPasswordButton;
    BottomSheetBehavior sheetBehavior;
    MaterialEditText passwordInput;
    ScrollView scrollView;
    public PasswordListener listener;
    boolean busy = false;

    public interface PasswordListener {

        void onPasswordEntered(String password);
    }

    public static VerifyPasswordBottomSheet newInstance() {
        return new VerifyPasswordBottomSheet();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verifypasswordbottomsheetfilter_button_forgotpassword: {

                // The reset flow opens only when phoneVerification is exactly "A". A null or any other value
                // dismisses the sheet and shows phone_email_notverified instead.
                if (userData.phoneVerification != null && userData.phoneVerification.equals("A")) {
                    Intent forgotpasswordintent = ManageProfileActivity.createFragmentIntent(getActivity(), "forgot_transaction_password");
                    startActivity(forgotpasswordintent);
                    dismiss();
                } else {

                    dismiss();
                    Snackbar snk = SnackbarUtils.makeSnackbar(getActivity().findViewById(android.R.id.content),
                            getActivity().getResources().getString(R.string.phone_email_notverified), Snackbar.LENGTH_SHORT);
                    snk.show();
                }
                break;
            }
            case R.id.verifypasswordbottomsheetfilter_button_submit: {

                // Blocks clicks on the field while it is validated; the field is made clickable
                // again only when validation fails, because success dismisses the sheet.
                passwordInput.setClickable(false);
                boolean result = passwordInput.validate("blank", getActivity().getResources().getString(R.string.password_empty));
                if (result) {
                    // Dismisses before calling the listener, so the host receives the password
                    // with the sheet already closing.
                    dismiss();
                    if (listener != null) {
                        listener.onPasswordEntered(passwordInput.getValue());
                    }
                    break;
                } else {
                    passwordInput.setClickable(true);
                    break;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the sheet whenever the fragment pauses, for example when the app goes to the
        // background, so it never reappears on resume.
        dismiss();
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        try {
            View contentView = View.inflate(getContext(), R.layout.verifypassword_bottomsheet_filter, null);
            submitButton = (ActionButton) contentView.findViewById(R.id.verifypasswordbottomsheetfilter_button_submit);
            passwordInput = (MaterialEditText) contentView.findViewById(R.id.verifypasswordbottomsheetfilter_materialEditText_password);
            passwordInput.setEt_hint(getActivity().getResources().getString(R.string.transaction_password));
            // Masks the typed text as a password.
            passwordInput.setPasswordInput(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD, true);
            forgotPasswordButton = (HyperLinkButton) contentView.findViewById(R.id.verifypasswordbottomsheetfilter_button_forgotpassword);
            forgotPasswordButton.setOnClickListener(this);
            submitButton.setOnClickListener(this);
            // Focusing the inner text field switches the activity window to resize for the soft
            // keyboard, so the sheet stays visible above it.
            passwordInput.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    getActivity().getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
            });

            // Expands the sheet while the field has focus and collapses it when focus leaves.
            passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    sheetBehavior.setState(hasFocus ? BottomSheetBehavior.STATE_EXPANDED : BottomSheetBehavior.STATE_COLLAPSED);
                }
            });

            // Tapping the field expands the sheet.
            passwordInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });
            scrollView = (ScrollView) contentView.findViewById(R.id.scrollView);
            dialog.setContentView(contentView);
            sheetBehavior = BottomSheetBehavior.from(
                    (FrameLayout) ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet));

            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } catch (Exception ex) {

            // A failure anywhere while building the sheet is logged under this tag rather than
            // thrown, so the dialog may open without some of its content or listeners.
            CrashLogger.logException("VerifyPasswordBottomsheetFilter-setupDialog", ex);
        }
    }
}
