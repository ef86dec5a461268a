/*
 * Hosts the profile, wallet and settings screens in one activity and runs the deposit flow for
 * four payment gateways. The screen comes from a name in the start intent or in saved state. When
 * DepositFragment confirms a deposit, onDepositConfirmed starts the gateway named by the request's
 * provider. Each gateway callback or activity result then either submits a success payload through
 * submitDeposit or reports the outcome through postTransaction or postTransactionWithData. Server
 * replies return through onApiResult, which branches on the result tag to open
 * TransactionConfirmActivity or show a retry snackbar. transactionId, depositAmount and
 * transactionResponse are shared by all these steps and kept across recreation by
 * onSaveInstanceState.
 */
package com.brinelor.fanapp.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.base.BaseActivity;
import com.brinelor.fanapp.adapters.DepositOffersAdapter;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.MoneyRequests;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.PaymentRequest;
import com.brinelor.fanapp.model.PersonalisationTask;
import com.brinelor.fanapp.fragment.BankDetailsFragment;
import com.brinelor.fanapp.fragment.CreateTransactionPasswordFragment;
import com.brinelor.fanapp.fragment.DepositFragment;
import com.brinelor.fanapp.fragment.ForgotTransactionPasswordFragment;
import com.brinelor.fanapp.fragment.LanguageFragment;
import com.brinelor.fanapp.fragment.LoginPageFragment;
import com.brinelor.fanapp.fragment.NotificationsFragment;
import com.brinelor.fanapp.fragment.PanDetailsFragment;
import com.brinelor.fanapp.fragment.PassbookFragment;
import com.brinelor.fanapp.fragment.PassbookTransactionFragment;
import com.brinelor.fanapp.fragment.ProfileDetailsFragment;
import com.brinelor.fanapp.fragment.ProfileVisibilityFragment;
import com.brinelor.fanapp.fragment.SettingsSupportFragment;
import com.brinelor.fanapp.fragment.TransactionPasswordResetFragment;
import com.brinelor.fanapp.fragment.WithdrawFragment;
import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingBig;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.AppConstants;
import com.brinelor.fanapp.utils.AppUtils;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.ErrorMessages;
import com.brinelor.fanapp.utils.JsonParser;
import com.brinelor.fanapp.utils.SharedPrefsHelper;
import com.gocashfree.cashfreesdk.CFClientInterface;
import com.gocashfree.cashfreesdk.CFPaymentService;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.payumoney.core.PayUmoneyConfig;
import com.payumoney.core.PayUmoneySdkInitializer;
import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.payumoney.sdkui.ui.utils.ResultModel;
import com.valdano.intent.sdk.api.PhonePe;
import com.valdano.intent.sdk.api.PhonePeInitException;
import com.valdano.intent.sdk.api.TransactionRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for several collaborators. Coupon picks from the offers list go to
 * DepositFragment, deposit confirmations start a gateway, Cashfree reports through the
 * CFClientInterface callbacks, and MessageListener lets a fragment set the toolbar title.
 */
