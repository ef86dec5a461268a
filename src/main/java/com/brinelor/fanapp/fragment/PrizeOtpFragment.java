/*
 * Runs the prize-claim OTP screen: the user types a numeric code, submits it with the pool and
 * lineup ids, and can ask for a new code once a three-minute countdown ends. Both network calls
 * report back through onApiResult, which tells them apart by result tag. A successful validation
 * replaces the fragment with ContestPrizeCompletedFragment. Failures show a snackbar or the
 * activity's error layout, and missing responses show a retry snackbar that re-sends the same
 * request. The countdown is cancelled in onPause and restarted in onResume from the remaining
 * time, with resendMillisLeft and pausedAtMillis shared between the timer code and the lifecycle
 * callbacks.
 */
package com.brinelor.fanapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.ClaimPrizeActivity;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.PrizeResendOtpRequest;
import com.brinelor.fanapp.api.WinnerOtpValidateRequest;
import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.uiComponents.uiElements.ActionButton;
import com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton;
import com.brinelor.fanapp.uiComponents.uiElements.OTPViewComponent;
import com.brinelor.fanapp.uiComponents.uiElements.OtpFocusListener;
import com.brinelor.fanapp.utils.AppUtils;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.ErrorMessages;
import com.brinelor.fanapp.utils.JsonParser;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class PrizeOtpFragment extends Fragment implements View.OnClickListener, ApiListener {

    ActionButton submitButton;
    HyperLinkButton resendButton;
    OTPViewComponent otpView;
    /**
     * Read from the fragment arguments in onCreate; stays null when the argument is missing, which
     * makes submit do nothing.
     */
    String poolId;
    String lineupId;
    Context activity;

    /**
     * Countdown length in milliseconds used for the next timer start; set to 180000 on first
     * resume and after each resend reply.
     */
    private long resendMillisLeft;
    /**
     * Wall-clock time of the latest timer start; onResume subtracts the time since then from
     * resendMillisLeft.
     */
    private long pausedAtMillis;
    /**
     * True until the first onResume, so the countdown starts with the full 180000 ms on first
     * display rather than from stale values.
     */
    private boolean initialTimerPending;
    private CountDownTimer resendTimer;

    /**
     * Puts both ids into the argument Bundle under the ClaimPrizeActivity keys that onCreate reads
     * back.
     */
    public static PrizeOtpFragment newInstance(String poolId, String lineupId) {
        Bundle args = new Bundle();
        args.putString(ClaimPrizeActivity.contestShortCodeKey, poolId);
        args.putString(ClaimPrizeActivity.lineUpIdKey, lineupId);
        PrizeOtpFragment fragment = new PrizeOtpFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Only the pool id is checked; the lineup id is read alongside it and may still be null.
        if (getArguments().getString(ClaimPrizeActivity.contestShortCodeKey) != null) {
            poolId = getArguments().getString(ClaimPrizeActivity.contestShortCodeKey);
            lineupId = getArguments().getString(ClaimPrizeActivity.lineUpIdKey);
        } else if (getActivity() != null) {
            Snackbar snackbar = SnackbarUtils.makeStyledSnackbar(getActivity().findViewById
                    (android.R.id.content), getString(R.string.error_claimprize_pool_not_found), Snackbar.LENGTH_INDEFINITE, SnackbarUtils.errorStyle);
            snackbar.show();
        }
        // Set here, not in onResume, so that only the first resume after creation counts as the
        // initial one.
        initialTimerPending = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CrashLogger.logMessage("ContestPrizeOtpFragment");
        View view = inflater.inflate(R.layout.fragment_otp_screen, container, false);
        // Views are wired only when the fragment has an activity or is added; otherwise the
        // inflated layout is returned with no listeners.
        if (getActivity() != null || isAdded()) {
            submitButton = (ActionButton) view.findViewById(R.id.claim_prize_otp_button_submit);
            resendButton = (HyperLinkButton) view.findViewById(R.id.claim_prize_button_resend_otp);
            // Resend starts disabled; only the timer's onFinish enables it again.
            resendButton.getHyperLinkButton().setEnabled(false);
            resendButton.setOnClickListener(this);
            otpView = (OTPViewComponent) view.findViewById(R.id.otp_view);
            otpView.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Runs on OTP field focus changes: submit is enabled and accented only when the
            // entered code length equals the number of digit boxes, otherwise it is disabled and
            // grey.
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

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guards again, since the click can arrive before the focus listener runs;
                    // with no pool id the click does nothing.
                    if (otpView.getOtp().length() == otpView.getCount() && poolId != null) {
                        DialogHelper.showProgress(getActivity(), "loading_discover");
                        try {
                            JSONObject jo = new JSONObject();
                            jo.put("pool", poolId);
                            // The code is sent as an Integer parsed from the digits, which the
                            // numeric input type keeps parseable.
                            jo.put("otp", Integer.valueOf(otpView.getOtp()));
                            jo.put("lineup_id", lineupId);
                            jo.toString();
                            new WinnerOtpValidateRequest(PrizeOtpFragment.this, getActivity(), jo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        return view;
    }

    /**
     * Only the resend link is handled; the disabled check stops requests while the countdown is
     * running.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.claim_prize_button_resend_otp:
                if (resendButton.getHyperLinkButton().isEnabled()) {
                    DialogHelper.showProgress(getActivity(), "loading_discover");
                    try {
                        JSONObject jo = new JSONObject();
                        jo.put("pool", poolId);
                        jo.put("lineup_id", lineupId);
                        jo.toString();
                        new PrizeResendOtpRequest(PrizeOtpFragment.this, getActivity(), jo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onApiResult(ApiListener.ApiResult result) {
        // Leaves early only when there is no activity and the fragment is not added, since later
        // steps need getActivity().
        if (getActivity() == null && !isAdded()) return;
        result.toString();
        DialogHelper.hideProgress("loading_discover");
        // Reply to WinnerOtpValidateRequest; the other tag below is for PrizeResendOtpRequest.
        if (result.tag.equals("OTP_VALIDATE_WINNER")) {
            if (result.status.equals("success")) {
                ContestPrizeCompletedFragment g1 = ContestPrizeCompletedFragment
                        .newInstance(poolId, lineupId);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, g1).setReorderingAllowed(true).commit();
            } else {
                // A non-null data means the server answered; null is treated as a network failure
                // with a retry action.
                if (result.data != null) {
                    String errorCode = JsonParser.extractErrorCode(result.message);
                    // A lookup result above zero means a known string resource exists; codes
                    // without one get no message in this branch.
                    if (ErrorMessages.lookupMessageId(errorCode) > 0) {
                        // For this code the activity hides the fragment container and shows its
                        // own error text instead of a snackbar; any exception, for example a
                        // failed cast, is ignored.
                        if (errorCode.equals("E040")) {
                            try {
                                ClaimPrizeActivity activity = (ClaimPrizeActivity) getActivity();
                                String errorMsg = getString(ErrorMessages.lookupMessageId(errorCode));
                                activity.fragmentContainer.setVisibility(View.GONE);
                                activity.errorMessageLayout.setVisibility(View.VISIBLE);
                                activity.errorMessageView.setText(errorMsg);
                            } catch (Exception e){};
                        } else {
                            Snackbar snackbar = SnackbarUtils.makeStyledSnackbar(getActivity().findViewById
                                    (android.R.id.content), getString(ErrorMessages.lookupMessageId(errorCode)), Snackbar.LENGTH_LONG, SnackbarUtils.errorStyle);
                            snackbar.show();
                        }
                    }
                } else {
                    // Indefinite snackbar whose retry builds the same validate request from the
                    // current OTP field contents.
                    SnackbarUtils.makeStyledSnackbar(getActivity().findViewById
                            (android.R.id.content), activity.getResources().getString(R.string.NetworkError), Snackbar.LENGTH_INDEFINITE, SnackbarUtils.errorStyle).setAction(getString(R.string.try_again), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogHelper.showProgress(getContext(), "loading_discover");
                            DialogHelper.showProgress(getActivity(), "loading_discover");
                            try {
                                JSONObject jo = new JSONObject();
                                jo.put("pool", poolId);
                                jo.put("otp", Integer.valueOf(otpView.getOtp()));
                                jo.put("lineup_id", lineupId);
                                jo.toString();
                                new WinnerOtpValidateRequest(PrizeOtpFragment.this, getActivity(), jo);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }).show();
                }
            }
        }

        // Success and failure both reset the countdown to three minutes and restart it, so the
        // user always waits before asking again.
        if (result.tag.equals("DATA_CONTEST_PRIZE_RESEND_OTP")) {
            if (result.status.equals("success")) {
                AppUtils.hideKeyboard(getActivity(), otpView);
                // resetResend sets resendMillisLeft to 180000, which the next line passes to the
                // timer.
                resetResend();
                startResendTimer(resendMillisLeft);
                SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content),
                        getString(R.string.resend_rewards_otp), Snackbar.LENGTH_LONG,
                        SnackbarUtils.normalStyle).show();
            } else {
                AppUtils.hideKeyboard(getActivity(), otpView);
                resetResend();
                startResendTimer(resendMillisLeft);
                if (result.data != null) {
                    String errorCode = JsonParser.extractErrorCode(result.message);
                    Snackbar snackbar;
                    // Known codes get their mapped message on the content view; unknown codes fall
                    // back to a generic resend error on the fragment's own view.
                    if (ErrorMessages.lookupMessageId(errorCode) > 0) {
                        snackbar = SnackbarUtils.makeStyledSnackbar(getActivity().findViewById
                                (android.R.id.content), getString(ErrorMessages.lookupMessageId(errorCode)),
                                Snackbar.LENGTH_LONG, SnackbarUtils.errorStyle);
                    } else {
                        snackbar = SnackbarUtils.makeStyledSnackbar(getView(), getString(R.string.resend_error_otp_generic), Snackbar.LENGTH_LONG, false);

                    }
                    snackbar.show();
                } else {
                    // Retry re-sends the resend request with the same pool and lineup ids.
                    SnackbarUtils.makeStyledSnackbar(getActivity().findViewById
                            (android.R.id.content), activity.getResources().getString(R.string.NetworkError), Snackbar.LENGTH_INDEFINITE, SnackbarUtils.errorStyle).setAction(getString(R.string.try_again), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogHelper.showProgress(getActivity(), "loading_discover");
                            try {
                                JSONObject jo = new JSONObject();
                                jo.put("pool", poolId);
                                jo.put("lineup_id", lineupId);
                                jo.toString();
                                new PrizeResendOtpRequest(PrizeOtpFragment.this, getActivity(), jo);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }).show();
                }
            }
        }
    }

    /**
     * Greys the link only if it was enabled, then always restores the full three-minute wait.
     */
    private void resetResend() {
        if (resendButton.getHyperLinkButton().isEnabled()) {
            resendButton.getHyperLinkButton().setEnabled(false);
            resendButton.getHyperLinkButton().setTextColor(getActivity()
                    .getResources().getColor(R.color.grey_500));
        }
        resendMillisLeft = 180000;
    }

    private void startResendTimer(long millis) {
        // Taken as the start time so that onResume can work out how much of the countdown has gone
        // by.
        pausedAtMillis = System.currentTimeMillis();
        resendButton.getHyperLinkButton().setEnabled(false);
        resendButton.getHyperLinkButton().setTextColor(getActivity()
                .getResources().getColor(R.color.grey_500));

        // Ticks once per second; the previous timer reference is overwritten, so only the latest
        // one is cancelled in onPause.
        resendTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millis) {
                // Builds minutes and seconds within the hour: 95000 ms gives 1 minute and 95 minus
                // 60 equals 35 seconds, shown as "01:35".
                String timeInMinSecFormat = String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                        TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
                // Ticks can outlive the view, so the label is updated only while the fragment
                // still has an activity.
                if (getActivity() != null && resendButton != null) {
                    resendButton.getHyperLinkButton().setText(getString(R.string.resend_otp) + " (" + timeInMinSecFormat + ")");
                }
            }

            @Override
            public void onFinish() {
                // After detach the label and colour are left unchanged, so the link stays disabled
                // until a later resume restarts the timer.
                if (getActivity() == null) return;
                resendButton.getHyperLinkButton().setEnabled(true);
                if (getActivity() != null) {
                    resendButton.getHyperLinkButton().setText(getString(R.string.resend_otp));
                }
                resendButton.getHyperLinkButton().setTextColor(getActivity().getResources().getColor(R.color.colorAccent));
            }
        };
        resendTimer.start();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Later resumes subtract the time since the last timer start: started at 180000 and
        // resumed 70 s later gives 180000 − 70000 = 110000 ms left.
        if (initialTimerPending) {
            resendMillisLeft = 180000;
            initialTimerPending = false;
        } else {
            resendMillisLeft += pausedAtMillis - System.currentTimeMillis();
        }
        // The countdown restarts only while resend is still disabled and time remains; once
        // onFinish has enabled the link no timer is started.
        if (!resendButton.getHyperLinkButton().isEnabled() && resendMillisLeft != 0) {
            resendButton.getHyperLinkButton().setEnabled(false);
            startResendTimer(resendMillisLeft);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops ticks while paused; onResume works out the remaining time from pausedAtMillis and
        // starts a new timer.
        if (resendTimer != null) resendTimer.cancel();
    }
}
