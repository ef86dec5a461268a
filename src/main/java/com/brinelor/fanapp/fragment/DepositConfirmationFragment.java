/*
 * Runs a UPI deposit: the user verifies a UPI id, confirms with a transaction password, then waits
 * under a countdown while the payment status is polled. Clicks and API responses meet in onClick
 * and onApiResult, which share state fields such as retryCount, pollingStopped, pollGeneration,
 * paymentDone, deadline and transactionId. Verification may return a lookup code, which starts
 * pollUpiStatus; once the id is verified, the pay button leads through proceedToPay and
 * startVerification to a MoneyStartRequests call. A post_money_start success sets the transaction
 * id, starts the countdown and begins schedulePaymentStatus. The activity finishes with RESULT_OK
 * on a "C" status, and with RESULT_CANCELED on other final statuses, on a failed status call or
 * when the countdown runs out.
 */
package com.brinelor.fanapp.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import com.android.volley.Request;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.ManageProfileActivity;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.CallbackHolder;
import com.brinelor.fanapp.api.UpiVerifyCallback;
import com.brinelor.fanapp.api.UpiStatusCallback;
import com.brinelor.fanapp.api.MoneyRequests;
import com.brinelor.fanapp.api.MoneyStartRequests;
import com.brinelor.fanapp.api.RequestManager;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.Selection;
import com.brinelor.fanapp.model.PaymentRequest;
import com.brinelor.fanapp.model.UpiStatusData;
import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.brinelor.fanapp.uiComponents.MaterialEditText;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.uiComponents.VerifyPasswordBottomSheet;
import com.brinelor.fanapp.uiComponents.uiElements.ActionButton;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.SelectionButton;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.AppUtils;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.ErrorMessages;
import com.brinelor.fanapp.utils.JsonParser;
import com.brinelor.fanapp.utils.SharedPrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class DepositConfirmationFragment extends Fragment implements View.OnClickListener, ApiListener, VerifyPasswordBottomSheet.PasswordListener {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String TAG_PARAM_AMOUNT = "amount";
    private static final String TAG_PARAM_PASSWORD = "password";
    private static final String TAG_PARAM_TRANSACTION = "transaction";
    private static final String TAG_PARAM_INSTRUMENT = "instrument";
    private static final String TAG_PARAM_PROMOCODE = "promocode";
    /**
     * Also used as the shared-preferences key under which the last verified UPI id is stored and
     * read back.
     */
    private static final String TAG_PARAM_UPI_POSITION = "position";
    /**
     * Set from the money-start response and kept in saved state; it is sent in each status request
     * and returned as the order_id extra.
     */
    public String transactionId;
    MaterialEditText upiIdField;
    RelativeLayout upiInputRoot;
    ActionButton verifyButton;
    RelativeLayout upiRow;
    RelativeLayout timerRoot;
    ImageView verifyIcon;
    CountDownTimer countDownTimer;
    SelectionButton proceedButton;
    long amount;
    String password;
    String transactionType;
    String instrument;
    String promoCode;
    RelativeLayout savedUpiRoot;
    AppSession session = AppSession.getInstance();
    /**
     * Countdown length in milliseconds. It is loaded from preferences in onCreateView and
     * recomputed from deadline in onResume.
     */
    long remainingWaitTime = 0;
    /**
     * Wall-clock time in milliseconds at which the countdown should end.
     */
    long deadline = 0;
    RelativeLayout servingAppRoot;
    BodyText savedUpiText;
    ProgressBar loadingProgress;
    BodyText timerText;
    /**
     * True once a money-start request has been queued; kept in saved state across recreation.
     */
    public boolean requestSent = false;
    /**
     * Grows by 15 on each UPI status poll, matching the 15 s delay, and polling stops once it
     * reaches 30. A value above 0 means a poll chain is running, so responses do not start a
     * second one.
     */
    int retryCount = 0;
    /**
     * Set when verification ends or a poll fails, so the next scheduled poll ends the chain
     * instead of sending a request.
     */
    boolean pollingStopped = false;
    /**
     * Bumped on each new verify click or edit of a verified id; each poll runnable captures it and
     * exits if it has changed, so older chains die.
     */
    int pollGeneration = 0;
    RecyclerView appList;
    ResolveInfo selectedApp;
    String paymentUri;
    ActionButton selectAppButton;
    ActionButton payButton;
    String upiId = "";
    /**
     * Once true, schedulePaymentStatus stops rescheduling itself.
     */
    boolean paymentDone = false;
    /**
     * Must be set by the host before a verification succeeds, since it is called without a null
     * check.
     */
    public StatusCallback statusCallback;

    public DepositConfirmationFragment() {
    }

    /**
     * Packs the arguments into a Bundle so they survive recreation; onCreate reads them back.
     */
    public static DepositConfirmationFragment newInstance(long amount, String userpassword, String transactionType, String instrument, String promoCode) {
        DepositConfirmationFragment fragment = new DepositConfirmationFragment();
        Bundle args = new Bundle();
        args.putLong(TAG_PARAM_AMOUNT, amount);
        args.putString(TAG_PARAM_PASSWORD, userpassword);
        args.putString(TAG_PARAM_TRANSACTION, transactionType);
        args.putString(TAG_PARAM_INSTRUMENT, instrument);
        args.putString(TAG_PARAM_PROMOCODE, promoCode);
        fragment.setArguments(args);
        return fragment;
    }

    private void startCountdown() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // A non-positive remaining time, as when the deadline passed while paused, becomes
                // 1000 ms, so the timer finishes after about a second and the screen closes as
                // cancelled.
                countDownTimer = new CountDownTimer(remainingWaitTime > 0 ? remainingWaitTime : 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        String timeleft = String.valueOf(AppUtils.formatDuration(millisUntilFinished));
                        timerText.setText(timeleft);
                    }

                    @Override
                    public void onFinish() {
                        // Marks the payment done so a pending schedulePaymentStatus run stops
                        // instead of sending another request.
                        paymentDone = true;
                        Intent intent = getActivity().getIntent();
                        getActivity().setResult(Activity.RESULT_CANCELED, intent);
                        getActivity().finish();
                    }
                };
                countDownTimer.start();
            }
        });
    }

    /**
     * Any failure while hiding the keyboard is swallowed; the payment flow goes on either way.
     */
    private static void hideKeyboard(Activity activity, View view) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    /**
     * A 400 or 403 response whose message holds an extractable code shows that code's localized
     * text. Other 400/403 responses show the raw message, and all other codes show a generic text.
     * This method always returns null. If the localized lookup throws, the generic text is shown.
     */
    private String handleError(ApiListener.ApiResult result) {
        int errorCode = 0;
        String error = null;
        try {
            if (result.message != null && result.data != null) {
                // result.data must be an Integer status code here; any other type throws
                // ClassCastException, which the outer catch turns into the dialog_header_error
                // text.
                errorCode = (int) result.data;
                switch (errorCode) {
                    case 400:
                    case 403:
                        if (result.message != null) {
                            // An empty extracted code falls through to showing the raw server
                            // message.
                            if (!JsonParser.extractErrorCode(result.message).equals("")) {
                                try {
                                    error = JsonParser.extractErrorCode(result.message);
                                    int id = ErrorMessages.lookupMessageId(error);
                                    String errorMessage = getString(id);
                                    showMessage(errorMessage);
                                    return null;

                                } catch (Exception e) {
                                    showMessage(getString(R.string.error_processing_request));
                                    return null;
                                }
                            }
                        }

                        error = result.message != null ? result.message : getString(R.string.error_processing_request);
                        break;
                    default:
                        error = getString(R.string.error_processing_request);
                        break;
                }
            } else {
                error = getString(R.string.error_processing_request);
            }

            showMessage(error);
        } catch (Exception e) {
            showMessage(getString(R.string.dialog_header_error));
        }

        return null;
    }

    /**
     * Builds the money-start body from the arguments read in onCreate plus the chosen upiId; the
     * promocode key is added only when a code is present. The progress dialog shares the
     * post_upi_verify key, which every response branch hides.
     */
    private void startVerification() {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("transaction", "D");
            jsonRequest.put("amount", amount);

            jsonRequest.put("password", password);
            jsonRequest.put("client", "A");
            jsonRequest.put("bhim_upi_id", upiId);
            jsonRequest.put("instrument", instrument);
            jsonRequest.put("gateway", "CT");


            if (promoCode != null && !promoCode.isEmpty()) {
                jsonRequest.put("promocode", promoCode);
            }
            DialogHelper.showProgress(getActivity(), "post_upi_verify");
            new MoneyStartRequests(this, jsonRequest, getActivity());
            requestSent = true;

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }


    /**
     * Needs the fragment attached, since the snackbar is anchored to the activity's content view.
     */
    private void showMessage(String message) {
        View v = getActivity().findViewById(android.R.id.content);
        Snackbar snackbar = SnackbarUtils.makeStyledSnackbar(v, message, Snackbar.LENGTH_LONG, false);
        snackbar.show();
    }

    /**
     * A password from the arguments or the password sheet goes straight to startVerification.
     * Without one, a user lacking a transaction password is sent to create it. Otherwise the
     * bottom sheet asks for it and calls back into onPasswordEntered. The keyboard is hidden on
     * every path.
     */
    private void proceedToPay() {
        if (password != null && !password.isEmpty()) {
            startVerification();
        } else {
            if (!AppSession.getInstance().getUserProfile().hasTransactionPassword) {
                startActivity(ManageProfileActivity.createFragmentIntent(getActivity(), "create_transaction_password"));
            } else {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction trans = fm.beginTransaction();
                VerifyPasswordBottomSheet fragment = VerifyPasswordBottomSheet.newInstance();
                fragment.listener = this;
                fragment.show(trans, "dialog_password");
            }
        }

        hideKeyboard(getActivity(), upiInputRoot);
    }

    /**
     * Lets the host show a status text; it receives the processing string when a UPI id is
     * verified.
     */
    public interface StatusCallback {
        void showStatus(String status);
    }

    @Override
    public void onApiResult(final ApiListener.ApiResult tempResult) {
        // Returns early only when there is no activity and the fragment is also not added.
        if (getActivity() == null && !this.isAdded()) {
            return;
        }

        if (tempResult == null) {
            return;
        }

        // Response to the UPI id verification queued from onClick.
        if (tempResult.tag.equals("post_upi_verify")) {
            DialogHelper.hideProgress("post_upi_verify");
            if (tempResult.status.equals("success")) {
                UpiStatusData data = (UpiStatusData) tempResult.data;

                if (data != null) {
                    // A lookup code means verification is still pending; it is sent back in each
                    // status poll.
                    if (data.lookupCode != null && !data.lookupCode.isEmpty()) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("lookup_code", data.lookupCode);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A running chain (retryCount above 0) is left to continue instead of
                        // starting another.
                        if (retryCount > 0) {
                            return;
                        }
                        pollingStopped = false;

                        DialogHelper.showProgress(getContext(), "post_upi_verify");
                        pollUpiStatus(jsonObject);

                    } else {
                        // No lookup code means the id is verified: the verify button is swapped
                        // for pay, polling stops, and the id is saved for the
                        // proceed-with-saved-id button.
                        upiRow.setVisibility(View.VISIBLE);
                        verifyButton.setVisibility(View.GONE);
                        payButton.setVisibility(View.VISIBLE);
                        statusCallback.showStatus(getString(R.string.processing));
                        pollingStopped = true;
                        SharedPrefsHelper.putString(getActivity(), TAG_PARAM_UPI_POSITION, upiIdField.getValue());
                    }
                }
            } else {
                handleError(tempResult);
            }
        } else if (tempResult.tag.equals("POST_UPI_CHECKUPISTATUS")) {

            if (tempResult.status.equals("success")) {
                DialogHelper.hideProgress("post_upi_verify");
                UpiStatusData data = (UpiStatusData) tempResult.data;
                if (data != null) {
                    // Counts as verified only when the flag is "true" and no new lookup code came
                    // back; otherwise the returned lookup code feeds the next poll.
                    if (data.verified.equalsIgnoreCase("true") && (data.lookupCode == null || data.lookupCode.isEmpty())) {
                        upiRow.setVisibility(View.VISIBLE);
                        verifyButton.setVisibility(View.GONE);
                        payButton.setVisibility(View.VISIBLE);
                        statusCallback.showStatus(getString(R.string.processing));
                        pollingStopped = true;
                        SharedPrefsHelper.putString(getActivity(), TAG_PARAM_UPI_POSITION, upiIdField.getValue());

                    } else {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("lookup_code", data.lookupCode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (retryCount > 0) {
                            return;
                        }
                        pollingStopped = false;

                        DialogHelper.showProgress(getContext(), "post_upi_verify");
                        pollUpiStatus(jsonObject);
                    }
                }
            } else {
                // A failed poll stops the chain before the error is shown.
                DialogHelper.hideProgress("post_upi_verify");
                pollingStopped = true;

                handleError(tempResult);
            }
        } else if (tempResult.tag.equals("post_money_start")) {
            DialogHelper.hideProgress("post_upi_verify");
            if (tempResult.status.equals("success")) {
                // Successful payment start: the returned txn id and URL are kept, the UPI input is
                // hidden, and the countdown and 30 s status polling begin.
                PaymentRequest paymentRequest = (PaymentRequest) tempResult.data;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("txn", paymentRequest.txnId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                upiInputRoot.setVisibility(View.GONE);
                // Clearing the password makes the next payment attempt ask for it again through
                // proceedToPay.
                this.password = null;

                paymentUri = paymentRequest.url;
                transactionId = paymentRequest.txnId;
                timerRoot.setVisibility(View.VISIBLE);
                // The deadline restarts here from the remaining wait time, so the countdown covers
                // only the payment stage.
                deadline = remainingWaitTime + System.currentTimeMillis();
                startCountdown();

                hideKeyboard(getActivity(), upiInputRoot);
                schedulePaymentStatus(jsonObject);

            } else {
                this.password = null;
                handleError(tempResult);
            }
        } else if (tempResult.tag != null && tempResult.tag.equals("post_money_status")) {
            DialogHelper.hideProgress("post_upi_verify");
            String txnStatus = null;
            if (tempResult.data instanceof String) {
                txnStatus = (String) tempResult.data;
            }

            Intent intent = getActivity().getIntent();
            intent.putExtra("order_id", transactionId);
            intent.putExtra("amount", amount);
            if (instrument != null && !instrument.isEmpty()) {
                intent.putExtra("instrument", instrument);
            }
            if (txnStatus != null) {
                intent.putExtra("status", txnStatus);
            }
            if (tempResult.status != null && tempResult.status.equals("success")) {
                // Only status "C" finishes with RESULT_OK. For example, a status "F" would finish
                // with RESULT_CANCELED, and "I" keeps waiting.
                if (txnStatus != null && txnStatus.equals("C")) {
                    paymentDone = true;
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else if (txnStatus == null || txnStatus.equals("I")) {
                    // A null or "I" status leaves paymentDone false, so schedulePaymentStatus
                    // sends another request after 30 s.
                    paymentDone = false;
                } else {
                    paymentDone = true;
                    getActivity().setResult(Activity.RESULT_CANCELED, intent);
                    getActivity().finish();
                }
            } else {
                getActivity().setResult(Activity.RESULT_CANCELED, intent);
                getActivity().finish();
            }
            return;
        } else {

            // Any other tag shows the network error message.
            showMessage(getString(R.string.NetworkError));
        }
    }

    /**
     * Every 30 s, while paymentDone is false and the fragment is added, requests the transaction
     * status and reschedules itself. The chain ends when a final status arrives or the countdown
     * finishes, since both set paymentDone, or when the fragment is no longer added.
     */
    public void schedulePaymentStatus(final JSONObject jsonObject) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!paymentDone && isAdded()) {
                    new MoneyRequests(DepositConfirmationFragment.this, getActivity(), transactionId);
                    schedulePaymentStatus(jsonObject);
                } else {
                    paymentDone = true;
                }
            }
        }, 30000);

    }

    @Override
    public void onPasswordEntered(String password) {
        this.password = password;
        startVerification();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each run waits 15 s, sends one status check and schedules the next. Starting from retryCount
     * 0: the run at 15 s sends a check and sets 15, the run at 30 s sends one and sets 30, and the
     * run at 45 s finds 30, not below 30, so it stops and resets to 0. Each chain thus sends at
     * most two checks.
     */
    public void pollUpiStatus(final JSONObject json) {
        final int generation = pollGeneration;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stale runnable from before a new verify click or id edit; it ends its chain
                // here.
                if (generation != pollGeneration) {
                    return;
                }
                if (retryCount < 30 && !pollingStopped) {
                    DialogHelper.showProgress(getContext(), "post_upi_verify");

                    // Queue a UPI status check request
                    FragmentActivity activity = getActivity();
                    // CallbackHolder.listener is a static slot; it is pointed at this fragment
                    // just before queuing the request that reports to it.
                    CallbackHolder.listener = DepositConfirmationFragment.this;
                    ApiListener.ApiResult result = new ApiListener.ApiResult();
                    Selection endpoint = ApiEndpoints.postUpiVerifystatus;
                    if (activity != null) {
                        com.android.volley.toolbox.JsonObjectRequest request = RequestManager.newJsonRequest(activity, Request.Method.POST, endpoint, json,
                                new UpiStatusCallback(result, activity), CallbackHolder.listener, result, "POST_UPI_CHECKUPISTATUS");
                        RequestManager.getInstance(activity).addToRequestQueue(request, activity);
                    }
                    // The next run is scheduled before retryCount grows; that run re-checks the
                    // limit and the stop flag.
                    pollUpiStatus(json);
                    retryCount += 15;
                } else {
                    // Resetting retryCount to 0 lets a later response start a fresh chain.
                    pollingStopped = true;
                    retryCount = 0;
                }
            }
        }, 15000);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Starts a new attempt: resetting the counters and bumping pollGeneration ends any
            // earlier poll chain.
            case R.id.cointab_initializepage_btn: {
                retryCount = 0;
                pollingStopped = false;
                pollGeneration++;
                if (upiIdField.getValue() != null && !upiIdField.getValue().isEmpty()) {
                    upiIdField.validate("clr_err_fcs", "");
                    String s = upiIdField.getValue();
                    // The id must split into exactly two non-blank parts. For example, "name@bank"
                    // passes, "name@" gives ["name"] because split drops trailing empty strings,
                    // "a@b@c" gives three parts, and "@bank" has a blank first part; each of the
                    // last three is rejected.
                    String[] sSplitted = s.split("@");
                    if (sSplitted != null) {
                        if (sSplitted.length == 2) {
                            if (sSplitted[0] != null && sSplitted[0].trim().length() > 0) {
                                if (sSplitted[1] != null && sSplitted[1].trim().length() > 0) {
                                    JSONObject jsonRequest = new JSONObject();
                                    try {
                                        jsonRequest.put("upi", upiIdField.getValue().trim());

                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }

                                    DialogHelper.showProgress(getActivity(), "post_upi_verify");
                                    // Queue a UPI id verification request
                                    FragmentActivity activity = getActivity();
                                    CallbackHolder.listener = this;
                                    ApiListener.ApiResult result = new ApiListener.ApiResult();
                                    Selection endpoint = ApiEndpoints.postUpiVerify;
                                    if (activity != null) {
                                        com.android.volley.toolbox.JsonObjectRequest request = RequestManager.newJsonRequest(activity, Request.Method.POST, endpoint, jsonRequest,
                                                new UpiVerifyCallback(result, activity), CallbackHolder.listener, result, "post_upi_verify");
                                        RequestManager.getInstance(activity).addToRequestQueue(request, activity);
                                    }
                                } else {
                                    upiIdField.validate("err", getString(R.string.upi_id_valid));
                                }
                            } else {
                                upiIdField.validate("err", getString(R.string.upi_id_valid));
                            }
                        } else {
                            upiIdField.validate("err", getString(R.string.upi_id_valid));
                        }
                    } else {
                        upiIdField.validate("err", getString(R.string.upi_id_valid));
                    }

                } else {
                    upiIdField.validate("err", getString(R.string.upi_id_empty));
                }
            }
            break;
            case R.id.cointab_initializepage_btn_procedewith: {
                // Pays with the UPI id saved after an earlier verification.
                upiId = SharedPrefsHelper.getString(getActivity(), TAG_PARAM_UPI_POSITION);
                proceedToPay();
            }
            break;
            case R.id.cointab_initializepage_abtn_selectapp: {
                // Launches the chosen app explicitly by its component, passing the payment URI as
                // data. Any Throwable from building or starting the intent is printed and the
                // click does nothing more.
                ResolveInfo app = selectedApp;
                String paymentUri = this.paymentUri;
                Activity activity = getActivity();
                try {
                    ActivityInfo activityInfo = app.activityInfo;
                    ComponentName name = new
                            ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                    Intent i = new Intent(Intent.ACTION_MAIN);
                    i.setData(Uri.parse(paymentUri));
                    i.addCategory(Intent.CATEGORY_LAUNCHER);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    i.setComponent(name);
                    activity.startActivityForResult(i, 1);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            break;

            case R.id.cointab_initializepage_btn_pay: {
                // Pays with the id currently typed in the field, trimmed.
                if (upiIdField.getValue() != null) {
                    upiId = upiIdField.getValue().trim();
                }
                proceedToPay();

            }
            break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey(TAG_PARAM_AMOUNT)) {
                amount = arguments.getLong(TAG_PARAM_AMOUNT, 0);
            }
            if (arguments.containsKey(TAG_PARAM_PASSWORD)) {
                password = arguments.getString(TAG_PARAM_PASSWORD);
            }
            if (arguments.containsKey(TAG_PARAM_TRANSACTION)) {
                transactionType = arguments.getString(TAG_PARAM_TRANSACTION);
            }
            if (arguments.containsKey(TAG_PARAM_INSTRUMENT)) {
                instrument = arguments.getString(TAG_PARAM_INSTRUMENT);
            }
            if (arguments.containsKey(TAG_PARAM_PROMOCODE)) {
                promoCode = arguments.getString(TAG_PARAM_PROMOCODE);
            }
        }
        // A recreated screen keeps the transaction id and the request-sent state, so back still
        // asks before leaving.
        if (savedInstanceState != null) {
            transactionId = savedInstanceState.getString("transaction_id");
            requestSent = savedInstanceState.getBoolean("request_sent", false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("transaction_id", transactionId);
        outState.putBoolean("request_sent", requestSent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        CrashLogger.logMessage("DepositConfirmationFragment");

        View view = inflater.inflate(R.layout.cointab_intialize_page, container, false);

        upiIdField = (MaterialEditText) view.findViewById(R.id.cointab_initializepage_meterialet_upid);
        upiInputRoot = (RelativeLayout) view.findViewById(R.id.cointab_initializepage_upiid_root);
        verifyButton = (ActionButton) view.findViewById(R.id.cointab_initializepage_btn);
        verifyButton.setOnClickListener(this);
        verifyIcon = (ImageView) view.findViewById(R.id.cointab_initializepage_iv_verify);
        upiRow = (RelativeLayout) view.findViewById(R.id.cointab_initializepage_rl_upid);
        proceedButton = (SelectionButton) view.findViewById(R.id.cointab_initializepage_btn_procedewith);
        proceedButton.setOnClickListener(this);
        savedUpiRoot = (RelativeLayout) view.findViewById(R.id.cointab_initializepage_meterialet_upidsavedparent);


        // Editing an already verified id reverts the screen to the verify state and ends any
        // running poll chain, so a payment cannot go ahead with an unverified id.
        upiIdField.editText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (payButton.getVisibility() == View.VISIBLE) {
                    verifyButton.setVisibility(View.VISIBLE);
                    payButton.setVisibility(View.GONE);
                    upiRow.setVisibility(View.GONE);
                    retryCount = 0;
                    pollingStopped = false;
                    pollGeneration++;
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        // Each focus change asks for the keyboard to show and the window to resize around it.
        upiIdField.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.
                        SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        });


        upiInputRoot.setVisibility(View.VISIBLE);
        servingAppRoot = (RelativeLayout) view.findViewById(R.id.cointab_initializepage_serving_app_root);
        timerRoot = (RelativeLayout) view.findViewById(R.id.cointab_initializepage_timer_root);
        loadingProgress = (ProgressBar) view.findViewById(R.id.showProgressOfLoading_cointab);
        loadingProgress.setIndeterminate(true);
        timerText = (BodyText) view.findViewById(R.id.showProgressOfLoading_bt_timer);
        appList = (RecyclerView) view.findViewById(R.id.cointab_initializepage_rv_applist);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        appList.setHasFixedSize(true);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        appList.setLayoutManager(mLayoutManager);
        appList.setItemAnimator(new DefaultItemAnimator());
        selectAppButton = (ActionButton) view.findViewById(R.id.cointab_initializepage_abtn_selectapp);
        selectAppButton.setOnClickListener(this);
        payButton = (ActionButton) view.findViewById(R.id.cointab_initializepage_btn_pay);
        payButton.setOnClickListener(this);
        savedUpiText = (BodyText) view.findViewById(R.id.cointab_initializepage_meterialet_upidsaved);
        // The wait time comes from preferences via the adConfig context.
        remainingWaitTime = SharedPrefsHelper.getLong(AppSession.getInstance().adConfig.context, "upi_payment_wait_time");
        // The deadline is fixed again when the payment starts. For example, with a stored wait of
        // 300000 ms, a resume 120000 ms after that restarts the timer with 180000 ms left.
        deadline = remainingWaitTime + System.currentTimeMillis();
        verifyButton.setVisibility(View.VISIBLE);
        // The saved-id row appears only when a non-empty id is stored from an earlier
        // verification.
        if (SharedPrefsHelper.getString(getActivity(), TAG_PARAM_UPI_POSITION) != null && !SharedPrefsHelper.getString(getActivity(), TAG_PARAM_UPI_POSITION).isEmpty()) {
            savedUpiText.setText(SharedPrefsHelper.getString(getActivity(), TAG_PARAM_UPI_POSITION));
            savedUpiRoot.setVisibility(View.VISIBLE);
        } else {
            savedUpiRoot.setVisibility(View.GONE);
        }
        return view;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Cancelling stops onFinish from closing the screen while paused; deadline still holds the
        // true end time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // A countdown exists only after a payment start, so resume restarts it with the time left
        // before deadline.
        if (countDownTimer != null) {
            remainingWaitTime = deadline - System.currentTimeMillis();
            startCountdown();
        }
    }
}
