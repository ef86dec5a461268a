/*
 * Shows a bottom sheet that verifies a one-time password sent by email or phone and lets the user
 * request a new one. otpType ("E" for email, anything else for mobile) must be set before
 * setupDialog, because setupDialog reads it; onSaveInstanceState stores it and onCreate restores
 * it. Submitting or resending both show a progress dialog keyed "post_verify_otp", and onApiResult
 * hides it. A CountDownTimer keeps the resend button disabled for 180 seconds. onPause stops it
 * and onResume restarts it with the time that remains, using remainingMillis and pausedAtMillis. A
 * successful verification notifies the listener and dismisses the sheet.
 */
package com.brinelor.fanapp.uiComponents;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.text.InputType;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.OtpRequests;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.uiComponents.uiElements.ActionButton;
import com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton;
import com.brinelor.fanapp.uiComponents.uiElements.OTPViewComponent;
import com.brinelor.fanapp.uiComponents.uiElements.OtpFocusListener;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.JsonParser;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class VerifyOtpBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener, ApiListener {
    /**
     * Bundle key under which otpType survives recreation of the fragment.
     */
    public static String OTP_TYPE_KEY = "otp_type";
    public String otpType;
    UserAccount userData;
    AppSession sessionManager;
    ActionButton submitButton;
    HyperLinkButton resendButton;
    OTPViewComponent otpView;
    SubText messageText;
    BottomSheetBehavior sheetBehavior;
    public OtpVerifiedListener listener;
    private CountDownTimer resendTimer;
    /**
     * Time at which the current countdown was started. onResume subtracts the time elapsed since
     * then from remainingMillis.
     */
    private long pausedAtMillis;
    /**
     * Countdown length to use when the timer next starts; it is reset to 180000 ms on the first
     * resume and after each successful resend.
     */
    private long remainingMillis;
    /**
     * Lets onResume tell the first resume, which starts a full countdown, from later ones, which
     * continue it.
     */
    private boolean firstResume;

    public interface OtpVerifiedListener {
        void onOtpVerified();
    }

    public static VerifyOtpBottomSheet newInstance() {
        return new VerifyOtpBottomSheet();
    }

    /**
     * Replaces any running countdown with a new one of the given length. It disables resend,
     * updates the button label every second, and re-enables it when the countdown finishes.
     */
    private void startResendTimer(long millis) {

        if (resendTimer != null) {
            resendTimer.cancel();
        }
        pausedAtMillis = System.currentTimeMillis();
        resendButton.setEnabled(false);
        resendTimer = new CountDownTimer(millis, 1000) {

            public void onTick(long millisUntilFinished) {

                // For display String
                String time = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                                - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit
                                .MILLISECONDS.toMinutes(millisUntilFinished)));
                // Ticks can arrive after the fragment has detached, and getString needs an
                // activity, so the label is only updated while one is present.
                if (getActivity() != null) {

                    if(resendButton != null) {
                        resendButton.setText(getString(R.string.resend_otp) + " (" + time + ")");
                    }
                }
            }

            public void onFinish() {

                // The button is enabled even when detached; only the text update needs the
                // activity.
                resendButton.setEnabled(true);
                if (getActivity() != null) {

                    resendButton.setText(getString(R.string.resend_otp));
                }
            }
        }.start();
    }

    @Override
    public void onApiResult(ApiResult result) {
        if (getActivity() == null && !isAdded()) {
            return; //cant process response the view state is gone!
        }
        // Resend requests use the same progress key, so this one call hides the dialog for both
        // kinds of response.
        DialogHelper.hideProgress("post_verify_otp");

        // A successful resend restarts the full 180-second countdown and rewrites the message to
        // say a new code was sent to the email or mobile target.
        if (result.tag.equals("DATA_RESEND_OTP") && result.status.equals("success")) {

            remainingMillis = 180 * 1000;
            startResendTimer(remainingMillis);
            if(messageText != null) {

                if (otpType != null)
                    messageText.setText(String.format(getActivity().getResources().getString(R.string.new_opt_sento),
                            otpType.equals("E") ? getActivity().getResources().getString(R.string.email_id) :
                                    getActivity().getResources().getString(R.string.et_mobile_claim_prize)));
            }
        }

        // Resend responses carry a different tag, so they skip this block entirely.
        if (result.tag.equals("post_verify_otp")) {

            if (result.status.equals("success")) {

                if (listener != null) {
                    listener.onOtpVerified();
                }
                dismiss();
            } else {

                int id = R.string.NetworkError;
                if (result == null) {
                    Snackbar snk = SnackbarUtils.makeSnackbar(getActivity().findViewById(android.R.id.content),
                            getResources().getString(id), Snackbar.LENGTH_SHORT);
                    snk.show();
                } else {
                    if (result.message == null) {
                        Snackbar snk = SnackbarUtils.makeSnackbar(getActivity().findViewById(android.R.id.content),
                                getResources().getString(R.string.NetworkError), Snackbar.LENGTH_SHORT);
                        snk.show();
                    } else {

                        // The error body is expected to be JSON whose "data" field is itself a
                        // JSON string containing "error_code". If any parsing step fails,
                        // errorCode stays null.
                        JSONObject objectRes = null;
                        JSONObject errorDetails = null;
                        String errorCode = null;
                        try {
                            objectRes = new JSONObject(result.message);
                            String errData = JsonParser.getString(objectRes, "data");
                            errorDetails = new JSONObject(errData);
                            errorCode = errorDetails.getString("error_code");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String errCode = errorCode;
                        // Only the two listed codes have their own messages. A null or unlisted
                        // code makes map.get return null, so the raw response text is shown
                        // instead.
                        Map<String, Integer> map = new HashMap<String, Integer>();
                        map.put("E041", R.string.otp_expired_try_resend);
                        map.put("E039", R.string.err_otp);
                        if (map.get(errCode) == null) {
                            Snackbar snk = SnackbarUtils.makeSnackbar(getActivity().findViewById(android.R.id.content),
                                    result.message, Snackbar.LENGTH_SHORT);
                            snk.show();
                        } else {
                            // A known code is shown twice, as a styled toast and as a snackbar
                            // with the same text.
                            ToastUtils.makeStyledToast(getActivity(), getResources().getString(map.get(errCode)), Toast.LENGTH_LONG, false).show();
                            Snackbar snk = SnackbarUtils.makeSnackbar(getActivity().findViewById(android.R.id.content),
                                    getResources().getString(map.get(errCode)), Snackbar.LENGTH_SHORT);
                            snk.show();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Resend carries only otp_type; the countdown restarts only when a success result
            // arrives.
            case R.id.verifyotpbottomsheetfilter_button_recendotp:
                JSONObject otpData = new JSONObject();
                try {
                    otpData.put("otp_type", otpType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Uses the same progress tag as verification, so onApiResult hides it the same way.
                DialogHelper.showProgress(getActivity(), "post_verify_otp");
                OtpRequests.resendOtp(this, otpData, getActivity());

                break;
            case R.id.verifyotpbottomsheetfilter_button_submit:
                // Submits only once every OTP box is filled, that is, when the entered length
                // equals the component's digit count; otherwise it shows otp_required.
                if (otpView.getOtp().length() == otpView.getCount()) {
                    JSONObject otprequest = new JSONObject();
                    try {
                        otprequest.put("otp", otpView.getOtp());
                        otprequest.put("otp_type", otpType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    DialogHelper.showProgress(getActivity(), "post_verify_otp");
                    OtpRequests.verifyOtp(this, otprequest, getActivity());
                } else if (getActivity() != null) {
                    ToastUtils.makeStyledToast(getActivity(), getString(R.string.otp_required), Toast.LENGTH_LONG, false).show();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here so the first onResume after creation, including after recreation, starts a full
        // countdown.
        firstResume = true;
        sessionManager = AppSession.getInstance();
        userData = sessionManager.getUserProfile();
        // A saved otpType overrides whatever the caller set, which keeps the email or mobile
        // choice across recreation.
        if (savedInstanceState != null && savedInstanceState.getString(OTP_TYPE_KEY) != null) {

            otpType = savedInstanceState.getString(OTP_TYPE_KEY);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops ticking while the sheet is paused; onResume computes the remaining time and starts
        // a new timer.
        resendTimer.cancel();
    }

    @Override
    public void onResume() {

        super.onResume();
        if (firstResume) {
            remainingMillis = 180 * 1000;
            firstResume = false;
        } else {
            // Subtracts the time since the timer last started. For example, 180000 ms remaining, a
            // timer started at t, and a resume at t + 60000 gives 180000 + (t − (t + 60000)) =
            // 120000 ms.
            remainingMillis = remainingMillis + (pausedAtMillis - System.currentTimeMillis());
        }

        // The timer restarts only while resend is still disabled. Once a countdown has finished
        // and enabled the button, resuming leaves it enabled.
        if (!resendButton.isEnabled() && remainingMillis != 0) {
            resendButton.setEnabled(false);
            startResendTimer(remainingMillis);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {

        super.onSaveInstanceState(bundle);
        bundle.putString(OTP_TYPE_KEY, otpType);
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.verifyfanotp_layout, null);
        submitButton = (ActionButton) contentView.findViewById(R.id.verifyotpbottomsheetfilter_button_submit);
        submitButton.setOnClickListener(this);
        resendButton = (HyperLinkButton) contentView.findViewById(R.id.verifyotpbottomsheetfilter_button_recendotp);
        // Resend starts disabled; the first onResume then starts the 180-second countdown that
        // enables it.
        resendButton.setEnabled(false);
        resendButton.setOnClickListener(this);
        messageText = (SubText) contentView.findViewById(R.id.verifyotpbottomsheetfilter_textview_text);
        // Reads otpType without a null check, so the caller must assign it before the dialog is
        // set up. "E" picks the email label; any other value picks the mobile label.
        messageText.setText(String.format(getActivity().getResources().getString(R.string.opt_sento),
                otpType.equals("E") ? getActivity().getResources().getString(R.string.email_id) :
                        getActivity().getResources().getString(R.string.et_mobile_claim_prize)));
        otpView = (OTPViewComponent) contentView.findViewById(R.id.verifyotpbottomsheetfilter_otpvcomp_otp);
        otpView.setInputType(InputType.TYPE_CLASS_NUMBER);

        // Called as the OTP boxes change focus. It enables submit and uses the accent colour only
        // when all digits are entered; otherwise it shows submit disabled in grey.
        otpView.controller = new OtpFocusListener() {
            @Override
            public void onFocus() {

                if (otpView.getOtp().length() == otpView.getCount()) {

                    submitButton.setEnabled(true);
                    submitButton.getActionButton().setBackgroundColor(getContext().getResources().getColor(R.color.colorAccent));
                } else {

                    submitButton.setEnabled(false);
                    submitButton.getActionButton().setBackgroundColor(getContext().getResources().getColor(R.color.grey_500));
                }
            }
        };

        // Builds the input boxes after the controller is assigned, so the component already has
        // its focus callback.
        otpView.buildViews();

        dialog.setContentView(contentView);
        sheetBehavior = BottomSheetBehavior.from(
                (FrameLayout) ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet));

        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        try {
            // After the dialog is shown, the peek height is set to the sheet's measured height so
            // that collapsing does not cut off content.
            getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) dialogInterface)
                            .findViewById(R.id.design_bottom_sheet);
                    CoordinatorLayout coordinatorLayout = (CoordinatorLayout) bottomSheet.getParent();
                    int height = bottomSheet.getHeight();
                    BottomSheetBehavior.from(bottomSheet).setPeekHeight(height);
                    ((View) coordinatorLayout.getParent()).requestLayout();
                }
            });
        } catch (Exception e) {
        }
    }
}
