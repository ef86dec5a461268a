/*
 * Confirms a completed deposit. It reads the amount, transaction id and payment mode from the
 * arguments set by newInstance, logs a deposit_success analytics event, and shows the amount,
 * transaction id, cash balance and fan cash. onCreateView first fills the balances from the
 * session profile. It then opens a progress dialog keyed get_money_balance and starts a balance
 * request with this fragment as the listener. onApiResult closes the dialog and, on success,
 * redraws both balances from the profile. The proceed button finishes the activity, first clearing
 * stored pool values when a pool short name was saved.
 */
package com.brinelor.fanapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.graphics.Typeface;
import android.support.design.widget.Snackbar;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.MoneyBalanceRequest;
import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.uiComponents.uiElements.ActionButton;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingMedium;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.AppUtils;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.ErrorMessages;
import com.brinelor.fanapp.utils.JsonParser;
import com.brinelor.fanapp.utils.SharedPrefsHelper;

public final class DepositSuccessFragment extends Fragment implements ApiListener {

    /**
     * Set from the arguments in onCreateView, not in onCreate.
     */
    long depositAmount;
    /**
     * poolShortName is read from shared preferences; a non-empty value changes the proceed
     * button's label and what its click clears.
     */
    String transactionId, poolShortName, paymentMode;
    /**
     * Session singleton whose user profile supplies every balance figure shown.
     */
    AppSession appContext = AppSession.getInstance();

    HeadingMedium amountHeading;

    HeadingMedium secondaryHeading;

    ActionButton proceedButton;

    SubText transactionIdText;

    TextSwitcher balanceSwitcher;

    TextSwitcher fanCashSwitcher;

    /**
     * Slide animations set on balanceSwitcher only; fanCashSwitcher changes its text without
     * animation.
     */
    Animation in, out;

    /**
     * Keys must match those read in onCreateView; the amount is stored as a long.
     */
    public static DepositSuccessFragment newInstance(long amount, String transactionId, String paymentMode) {

        DepositSuccessFragment fragment = new DepositSuccessFragment();

        Bundle args = new Bundle();
        args.putLong("depositamount", amount);
        args.putString("transaction_id", transactionId);
        args.putString("payment_mode", paymentMode);
        fragment.setArguments(args);
        return fragment;
    }

    private void showMessage(String message) {
        SnackbarUtils.makeStyledSnackbar(
                getActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG, false).show();
    }

    /**
     * Always returns null; the outcome is shown as a snackbar. Any code other than 400 or 403 that
     * comes with a message shows that message, and so does null data with a message. Only a null
     * message falls back to the generic processing error. Example: data 500 with message "Timeout"
     * shows "Timeout".
     */
    private String handleError(ApiResult rMsg) {

        Integer responseCode = 0;

        try {

            String errorMessage = getString(R.string.error_processing_request);
            if (rMsg.message != null && rMsg.data != null) {
                // Non-Integer data throws ClassCastException here, and the catch below then shows
                // the error header.
                responseCode = (Integer) rMsg.data;
                if (responseCode == 400 || responseCode == 403) {
                    if (rMsg.message != null && !JsonParser.extractErrorCode(rMsg.message).equals("")) {
                        String errorCode = JsonParser.extractErrorCode(rMsg.message);
                        // There is no inner try, so a failed lookup or getString ends in the outer
                        // catch and shows the error header rather than the processing error.
                        int res = ErrorMessages.lookupMessageId(errorCode);
                        errorMessage = getString(res);
                    } else if (rMsg.message != null) {
                        errorMessage = rMsg.message;
                    }
                } else if (rMsg.message != null) {
                    errorMessage = rMsg.message;
                }
            } else {
                if (rMsg.message != null) {
                    errorMessage = rMsg.message;
                }
            }
            showMessage(errorMessage);

        } catch (Exception ex) {
            ex.printStackTrace();
            showMessage(getString(R.string.dialog_header_error));
        }

        return null;
    }

