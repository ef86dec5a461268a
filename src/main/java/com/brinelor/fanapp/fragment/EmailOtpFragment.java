/*
 * Shows a bottom sheet where the user types a one-time code, sends it for validation, and can
 * request a new code after a countdown. onCreate reads the email-or-phone argument and takes the
 * hosting activity as the OnOtpListener, and setupDialog builds the views and click handlers.
 * Submit and resend each start a request with this fragment as the callback and show a progress
 * dialog under a shared tag. onApiResult hides that dialog, restarts the countdown after a resend,
 * and after a successful validation saves the login state and tells the listener. The three-minute
 * resend countdown is cancelled in onPause and restarted in onResume with the time left.
 */
package com.brinelor.fanapp.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.text.InputType;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.ResendOtp;
import com.brinelor.fanapp.api.ValidateOtpRequest;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.brinelor.fanapp.uiComponents.ToastUtils;
import com.brinelor.fanapp.uiComponents.uiElements.ActionButton;
import com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton;
import com.brinelor.fanapp.uiComponents.uiElements.OTPViewComponent;
import com.brinelor.fanapp.uiComponents.uiElements.OtpFocusListener;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.ErrorMessages;
import com.brinelor.fanapp.utils.JsonParser;
import com.brinelor.fanapp.utils.LoginSessionSaver;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bottom sheet that asks for the OTP sent to the user's email or phone number.
 */
public final class EmailOtpFragment extends BottomSheetDialogFragment implements ApiListener {
    /**
     * The hosting activity, set in onCreate. It is told once the OTP is verified and the account
     * has a linked email or phone.
     */
    OnOtpListener listener;
    private SubText otpMessageText;
    BottomSheetBehavior bottomSheetBehavior;

    HyperLinkButton resendButton;
    /**
     * Cancelled in onPause and when the user chooses to verify later. Each call to
     * startResendTimer replaces it with a new timer.
     */
    private CountDownTimer resendTimer;

    ActionButton submitButton;
    OTPViewComponent otpView;

    /**
     * Read from the logintype argument. "Email" or "Phone" chooses the message and toast strings,
     * and any other value shows neither. It is also passed to ValidateOtpRequest.
     */
    private String loginType;

    //Email or phone number shown in the OTP message
    private String emailOrPhone;

    /**
     * Kept so the anonymous click listeners can pass this fragment as the ApiListener.
     */
    private EmailOtpFragment self;



    /**
     * Resend countdown state, kept across pause and resume.
     */
    private long resendMillisLeft;
    /**
     * True until the first onResume, which then starts a full countdown instead of working out the
     * time left.
     */
    private boolean initialTimerPending;
    /**
     * Set to the wall-clock time whenever a countdown starts. onResume uses it to work out how
     * much of the countdown has passed.
     */
    private long pausedAtMillis;


    /**
     * Only further_intent is set here. setupDialog reads a "logintype" argument, and without it
     * loginType falls back to "" and the message text stays unset. email_phone falls back to "".
     */
    public static EmailOtpFragment newInstance(Intent intent) {
        Bundle args = new Bundle();
        args.putParcelable("further_intent", intent);
        EmailOtpFragment fragment = new EmailOtpFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;

        emailOrPhone=getArguments().getString("email_phone","");

        try {
            // The cast is checked at creation, so a host that does not implement the interface
            // fails early with a clear message.
            listener = (OnOtpListener) getActivity(); //Calling Activity needs to implement this
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    getActivity().toString() + " must implement OnOtpListener");
        }

