/*
 * Shows the status of a deposit payment: a heading with the status text, the transaction id, and
 * an in-progress or cancelled icon, plus a Done button that finishes the host activity.
 * newInstance packs the amount, transaction id, status and optional status code into the
 * arguments. onCreate copies them into fields, and onCreateView renders them. onApiResult and
 * handleError report API results as snackbars; a result tagged get_money_balance only closes the
 * progress dialog, and any other tag goes to handleError.
 */
package com.brinelor.fanapp.fragment;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.uiComponents.uiElements.ActionButton;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingSmall;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.ErrorMessages;
import com.brinelor.fanapp.utils.JsonParser;

public final class DepositStatusFragment extends Fragment implements ApiListener {

    long depositAmount;
    /**
     * Filled from the arguments in onCreate; paymentStatusCode stays null when newInstance was
     * given null.
     */
    String transactionId,paymentStatus,paymentStatusCode;


    ActionButton doneButton;

    HeadingSmall statusHeading;

    SubText transactionIdText;

    ImageView statusImage;

    AppSession appContext = AppSession.getInstance();
    UserAccount accountInfo = appContext.getUserProfile();


    /**
     * Create the fragment through this method rather than the constructor, because onCreate reads
     * getArguments() without a null check; the keys must match those read there.
     */
    public static DepositStatusFragment newInstance(long amount, String transactionId, String paymentStatus, String paymentStatusCode) {

        DepositStatusFragment fragment = new DepositStatusFragment();

        Bundle args = new Bundle();
        args.putLong("depositamount", amount);
        args.putString("transaction_id", transactionId);
        args.putString("payment_status", paymentStatus);
        // A null code is left out of the bundle, so containsKey in onCreate treats it as absent.
        if(paymentStatusCode != null)
            args.putString("payment_status_code", paymentStatusCode);
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * Needs an attached activity, since getActivity() is dereferenced to find the content view.
     */
    private void showMessage(String message) {
        SnackbarUtils.makeStyledSnackbar(
                getActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG, false).show();
    }

    /**
     * Always returns null; the result is shown as a snackbar. A 400 or 403 with a non-empty
     * extracted error code gets a localized message, and if that lookup or getString throws,
     * the generic processing error is shown. A non-Integer data value throws ClassCastException and ends in the generic
     * error header.
     */
    private String handleError(ApiListener.ApiResult rMsg) {

        Integer responseCode = 0;

        try {

            String errorMessage = getString(R.string.error_processing_request);
            // A null message or null data skips the status checks and shows the generic processing
            // error.
            if (rMsg.message != null && rMsg.data != null) {

                responseCode = (Integer) rMsg.data;

                if (responseCode == 400 || responseCode == 403) {
                    if (rMsg.message != null && !JsonParser.extractErrorCode(rMsg.message).equals("")) {
                        try {
                            String errorCode = JsonParser.extractErrorCode(rMsg.message);
                            int res = ErrorMessages.lookupMessageId(errorCode);
                            errorMessage = getString(res);
                            showMessage(errorMessage);

                            return null;

                        } catch (Exception ex) {
                            showMessage(getString(R.string.error_processing_request));
                            return null;
                        }
                    } else if (rMsg.message != null) {
                        // A 400 or 403 without an extractable error code shows the server message
                        // verbatim.
                        errorMessage = rMsg.message;
                    }
                }
            }
            showMessage(errorMessage);

        } catch (Exception ex) {
            showMessage(getString(R.string.dialog_header_error));
        }

        return null;
    }


    @Override
    public void onApiResult(ApiListener.ApiResult rMsg) {
        // Returns only when both conditions hold: there is no activity and the fragment is not
        // added.
        if (getActivity() == null && !this.isAdded()) {
            return;
        }
        // Keyed by the balance endpoint url rather than a tag string, so it only closes a dialog
        // that was opened under that same key.
        DialogHelper.hideProgress(ApiEndpoints.getMoneyBalance.url);

        if (rMsg != null) {
            // A balance result needs no change to this screen, so nothing follows the progress
            // being hidden.
            if (rMsg.tag.equals("get_money_balance")) {
                return;
            } else {
                handleError(rMsg);
            }
        } else {
            // A null result shows the data-error text filled with the balance label; the duration
            // 0 equals Snackbar.LENGTH_LONG.
            SnackbarUtils.makeStyledSnackbar
                    (getActivity().findViewById(android.R.id.content),
                            String.format(getActivity().getResources().getString(R.string.dialog_data_error), getActivity().getResources().getString(R.string.fanaccount_balance)),
                            0, false).show();
            return;

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Throws NullPointerException if the fragment has no arguments; each key is checked, so an
        // absent value leaves its field at the default.
        Bundle arg =getArguments();
        if(arg.containsKey("depositamount"))
            depositAmount=arg.getLong("depositamount");
        if(arg.containsKey("transaction_id"))
            transactionId=arg.getString("transaction_id");
        if(arg.containsKey("payment_status"))
            paymentStatus =arg.getString("payment_status");
        if(arg.containsKey("payment_status_code"))
            paymentStatusCode =arg.getString("payment_status_code");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        CrashLogger.logMessage("WithdrawalConfirmationFragment");
        View window = inflater.inflate(R.layout.deposit_cancel_fragment, container, false);

        doneButton=(ActionButton)window.findViewById(R.id.depositconfirmationfragment_ab_done);
        statusHeading=(HeadingSmall)window.findViewById(R.id.deposit_cancel_fragment_hs_depositstatus);
        transactionIdText=(SubText)window.findViewById(R.id.depositconfirmationfragment_st_transactionid);
        statusImage = (ImageView) window.findViewById(R.id.deposit_cancel_fragment_imageview);

        statusHeading.setText(String.format(getActivity().getString(R.string.transaction_sts), paymentStatus));
        transactionIdText.setText(transactionId);

        // "I" status code or a "Submitted" status means the payment is still being processed
        if((paymentStatusCode != null && paymentStatusCode.equals("I"))|| (paymentStatus != null && paymentStatus.trim().equals("Submitted"))){
            // Example: status " Submitted " trims to "Submitted" and gets the progress icon, and
            // code "I" does too whatever the status; the code is compared without trimming.
            statusImage.setBackgroundResource(R.drawable.ic_onprogress_xxdp);
        }else {
            // Any other combination, including both values null, gets the cancelled icon.
            statusImage.setBackgroundResource(R.drawable.ic_cancelled_xxdp);
        }

        doneButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Done ends the whole host activity, not just this fragment.
            getActivity().finish();
        }
        });

        return window;

    }
}