    @Override
    public void onApiResult(ApiResult rMsg) {
        // Must match the key passed to showProgress at the end of onCreateView. Hidden before the
        // guard, so the shared dialog's key is released even when the fragment is gone.
        DialogHelper.hideProgress("get_money_balance");
        // Any UI work needs the fragment to be attached and to have an activity.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        if (rMsg != null) {
            if (rMsg.tag.equals("get_money_balance")) {
                if (rMsg.status.equals("success")) {

                    // Cash balance is deposits plus winnings, so 100 and 25 give 125; the sum goes
                    // through String.valueOf and formatDecimal and gets the rs string and a space
                    // in front, the same formula onCreateView uses.
                    balanceSwitcher.setText(getActivity().getResources().getString(R.string.rs) + " " + AppUtils.formatDecimal(String.valueOf(appContext.getUserProfile().budget.deposits + appContext.getUserProfile().budget.winnings)));
                    fanCashSwitcher.setText(AppUtils.formatDecimal(String.valueOf(appContext.getUserProfile().budget.fanCash)));
                    return;

                } else {
                    handleError(rMsg);
                    return;
                }
            }
            // Reached for any tag other than get_money_balance.
            String s = String.format(getString(R.string.dialog_data_error), getString(R.string.depositdetails));
            showMessage(s);
        } else {
            // A null result is reported as a network error.
            showMessage(getString(R.string.NetworkError));
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        CrashLogger.logMessage("DepositConfirmationFragment");

        View window = inflater.inflate(R.layout.depositconfirmationfragment, container, false);
        // getArguments() must be non-null, so create this fragment through newInstance; a missing
        // amount reads as 0 and missing strings read as null.
        Bundle arg = getArguments();
        depositAmount = arg.getLong("depositamount");
        transactionId = arg.getString("transaction_id");
        paymentMode = arg.getString("payment_mode");

        // The empty catch drops any analytics exception, so a failure there cannot stop the view
        // from being built.
        try {
            Bundle eventParams = new Bundle();
            eventParams.putLong("deposited_amt", depositAmount);
            eventParams.putString("payment_mode", paymentMode);
            AnalyticsHelper.logEvent("deposit_success", eventParams);
        } catch (Exception ex) {
        }

        proceedButton = (ActionButton) window.findViewById(R.id.depositfragment_save_btn);
        amountHeading = (HeadingMedium) window.findViewById(R.id.depositconfirmationfragment_text_one);
        secondaryHeading = (HeadingMedium) window.findViewById(R.id.depositconfirmationfragment_text_two);
        transactionIdText = (SubText) window.findViewById(R.id.depositconfirmationfragment_textview_transactionid);
        balanceSwitcher = (TextSwitcher) window.findViewById(R.id.depositconfirmationfragment_textswitcher_balance);
        in = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up);
        out = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_down);
        balanceSwitcher.setInAnimation(in);
        balanceSwitcher.setOutAnimation(out);

        // The factory builds the two TextViews the switcher alternates between, and it must be set
        // before the first setText below.
        balanceSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView myText = new TextView(getActivity());
                myText.setTextSize(22);
                myText.setTextColor(getContext().getResources().getColor(R.color.colorLight));
                myText.setGravity(Gravity.CENTER_HORIZONTAL);
                myText.setTypeface(Typeface.DEFAULT_BOLD);
                return myText;
            }
        });

        fanCashSwitcher = (TextSwitcher) window.findViewById(R.id.depositconfirmationfragment_textswitcher_fancashbalance);
        // Same text styling as the views of the balance switcher.
        fanCashSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView myText = new TextView(getActivity());
                myText.setTextSize(22);
                myText.setTextColor(getContext().getResources().getColor(R.color.colorLight));
                myText.setGravity(Gravity.CENTER_HORIZONTAL);
                myText.setTypeface(Typeface.DEFAULT_BOLD);
                return myText;
            }
        });
        poolShortName = SharedPrefsHelper.getString(getActivity(), "pool_short_name");
        // The balances from the profile are shown at once, so the screen is filled before the
        // refresh result arrives.
        balanceSwitcher.setText(getActivity().getResources().getString(R.string.rs) + " " + AppUtils.formatDecimal(String.valueOf(appContext.getUserProfile().budget.deposits + appContext.getUserProfile().budget.winnings)));
        fanCashSwitcher.setText(AppUtils.formatDecimal(String.valueOf(appContext.getUserProfile().budget.fanCash)));
        // The long amount is narrowed to int for formatting, so amounts beyond the int range would
        // wrap.
        amountHeading.setText(String.format(getActivity().getString(R.string.deposit_amount), (int) depositAmount));
        transactionIdText.setText(String.format(getActivity().getResources().getString(R.string.transactionid_text), transactionId));
        // A non-empty pool short name switches the label to proceed to submission.
        if (poolShortName != null && !poolShortName.equals("")) {
            proceedButton.setText(getString(R.string.proceed_to_submission));
        }

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the four pool and match preference keys before finishing; the check is
                // the same one that chose the label.
                if (poolShortName != null && !poolShortName.equals("")) {
                    SharedPrefsHelper.remove(getActivity(), "pool_short_name");
                    SharedPrefsHelper.remove(getActivity(), "pool_entry_price");
                    SharedPrefsHelper.remove(getActivity(), "pool_lineup_id");
                    SharedPrefsHelper.remove(getActivity(), "match_short_name");
                }
                // Finishes the host activity whether or not a pool was pending.
                getActivity().finish();

            }
        });

        //refresh balance
        DialogHelper.showProgress(getActivity(), "get_money_balance");
        // onApiResult updates the switchers only for results tagged get_money_balance.
        new MoneyBalanceRequest(this, getActivity());

        return window;
    }

}