        initialTimerPending = true;
    }


    /**
     * Session singleton. onApiResult reads the user profile from it after validation.
     */
    AppSession session = AppSession.getInstance();




    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        CrashLogger.logMessage("EmailOtpFragment");

        View contentView = View.inflate(getContext(), R.layout.fragment_email_otp, null);


        otpMessageText = (SubText) contentView.findViewById(R.id.OtpMsg);
        loginType = getArguments().getString("logintype", "");
        if (loginType.equals("Email")) {
            otpMessageText.setText(String.format(getContext().getResources().getString(R.string.otp_msg), emailOrPhone));
        } else if (loginType.equals("Phone")) {
            otpMessageText.setText(String.format(getContext().getResources().getString(R.string.otp_msg_phone), emailOrPhone));
        }
        resendButton = (HyperLinkButton) contentView.findViewById(R.id.resendOtp);
        resendButton.setEnabled(false);
        submitButton = (ActionButton) contentView.findViewById(R.id.buttonRegister);
        otpView = (OTPViewComponent) contentView.findViewById(R.id.edit_otp_new);
        // Numeric keyboard for the code boxes.
        otpView.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Runs on focus changes in the OTP boxes. Submit is enabled only when the typed code fills
        // every box, for example four digits when getCount is 4.
        otpView.controller = new OtpFocusListener() {
            @Override
            public void onFocus() {

                if (otpView.getOtp().length() == otpView.getCount()) {
                    submitButton.setEnabled(true);
                    submitButton.setButtonEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                    submitButton.setButtonEnabled(false);
                }
            }
        };

        otpView.buildViews();
        HyperLinkButton verifyLaterButton = (HyperLinkButton) contentView.findViewById(R.id.buttonCancel);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again on click, because the button state reflects only the last focus
                // change.
                if (otpView.getOtp().length() == otpView.getCount()) {
                    DialogHelper.showProgress(getActivity(), "loading_discover");
                    try {
                        JSONObject jsonOtp = new JSONObject();
                        jsonOtp.put("otp", otpView.getOtp());
                        String resData = jsonOtp.toString();
                        // Passes self so the response comes back to onApiResult.
                        new ValidateOtpRequest(self, getActivity(), jsonOtp, loginType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    ToastUtils.makeStyledToast(getActivity(), getString(R.string.err_msg_otp), Toast.LENGTH_LONG, false).show();
                }
            }
        });
        verifyLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resendTimer != null) {
                    resendTimer.cancel();
                }
                // Dismisses without verifying, and the listener is not told.
                dialog.dismiss();

            }
        });


        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same progress tag as submit, which onApiResult hides before anything
                // else.
                DialogHelper.showProgress(v.getContext(), "loading_discover");
                new ResendOtp(self, getActivity());
            }
        });


        dialog.setContentView(contentView);

        // Touching outside does not close the sheet, but dragging it hidden does, through
        // bottomSheetCallback.
        dialog.setCanceledOnTouchOutside(false);



        /*
         * Dismiss the fragment when the bottom sheet gets hidden.
         */
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        // bottomSheetCallback is a field initialized when the fragment is constructed, so it is
        // already set when this runs.
        CoordinatorLayout.Behavior behavior1 = params.getBehavior();
        if (behavior1 != null && behavior1 instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior1).setBottomSheetCallback(bottomSheetCallback);
        }
        bottomSheetBehavior = BottomSheetBehavior.from((FrameLayout) ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet));
        // Opens fully expanded rather than at peek height.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

    }

    /**
     * Starts the resend countdown; the resend button stays disabled until it finishes.
     */
    private void startResendTimer(long timeInMillis) {
        //Remember when the countdown started, used in onResume
        pausedAtMillis = System.currentTimeMillis();
        resendButton.setEnabled(false);
        // Ticks every second, and each tick shows mm:ss. Example: 125000 ms left gives 2 minutes
        // and 125 - 120 = 5 seconds, so the text is "02:05".
        resendTimer = new CountDownTimer(timeInMillis, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                String timeRemaining = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                // A tick can fire after the fragment is detached, when getString would throw, so
                // the text is updated only while attached.
                if (getActivity() != null && resendButton != null) {
                    resendButton.setText(getString(R.string.resend_otp) + " (" + timeRemaining + ")");
                    resendButton.setTextColor(getContext().getResources().getColor(R.color.gray));
                }
            }

            @Override
            public void onFinish() {
                // Enabled even when detached, since only the text and color need the activity.
                resendButton.setEnabled(true);
                if (getActivity() != null) {
                    resendButton.setText(getString(R.string.resend_otp));
                    resendButton.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
                }
            }
        }.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopped while paused. onResume starts a new timer for the time that is left.
        if (resendTimer != null)
            resendTimer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        //in case the timer is not yet started
        if (initialTimerPending) {
            // Three minutes: 3 * 60 * 1000 = 180000 ms.
            resendMillisLeft = 3 * 60 * 1000;
            initialTimerPending = false;
        } else {
            // pausedAtMillis - now is minus the time since the last start. Example: a countdown
            // started with 180000 and resumed 50000 ms later gives 130000.
            resendMillisLeft = resendMillisLeft + (pausedAtMillis - System.currentTimeMillis());
        }
        // Once onFinish has enabled the button, resuming does not start a new countdown.
        if (!resendButton.isEnabled() && resendMillisLeft != 0) {
            resendButton.setEnabled(false);
            startResendTimer(resendMillisLeft);
        }

    }


    /*
     * Bottom Sheet Callback
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            // Hiding the sheet by dragging closes the fragment.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
        }

    };


    public interface OnOtpListener {
        void onOtpVerified();
    }

    @Override
    public void onApiResult(ApiResult result) {
        // Hidden before the attach check, so the progress dialog closes even when the response
        // arrives late.
        DialogHelper.hideProgress("loading_discover");
        if(getActivity()==null&& !this.isAdded()) {
            return;
        }
        // Resend and validate responses share this callback and are told apart by their tag. Other
        // tags are ignored.
        if (result.tag.equals("DATA_RESEND_OTP")) {
            Toast toast = null;
            if (result.status.equals("success")) {
                if (resendButton.isEnabled()) {
                    resendButton.setEnabled(false);
                }
                // A successful resend restarts the full 180000 ms countdown and disables the
                // resend button again.
                resendMillisLeft = 3 * 60 * 1000;
                startResendTimer(resendMillisLeft);
                if (loginType.equals("Email")) {
                    toast = ToastUtils.makeStyledToast(getContext(), getActivity().getString(R.string.resend_otp_msg), Toast.LENGTH_SHORT, ToastUtils.normalStyle);
                    toast.show();
                } else if (loginType.equals("Phone")) {
                    toast = ToastUtils.makeStyledToast(getContext(), getActivity().getString(R.string.resend_otp_msg_phone), Toast.LENGTH_SHORT, ToastUtils.normalStyle);
                    toast.show();
                }
            } else {
                toast = ToastUtils.makeStyledToast(getContext(), getString(R.string.resend_error_otp_generic), Toast.LENGTH_LONG, ToastUtils.errorStyle);
                toast.show();
            }
        }
        if (result.tag.equals("DATA_VALIDATE_OTP_MAIL")) {

            // Read before the status check. On success this session profile is what gets saved.
            UserAccount user = session.getUserProfile();
            if (result.status.equals("success")) {

                // A success with null data does nothing.
                if (result.data != null) {
                    //the OTP is verified, so save the login state
                    LoginSessionSaver.saveLoginState(getContext(), user);
                    // The listener is told only when the e-mail or phone is linked, which
                    // ValidateOtpRequest does on every verified OTP; otherwise the sheet stays open
                    // and nothing else happens.
                    if (user.emailLinked || user.phoneLinked) {
                        listener.onOtpVerified();
                    } else {
                        return;
                    }
                }


            } else {
                try {
                    // Only status 400 shows a message here, and other codes show nothing. Null or
                    // non-Integer data throws into the catch below, which shows the generic error.
                    if ((Integer) result.data == 400) {
                        String userErrorCode = JsonParser.extractErrorCode(result.message);
                        // A positive id means the server's code has a mapped string. Any other
                        // value falls back to error_processing_request.
                        if (ErrorMessages.lookupMessageId(userErrorCode) > 0) {
                            ToastUtils.makeStyledToast(this.getActivity(), getResources().getString(ErrorMessages.lookupMessageId(userErrorCode)), Toast.LENGTH_LONG, ToastUtils.errorStyle).show();
                        } else {
                            ToastUtils.makeStyledToast(this.getActivity(), getResources().getString(R.string.error_processing_request), Toast.LENGTH_LONG, ToastUtils.errorStyle).show();
                        }
                    }
                } catch (Exception ex) {
                    ToastUtils.makeStyledToast(this.getActivity(), getResources().getString(R.string.error_processing_request), Toast.LENGTH_LONG, ToastUtils.errorStyle).show();
                    return;
                }
            }
        }
    }
}
