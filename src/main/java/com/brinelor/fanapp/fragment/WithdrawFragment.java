/*
 * Lets the user withdraw winnings and reports the outcome. onCreateView shows the cached winnings
 * and starts a balance request. A tap on submit runs onClick's verification and amount checks,
 * then submitWithdrawal, which first asks for the transaction password through
 * VerifyPasswordBottomSheet. The sheet calls back onPasswordEntered, which stores the password,
 * sets submitPending and re-enters submitWithdrawal to post a MoneyStartRequests. Both requests
 * report to onApiResult, which re-enables the button, hides the shared progress tag and either
 * opens TransactionConfirmActivity or routes the failure through resolveErrorMessage.
 */
package com.brinelor.fanapp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.ManageProfileActivity;
import com.brinelor.fanapp.activity.TransactionConfirmActivity;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.MoneyBalanceRequest;
import com.brinelor.fanapp.api.MoneyStartRequests;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.uiComponents.ConfirmDialog;
import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.brinelor.fanapp.uiComponents.MaterialEditText;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.uiComponents.VerifyPasswordBottomSheet;
import com.brinelor.fanapp.uiComponents.uiElements.ActionButton;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingMedium;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.AppUtils;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.ErrorMessages;
import com.brinelor.fanapp.utils.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public final class WithdrawFragment extends Fragment implements View.OnClickListener, ApiListener, VerifyPasswordBottomSheet.PasswordListener {

    /**
     * Holds the same text that onApiResult passes as a literal to
     * TransactionConfirmActivity.createIntent.
     */
    public static String WITHDRAWAL_TYPE = "Wthdrawal";
    ActionButton submitButton;
    SubText infoText;
    MaterialEditText amountField;
    /**
     * Set only by onPasswordEntered and sent as the password field of the withdrawal post.
     */
    String password;
    HeadingMedium balanceText;
    AppSession sessionManager = AppSession.getInstance();
    /**
     * Taken from the session once, when the fragment object is built. submitWithdrawal reads
     * hasTransactionPassword from it, while the other checks call getUserProfile() again each
     * time.
     */
    UserAccount userData = sessionManager.getUserProfile();
    /**
     * True only between onPasswordEntered and the post in submitWithdrawal. Because of this, the
     * first pass through submitWithdrawal always asks for the password, or for creating one,
     * instead of posting.
     */
    boolean submitPending = false;

    /**
     * Shows a snackbar on every path. Returns the looked-up text only for a 400 or 403 response
     * whose body yields an error code. Otherwise it returns null, and onApiResult then shows no
     * dialog. A non-Integer data value fails the cast, and the outer catch shows the
     * dialog_header_error text.
     */
    private String resolveErrorMessage(ApiResult apiRes) {
        // The data value is read as a status code. Example: data 403 with a message whose error
        // code maps to a string gives that text as both snackbar and return value. Data 500 gives
        // the error_processing_request snackbar and null.
        Integer errorCode = 0;
        try {
            if (apiRes.message != null && apiRes.data != null) {
                errorCode = (Integer) apiRes.data;
                if (errorCode == 400 || errorCode == 403) {
                    // The error code is extracted again for each use below. An empty code falls to
                    // the else branch.
                    if (apiRes.message != null && !JsonParser.extractErrorCode(apiRes.message).equals("")) {
                        try {
                            // If the field no longer parses, only the analytics event is skipped.
                            String reason = getString(ErrorMessages.lookupMessageId(JsonParser.extractErrorCode(apiRes.message)));
                            try {
                                // Capture for analytics
                                Long amt = Long.valueOf(amountField.getValue());
                                Bundle parms = new Bundle();
                                parms.putLong("withdrawal_amt", amt);
                                parms.putString("failure_reason", reason);
                                AnalyticsHelper.logEvent("withdrawal_failure", parms);
                            } catch (Exception ae) {
                            }

                            showSnackbar(getString(ErrorMessages.lookupMessageId(JsonParser.extractErrorCode(apiRes.message))));
                            return getString(ErrorMessages.lookupMessageId(JsonParser.extractErrorCode(apiRes.message)));
                        } catch (Exception oe) {
                            // A lookup or getString failure lands here and still returns null, so
                            // onApiResult shows no dialog.
                            showSnackbar(getString(R.string.error_processing_request));
                        }
                    } else {
                        // message was checked non-null above, so the raw response text is what
                        // appears here.
                        showSnackbar(apiRes.message != null ? apiRes.message : getString(R.string.error_processing_request));
                    }
                } else {
                    showSnackbar(getString(R.string.error_processing_request));
                }
            } else {
                // Reached when either message or data is null.
                showSnackbar(apiRes.message != null ? apiRes.message : getString(R.string.error_processing_request));
            }
        } catch (Exception e) {
            e.printStackTrace();

            showSnackbar(getString(R.string.dialog_header_error));
        }

        return null;
    }

    private void submitWithdrawal() {
        // The keyboard is hidden before any check can return, and only when the amount field holds
        // focus.
        if (amountField.editText.isFocused()) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
        if (amountField.getValue().length() > 0) {
            // Repeats onClick's 200 minimum on this path: 199 is rejected and 200 passes.
            if (Integer.parseInt(amountField.getValue()) <= 199) {
                amountField.validate("err", getResources().getString(R.string.zero_amount_withdraw));
                return;
            }

            if (submitPending) {
                // Stays unclickable until onApiResult re-enables it, which blocks a duplicate post.
                submitButton.setClickable(false);

                // The body carries transaction "W", the trimmed amount as an int, and the password
                // from the sheet.
                JSONObject postData = new JSONObject();
                try {
                    postData.put("transaction", "W");
                    postData.put("amount", Integer.parseInt(amountField.getValue().trim()));
                    postData.put("password", password);
                } catch (JSONException je) {
                    // A JSON failure is only printed, and the post below still goes out with
                    // whatever fields were set.
                    je.printStackTrace();
                }

                // The balance tag is reused because onApiResult hides only "get_money_balance",
                // whichever request answered.
                DialogHelper.showProgress(getActivity(), "get_money_balance");
                new MoneyStartRequests(this, postData, getActivity());
                // Cleared right after posting, so the next tap asks for the password again.
                submitPending = false;
            } else {
                // Without a transaction password the user is sent to create one. No sheet is shown
                // and nothing is posted.
                if (!userData.hasTransactionPassword) {
                    Intent intent = ManageProfileActivity.createFragmentIntent(getActivity(), "create_transaction_password");
                    startActivity(intent);
                    return;
                }

                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                VerifyPasswordBottomSheet sheet = VerifyPasswordBottomSheet.newInstance();
                // The sheet reports back through onPasswordEntered on this fragment, which
                // completes the submit.
                sheet.listener = WithdrawFragment.this;
                sheet.show(transaction, "dialog_password");
            }

        } else {
            amountField.validate("err", getResources().getString(R.string.zero_amount));
        }
    }

    /**
     * Anchors a long styled snackbar on the host activity's content view, so the fragment must be
     * attached when this runs.
     */
    private void showSnackbar(String message) {
        Snackbar snackbar = SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content),
                message, Snackbar.LENGTH_LONG, false);
        snackbar.show();
    }

    public static Fragment newInstance() {
        return new WithdrawFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CrashLogger.logMessage("WithdrawFragment");
        AnalyticsHelper.logScreenView(getActivity(), "WithdrawView");

        View rootView = inflater.inflate(R.layout.withdrawfragment, container, false);

        amountField = (MaterialEditText) rootView.findViewById(R.id.withdrawfragment_materialedittext_amount);
        amountField.setEt_hint(getActivity().getResources().getString(R.string.enter_amount));
        // The phone input type raises a numeric keypad. The key listener below admits only the
        // digit keys 0-9, so the amount parsed later has no sign or decimal point.
        amountField.setInputType(InputType.TYPE_CLASS_PHONE);
        amountField.editText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        amountField.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean b) {
                // Runs on both gaining and losing focus, switching the window to resize around the
                // keyboard.
                getActivity().getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        });
        submitButton = (ActionButton) rootView.findViewById(R.id.withdrawfragment_submit);
        submitButton.setOnClickListener(this);

        infoText = (SubText) rootView.findViewById(R.id.withfragment_textview_text);

        // The info text is shown only to users whose KYC is not verified.
        if (sessionManager.getUserProfile().kycVerified) {
            infoText.setVisibility(View.GONE);
        } else {
            infoText.setVisibility(View.VISIBLE);
        }

        balanceText = (HeadingMedium) rootView.findViewById(R.id.withdraw_bht_winningamount);
        // The cached winnings appear at once, and onApiResult refreshes the label when the balance
        // request answers.
        if (sessionManager.getUserProfile().budget != null) {
            balanceText.setText(String.format(getResources().getString(R.string.rupee_symbol), AppUtils.formatDecimalValue(String.valueOf(sessionManager.getUserProfile().budget.winnings))));
        }

        // Must use the same tag that onApiResult hides.
        DialogHelper.showProgress(getActivity(), "get_money_balance");
        new MoneyBalanceRequest(this, getActivity()); // get balance
        return rootView;
    }

    @Override
    public void onApiResult(ApiResult result) {
        if (getActivity() == null && !isAdded())
            return;

        // Runs for every result, the balance one included, which ends the lock set in
        // submitWithdrawal.
        submitButton.setClickable(true);
        DialogHelper.hideProgress("get_money_balance");
        if (result != null) {
            if (!result.tag.equals("get_money_balance")) {
                if (result.tag.equals("post_money_start")) {
                    // On success the amount is logged, then the confirmation activity replaces
                    // this screen.
                    if (result.status.equals("success")) {
                        try {
                            // An amount that fails to parse skips only the analytics event; the
                            // navigation below still happens.
                            Long amt = Long.valueOf(amountField.getValue());
                            try {
                                // Capture for analytics
                                Bundle parms = new Bundle();
                                parms.putLong("withdrawal_amt", amt);
                                AnalyticsHelper.logEvent("withdrawal_success", parms);
                            } catch (Exception ae) {
                            }
                        } catch (Exception e) {
                        }

                        Intent intent = TransactionConfirmActivity.createIntent(getActivity(), "Wthdrawal");
                        startActivity(intent);
                        // Finishing the host activity closes the withdraw form, so back does not
                        // return to it.
                        getActivity().finish();
                    } else {
                        // A dialog follows only when resolveErrorMessage returned mapped text,
                        // that is a 400 or 403 with a known code. The snackbar is shown either
                        // way.
                        final String message = resolveErrorMessage(result);
                        if (message != null && !message.isEmpty()){
                            ConfirmDialog dialog = new ConfirmDialog(getActivity(), getString(R.string.alert), message);
                            dialog.show();
                        }
                    }
                } else {
                    // Any other tag gets the balance data error snackbar.
                    SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content),
                            String.format(getActivity().getResources().getString(R.string.dialog_data_error),
                                    getActivity().getResources().getString(R.string.fanaccount_balance)), Snackbar.LENGTH_LONG, false).show();
                }
            } else {
                if (result.status.equals("success")) {
                    // The label is refreshed from the session profile whenever it has a budget.
                    if (sessionManager.getUserProfile().budget != null) {
                        balanceText.setText(String.format(getResources().getString(R.string.rupee_symbol), AppUtils.formatDecimalValue(String.valueOf(sessionManager.getUserProfile().budget.winnings))));
                    }


                } else {
                    // The returned text is ignored here, so a failed balance request gets only the
                    // snackbar.
                    resolveErrorMessage(result);
                }
            }
        } else {
            SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content),
                    getActivity().getResources().getString(R.string.ServerError), Snackbar.LENGTH_LONG, false).show();
        }
    }

    @Override
    public void onPasswordEntered(String password) {
        // submitPending is set before calling submitWithdrawal, so this second pass posts instead
        // of reopening the sheet.
        this.password = password;
        submitPending = true;
        submitWithdrawal();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.withdrawfragment_submit:
                // An empty amount stops here, before any parsing below.
                if (amountField.getValue().isEmpty() || amountField.getValue().equals("") || amountField.getValue() == null) {
                    amountField.validate("err", getActivity().getResources().getString(R.string.zero_amount_withdrawal));
                    return;
                }
                // Unverified users get an error listing each item whose status is not "A", joined
                // by commas. Example: with only email and PAN not "A", the list is the
                // email_id_user text and a space, then a comma, the pancard_number text and a
                // space, formatted into not_verified.
                if (!sessionManager.getUserProfile().kycVerified) {
                    MaterialEditText materialEditText = amountField;
                    StringBuilder stringBuilder = new StringBuilder();

                    boolean needComma = false;

                    if (!sessionManager.getUserProfile().phoneVerification.equals("A")) {
                        stringBuilder.append(getActivity().getResources().getString(R.string.mobile_number) + " ");
                        needComma = true;

                    }
                    if (!sessionManager.getUserProfile().emailVerification.equals("A")) {
                        if (needComma) {
                            stringBuilder.append("," + getActivity().getResources().getString(R.string.email_id_user) + " ");
                        } else {
                            stringBuilder.append(getActivity().getResources().getString(R.string.email_id_user) + " ");
                            needComma = true;
                        }
                    }
                    if (!sessionManager.getUserProfile().panVerification.equals("A")) {
                        if (needComma) {
                            stringBuilder.append("," + getActivity().getResources().getString(R.string.pancard_number) + " ");
                        } else {
                            stringBuilder.append(getActivity().getResources().getString(R.string.pancard_number) + " ");
                            needComma = true;
                        }
                    }
                    if (!sessionManager.getUserProfile().bankVerification.equals("A")) {
                        if (needComma) {
                            stringBuilder.append("," + getActivity().getResources().getString(R.string.bank_number) + " ");
                        } else {
                            stringBuilder.append(getActivity().getResources().getString(R.string.bank_number) + " ");
                            needComma = true;
                        }
                    }

                    // needComma stays false only when all four statuses are "A", which falls back
                    // to unverified_fan.
                    if (needComma) {
                        materialEditText.validate("err", String.format(getActivity().getResources().getString(R.string.not_verified), stringBuilder));
                    } else {
                        materialEditText.validate("err", getString(R.string.unverified_fan));
                    }

                    return;
                }

                // Traced cases: 150 with winnings 500 hits the 200 minimum. 500 with winnings 150,
                // or 150 with winnings 200, hits allowed_withdrawal_limit_less. 300 with winnings
                // 250 exceeds the winnings, and anything above 200000 hits the upper limit.
                // Otherwise the error is cleared and the submit starts.
                if (Float.valueOf(amountField.getValue()) < 200 && sessionManager.getUserProfile().budget.winnings > 200) {
                    amountField.validate("err", getActivity().getResources().getString(R.string.max_withdrawal_limit_200));
                } else if (!(Float.valueOf(amountField.getValue()) < 200) && !(sessionManager.getUserProfile().budget.winnings < 200)) {
                    if (Float.valueOf(amountField.getValue()) > 200000) {
                        amountField.validate("err", getActivity().getResources().getString(R.string.max_withdrawal_limt_20000));
                    } else if (Float.valueOf(amountField.getValue()) > sessionManager.getUserProfile().budget.winnings) {
                        amountField.validate("err", getActivity().getResources().getString(R.string.not_valid_amoutn));
                    } else {
                        amountField.validate("clr_err_fcs", null);
                        submitWithdrawal();
                    }
                } else {
                    amountField.validate("err", getActivity().getResources().getString(R.string.allowed_withdrawal_limit_less));
                }

                break;

        }
    }

}
