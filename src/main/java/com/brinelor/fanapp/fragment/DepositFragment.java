/*
 * Runs the deposit screen as a fragment that moves through three visible stages: the amount form,
 * the payment method picker, and a result panel. The pay button validates the amount, profile and
 * promo code, then swaps to the picker, which is filled from the instrument list fetched in
 * onCreateView. Submitting a method posts a gateway request, and the gateway code in the reply
 * decides between an external activity, the transaction password sheet and the final start
 * request. Every reply comes back into onApiResult, keyed by tag, and each request shares one
 * progress key taken from the postMoneyStart URL. A successful start is passed to the host
 * activity, which must implement OnDepositConfirmedListener.
 */
package com.brinelor.fanapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;
import com.android.volley.Request;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.CoinTabActivity;
import com.brinelor.fanapp.activity.ManageProfileActivity;
import com.brinelor.fanapp.adapters.DepositOffersAdapter.OfferListener;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.MoneyStartRequests;
import com.brinelor.fanapp.api.InstrumentListCallback;
import com.brinelor.fanapp.api.RequestManager;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.Instrument;
import com.brinelor.fanapp.model.PaymentRequest;
import com.brinelor.fanapp.model.PersonalisationTask;
import com.brinelor.fanapp.model.Selection;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.uiComponents.AnimatedNetworkImageView;
import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.brinelor.fanapp.uiComponents.DepositRadioButtonComponent;
import com.brinelor.fanapp.uiComponents.MaterialEditText;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.uiComponents.ToastUtils;
import com.brinelor.fanapp.uiComponents.VerifyPasswordBottomSheet;
import com.brinelor.fanapp.uiComponents.uiElements.ActionButton;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.MicroText;
import com.brinelor.fanapp.uiComponents.uiElements.RadioButtonCustom;
import com.brinelor.fanapp.uiComponents.uiElements.SelectionButton;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.AppUtils;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.ErrorMessages;
import com.brinelor.fanapp.utils.JsonParser;
import com.valdano.intent.sdk.api.PhonePe;
import com.valdano.intent.sdk.api.PhonePeInitException;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deposit screen: amount entry with promo codes, then a payment method picker, then a password or
 * gateway hand-off before the host receives the started payment. All server replies come back
 * through onApiResult.
 */