public class ManageProfileActivity extends BaseActivity implements
        DepositOffersAdapter.OfferListener, LoginPageFragment.OnLoggedinListener, DepositFragment.OnDepositConfirmedListener,
        CFClientInterface, com.brinelor.fanapp.callback.MessageListener {

    int legacyRequestCode = 88388;
    /**
     * Request code passed to startActivityForResult for the PhonePe intent. onActivityResult
     * compares against it to route the result into the PhonePe branch.
     */
    private static int phonePeRequestCode = 777;

    /**
     * Intent extra and saved-state key for the screen name that onCreate matches against its chain
     * of names, for example "deposit_fragment".
     */
    private static final String KEY_FRAGMENT_NAME = "fragment_name";
    /**
     * These values are matched against PaymentRequest.provider by the switch in
     * onDepositConfirmed. Being final fields set to string constants, they are constant variables
     * and so can be used as case labels.
     */
    private final String gatewayCashfree = "CASHFREE";
    private final String gatewayPayUMoney = "PAYUMONEY";
    private final String gatewayPaytm = "PAYTM";
    private final String gatewayPhonePe = "PHONEPE";
    /**
     * Id of the gateway transaction in flight. It is set in onDepositConfirmed from txnId or
     * orderId, or from the "order_id" result extra. Every failure report and every confirmation
     * screen uses it.
     */
    String transactionId;
    /**
     * Label for the chosen instrument, taken from PaymentRequest.note or the "instrument" result
     * extra. It is passed to the confirmation screen and to the deposit_failure analytics event.
     */
    String paymentMethod = "";
    /**
     * Amount of the deposit in progress. It is zeroed right after each confirmation intent
     * captures it, and saved across recreation as "transaction_amount".
     */
    long depositAmount = 0;
    HeadingBig toolbarTitle;
    View backView;
    /**
     * Read from the "is_specific_back" extra only on a fresh start, so it is false after
     * recreation. When true, both the up button and back open MainHomeActivity.
     */
    boolean isSpecificBack;
    /**
     * Fragment last placed by replaceFragment. Back handling, coupon forwarding and permission
     * results go to it. It stays null for the "fancash_transaction_passbook" screen and for names
     * onCreate does not recognise.
     */
    Fragment currentFragment = null;
    public static boolean isTestMode = false;
    /**
     * Serialized success payload kept so the Retry action, the Paytm callback result and the
     * PhonePe status check can resubmit it. An empty string means there is nothing to resend.
     */
    String transactionResponse = "";
    /**
     * Id last sent by postTransaction or postTransactionWithData. Starting from the empty string,
     * the first report for any non-empty id goes through, and later reports for the same id are
     * dropped.
     */
    String lastTransactionId = "";
    /**
     * Status text from the latest report call or PhonePe status check. It is passed to the
     * cancel-mode confirmation screen.
     */
    private String transactionStatus;
    public int poolEntryPrice = 0;
    /**
     * The coupon code from the last confirmed deposit.
     */
    String appliedCouponCode = null;
    private final String successStatus = "Success";
    private boolean settingsSupportShown;
    /**
     * Callback type given to TransactionConfirmActivity for a successful deposit. The cancel paths
     * pass "cancel" instead.
     */
    private String callbackType = "depositCB";
    public static String sourceName = "";
    String fragmentName;
    /**
     * Optional task from the "personalisation" extra. When present, the deposit screen is built
     * with it instead of the plain instance.
     */
    PersonalisationTask personalisation;
    AppBarLayout appBarLayout;
    FrameLayout contentFrame;
    FragmentTransaction fragmentTransaction;

    /**
     * Builds an intent that opens this activity on one screen. The name has to be one of the
     * strings onCreate tests, otherwise the frame stays empty.
     */
    public static Intent createFragmentIntent(Context context, String fragmentName) {
        Intent intent = new Intent(context, ManageProfileActivity.class);
        intent.putExtra(KEY_FRAGMENT_NAME, fragmentName);
        return intent;
    }

    /**
     * Adds pool details to the screen intent. onCreate detects this kind of launch by the
     * "match_short_name" extra and copies the pool values into shared preferences.
     */
    public static Intent createPoolIntent(Context context, String fragmentName,
                                          String matchShortName, String poolShortName, int entryPrice, double poolFees,
                                          String lineupId) {
        Intent intent = new Intent(context, ManageProfileActivity.class);
        intent.putExtra(KEY_FRAGMENT_NAME, fragmentName);
        intent.putExtra("match_short_name", matchShortName);
        intent.putExtra("pool_short_name", poolShortName);
        intent.putExtra("pool_entry_price", entryPrice);
        intent.putExtra("pool_lineup_id", lineupId);
        intent.putExtra("pool_fees", poolFees);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_subactivity);
        CrashLogger.logMessage(this.getClass().getSimpleName());
        try {
            // Exceptions from PhonePe setup are printed and ignored, so the rest of the screen
            // still loads. A later PhonePe deposit then depends on the getTransactionIntent call
            // in onDepositConfirmed.
            PhonePe.init(this); // Initializes the PhonePe SDK
            PhonePe.prime(); // Prepares the PhonePe SDK components
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.profile_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar();
        // The custom up indicator's presses arrive in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_navigate_before_white_24dp);
        // Reset here because a recreated activity takes the saved-state branch below, which never
        // reads the entry price.
        poolEntryPrice = 0;

        // A fresh start reads the screen name and pool data from the intent. A recreation instead
        // restores the screen name and the in-flight transaction id, payload and amount written by
        // onSaveInstanceState, so a gateway result that arrives after recreation can still be
        // matched and reported.
        if (savedInstanceState == null) {
            Intent startIntent = getIntent();
            fragmentName = startIntent.getStringExtra(KEY_FRAGMENT_NAME);
            // Pool details are stored only for launches made through createPoolIntent, which
            // always puts "match_short_name".
            if (getIntent() != null && getIntent().hasExtra("match_short_name")) {
                SharedPrefsHelper.putInt(getApplicationContext(), "pool_entry_price", getIntent().getIntExtra("pool_entry_price", 0));
                SharedPrefsHelper.putString(getApplicationContext(), "match_short_name", getIntent().getStringExtra("match_short_name"));
                SharedPrefsHelper.putString(getApplicationContext(), "pool_lineup_id", getIntent().getStringExtra("pool_lineup_id"));
                SharedPrefsHelper.putString(getApplicationContext(), "pool_short_name", getIntent().getStringExtra("pool_short_name"));
            }
            poolEntryPrice = getIntent().getIntExtra("pool_entry_price", 0);
            isSpecificBack = getIntent().getBooleanExtra("is_specific_back", false);
        } else {
            fragmentName = savedInstanceState.getString("fragment_name");
            transactionId = savedInstanceState.getString("transaction_id");
            transactionResponse = savedInstanceState.getString("transaction_response");
            depositAmount = savedInstanceState.getLong("transaction_amount");
            new StringBuilder("OnResumeManageProfile :::")
                    .append(transactionId).append(":::").append(fragmentName);
        }
        // Read on both fresh start and recreation, since the intent is still attached after
        // recreation.
        if (getIntent().hasExtra("personalisation")) {
            personalisation = getIntent().getParcelableExtra("personalisation");
        }
        contentFrame = (FrameLayout) findViewById(R.id.profile_subactivity_framelayout);
        toolbarTitle = (HeadingBig) findViewById(R.id.profile_toolbar_txt);
        appBarLayout = (AppBarLayout) findViewById(R.id.brands_appbar_layout);
        backView = findViewById(R.id.profile_v_back2);
        // Each known name maps to one fragment, a fragment tag and a toolbar title. A name missing
        // from this chain shows nothing and leaves currentFragment null.
        if (getIntent() != null && fragmentName != null) {

            if (fragmentName.equals("pan_fragment")) {
                replaceFragment(PanDetailsFragment.newInstance(),
                        PanDetailsFragment.TAG,
                        getString(R.string.title_pan_details));

            } else if (fragmentName.equals("personal_fragment")) {

                replaceFragment(ProfileDetailsFragment.newInstance(),
                        "ProfileDetailsFragment",
                        getString(R.string.title_personal_details));

            } else if (fragmentName.equals("bank_fragment")) {

                replaceFragment(BankDetailsFragment.newInstance(),
                        "BankDetailsFragment",
                        getString(R.string.title_bank_details));

            } else if (fragmentName.equals("deposit_fragment")) {
                // Clears the four pool keys before the deposit screen opens, including any just
                // stored above by a createPoolIntent launch.
                SharedPrefsHelper.remove(getApplicationContext(), "pool_short_name");
                SharedPrefsHelper.remove(getApplicationContext(), "pool_entry_price");
                SharedPrefsHelper.remove(getApplicationContext(), "pool_lineup_id");
                SharedPrefsHelper.remove(getApplicationContext(), "match_short_name");
                if (personalisation != null) {
                    replaceFragment(DepositFragment.newInstanceWithPersonalisation(personalisation),
                            "DepositFragment", getString(R.string.title_deposit));
                } else {
                    replaceFragment(
                            DepositFragment.newInstance(),
                            "DepositFragment", getString(R.string.title_deposit));
                }

            } else if (fragmentName.equals("withdraw_fragment")) {

                replaceFragment(WithdrawFragment.newInstance(),
                        "WithdrawFragment", getString(R.string.title_withdraw));

            } else if (fragmentName.equals("passbook_fragment")) {

                replaceFragment(PassbookFragment.newInstance(),
                        "PassbookFragment", getString(R.string.title_passbook));

            } else if (fragmentName.equals("language_change")) {
                replaceFragment(LanguageFragment.newInstance(false), "LanguageFragment",
                        getString(R.string.title_language));
            } else if (fragmentName.equals("profile_picture_preference")) {
                replaceFragment(ProfileVisibilityFragment.newInstance(), "ProfilePictureVisibilityFragment",
                        getString(R.string.title_profile_preference));
            } else if (fragmentName.equals("notification")) {
                replaceFragment(new NotificationsFragment(), "NotificationsFragment",
                        getString(R.string.title_notifications));
            } else if (fragmentName.equals("create_transaction_password")) {
                replaceFragment(new CreateTransactionPasswordFragment(), "CreateTransactionPwdFragment",
                        getString(R.string.title_create_password));
            } else if (fragmentName.equals("update_transaction_password")) {
                replaceFragment(new TransactionPasswordResetFragment(), "TransactionResetFragment",
                        getString(R.string.title_update_password));
            } else if (fragmentName.equals("forgot_transaction_password")) {
                replaceFragment(new ForgotTransactionPasswordFragment(), "ForgotPasswordFragment",
                        getString(R.string.title_forgot_password));
            } else if (fragmentName.equals("fancash_transaction_passbook")) {
                // This screen is placed directly with commitAllowingStateLoss instead of through
                // replaceFragment, so currentFragment is not set for it.
                fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.profile_subactivity_framelayout,
                        PassbookTransactionFragment.newTabInstance("fancash"), "PassbookTransactionFragment");
                fragmentTransaction.commitAllowingStateLoss();
                toolbarTitle.setText(getString(R.string.title_passbook));
            } else if (fragmentName.equals("settings_support")) {
                replaceFragment(new SettingsSupportFragment(), "Settings & Support",
                        getString(R.string.settingsupport));
            }
        }
    }

    /**
     * Reuses a fragment that the FragmentManager already holds under the same tag, such as one
     * restored after recreation, and falls back to the new instance only when none exists. The
     * passed fragment is discarded in the first case. The chosen fragment becomes currentFragment
     * and the toolbar shows the title.
     */
    private void replaceFragment(Fragment fragment, String tag, String title) {
        currentFragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (currentFragment == null) {
            currentFragment = fragment;
        }
        fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.profile_subactivity_framelayout,
                currentFragment, tag);
        fragmentTransaction.commit();
        toolbarTitle.setText(title);
    }

    /**
     * Shows a long styled snackbar on the content root. getErrorMessage uses it to show the error
     * as soon as it is worked out.
     */
    private void showMessage(String what) {
        SnackbarUtils.makeStyledSnackbar(findViewById(android.R.id.content), what, Snackbar.LENGTH_LONG, false).show();
    }

    /**
     * The up button checks in this order: isSpecificBack goes to MainHomeActivity;
     * ProfileActivity.returnToProfile restarts ProfileActivity and closes the task's stack with
     * finishAffinity; DepositFragment may consume the press; otherwise the activity finishes.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            if (isSpecificBack) {
                Intent intent = new Intent(this, MainHomeActivity.class);
                startActivity(intent);
                finish();
            } else if (ProfileActivity.returnToProfile) {
                Intent intent = new Intent(this, ProfileActivity.class);
                startActivity(intent);
                finishAffinity();
            } else if (currentFragment != null && currentFragment instanceof DepositFragment) {
                // A true result from handleBack means the deposit screen consumed the press and
                // the activity stays open. False finishes the activity.
                boolean isClosed = ((DepositFragment) currentFragment).handleBack();
                if (isClosed)
                    return super.onOptionsItemSelected(item);
                else
                    finish();
            } else {
                finish();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks returnToProfile before isSpecificBack, the reverse of the up-button order. When both
     * hold, back goes to ProfileActivity while up goes to MainHomeActivity.
     */
    @Override
    public void onBackPressed() {
        try {
            if (ProfileActivity.returnToProfile) {
                Intent intent = new Intent(this, ProfileActivity.class);
                startActivity(intent);
                finishAffinity();
                return;
            }
            if (isSpecificBack) {
                Intent intent = new Intent(this, MainHomeActivity.class);
                startActivity(intent);
                finish();
                return;
            }
            // The create-password screen always closes the activity instead of using the default
            // back handling.
            if (currentFragment instanceof CreateTransactionPasswordFragment) {
                finish();
                return;
            } else if (currentFragment != null && currentFragment instanceof DepositFragment) {
                // Mirrors the up button: true means the fragment consumed back. False lets the
                // default back behaviour run.
                boolean isClosed = ((DepositFragment) currentFragment).handleBack();
                if (!isClosed)
                    super.onBackPressed();
            } else if (!isFinishing()) {
                super.onBackPressed();
            }
        } catch (Exception e) {
            // Any exception during back handling is logged instead of propagating.
            CrashLogger.logException("Did not get Activity-ManageProfileActivity", e);
        }
    }

    /**
     * Branches on result.tag. "post_money_complete" finishes or retries a deposit.
     * "get_money_cancel" opens the cancel screen. The Paytm callback key resubmits a payload.
     * "post_money_status" acts on a one-letter PhonePe status. Any other tag only shows the
     * message.
     */
    @Override
    public void onApiResult(ApiListener.ApiResult result) {
        super.onApiResult(result);
        DialogHelper.hideProgress("post_money_complete");
        if (result != null) {
            if (result.tag != null && result.tag.equals("post_money_complete")) {
                if (result.status != null && result.status.equals("success")) {
                    // On success the confirmation screen gets callbackType together with the
                    // current amount, id and method. depositAmount is zeroed only after
                    // createIntent has taken it, and this activity then closes without a
                    // transition animation.
                    Intent intent = TransactionConfirmActivity.createIntent(this, callbackType, depositAmount, transactionId, paymentMethod);
                    depositAmount = 0;
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                } else {
                    try {
                        // getErrorMessage already shows its own snackbar. This indefinite one adds
                        // Retry, which rebuilds the payload from transactionResponse and calls
                        // submitDeposit again. If no payload was saved, Retry does nothing.
                        String errorMessage = getErrorMessage(result);
                        if (errorMessage == null || errorMessage.isEmpty()) {
                            errorMessage = getString(R.string.error_processing_request);
                        }
                        SnackbarUtils.makeStyledSnackbar(findViewById(android.R.id.content), errorMessage, Snackbar.LENGTH_INDEFINITE, false)
                                .setAction(getString(R.string.retry), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (transactionResponse != null && !transactionResponse.isEmpty()) {
                                    JSONObject payload;
                                    try {
                                        // A saved payload that does not parse is dropped without a
                                        // message, so Retry then has no effect.
                                        payload = new JSONObject(transactionResponse);
                                        submitDeposit(payload);
                                    } catch (JSONException e) {
                                    }
                                }
                            }
                        }).show();

                    } catch (Exception e) {
                        CrashLogger.logException("get_money_complete error", e);
                    }
                }
            } else if (result.tag != null && result.tag.equals("get_money_cancel")) {
                // The cancel screen opens whether or not this call succeeded. A failed call only
                // adds the error snackbar from getErrorMessage, and the screen always gets the
                // current transactionStatus and the fixed code "X".
                if (result.status == null || !result.status.equals("success")) {
                    getErrorMessage(result);
                }
                Intent intent = TransactionConfirmActivity.createIntent(this, "cancel", depositAmount, transactionId, paymentMethod, transactionStatus, "X");
                depositAmount = 0;
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            } else if (result.tag != null && result.tag.equals(AppConstants.POST_CALLBACK_PAYTM_KEY)) {
                // Uses the payload carried in result.data when there is one. Otherwise it falls
                // back to the saved transactionResponse, so the deposit is still submitted when
                // the reply has no data.
                JSONObject payload = (JSONObject) result.data;
                if (payload != null) {
                    submitDeposit(payload);
                } else {
                    if (transactionResponse != null && !transactionResponse.isEmpty()) {
                        try {
                            payload = new JSONObject(transactionResponse);
                            submitDeposit(payload);
                        } catch (Exception e) {
                            CrashLogger.logException("parsing_in_patymsucess",e);
                        }
                    }
                }
            } else if (result.tag != null && result.tag.equals("post_money_status")) {
                if (result.status != null && result.status.equals("success")) {
                    // result.data holds a one-letter status here. "C" submits the saved payload.
                    // Any other code opens the cancel screen with its text from
                    // getPhonePeStatusMessage, for example "R" with phonepe_rejected.
                    String phonepeTxnstatus = (String) result.data;
                    if (phonepeTxnstatus.equals("C")) {
                        try {
                            JSONObject payload = new JSONObject(transactionResponse);
                            submitDeposit(payload);

                        } catch (JSONException e) {
                            CrashLogger.logException("parsing_in_phonepesucess",e);
                            // If the saved payload cannot be parsed, the id is reported with the
                            // "C" status text instead, so the server still learns of the
                            // transaction.
                            postTransaction(transactionId,getPhonePeStatusMessage(phonepeTxnstatus));
                        }
                    } else {
                        transactionStatus = getPhonePeStatusMessage(phonepeTxnstatus);
                        Intent intent = TransactionConfirmActivity.createIntent(this, "cancel", depositAmount, transactionId, paymentMethod, transactionStatus, phonepeTxnstatus);
                        depositAmount = 0;
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finish();
                    }
                } else {
                    // A failed status check counts as a failed deposit and goes through the
                    // once-per-id report.
                    postTransaction(transactionId, "FAILED");
                }
            } else {
                SnackbarUtils.makeSnackbar(findViewById(android.R.id.content), result.message, Snackbar.LENGTH_SHORT).show();
            }
        } else {
            // A null result shows a short data-error snackbar about financial details, built from
            // dialog_data_error.
            SnackbarUtils.makeSnackbar(findViewById(android.R.id.content),
                    String.format(getResources().getString(R.string.dialog_data_error), getResources().getString(R.string.financialdetails)),
                    Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends a success payload to the server, and the reply arrives in onApiResult. Payloads built
     * in this class carry client "A" with the gateway data under pg_data. Callers store the same
     * payload in transactionResponse first when they want Retry to resend it.
     */
    public final void submitDeposit(JSONObject payload) {
        try {
            // The dialog uses the tag that onApiResult hides on every result.
            DialogHelper.showProgress(this, "post_money_complete");
            new MoneyRequests(this, payload, this);
            // appliedCouponCode holds the coupon code set in onDepositConfirmed. An analytics event is
            // logged only when a coupon was applied.
            if (appliedCouponCode != null && !appliedCouponCode.isEmpty()) {
                AnalyticsHelper.logPromotionCodeApplied(appliedCouponCode,"Deposit");
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onNavigateBack() {
        try {
            postTransaction(transactionId, "FAILED");
            logDepositFailure(String.valueOf(depositAmount),paymentMethod,"Cahfree Back Pressed");
        } catch (Exception e) {

        }
    }

    /**
     * Call Api for posting Transactions
     */
    private void postTransaction(String txnId, String status) {
        try {
            // transactionStatus is updated even when the report below is skipped, so the cancel
            // screen shows the text from the latest call.
            transactionStatus = status;
            // Only the first report for an id is sent. For example, if a gateway error is followed
            // by a back-press callback for the same order, one request goes out.
            if (!lastTransactionId.equals(txnId)) {
                JSONObject payload = new JSONObject();
                try {
                    payload.put("txn", txnId);
                    payload.put("client", "A");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Recorded before the request is sent, so a repeat call made while it is in flight
                // is also dropped.
                lastTransactionId = txnId;
                // Each sent report also saves an "Incomplete Deposit" task for the current amount
                // and method.
                showIncompleteDeposit();
                DialogHelper.showProgress(ManageProfileActivity.this, "post_money_complete");
                new MoneyRequests(ManageProfileActivity.this, ManageProfileActivity.this, payload);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Call Api for posting Transactions along with the gateway's result data
     */
    private void postTransactionWithData(String txnId, JSONObject paytmResultData, String status) {
        // Works like postTransaction but also attaches the gateway's raw result under pg_data.
        // Both methods share lastTransactionId, so whichever runs first for an id is the only one
        // sent.
        try {
            transactionStatus = status;
            if (!lastTransactionId.equals(txnId)) {
                JSONObject payload = new JSONObject();
                try {
                    payload.put("txn", txnId);
                    payload.put("pg_data", paytmResultData);
                    payload.put("client", "A");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                lastTransactionId = txnId;
                showIncompleteDeposit();
                DialogHelper.showProgress(ManageProfileActivity.this, "post_money_complete");
                new MoneyRequests(ManageProfileActivity.this, ManageProfileActivity.this, payload);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows and returns an error text. With a message and a status of 400 or 403 in result.data,
     * the error code taken from the message is looked up as a localized string. If no code is
     * found, the message itself is used. Any other status, or a missing message or data, gives
     * error_processing_request. An exception gives dialog_header_error.
     */
    private String getErrorMessage(ApiListener.ApiResult result) {

        String errorMsg = "";
        Integer status = 0;

        try {
            if (result.message != null && result.data != null) {
                // result.data has to be an Integer here. Any other type throws ClassCastException,
                // which the outer catch turns into dialog_header_error.
                status = (Integer) result.data;

                if (status == 400 || status == 403) {
                    // An empty extracted code means no known error code is present, so the raw
                    // message is shown instead.
                    if (result.message != null && !JsonParser.extractErrorCode(result.message).equals("")) {
                        try {
                            showMessage(getString(ErrorMessages.lookupMessageId(JsonParser.extractErrorCode(result.message))));
                            errorMsg = getString(ErrorMessages.lookupMessageId(JsonParser.extractErrorCode(result.message)));
                            return errorMsg;
                        } catch (Exception e) {
                            // An empty return makes onApiResult fall back to
                            // error_processing_request.
                            return "";
                        }
                    } else if (result.message != null) {
                        showMessage(result.message);
                        return result.message;

                    } else {
                        showMessage(getString(R.string.error_processing_request));
                    }
                } else {
                    showMessage(getString(R.string.error_processing_request));
                }
            } else {
                showMessage(getString(R.string.error_processing_request));
            }
            return getString(R.string.error_processing_request);
        } catch (Exception e) {
            showMessage(getString(R.string.dialog_header_error));
        }
        return getString(R.string.dialog_header_error);
    }

    @Override
    public void onCouponCopy(String couponCode, double discount) {
        if (currentFragment != null && currentFragment instanceof DepositFragment) {
            ((DepositFragment) currentFragment).onCouponCopy(couponCode, discount);
        }
    }

    @Override
    public void onLoggedIn(String sourceTag, Intent suppliedIntent) {

    }

    /** NotificationsFragment ("notification") names its screen through its host. */
    @Override
    public void onMessage(String message) {
        // The message becomes the toolbar title.
        toolbarTitle.setText(message);
    }

    @Override
    public void onDepositConfirmed(PaymentRequest request, long amount, String coupon) {
        try {
            // While a gateway runs, the title and up arrow are hidden and backView is shown over a
            // transparent app bar.
            toolbarTitle.setText("");

            getSupportActionBar().setDisplayHomeAsUpEnabled(false);

            depositAmount = amount;

            appBarLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
            backView.setVisibility(View.VISIBLE);
            // Only a non-empty coupon replaces appliedCouponCode, so an earlier coupon stays in place
            // otherwise.
            if (coupon != null && !coupon.isEmpty()) {
                appliedCouponCode = coupon;
            }
            // A blank note keeps the earlier paymentMethod.
            if (request != null && !request.note.isEmpty()) {
                paymentMethod = request.note;
            }
            if (request.provider != null && !request.provider.isEmpty()) {
                switch (request.provider) {
                    case gatewayPayUMoney:
                        // Starts PayU only when request.txnId differs from the current
                        // transactionId, so a confirmation repeated for the same transaction does
                        // not open a second flow.
                        if (!TextUtils.equals(request.txnId, transactionId)) {
                            transactionId = request.txnId;
                            try {
                                PayUmoneyConfig builder = PayUmoneyConfig.getInstance();
                                builder.setDoneButtonText(getString(R.string.btn_pay_confirmation));
                                builder.setPayUmoneyActivityTitle(getString(R.string.title_payment));
                                PayUmoneySdkInitializer.PaymentParam.Builder oBuilder = new PayUmoneySdkInitializer.PaymentParam.Builder();
                                // The long amount is cast to float for PayU, so 500 becomes
                                // 500.0f.
                                oBuilder.setAmount((float) amount);
                                oBuilder.setTxnId(request.txnId);
                                oBuilder.setProductName(request.productName);
                                oBuilder.setFirstName(request.firstName);
                                oBuilder.setEmail(request.email);
                                oBuilder.setPhone(request.phone);
                                oBuilder.setsUrl(request.successUrl);
                                oBuilder.setfUrl(request.failureUrl);
                                oBuilder.setUdf1(request.udf1);
                                oBuilder.setUdf2(request.udf2);
                                oBuilder.setUdf3(request.udf3);
                                oBuilder.setUdf4(request.udf4);
                                oBuilder.setUdf5(request.udf5);
                                oBuilder.setIsDebug(false);
                                oBuilder.setKey(request.merchantKey);
                                oBuilder.setMerchantId(request.merchant);

                                PayUmoneySdkInitializer.PaymentParam mParams = oBuilder.build();
                                // The merchant hash comes ready-made from the server's request and
                                // is attached after build().
                                String orderHash = request.orderHash;
                                mParams.setMerchantHash(orderHash);
                                // PayU's outcome arrives in onActivityResult under
                                // PayUmoneyFlowManager.REQUEST_CODE_PAYMENT.
                                PayUmoneyFlowManager.startPayUMoneyFlow(mParams, this, R.style.AppTheme_Green, false);
                            } catch (Exception e) {
                                CrashLogger.logException("Mangeprofile-startpayUmoneyflow", e);
                                // A setup failure is reported as FAILED against the id just set,
                                // so the server learns that this transaction never started.
                                postTransaction(transactionId, "FAILED");
                            }
                        }
                        break;
                    case gatewayPaytm:
                        if (request.orderId != transactionId) {
                            transactionId = request.orderId;

                            try {
                                // Uses the production service. Every order parameter, including
                                // CHECKSUMHASH, is copied from the server's PaymentRequest.
                                final PaytmPGService pgservice = PaytmPGService.getProductionService();
                                HashMap<String, String> initialParameters = new HashMap<String, String>();
                                initialParameters.put("MID", request.mid);
                                initialParameters.put("ORDER_ID", request.orderId);
                                initialParameters.put("CUST_ID", request.custId);
                                initialParameters.put("TXN_AMOUNT", request.txnAmount);
                                initialParameters.put("CHANNEL_ID", request.channelId);
                                initialParameters.put("INDUSTRY_TYPE_ID", request.industryTypeId);
                                initialParameters.put("WEBSITE", request.website);
                                initialParameters.put("CALLBACK_URL", request.callbackUrl);
                                initialParameters.put("CHECKSUMHASH", request.checksumHash);
                                initialParameters.put("EMAIL", request.email);
                                initialParameters.put("MOBILE_NO", request.phone);
                                PaytmOrder paramMap = new PaytmOrder(initialParameters);
                                pgservice.initialize(paramMap, null);
                                // Each error callback below reports FAILED and logs
                                // deposit_failure. Only onTransactionResponse with STATUS
                                // TXN_SUCCESS or PENDING sends the result on to the server.
                                pgservice.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {
                                    @Override
                                    public void onErrorLoadingWebPage(int errorCode, String errorMessage, String failingUrl) {
                                        postTransaction(transactionId, "FAILED");
                                        logDepositFailure(String.valueOf(depositAmount),paymentMethod,"Paytm:"+errorCode+"-"+errorMessage);
                                    }

                                    @Override
                                    public void clientAuthenticationFailed(String s) {
                                        Log.d("LOG", "Payment Transaction Failed " + s);
                                        Toast.makeText(getBaseContext(), "Payment Transaction Failed ", Toast.LENGTH_LONG).show();
                                        postTransaction(transactionId, "FAILED");
                                        logDepositFailure(String.valueOf(depositAmount),paymentMethod,"Paytm:"+s);
                                    }

                                    @Override
                                    public void onTransactionResponse(Bundle bundle) {
                                        Log.d("LOG", "Payment Transaction is successful " + bundle);
                                        // PENDING is handled the same way as TXN_SUCCESS. Any
                                        // other STATUS, or a missing bundle or STATUS, is reported
                                        // as FAILED.
                                        if (bundle != null && bundle.getString("STATUS") != null && (bundle.getString("STATUS").equals("TXN_SUCCESS") || bundle.getString("STATUS").equals("PENDING"))) {
                                            try {
                                                JSONObject payload = new JSONObject();
                                                JSONObject responseBody = new JSONObject();
                                                // Every bundle value is stored as its toString form,
                                                // so typed extras reach the server as text.
                                                for (String key : bundle.keySet()) {
                                                    responseBody.put(key, bundle.get(key).toString());
                                                }
                                                payload.put("client", "A");
                                                payload.put("pg_data", responseBody);
                                                // The payload is kept so the retry in onApiResult can
                                                // resubmit it.
                                                transactionResponse = payload.toString();
                                                DialogHelper.showProgress(ManageProfileActivity.this, "post_money_complete");
                                                // Unlike submitDeposit, this request also gets the
                                                // raw response body, and no coupon analytics event
                                                // is logged on this path.
                                                new MoneyRequests(ManageProfileActivity.this, ManageProfileActivity.this, responseBody, payload);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                CrashLogger.logException("paytm_onsucess",e);
                                            }
                                        } else {
                                            if (bundle != null && bundle.toString() != null) {
                                                logDepositFailure(String.valueOf(depositAmount),paymentMethod,bundle.toString());
                                            }
                                            postTransaction(transactionId, "FAILED");
                                        }
                                    }

                                    @Override
                                    public void someUIErrorOccurred(String inErrorMessage) {
                                        postTransaction(transactionId, "FAILED");
                                        logDepositFailure(String.valueOf(depositAmount),paymentMethod,"someUIErrorOccurred:");
                                        Toast.makeText(ManageProfileActivity.this, "paytm-someUIErrorOccurred", Toast.LENGTH_LONG).show();
                                    }

                                    @Override
                                    public void networkNotAvailable() {
                                        postTransaction(transactionId, "FAILED");
                                        logDepositFailure(String.valueOf(depositAmount),paymentMethod,"paytm-networkNotAvailable");
                                    }

                                    @Override
                                    public void onBackPressedCancelTransaction() {
                                        Toast.makeText(ManageProfileActivity.this, "Back pressed. Transaction cancelled", Toast.LENGTH_LONG).show();
                                        postTransaction(transactionId, "FAILED");
                                        logDepositFailure(String.valueOf(depositAmount),paymentMethod,"Paytm Back Pressed");
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                CrashLogger.logException("paytm_trycatch_outside",e);
                                postTransaction(transactionId, "FAILED");
                            }
                        }
                        break;
                    case gatewayCashfree:
                        // Starts Cashfree only when request.txnId differs from the current id. The
                        // order goes in as a string map, and orderAmount is the long amount as
                        // text, so 250 becomes "250". The result returns through onSuccess,
                        // onFailure or onNavigateBack.
                        if (!TextUtils.equals(request.txnId, transactionId)) {
                            transactionId = request.txnId;
                            try {

                                Map<String, String> map = new HashMap<>();
                                map.put("appId", request.merchant);
                                map.put("orderId", request.txnId);
                                map.put("orderAmount", String.valueOf(amount));
                                map.put("orderNote", request.productName);
                                map.put("customerName", request.firstName);
                                map.put("customerPhone", request.phone);
                                map.put("customerEmail", request.email);
                                // The SDK is given the app's checksum endpoint rather than a ready
                                // hash.
                                map.put("checksumUrl", ApiEndpoints.postCashfreeChecksum.url);
                                map.put("notifyUrl", request.successUrl);
                                CFPaymentService.getCFPaymentServiceInstance().doPayment(ManageProfileActivity.this, map, ManageProfileActivity.this);
                                return;
                            } catch (Exception e) {
                                CrashLogger.logException("Mangeprofile-startCashfree flow broke",e);
                                postTransaction(transactionId, "FAILED");
                            }
                        }
                        break;
                    case gatewayPhonePe:
                        // PhonePe gets the server-prepared data, checksum, API URL and callback
                        // headers, and starts for a result under phonePeRequestCode. In this
                        // branch a failure is only logged and no FAILED report is sent.
                        if (request.orderId != transactionId) {
                            transactionId = request.orderId;
                            try {
                                HashMap<String, String> headers = new HashMap<>();
                                headers.put("X-CALLBACK-URL", request.callbackUrl);
                                headers.put("X-CALL-MODE", request.callMode);

                                TransactionRequest transactionRequest = new TransactionRequest.TransactionRequestBuilder()
                                        .setData(request.requestData)
                                        .setChecksum(request.checksumHash)
                                        .setUrl(request.apiUrl)
                                        .setHeaders(headers)
                                        .build();
                                try {
                                    Intent intent = PhonePe.getTransactionIntent(transactionRequest); // The Intent to be fired for init transaction
                                    startActivityForResult(intent, phonePeRequestCode); // Firing the intent to get the callback response
                                } catch (PhonePeInitException e) {
                                    e.printStackTrace();
                                    CrashLogger.logException("Error-phonepe",e);
                                    // PhonePe is not initialized
                                }
                            } catch (Exception e) {
                                // The transaction request could not be built or started
                                CrashLogger.logException("startPhonePy",e);
                            }
                        }
                        break;
                }
            } else {
                finish();
            }
        } catch (Exception e) {
            CrashLogger.logException("Manageprofile-depositDetails",e);
        }
    }

    @Override
    public final void onSuccess(Map<String, String> map) {
        Log.d("CFSDKSample", "Payment Success");
        try {
            JSONObject payload = new JSONObject();
            JSONObject responseBody = new JSONObject();
            if (map != null) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    responseBody.put(entry.getKey(), entry.getValue());
                }
                if (map.get("txStatus") != null && map.get("txStatus").equals("SUCCESS")) {
                    payload.put("client", "A");
                    payload.put("pg_data", responseBody);
                    // Saved first so the Retry snackbar can resend it if the server call fails.
                    transactionResponse = payload.toString();
                    submitDeposit(payload);
                } else {
                    postTransactionWithData(transactionId, responseBody, (map.get("txStatus") != null ? map.get("txStatus") : "FAILED"));
                    if (responseBody.toString() != null) {
                        logDepositFailure(String.valueOf(depositAmount),paymentMethod,responseBody.toString());
                    }
                }
            } else {
                postTransaction(transactionId, "FAILED");
                logDepositFailure(String.valueOf(depositAmount),paymentMethod,"cashfree null response");
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onFailure(Map<String, String> map) {
        Log.d("CFSDKSample", "Payment Failure");
        try {
            JSONObject responseBody = new JSONObject();
            if (map != null) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    responseBody.put(entry.getKey(), entry.getValue());
                }
                postTransactionWithData(transactionId, responseBody, "FAILED");
                if (responseBody.toString() != null) {
                    logDepositFailure(String.valueOf(depositAmount),paymentMethod,responseBody.toString());
                }
            } else {
                postTransaction(transactionId, "FAILED");
                logDepositFailure(String.valueOf(depositAmount),paymentMethod,responseBody.toString());
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onDismiss() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to the fragment placed by replaceFragment. The activity handles no
        // permission codes of its own.
        currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        new StringBuilder("PayU request code").append(requestCode).append(" resultcode ").append(resultCode);

        // A PayU deposit succeeds only when the SDK status is SUCCESSFUL and the "status" inside
        // the PayU JSON "result" object is "success". If either check fails, FAILED is reported
        // with the payload.
        if (requestCode == PayUmoneyFlowManager.REQUEST_CODE_PAYMENT) {
            if (resultCode == RESULT_OK && data != null) {
                TransactionResponse result = data.getParcelableExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE);
                ResultModel resultModel = data.getParcelableExtra("result");
                // Check which object is non-null
                if (result != null && result.getPayuResponse() != null) {
                    JSONObject payload = new JSONObject();
                    String resultStatus = null;
                    try {
                        String responseJson = result.getPayuResponse();

                        // These early returns skip the status checks below, so only one FAILED
                        // report goes out.
                        if (responseJson == null || responseJson.isEmpty()) {
                            postTransaction(transactionId, "FAILED");
                            logDepositFailure(String.valueOf(depositAmount),paymentMethod,"Pay u Null response");
                            return;
                        }
                        JSONObject mainJson = new JSONObject(responseJson);

                        JSONObject payResult = JsonParser.getJsonObject(mainJson, "result");
                        if (payResult == null) {
                            postTransaction(transactionId, "FAILED");
                            logDepositFailure(String.valueOf(depositAmount),paymentMethod,"Pay u Null response");
                            return;
                        }
                        resultStatus = JsonParser.getString(payResult, "status");
                        payload.put("client", "A");
                        payload.put("pg_data", payResult);
                        // The payload is kept for the retry path in onApiResult.
                        transactionResponse = payload.toString();
                    } catch (Exception e) {
                    }
                    // If parsing threw above, resultStatus is still null, so a SUCCESSFUL
                    // transaction reaches the FAILED branch below.
                    if (result.getTransactionStatus().equals(TransactionResponse.TransactionStatus.SUCCESSFUL)) {
                        if ("success".equals(resultStatus)) {
                            submitDeposit(payload);
                        } else {
                            postTransactionWithData(transactionId, payload, "FAILED");
                            if (payload.toString() != null)
                                logDepositFailure(String.valueOf(depositAmount),paymentMethod,payload.toString());
                        }
                    } else {
                        postTransactionWithData(transactionId, payload, "FAILED");
                        if (payload.toString() != null)
                            logDepositFailure(String.valueOf(depositAmount),paymentMethod,payload.toString());
                    }
                } else if (resultModel != null && resultModel.getError() != null) {
                    // An error in the result model, or neither object being present, is reported
                    // as a plain FAILED without data.
                    postTransaction(transactionId, "FAILED");
                    new StringBuilder("Error response_else_if : ").append(resultModel.getError().getMessage());
                } else {
                    postTransaction(transactionId, "FAILED");
                }

            } else {
                // Any result other than RESULT_OK, or a missing intent, counts as a failed PayU
                // payment.
                postTransaction(transactionId, "FAILED");
                logDepositFailure(String.valueOf(depositAmount),paymentMethod,"null response");
            }

        } else if (requestCode == 1127) {
            // Overwrites the current id, amount and method with the result extras when present.
            // Status "C" submits a payload whose pg_data.response is the order id. Any other
            // non-empty status is reported with its text from getPhonePeStatusMessage. An empty
            // status does nothing.
            String status = "";
            if (data != null && data.hasExtra("order_id")) {
                transactionId = data.getStringExtra("order_id");
            }
            if (data != null && data.hasExtra("amount")) {
                depositAmount = data.getLongExtra("amount", 0);
            }
            if (data != null && data.hasExtra("instrument")) {
                paymentMethod = data.getStringExtra("instrument");
            }
            if (data != null && data.hasExtra("status")) {
                status = data.getStringExtra("status");
            }
            if (status != null && status.equals("C")) {
                JSONObject response = new JSONObject();
                try {
                    if (transactionId != null) {
                        response.put("response", transactionId);
                    }
                    JSONObject payload = new JSONObject();
                    payload.put("client", "A");
                    payload.put("pg_data", response);
                    submitDeposit(payload);
                } catch (JSONException e) {
                    CrashLogger.logException("onactivityresult-cointab",e);
                    e.printStackTrace();
                }
            } else if (status != null && !status.isEmpty()) {
                postTransaction(transactionId, getPhonePeStatusMessage(status));
            }
        } else if (requestCode == phonePeRequestCode) {
            // Any result other than RESULT_CANCELED is parsed. key_txn_result is split on "::" and
            // the first part containing "status" supplies the text after its first ':'. For
            // example, "status:Success" yields "Success", which saves the payload and asks the
            // server for the status by id. Other text, "FAILED" or an empty result goes to
            // handlePhonePeResult.
            Bundle bundle = data != null ? data.getExtras() : null;
            if (resultCode != RESULT_CANCELED) {
                try {
                    String resultjson = bundle.getString("key_txn_result");
                    try {
                        if ((resultjson != null && !resultjson.isEmpty()) && !resultjson.equalsIgnoreCase("FAILED")) {
                            String[] results = resultjson.split("::");
                            String txn_status = "";
                            for (int i = 0; i < results.length; i++) {
                                if (results[i].contains("status")) {
                                    String[] statuses = results[i].split(":");
                                    txn_status = statuses[1];
                                    break;
                                }
                            }
                            if(txn_status.trim().equalsIgnoreCase("Success")){
                                JSONObject upiResponse = new JSONObject();
                                upiResponse.put("response",resultjson);
                                JSONObject payload = new JSONObject();
                                payload.put("client", "A");
                                payload.put("pg_data", upiResponse);
                                transactionResponse = payload.toString();
                                DialogHelper.showProgress(this, "post_money_complete");
                                // Only the id is sent here. The saved payload is what onApiResult
                                // submits when a "post_money_status" result reports "C".
                                new MoneyRequests(this, this, transactionId);
                            }else{
                                handlePhonePeResult(bundle);
                            }
                        }else{
                            handlePhonePeResult(bundle);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CrashLogger.logException("phonrpaysucessdataparsing"+resultjson,e);
                    }
                } catch (Exception e) {
                    CrashLogger.logException("phonepe sucess error",e);
                    // A null bundle or an unexpected result shape throws here and is reported as
                    // FAILED.
                    postTransaction(transactionId, "FAILED");
                }
            } else {
                // A cancelled result still goes through handlePhonePeResult, so a status found in
                // the result is reported, and the abort is logged.
                handlePhonePeResult(bundle);
                logDepositFailure(String.valueOf(depositAmount),paymentMethod,"Phonepe abort ");
            }
        }

        // Restarting the activity on "settings_support" rebuilds the settings screen after the
        // activity it launched returns.
        if (requestCode == 1126) {
            if (resultCode == RESULT_OK) {
                Intent i = createFragmentIntent(this, "settings_support");
                startActivity(i);
                finish();
            }
        } else if (currentFragment instanceof SettingsSupportFragment) {
            settingsSupportShown = true;
            Intent i = createFragmentIntent(this, "settings_support");
            startActivity(i);
            finish();
        }

    }

    private String getPhonePeStatusMessage(String status) {
        String statusMessage = null;
        switch (status) {
            case "C":
                statusMessage = getString(R.string.phonepe_success);
                break;

            case "R":
                statusMessage = getString(R.string.phonepe_rejected);
                break;

            case "I":
                statusMessage = getString(R.string.phonepe_inprogress);
                break;

            case "X":
                statusMessage = getString(R.string.phonepe_cancelled);
                break;
        }
        return statusMessage;
    }

    /**
     * Finds a status in a PhonePe result that is not a plain success and reports it with the raw
     * result under pg_data.response. The first match wins, in this order: the whole string
     * "FAILED"; a "::" part containing "statusCode", parsed as JSON; a part containing "status",
     * split on ':'. For example, a part {"statusCode":"ABC"} gives "ABC".
     */
    private void handlePhonePeResult(Bundle bundle) {
        try {
            String resultjson = bundle.getString("key_txn_result");
            JSONObject upiResponse = new JSONObject();
            try {
                upiResponse.put("response",resultjson);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A missing or empty result is reported as a plain FAILED. A null bundle throws before
            // this point and is reported the same way by the catch.
            if (resultjson == null || resultjson.isEmpty()) {
                postTransaction(transactionId, "FAILED");
            } else {
                String statusText = "";
                String[] results = resultjson.split("::");

                for (int i = 0; i < results.length; i++) {
                    if (statusText == null || statusText.isEmpty()) {
                        if (resultjson.equals("FAILED")) {
                            statusText = resultjson;
                        } else if (results[i].contains("statusCode")) {
                            JSONObject statusJson = new JSONObject(results[i]);
                            statusText = JsonParser.getString(statusJson, "statusCode");
                        } else if (results[i].contains("status")) {
                            String[] statuses = results[i].split(":");
                            statusText = statuses[1];
                        }
                    }
                }
                // If no status was found, nothing is reported or logged.
                if (statusText != null && !statusText.isEmpty()) {
                    postTransactionWithData(transactionId, upiResponse, statusText);
                    logDepositFailure(String.valueOf(depositAmount),paymentMethod,resultjson);
                }
            }
        } catch (Exception e) {
            CrashLogger.logException("phonepe cancell error",e);
            postTransaction(transactionId, "FAILED");
        }
    }

    /**
     * Callers pass String.valueOf(depositAmount), so "500" becomes 500.0 in the event. The parse
     * happens before the try, so a non-numeric string throws to the caller instead of being
     * swallowed.
     */
    static void logDepositFailure(String depositAmt, String payMode, String reason) {
        Double amount = Double.parseDouble(depositAmt);
        try {
            Bundle depositFailure = new Bundle();
            depositFailure.putDouble("deposited_amt", amount);
            depositFailure.putString("payment_mode", payMode);
            depositFailure.putString("failure_reason", reason);
            AnalyticsHelper.logEvent("deposit_failure", depositFailure);
        } catch (Exception e) {
        }
    }

    /**
     * Only the transaction id, screen name, payload and amount survive recreation. onCreate reads
     * them back so a gateway result returning to a recreated activity still has them. Other fields
     * such as paymentMethod start over from their defaults.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("transaction_id", transactionId);
        outState.putString(KEY_FRAGMENT_NAME, fragmentName);
        outState.putString("transaction_response", transactionResponse);
        outState.putLong("transaction_amount", depositAmount);
        new StringBuilder("OnSavedManageProfile :::")
                .append(transactionId).append(":::")
                .append(fragmentName).append(":::").append(transactionResponse);
    }

    /**
     * Stores a PersonalisationTask of type "deposit" titled "Incomplete Deposit". Its message is
     * personalisation_deposit filled with the amount, for example "500", and its custom data
     * carries the method and amount.
     */
    private void showIncompleteDeposit() {
        String cashTitle = "Incomplete Deposit";
        String message = String.format(getString(R.string.personalisation_deposit), String.valueOf(depositAmount));
        String offeredBy = "deposit";
        String posterUrl = "https://static.sportsapp.example/images/app/deposit_transaction_failed.jpg";
        JSONObject customData = new JSONObject();
        try {
            customData.put("paymentMethod", paymentMethod);
            customData.put("amount", String.valueOf(depositAmount));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The expiry is the start of the day after tomorrow in epoch milliseconds, passed as a
        // string.
        String expiryTime = String.valueOf(AppUtils.getDayAfterTomorrowStartMillis());
        PersonalisationTask.insertIncompleteTask(this, offeredBy, cashTitle, message, posterUrl, expiryTime, customData);
    }
}
