/*
 * Lets the user set a new transaction password with a one-time code. When the view is built it
 * shows a progress dialog and sends a first PasswordRequests call. The user then types the code
 * into an OTPViewComponent and enters the new password twice. Submitting checks the code length,
 * that the two entries match and a six-character minimum, asks for confirmation, and then sends
 * the password and code through PasswordRequests; resending the code goes through ResendOtp. Each
 * request reports to onApiResult, which picks its handling by result tag. A three-minute countdown
 * keeps the resend link disabled; onPause cancels it and onResume restarts it from the remaining
 * time, using the shared fields timeLeftMillis and pausedAtMillis.
 */
package com.brinelor.fanapp.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.ApiListener.ApiResult;
import com.brinelor.fanapp.api.PasswordRequests;
import com.brinelor.fanapp.api.ResendOtp;
import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.brinelor.fanapp.uiComponents.MaterialEditText;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.uiComponents.ToastUtils;
import com.brinelor.fanapp.uiComponents.uiElements.ActionButton;
import com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton;
import com.brinelor.fanapp.uiComponents.uiElements.OTPViewComponent;
import com.brinelor.fanapp.uiComponents.uiElements.OtpFocusListener;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.ErrorMessages;
import com.brinelor.fanapp.utils.JsonParser;

import java.util.concurrent.TimeUnit;

/**
 * Handles the submit button's clicks and is the ApiListener passed to each request it starts, so
 * every response arrives in onApiResult.
 */
public final class ForgotTransactionPasswordFragment extends Fragment implements View.OnClickListener, com.brinelor.fanapp.api.ApiListener {

    /**
     * Current countdown; startOtpTimer replaces it on each call and onPause cancels it.
     */
    private CountDownTimer otpTimer;
    /**
     * Set in onCreate; the anonymous listeners need it because inside them this means the
     * listener, and requests must still report to onApiResult.
     */
    ForgotTransactionPasswordFragment thisFragment;
    EditText currentPasswordInput;
    EditText confirmPasswordInput;
    ActionButton submitButton;
    AppSession appController;
    /**
     * Read from the session once, in the constructor; onCreateView uses it to choose the help
     * text, while onApiResult reads the session's profile afresh.
     */
    com.brinelor.fanapp.model.UserAccount userProfile;
    MaterialEditText currentPassword;
    MaterialEditText confirmPassword;
    /**
     * Wall-clock time stamped each time startOtpTimer runs; onResume subtracts the time elapsed
     * since then from timeLeftMillis.
     */
    private long pausedAtMillis;
    /**
     * True until the first onResume, which starts a full countdown instead of working out a
     * remainder.
     */
    private boolean isFirstResume;
    /**
     * Milliseconds left on the resend countdown; a fresh countdown is 180000.
     */
    private long timeLeftMillis;
    OTPViewComponent otpView;
    HyperLinkButton resendOtpButton;
    SubText helpText;

    public ForgotTransactionPasswordFragment() {
        appController = AppSession.getInstance();
        userProfile = appController.getUserProfile();
    }