public final class DepositFragment extends Fragment
        implements View.OnClickListener, OfferListener, ApiListener, DepositRadioButtonComponent.OptionListener,
        VerifyPasswordBottomSheet.PasswordListener {
    /**
     * Tag under which the offers child fragment is placed in offersFrame by onCreateView.
     */
    public static String FRAGMENT_TAG = "deposit_offers_fragment";
    long pendingRequestId = 0L;
    /**
     * Set by onPasswordEntered and cleared when a start reply arrives; while true, a gateway reply
     * goes straight to startDepositTransaction instead of asking for the password again.
     */
    private boolean waitingForPassword = false;
    /**
     * Transaction password from the password sheet, sent in the start body and passed on to
     * CoinTabActivity; stays set after a failed start.
     */
    private String password = "";
    AppSession userSession = AppSession.getInstance();
    /**
     * Read once when the fragment is constructed, so later changes to the session profile are not
     * seen by the profile checks here.
     */
    UserAccount profile = this.userSession.getUserProfile();
    /**
     * Code of the selected payment instrument; empty means nothing is selected, and it is filled
     * by onInstrumentSelected or by personalisation data.
     */
    String instrumentCode = "";
    /**
     * Gateway code from the post_money_gateway reply; it is reset to empty after every start
     * reply, whether it succeeded or failed.
     */
    String gatewayCode = "";
    /**
     * Null until the instrument list reply arrives; showPaymentView refuses to open the picker
     * while it is null or empty.
     */
    ArrayList<Instrument> paymentInstruments;
    /**
     * Discount from a copied offer or a promotion reply; while it is above zero submitAmount skips
     * the blank amount check, and editing an applied code resets it to zero.
     */
    double promoDiscount = 0.0d;
    SelectionButton applyPromoButton;
    BodyText depositAmountText;
    DepositRadioButtonComponent paymentMethodComponent;
    SelectionButton button100;
    SelectionButton button300;
    SelectionButton button500;
    LinearLayout offersParentLayout;
    RelativeLayout paymentMethodLayout;
    /**
     * Host activity cast in onCreate; it receives the started payment on success.
     */
    OnDepositConfirmedListener depositListener;
    MaterialEditText amountEdit;
    BodyText fanCashAmountText;
    ScrollView mainScrollView;
    MicroText hintText;
    ActionButton payButton;
    MaterialEditText promoEdit;
    ActionButton submitButton;
    /**
     * Amount read from personalisation data and written into the amount field.
     */
    String amountText;
    LinearLayout promoAppliedLayout;
    FrameLayout offersFrame;
    /**
     * True after a promotion reply marks the code applied; the promo TextWatcher uses it to undo
     * the applied state on any edit.
     */
    boolean promoApplied;
    RelativeLayout paymentMethodContainer;
    RelativeLayout formLayout;
    /**
     * Optional task from the fragment arguments; when present, the instrument list reply fills in
     * method and amount and starts the deposit without user input.
     */
    PersonalisationTask personalisation;
    SubText amountToPlayText;
    RelativeLayout resultLayout;
    BodyText redirectionText;
    BodyText promoCodeText;
    /**
     * Bottom sheet that asks for the transaction password; this fragment is its listener.
     */
    VerifyPasswordBottomSheet passwordDialog;
    BodyText winningAmountText;

    /**
     * Implemented by the host activity; receives the start reply data, the amount parsed from the
     * amount field and the raw promo field text.
     */
    public interface OnDepositConfirmedListener {
        void onDepositConfirmed(PaymentRequest paymentRequest, long amount, String promoCode);
    }

    /**
     * Plain instance with no arguments, so personalisation stays null and the screen waits for
     * user input.
     */
    public static Fragment newInstance() {
        return new DepositFragment();
    }

    /**
     * Stores the task under the "personalisation" key, which onCreate reads back into the
     * personalisation field.
     */
    public static Fragment newInstanceWithPersonalisation(PersonalisationTask personalisationTask) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("personalisation", personalisationTask);
        DepositFragment fragment = new DepositFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Shows a snackbar for a failed reply and returns its text; callers here ignore the return
     * value. The HTTP code is read from response.data only when both message and data are set,
     * otherwise it stays 0 and the generic error is shown. Only codes 400 and 403 lead to a
     * server-specific text.
     */
    private String errorMessageFor(ApiListener.ApiResult response, int millis) {
        String errorMessage = "";
        Integer code = Integer.valueOf(0);
        try {
            if (!(response.message == null || response.data == null)) {
                code = (Integer) response.data;
            }
            // Any code other than 400 or 403, including the default 0, ends with the generic
            // processing error.
            if (code.intValue() != 400 && code.intValue() != 403) {
                showSnackbar(getString(R.string.error_processing_request), false, millis);
                return getString(R.string.error_processing_request);
            } else if (response.message == null || JsonParser.extractErrorCode(response.message).equals("")) {
                if (response.message != null) {
                    errorMessage = response.message;
                    showSnackbar(response.message, false, millis);
                    return errorMessage;
                } else {
                    showSnackbar(getString(R.string.error_processing_request), false, millis);
                    return getString(R.string.error_processing_request);
                }
            } else {
                try {
                    // The extracted error code is mapped to a string resource id; if the lookup or
                    // getString throws, the generic error is shown instead.
                    errorMessage = getString(ErrorMessages.lookupMessageId(JsonParser.extractErrorCode(response.message)));
                    showSnackbar(getString(ErrorMessages.lookupMessageId(JsonParser.extractErrorCode(response.message))), false, millis);
                    return errorMessage;
                } catch (Exception e) {
                    showSnackbar(getString(R.string.error_processing_request), false, millis);
                    return getString(R.string.error_processing_request);
                }
            }
        } catch (Exception e2) {
            // Reached when anything above throws, for example when response.data is not an
            // Integer; this path always uses 0 as the duration, ignoring millis.
            showSnackbar(getString(R.string.dialog_header_error), false, 0);
            return getString(R.string.dialog_header_error);
        }
    }

    /**
     * Anchors the styled snackbar on the activity's content view, so it needs the fragment to be
     * attached; the flag and duration are passed through unchanged.
     */
    private void showSnackbar(String snackMessage, boolean flag, int MILLIS) {
        SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content), snackMessage, MILLIS, flag).show();
    }

    // Complete means: personal details filled in, both statuses "A" and a birth date that passes the age check.
    private static boolean isProfileComplete(UserAccount profile) {
        if (profile.personalDetails.dob == null || profile.personalDetails.dob.isEmpty() || profile.personalDetails.dob.equals("")) {
            return false;
        }
        if (profile.personalDetails.address == null || profile.personalDetails.address.isEmpty() || profile.personalDetails.address.equals("")) {
            return false;
        }
        if (profile.emailVerification == null || !profile.emailVerification.equals("A")) {
            return false;
        }
        if (profile.phoneVerification == null || !profile.phoneVerification.equals("A")) {
            return false;
        }
        // The birth date is split on dashes and read as year, month and day, with the month made
        // zero-based: "2000-05-17" becomes (2000, 4, 17). A result of 0 from the age helper marks
        // the profile incomplete; a date that does not split into three parts skips the age check.
        String[] dobParts = profile.personalDetails.dob.split("-");
        if (dobParts.length == 3 && AppUtils.getAdultBirthEpochSeconds(Integer.parseInt(dobParts[0]), Integer.parseInt(dobParts[1]) - 1, Integer.parseInt(dobParts[2])) == 0) {
            return false;
        }
        return true;
    }

    /**
     * Validates the amount and promo code before opening the payment picker. Three outcomes: a
     * promo-only check sent to the server, a validation error on the amount field, or
     * showPaymentView.
     */
    private void submitAmount() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // A promo code without an amount is only checked against the server
        if (!(this.promoDiscount > 0.0d) && this.promoEdit.getValue() != null && !this.promoEdit.getValue().equals("") && (this.amountEdit.getValue().length() <= 0 || Double.parseDouble(this.amountEdit.getValue()) == 0.0d)) {
            // Same promotion request as the apply button sends; its reply is handled under the
            // post_money_promotion tag.
            JSONObject profileJson = new JSONObject();
            try {
                profileJson.put("promocode", this.promoEdit.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DialogHelper.showProgress(getActivity(), ApiEndpoints.postMoneyStart.url);
            MoneyStartRequests.postMoneyPromotion(this, profileJson, getActivity());
            return;
        }
        // With a discount already known the blank check is skipped, so an empty amount can reach
        // the checks below.
        if (this.promoDiscount > 0.0d || this.amountEdit.validate("blank", getResources().getString(R.string.zero_amount))) {
            // A parsed amount of 0, such as "000", is rejected here when no discount is known.
            if (!(this.promoDiscount > 0.0d) && !(Double.parseDouble(this.amountEdit.getValue()) > 0.0d)) {
                this.amountEdit.validate("err", getResources().getString(R.string.zero_amount));
                return;
            }
            getActivity();
            // With a promo code present only codes of at most 30 characters proceed to the picker.
            if (this.promoEdit.getValue() != null && this.promoEdit.getValue().length() > 0) {
                if (this.promoEdit.getValue().length() <= 30) {
                    // The discount must not exceed the amount: with a discount of 50 and an amount
                    // of "30" the field shows the promotion error formatted with 50.0. An empty
                    // amount with a positive discount is caught by the first part, before
                    // parseDouble can run on it.
                    if ((this.promoDiscount > 0.0d && (this.amountEdit.getValue() == null || this.amountEdit.getValue().isEmpty())) || this.promoDiscount > Double.parseDouble(this.amountEdit.getValue())) {
                        this.amountEdit.validate("err", String.format(getResources().getString(R.string.promtioncode_money_error), new Object[]{Double.valueOf(this.promoDiscount)}));
                        return;
                    }
                    showPaymentView();
                }
            } else if (this.amountEdit.validate("blank", getResources().getString(R.string.zero_amount))) {
                showPaymentView();
            }
        }
    }

    /**
     * Switches from the amount form to the payment method picker and hides the keyboard; it needs
     * the instrument list to have loaded first.
     */
    private void showPaymentView() {
        if (this.paymentInstruments == null || this.paymentInstruments.size() <= 0) {
            showSnackbar(getString(R.string.data_missing), false, 0);
            return;
        }
        // The picker and submit button replace the form and pay button; handleBack reverses
        // exactly these visibility changes.
        this.paymentMethodContainer.setVisibility(View.VISIBLE);
        this.submitButton.setVisibility(View.VISIBLE);
        this.resultLayout.setVisibility(View.GONE);
        this.payButton.setVisibility(View.GONE);
        this.formLayout.setVisibility(View.GONE);
        Activity activity = getActivity();
        View view = this.formLayout;
        // Errors while hiding the keyboard, such as a missing window token, are ignored so that
        // the view switch still counts.
        try {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    /**
     * The amount field accepts digits only and at most 8 of them, so parseInt fits: 99999999 is
     * below 2^31. The gateway code in the reply picks the next step in onApiResult.
     */
    private void requestDeposit() {
        // Sends only the amount and the selected instrument; the reply under the
        // post_money_gateway tag carries the gateway code.
        JSONObject walletStartJson = new JSONObject();
        try {
            walletStartJson.put("amount", Integer.parseInt(this.amountEdit.getValue().trim()));
            walletStartJson.put("instrument", this.instrumentCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The progress key is the postMoneyStart URL for every request on this screen, matching
        // the single hideProgress call in onApiResult.
        DialogHelper.showProgress(getActivity(), ApiEndpoints.postMoneyStart.url);
        MoneyStartRequests.postMoneyGateway(this, walletStartJson, getActivity());
    }

    /**
     * Builds the final start body from the amount, stored password, instrument and gateway code,
     * plus the promo code when one is typed. The fixed "transaction" and "client" values are sent
     * as they stand.
     */
    private void startDepositTransaction() {
        JSONObject walletStartJson = new JSONObject();
        try {
            walletStartJson.put("transaction", "D");
            walletStartJson.put("amount", Integer.parseInt(this.amountEdit.getValue().trim()));
            walletStartJson.put("password", this.password);
            walletStartJson.put("client", "A");
            walletStartJson.put("instrument", this.instrumentCode);
            walletStartJson.put("gateway", this.gatewayCode);
            // A promo code longer than 30 characters is left out of the body and reported on the
            // amount field instead.
            if (this.promoEdit.getValue().length() > 0) {
                if (this.promoEdit.getValue().length() <= 30) {
                    walletStartJson.put("promocode", this.promoEdit.getValue());
                } else {
                    this.amountEdit.validate("err", getResources().getString(R.string.promocode_length_violated));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DialogHelper.showProgress(getActivity(), ApiEndpoints.postMoneyStart.url);
        // The request is built with this fragment as listener, so its answer comes back through
        // onApiResult.
        new MoneyStartRequests(this, walletStartJson, getActivity());
    }

    // Handles the answers to all requests of this screen, told apart by their tag
    @Override
    public final void onApiResult(ApiListener.ApiResult response) {
        String base = "";
        try {
            if (getActivity() != null || isAdded()) {
                // Hides the shared progress dialog before any tag is examined, so every reply,
                // including a null one, clears it.
                DialogHelper.hideProgress(ApiEndpoints.postMoneyStart.url);
                if (response == null) {
                    showSnackbar(getString(R.string.NetworkError), false, 0);
                    return;
                }
                // Start reply: on success the result panel replaces all other views and the host
                // is told; on failure the screen returns to the form with the selection cleared.
                if (response.tag.equals("post_money_start")) {
                    if (response.status.equals("success")) {
                        this.resultLayout.setVisibility(View.VISIBLE);
                        this.payButton.setVisibility(View.GONE);
                        this.formLayout.setVisibility(View.GONE);
                        this.mainScrollView.setVisibility(View.GONE);
                        this.paymentMethodContainer.setVisibility(View.GONE);
                        this.submitButton.setVisibility(View.GONE);
                        // The reply data is expected to be a PaymentRequest; a non-empty
                        // instrument code is copied into its note before it is handed to the host.
                        PaymentRequest pr = (PaymentRequest) response.data;
                        if (!(this.instrumentCode == null || this.instrumentCode.isEmpty())) {
                            pr.note = this.instrumentCode;
                        }
                        // The amount field is parsed as a long again here; it holds digits only
                        // because of the key listener set in onCreateView.
                        this.depositListener.onDepositConfirmed(pr, Long.valueOf(this.amountEdit.getValue()).longValue(), this.promoEdit.getValue());
                        this.waitingForPassword = false;
                        this.gatewayCode = base;
                        return;
                    }
                    // On failure handleBack shows the form again, and both codes are cleared so
                    // the submit button demands a new selection.
                    this.waitingForPassword = false;
                    handleBack();
                    this.instrumentCode = base;
                    this.gatewayCode = base;
                    // Each radio row is unchecked so the view matches the cleared instrumentCode.
                    if (!(this.paymentMethodComponent == null || this.paymentMethodComponent.radioViews == null || this.paymentMethodComponent.radioViews == null || this.paymentMethodComponent.radioViews.size() <= 0)) {
                        for (int i = 0; i < this.paymentMethodComponent.radioViews.size(); i++) {
                            RadioButtonCustom radiobuttoncustom = (RadioButtonCustom) this.paymentMethodComponent.radioViews.get(i).findViewById(R.id.deposit_rb);
                            if (radiobuttoncustom != null) {
                                radiobuttoncustom.getRadioButton().setChecked(false);
                            }
                        }
                    }
                    errorMessageFor(response, 0);
                } else if (response.tag.equals("post_money_promotion")) {
                    if (response.status.equals("success")) {
                        // A success with null or empty data is treated as a processing error.
                        if (response.data == null || response.data.equals(base)) {
                            showSnackbar(getString(R.string.error_processing_request), false, 0);
                            return;
                        }
                        try {
                            JSONObject jobj = (JSONObject) response.data;
                            // When the reply says the code is "applied", a toast is shown and the
                            // screen is left through the activity's back handling.
                            if (JsonParser.getBoolean(jobj, "applied")) {
                                AnalyticsHelper.logPromotionCodeApplied(this.promoEdit.getValue(), "Deposit");
                                ToastUtils.makeStyledToast(getActivity(), getString(R.string.promocode_text_true), Toast.LENGTH_LONG, true).show();
                                getActivity().onBackPressed();
                                return;
                            }
                            // Otherwise the code is marked applied, the apply button gives way to
                            // the applied layout, and the "deposit" value becomes the discount
                            // used by submitAmount.
                            this.promoApplied = true;
                            this.applyPromoButton.setVisibility(View.GONE);
                            this.promoAppliedLayout.setVisibility(View.VISIBLE);
                            // A positive discount gets a short toast; zero or less gets a snackbar
                            // with the flag set to true.
                            this.promoDiscount = JsonParser.getDouble(jobj, "deposit");
                            if (this.promoDiscount > 0.0d) {
                                ToastUtils.makeStyledToast(getActivity(), getString(R.string.valid_promotioncode), Toast.LENGTH_SHORT, true).show();
                                return;
                            } else {
                                showSnackbar(getString(R.string.valid_promotioncode), true, 0);
                                return;
                            }
                        } catch (Exception e) {
                            return;
                        }
                    }
                    // Failed promotion replies go through errorMessageFor with the default
                    // duration.
                    errorMessageFor(response, 0);
                } else if (response.tag.equals("get_instrument_list")) {
                    String string;
                    if (response.status.equals("success")) {
                        // The list is stored before the rows are built, so showPaymentView can
                        // open the picker even when paymentMethodComponent is null.
                        this.paymentInstruments = (ArrayList) response.data;
                        if (this.paymentMethodComponent != null) {
                            // Fills the radio group with one row per payment instrument
                            DepositRadioButtonComponent paymentMethodComponent = this.paymentMethodComponent;
                            ArrayList<Instrument> paymentInstruments = this.paymentInstruments;
                            paymentMethodComponent.listener = this;
                            paymentMethodComponent.instruments = paymentInstruments;
                            LayoutInflater inflator = LayoutInflater.from(paymentMethodComponent.context);
                            if (!(paymentMethodComponent.context == null || inflator == null || paymentInstruments == null || paymentInstruments.size() <= 0)) {
                                for (int i2 = 0; i2 < paymentInstruments.size(); i2++) {
                                    // Each instrument gets an inflated row, kept in radioViews so
                                    // it can be unchecked later, showing its description and
                                    // image; a null image becomes an empty URL.
                                    View v = inflator.inflate(R.layout.deposit_payment_radiobutton, null, false);
                                    paymentMethodComponent.container.addView(v);
                                    paymentMethodComponent.radioViews.add(v);
                                    Instrument instrument = paymentInstruments.get(i2);
                                    AnimatedNetworkImageView dh = (AnimatedNetworkImageView) v.findViewById(R.id.deposit_anv);
                                    com.android.volley.toolbox.ImageLoader imageCache = RequestManager.getInstance(paymentMethodComponent.context).imageLoader;
                                    BodyText depositDh = (BodyText) v.findViewById(R.id.deposit_bt_text);
                                    if (depositDh != null) {
                                        depositDh.setText(instrument.description);
                                    }
                                    if (dh != null) {
                                        if (instrument.image != null) {
                                            string = instrument.image;
                                        } else {
                                            string = "";
                                        }
                                        dh.setImageUrl(string, imageCache);
                                    }
                                    // Rows whose instrument code is "PH" are passed to the payment
                                    // SDK's shouldShow check with a row callback; an init failure
                                    // is printed and the row keeps its default state.
                                    if (instrument.instrument.equals("PH")) {
                                        try {
                                            PhonePe.shouldShow(new DepositRadioButtonComponent.PhonePeRowCallback(paymentMethodComponent, v));
                                        } catch (PhonePeInitException e2) {
                                            e2.printStackTrace();
                                        }
                                    }
                                    // The click listener carries the instrument, so selecting a
                                    // row reaches onInstrumentSelected.
                                    v.setOnClickListener(new DepositRadioButtonComponent.InstrumentClickListener(paymentMethodComponent, v, instrument));
                                }
                            }
                        }
                        // With personalisation, detailedData is parsed as JSON for "paymentMethod"
                        // and "amount"; the amount is written into the field, then the gateway
                        // request and picker follow at once.
                        if (this.personalisation != null) {
                            String details = this.personalisation.detailedData;
                            try {
                                JSONObject detailsJson = new JSONObject(details);
                                this.instrumentCode = JsonParser.getString(detailsJson, "paymentMethod");
                                this.amountText = JsonParser.getString(detailsJson, "amount");
                                this.amountEdit.setVisibility(View.VISIBLE);
                                this.amountEdit.setEt_text(this.amountText);
                                // requestDeposit reads the amount field, so setEt_text must run
                                // first; the radio button is selected after the rows above exist.
                                requestDeposit();
                                showPaymentView();
                                if (this.paymentMethodComponent != null) {
                                    this.paymentMethodComponent.setRadioButton(this.instrumentCode);
                                }
                                return;
                            } catch (Exception e3) {
                                CrashLogger.logException("Fetching deposit database values failed", e3);
                                return;
                            }
                        }
                        return;
                    }
                    // The instrument list failure is the only caller passing 1 as the snackbar
                    // duration.
                    errorMessageFor(response, 1);
                } else if (response.tag.equals("post_money_gateway")) {
                    if (response.status.equals("success")) {
                        // Only a non-empty string is accepted as gateway code; null or empty data
                        // falls through to the processing error below.
                        if ((response.data == null || ((String) response.data).isEmpty()) ? false : true) {
                            this.gatewayCode = (String) response.data;
                            // A "CT" gateway is handed to CoinTabActivity, started for result with
                            // request code 1127. The promo code is passed only when it is 1 to 30
                            // characters long, otherwise null.
                            if (this.gatewayCode.equals("CT")) {
                                String promotioncode = null;
                                if (this.promoEdit.getValue() != null && this.promoEdit.getValue().length() > 0) {
                                    if (this.promoEdit.getValue().length() <= 30) {
                                        promotioncode = this.promoEdit.getValue();
                                    } else {
                                        this.amountEdit.validate("err", getResources().getString(R.string.promocode_length_violated));
                                    }
                                }
                                // The password passed here may still be empty when no password
                                // sheet has been shown yet.
                                Intent intent = CoinTabActivity.createIntent(getActivity(), Integer.parseInt(this.amountEdit.getValue().trim()), this.password, "D", this.instrumentCode, promotioncode);
                                getActivity().startActivityForResult(intent, 1127);
                                return;
                            } else if (this.waitingForPassword) {
                                startDepositTransaction();
                                return;
                            } else if (!this.profile.hasTransactionPassword) {
                                startActivity(ManageProfileActivity.createFragmentIntent(getActivity(), "create_transaction_password"));
                                return;
                            } else {
                                // Otherwise the password sheet is shown; its onPasswordEntered
                                // callback continues the flow.
                                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                                this.passwordDialog = VerifyPasswordBottomSheet.newInstance();
                                this.passwordDialog.listener = this;
                                this.passwordDialog.show(ft, "dialog_password");
                                return;
                            }
                        }
                        // Reached for a successful gateway reply with no usable code.
                        showSnackbar(getString(R.string.error_processing_request), false, 0);
                        return;
                    }
                    errorMessageFor(response, 0);
                }
            }
        } catch (Exception e4) {
        }
    }

    /**
     * Offer chosen in the offers child fragment: fills the promo field and adopts the offer's
     * value as the discount. Null or empty codes are ignored.
     */
    @Override
    public final void onCouponCopy(String code, double value) {
        if (code != null && code.length() > 0) {
            this.promoEdit.setVisibility(View.VISIBLE);
            // setText fires the promo TextWatcher first, which may reset the discount to 0;
            // assigning value afterwards keeps the offer's discount.
            this.promoEdit.editText.setText(code);
            this.promoEdit.editText.clearFocus();
            this.promoDiscount = value;
        }
    }

    /**
     * Stores the password and marks that one is known, then sends the start request at once, using
     * the gateway code already held.
     */
    @Override
    public final void onPasswordEntered(String tpin) {
        this.password = tpin;
        this.waitingForPassword = true;
        startDepositTransaction();
    }

    /**
     * Called from the radio component when a row is chosen; the stored code is what the submit
     * button checks for emptiness.
     */
    @Override
    public final void onInstrumentSelected(String instrument) {
        this.instrumentCode = instrument;
    }

    /**
     * Returns false when the picker is not visible (0 is View.VISIBLE), so the caller can handle
     * back itself; otherwise it restores the amount form and returns true.
     */
    public final boolean handleBack() {
        if (this.paymentMethodContainer.getVisibility() != 0) {
            return false;
        }
        this.paymentMethodContainer.setVisibility(View.GONE);
        this.payButton.setVisibility(View.VISIBLE);
        this.formLayout.setVisibility(View.VISIBLE);
        this.submitButton.setVisibility(View.GONE);
        this.resultLayout.setVisibility(View.GONE);
        return true;
    }

    /**
     * Called from the offers fragment; it hides the frame that holds it.
     */
    @Override
    public final void onDismiss() {
        if (this.offersFrame != null) {
            this.offersFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Only defers to the base class; the host listener is taken in onCreate instead.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Routes clicks from the pay, submit, apply-promo, coupon text and quick amount buttons, each
     * registered in onCreateView.
     */
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.depositfragment_button_pay:
                // A promo code with an empty or zero amount skips the profile and minimum checks
                // and goes to submitAmount for a server-only promo check.
                if (this.promoEdit.getValue() != null && !this.promoEdit.getValue().equals("") && (this.amountEdit.getValue().length() <= 0 || Double.parseDouble(this.amountEdit.getValue()) == 0.0d)) {
                    submitAmount();
                    return;
                } else if (!isProfileComplete(this.profile)) {
                    this.amountEdit.validate("err", getString(R.string.update_profile_message));
                    return;
                } else if (AppSession.getInstance().adConfig == null || this.amountEdit.getValue() == null || this.amountEdit.getValue().length() <= 0 || AppSession.getInstance().adConfig.getMinDepositAmount() <= Double.parseDouble(this.amountEdit.getValue())) {
                    submitAmount();
                    return;
                } else {
                    this.amountEdit.validate("err", String.format(getString(R.string.minimum_deposit), new Object[]{Integer.valueOf(AppSession.getInstance().adConfig.getMinDepositAmount())}));
                    return;
                }
            case R.id.depositfragment_button_submit:
                // An empty instrumentCode means no method is selected; onApiResult also clears it
                // after a failed start.
                if (this.instrumentCode.isEmpty()) {
                    ToastUtils.makeStyledToast(getActivity(), getString(R.string.select_paymentmethod), -1, false).show();
                    return;
                } else {
                    requestDeposit();
                    return;
                }
            case R.id.depositfragment_btn_applypromotioncode:
                // An empty promo field is rejected locally; otherwise the code is sent alone and
                // the reply arrives under the post_money_promotion tag.
                if (this.promoEdit.getValue() == null || this.promoEdit.getValue().length() <= 0) {
                    this.promoEdit.validate("err", getResources().getString(R.string.pramotion_code_empty));
                    this.applyPromoButton.setGravity(Gravity.CENTER);
                    return;
                }
                JSONObject profileJson = new JSONObject();
                try {
                    profileJson.put("promocode", this.promoEdit.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DialogHelper.showProgress(getActivity(), ApiEndpoints.postMoneyStart.url);
                MoneyStartRequests.postMoneyPromotion(this, profileJson, getActivity());
                return;
            // The coupon text only reveals the promo field.
            case R.id.detailsfragment_textview_cuponcodetext:
                this.promoEdit.setVisibility(View.VISIBLE);
                return;
            case R.id.depositfragment_buton_100:
            case R.id.depositfragment_buton_300:
            case R.id.depositfragment_buton_500:
                // The button's tag holds the amount it adds
                this.amountEdit.setInputFocusable(true);
                // Quick amounts add to what is typed: tag "100" on top of "250" gives "350", and
                // an empty field simply takes "100". The cursor is then moved to the end.
                int moneyValue = Integer.parseInt((String) v.getTag());
                if (this.amountEdit.getValue().length() > 0) {
                    this.amountEdit.setEt_text(String.valueOf(moneyValue + Integer.valueOf(this.amountEdit.getValue()).intValue()));
                    this.amountEdit.setSelection(this.amountEdit.getValue().length());
                    return;
                }
                this.amountEdit.setEt_text(String.valueOf(moneyValue));
                this.amountEdit.setSelection(this.amountEdit.getValue().length());
                return;
            default:
                return;
        }
    }

    /**
     * Takes the host as the deposit listener and reads the optional personalisation task from the
     * arguments.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must implement OnDepositConfirmedListener, otherwise this cast throws
        // ClassCastException.
        this.depositListener = (OnDepositConfirmedListener) getActivity();
        if (getArguments() != null && getArguments().getParcelable("personalisation") != null) {
            this.personalisation = (PersonalisationTask) getArguments().getParcelable("personalisation");
        }
    }

    /**
     * Wires all views and listeners, shows balances and the shortfall for the host's entry, adds
     * the offers child fragment, and starts the instrument list request whose reply fills the
     * picker.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CrashLogger.logMessage("DepositFragment");
        AnalyticsHelper.logScreenView(getActivity(), "DepositView");
        View view = inflater.inflate(R.layout.depositfragment, container, false);
        this.payButton = (ActionButton) view.findViewById(R.id.depositfragment_button_pay);
        this.payButton.setOnClickListener(this);
        this.button100 = (SelectionButton) view.findViewById(R.id.depositfragment_buton_100);
        this.button100.setOnClickListener(this);
        this.button300 = (SelectionButton) view.findViewById(R.id.depositfragment_buton_300);
        this.button300.setOnClickListener(this);
        this.button500 = (SelectionButton) view.findViewById(R.id.depositfragment_buton_500);
        this.button500.setOnClickListener(this);
        this.resultLayout = (RelativeLayout) view.findViewById(R.id.depositfragment_relativelayout_result);
        this.hintText = (MicroText) view.findViewById(R.id.detailsfragment_textview_text);
        this.redirectionText = (BodyText) view.findViewById(R.id.depositfragment_textview_redirectiontext);
        this.formLayout = (RelativeLayout) view.findViewById(R.id.depositfragment_relativelayout_baground);
        this.amountEdit = (MaterialEditText) view.findViewById(R.id.depositfragment_materialedittext_amont);
        this.amountEdit.setEt_hint(getActivity().getResources().getString(R.string.enter_amount));
        // At most 8 characters and digits only, which keeps the Integer and Long parsing of the
        // amount elsewhere in range.
        this.amountEdit.setEditTextMaxLength(8);
        this.amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.amountEdit.setOnClickListener(this);
        EditText amountEditText = this.amountEdit.editText;
        amountEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        // Focusing either text field switches the window to resize with a visible keyboard,
        // undoing the hidden state set by submitAmount.
        amountEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View v, boolean hasFocus) {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
        });
        this.promoEdit = (MaterialEditText) view.findViewById(R.id.depositfragment_materialedittext_cuponno);
        this.promoEdit.setEt_hint(getActivity().getResources().getString(R.string.coupon_code_enter));
        this.promoEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        EditText promoEdittext = this.promoEdit.editText;
        promoEdittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View v, boolean hasFocus) {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
        });
        // Only onTextChanged acts; the other two callbacks are empty.
        promoEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(Editable s) {
            }

            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Editing an applied code drops the applied state and its discount
            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                if (promoApplied) {
                    applyPromoButton.setVisibility(View.VISIBLE);
                    promoAppliedLayout.setVisibility(View.GONE);
                    promoApplied = false;
                    promoDiscount = 0.0d;
                }
            }
        });
        this.mainScrollView = (ScrollView) view.findViewById(R.id.depositfragment_sv_main);
        this.promoEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
        });
        // The profile hint shows whenever isProfileComplete fails, the same test the pay button
        // enforces.
        if (!isProfileComplete(this.profile)) {
            this.hintText.setVisibility(View.VISIBLE);
        } else {
            this.hintText.setVisibility(View.GONE);
        }
        this.paymentMethodContainer = (RelativeLayout) view.findViewById(R.id.deposit_rl_paymehod);
        this.submitButton = (ActionButton) view.findViewById(R.id.depositfragment_button_submit);
        this.submitButton.setOnClickListener(this);
        this.promoCodeText = (BodyText) view.findViewById(R.id.detailsfragment_textview_cuponcodetext);
        this.promoCodeText.setOnClickListener(this);
        this.amountToPlayText = (SubText) view.findViewById(R.id.deposit_amount_topay);
        this.depositAmountText = (BodyText) view.findViewById(R.id.deposit_bt_depositamount);
        // Deposit and winnings balances are formatted with the rupee string; the fan cash balance
        // is formatted without it.
        this.depositAmountText.setText(String.format(getResources().getString(R.string.rupee_symbol), AppUtils.formatDecimalValue(String.valueOf(this.userSession.getUserProfile().budget.deposits))));
        this.winningAmountText = (BodyText) view.findViewById(R.id.deposit_bt_winningamount);
        this.winningAmountText.setText(String.format(getResources().getString(R.string.rupee_symbol), AppUtils.formatDecimalValue(String.valueOf(this.userSession.getUserProfile().budget.winnings))));
        this.fanCashAmountText = (BodyText) view.findViewById(R.id.deposit_bt_fancashamount);
        this.fanCashAmountText.setText(AppUtils.formatDecimalValue(String.valueOf(this.userSession.getUserProfile().budget.fanCash)));
        this.offersParentLayout = (LinearLayout) view.findViewById(R.id.dpositoffers_ll_parent);
        this.paymentMethodLayout = (RelativeLayout) view.findViewById(R.id.deposit_rg_pm);
        this.offersFrame = (FrameLayout) view.findViewById(R.id.dpositoffers_fragment);
        this.promoAppliedLayout = (LinearLayout) view.findViewById(R.id.depositfragment_btn_applypromotioncode_done);
        this.applyPromoButton = (SelectionButton) view.findViewById(R.id.depositfragment_btn_applypromotioncode);
        this.applyPromoButton.setOnClickListener(this);
        this.paymentMethodComponent = (DepositRadioButtonComponent) view.findViewById(R.id.deposit_drbc_paymethod);
        // The offers fragment reports back through onCouponCopy and onDismiss because this
        // fragment is its item listener.
        DepositOffersFragment _dof = new DepositOffersFragment();
        _dof.itemListener = this;
        _dof.setPromoParams("deposit", getString(R.string.offers));
        // The transaction comes from getFragmentManager and is committed allowing state loss, so
        // it does not throw if state was already saved.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.dpositoffers_fragment, _dof, FRAGMENT_TAG);
        ft.commitAllowingStateLoss();
        // Shows how much is still missing for the entry the host activity was opened for
        try {
            // Assumes the host is ManageProfileActivity; any other host makes the cast throw,
            // which is caught and logged, leaving the shortfall text as laid out.
            if (getActivity() != null) {
                ManageProfileActivity profileActivity = (ManageProfileActivity) getActivity();
                if (profileActivity != null) {
                    if (profileActivity.poolEntryPrice > 0) {
                        double lineUpAmount = (double) profileActivity.poolEntryPrice;
                        double totalAvailable = this.profile.budget.total;
                        // Shortfall is the entry price minus the total balance: a price of 150 and
                        // a total of 40 show 110.0; zero or less hides the text.
                        double amountToDeposit = lineUpAmount - totalAvailable;
                        if (amountToDeposit > 0.0d && this.amountToPlayText != null) {
                            this.amountToPlayText.setVisibility(View.VISIBLE);
                            this.amountToPlayText.setText(String.format(getResources().getString(R.string.lineup_amount_short), new Object[]{String.valueOf(amountToDeposit)}));
                        } else {
                            this.amountToPlayText.setVisibility(View.GONE);
                        }
                    } else {
                        this.amountToPlayText.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            CrashLogger.logException("Deposti-amounttoplay", e);
        }
        // Progress is shown before the request; hideProgress runs in onApiResult when the
        // get_instrument_list reply arrives.
        DialogHelper.showProgress(getActivity(), ApiEndpoints.postMoneyStart.url);
        FragmentActivity activity = getActivity();
        ApiListener.ApiResult result = new ApiListener.ApiResult();
        Selection selection = ApiEndpoints.getInstrumentList;
        if (activity != null) {
            // The request is only queued while attached to an activity; the callback and this
            // fragment both receive the result under the get_instrument_list tag.
            RequestManager.getInstance(activity).addToRequestQueue(RequestManager.newJsonRequest(activity, Request.Method.GET, selection, null, new InstrumentListCallback(result, this, activity), this, result, "get_instrument_list"), activity);
        }
        return view;
    }

    /**
     * Only defers to the base class; depositListener keeps its reference after detaching.
     */
    @Override
    public final void onDetach() {
        super.onDetach();
    }
}