    /**
     * Disables the resend link and starts a countdown of the given length that ticks once a
     * second. Each tick relabels the link with the time left, and onFinish re-enables it. The
     * method also stamps pausedAtMillis, which onResume later uses as the starting point for
     * elapsed time.
     */
    private void startOtpTimer(long timeLeftMillis) {
        pausedAtMillis = System.currentTimeMillis();
        resendOtpButton.setEnabled(false);
        otpTimer = new CountDownTimer(timeLeftMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Formats the remainder as minutes and seconds within the hour: for 150000 ms the
                // minutes are 2 - 0 = 2 and the seconds 150 - 120 = 30, which gives 02:30.
                String text = String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                // Ticks can arrive after the fragment is detached, when getString and getContext
                // would fail, so the label is only changed while an activity is attached.
                if (getActivity() != null && resendOtpButton != null) {
                    resendOtpButton.setText(getString(R.string.resend_otp) + " (" + text + ")");
                    resendOtpButton.setTextColor(getContext().getResources().getColor(R.color.gray));
                }

            }

            @Override
            public void onFinish() {
                // The link is enabled before the attachment check, so it becomes clickable even
                // when its label can't be reset.
                resendOtpButton.setEnabled(true);
                if (getActivity() != null) {
                    resendOtpButton.setText(getString(R.string.resend_otp));
                    resendOtpButton.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
                }
            }
        }.start();
    }

    /**
     * Shows a long styled snackbar on the activity's content view, with isSuccess passed through
     * to SnackbarUtils; it needs an attached activity.
     */
    private void showMessage(String message, boolean isSuccess) {
        SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content),
                message, Snackbar.LENGTH_LONG, isSuccess).show();
    }

    /**
     * Turns a failed result into a snackbar and returns null on every path; callers ignore the
     * value. If the message or data is missing, it shows the message or a generic error. Otherwise
     * data is cast to an Integer status code, and only 400 and 403 show anything; other codes are
     * dropped without a message. A failed cast or lookup goes to the catch, which shows the
     * generic error header.
     */
    private String handleErrorResponse(ApiResult result) {
        Integer statusCode = 0;
        String errorMessage;

        try {
            if (result.message == null || result.data == null) {
                errorMessage = (result.message != null) ? result.message : getString(R.string.error_processing_request);
                showMessage(errorMessage, false);
                return null;
            }

            statusCode = (Integer) result.data;
            if (!(statusCode == 400 || statusCode == 403)) {
                return null;
            }

            // When JsonParser extracts a non-empty error code from the message, ErrorMessages maps
            // that code to a string resource; an empty code falls back to the raw message.
            errorMessage = (result.message != null && !(JsonParser.extractErrorCode(result.message)
                    .equals("")))
                    ? (getString(ErrorMessages.lookupMessageId(JsonParser.extractErrorCode(result.message))))
                    : ((result.message != null) ? result.message : getString(R.string.error_processing_request));

            showMessage(errorMessage, false);
        } catch (Exception ex) {
            ex.printStackTrace();
            String message = ex.getMessage();
            showMessage(getString(R.string.dialog_header_error), false);
        }

        return null;
    }

    /**
     * One callback for every request started here; the tag picks the branch, and an unknown tag
     * shows a network error.
     */
    @Override
    public void onApiResult(ApiResult result) {

        // Returns only when there is no activity and the fragment is not added; if either is
        // present, handling continues.
        if (getActivity() == null && !isAdded()) return;
        // Every progress dialog in this fragment is shown under this same tag, including those for
        // the initial and resend requests, so this one call hides them all.
        DialogHelper.hideProgress("post_authorize_passwordotp");

        switch (result.tag) {
            case "post_authorize_passwordotp":
                if (result.status.equals("success")) {
                    // On success, both verification fields of the session profile are set to "R"
                    // before the toast, and a back press then closes the screen.
                    AppSession.getInstance().getUserProfile().setBankVerification("R");
                    AppSession.getInstance().getUserProfile().setPanVerification("R");
                    ToastUtils.makeStyledToast(getActivity(), getActivity().getResources().getString(R.string.update_password_sucess), Toast.LENGTH_LONG, ToastUtils.normalStyle).show();
                    getActivity().onBackPressed();
                } else {
                    handleErrorResponse(result);
                }
                break;
            case "get_authorize_passwordotp":
                if (result.status.equals("success")) {
                    showMessage(getActivity().getResources().getString(R.string.resend_otp_msg_phone), true);
                } else {
                    handleErrorResponse(result);
                }
                break;
            // A successful resend resets the countdown to the full three minutes and restarts it.
            // The toast wording depends on whether email or phone is linked, with email checked
            // first; if neither is linked, no toast is shown.
            case "DATA_RESEND_OTP":
                if (result.status.equals("success")) {
                    if (resendOtpButton.isEnabled()) {
                        resendOtpButton.setEnabled(false);
                    }

                    timeLeftMillis = 3 * 60 * 1000L;
                    startOtpTimer(timeLeftMillis);

                    if (appController.getUserProfile().emailLinked) {
                        ToastUtils.makeStyledToast(getContext(), getActivity().getString(R.string.resend_otp_msg), Toast.LENGTH_SHORT, ToastUtils.normalStyle).show();
                    } else if (appController.getUserProfile().phoneLinked) {
                        ToastUtils.makeStyledToast(getContext(), getActivity().getString(R.string.resend_otp_msg_phone), Toast.LENGTH_SHORT, ToastUtils.normalStyle).show();
                    }
                } else {
                    ToastUtils.makeStyledToast(getContext(),
                            getString(R.string.resend_error_otp_generic), Toast.LENGTH_LONG, ToastUtils.errorStyle).show();
                }
                break;
            default:
                showMessage(getString(R.string.NetworkError), false);
                break;
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.forgottransactionpasswordfragment_button_submit:

                // Submit runs its checks in order: the code must fill every OTP box, the two
                // passwords must match, and the confirmed password must have at least six
                // characters. For example, two matching five-character entries pass the first two
                // checks and show the length error on the first field.
                if (otpView.getOtp().length() != otpView.getCount()) {
                    showMessage(getActivity().getResources().getString(R.string.otp_length), false);
                    return;
                }

                if (!confirmPassword.getValue().equals(currentPassword.getValue())) {
                    showMessage(getString(R.string.password_confirm_password), false);
                } else if (confirmPassword.getValue().length() < 6) {
                    currentPassword.validate("err", getString(R.string.password_length));
                } else {

                    // Nothing is sent until the user confirms in a dialog that can't be cancelled.
                    // Its Yes handler shows progress and posts the new password and code with
                    // thisFragment as the listener.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(getString(R.string.forgot_pass_awtxt))
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

                                public void onClick(final DialogInterface dialog, final int id) {

                                    DialogHelper.showProgress(getActivity(), "post_authorize_passwordotp");
                                    new PasswordRequests(thisFragment, getActivity(),
                                            currentPassword.getValue(), otpView.getOtp());
                                }
                            })
                            .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {

                                    dialog.cancel();
                                }
                            });

                    final AlertDialog alert = builder.create();
                    alert.setTitle(getString(R.string.be_aware));
                    alert.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isFirstResume is set here so that the first onResume starts a full countdown.
        thisFragment = this;
        isFirstResume = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CrashLogger.logMessage("ForgotPasswordFragment");
        AnalyticsHelper.logScreenView(getActivity(), "ForgotTransactionPasswordView");
        View rootView = inflater.inflate(R.layout.forgottransactionpasswordfragment, container, false);

        currentPassword = (MaterialEditText) rootView.findViewById(R.id.forgottransactionpasswordfragment_Materialedittext_currentpassword);
        currentPassword.setEt_hint(getActivity().getResources().getString(R.string.password));
        currentPassword.setPasswordInput(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, true);
        currentPasswordInput = currentPassword.editText;
        currentPasswordInput.setTransformationMethod(new PasswordTransformationMethod());
        // Any focus change on a password field switches the window's soft-input mode to resize, so
        // the layout shrinks for the keyboard.
        currentPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        });

        confirmPassword = (MaterialEditText) rootView.findViewById(R.id.forgottransactionpasswordfragment_Materialedittext_confirmpassword);
        confirmPassword.setEt_hint(getActivity().getResources().getString(R.string.confirm_password));
        confirmPassword.setPasswordInput(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, true);
        confirmPasswordInput = confirmPassword.editText;
        confirmPasswordInput.setTransformationMethod(new PasswordTransformationMethod());
        confirmPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        });

        submitButton = (ActionButton) rootView.findViewById(R.id.forgottransactionpasswordfragment_button_submit);
        submitButton.setOnClickListener(this);

        otpView = (OTPViewComponent) rootView.findViewById(R.id.forgottransactionpasswordfragment_otpv_otp);
        otpView.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Whenever the OTP view calls this listener, submit is enabled and given the accent colour
        // only if the entered code is as long as the number of boxes; otherwise it is greyed and
        // disabled.
        otpView.controller = new OtpFocusListener() {
            @Override
            public void onFocus() {
                if (otpView.getOtp().length() == otpView.getCount()) {
                    submitButton.setEnabled(true);
                    submitButton.setBackgroundColor(getContext().getResources().getColor(R.color.colorAccent));
                } else {
                    submitButton.setEnabled(false);
                    submitButton.setBackgroundColor(getContext().getResources().getColor(R.color.grey_500));
                }
            }
        };
        otpView.buildViews();

        helpText = (SubText) rootView.findViewById(R.id.forgottransactionpasswordfragment_textview_helptext);
        // The help text follows the linked channel, with email checked first. With no profile or
        // no linked channel, the layout's own text stays.
        if (userProfile != null) {
            if (userProfile.emailLinked) {
                helpText.setText(getString(R.string.forgotpassword_text_email));
            } else if (userProfile.phoneLinked) {
                helpText.setText(getString(R.string.forgotpassword_text));
            }
        }
        resendOtpButton = (HyperLinkButton) rootView.findViewById(R.id.forgottransactionpasswordfragment_resendOtp);
        // The link starts disabled, so the first onResume sees it disabled with time left and
        // starts the countdown.
        resendOtpButton.setEnabled(false);
        resendOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showProgress(view.getContext(), "post_authorize_passwordotp");
                new ResendOtp(thisFragment, getActivity());
            }
        });

        // The screen's first request is sent as soon as the view is built, and its response comes
        // back through onApiResult.
        DialogHelper.showProgress(getActivity(), "post_authorize_passwordotp");
        new PasswordRequests(getActivity(), this);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops ticks while the fragment is paused; onResume works out the remaining time and
        // starts a new countdown.
        if (otpTimer != null) {
            otpTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstResume) {
            timeLeftMillis = 3 * 60 * 1000L;
            isFirstResume = false;
        } else {
            // Later resumes subtract the time since pausedAtMillis: with 180000 ms started and
            // 40000 ms elapsed, the countdown restarts at 140000 ms, and startOtpTimer stamps a
            // new pausedAtMillis.
            timeLeftMillis += pausedAtMillis - System.currentTimeMillis();
        }

        // A countdown restarts only while the link is still disabled and the remainder is not
        // exactly zero; once onFinish has enabled the link, no countdown starts here.
        if (!resendOtpButton.isEnabled() && timeLeftMillis != 0) {
            resendOtpButton.setEnabled(false);
            startOtpTimer(timeLeftMillis);
        }
    }
}
