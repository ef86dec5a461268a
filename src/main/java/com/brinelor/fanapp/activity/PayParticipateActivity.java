/*
 * Runs the checkout step for joining a paid contest: it reads the contest and lineup identifiers
 * from the launching intent or from saved state, then requests the wallet balance and the list of
 * banned states. Once the balance arrives, the entry fee is split across three wallet heads in a
 * fixed order (fancash, then deposits, then winnings), and checkboxes let the user leave a head
 * out. The pay button appears when the chosen heads cover the fee; otherwise a deposit button
 * offers to top up the shortfall. Paying shows a disclaimer, and confirming it posts the join
 * request. Every API response comes back through onApiResult, which picks its branch by the result
 * tag, and the breakup fields (the used amounts, the use flags and walletBalance) are shared by
 * the recalculation, the UI refresh and the submission.
 */
package com.brinelor.fanapp.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.base.BaseActivity;
import com.brinelor.fanapp.adapters.DepositOffersAdapter;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.ApiListener.ApiResult;
import com.brinelor.fanapp.api.BannedStateFetcher;
import com.brinelor.fanapp.api.MoneyBalanceRequest;
import com.brinelor.fanapp.api.PostPoolSubmit;
import com.brinelor.fanapp.api.TaxInitializer;
import com.brinelor.fanapp.fragment.DepositOffersFragment;
import com.brinelor.fanapp.model.AppConfig;
import com.brinelor.fanapp.model.BudgetBreakdown;
import com.brinelor.fanapp.model.Contest;
import com.brinelor.fanapp.model.Match;
import com.brinelor.fanapp.model.PersonalisationTask;
import com.brinelor.fanapp.model.RestrictedState;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.brinelor.fanapp.uiComponents.MaterialEditText;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.uiComponents.ToastUtils;
import com.brinelor.fanapp.uiComponents.VerifyPasswordBottomSheet;
import com.brinelor.fanapp.uiComponents.uiElements.ActionButton;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingSmall;
import com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton;
import com.brinelor.fanapp.uiComponents.uiElements.MicroText;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.AppUtils;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.ErrorMessages;
import com.brinelor.fanapp.utils.JsonParser;
import com.brinelor.fanapp.utils.SharedPrefsHelper;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * Acts as its own listener for clicks, checkbox changes, offer-fragment callbacks, API results and
 * the password sheet, so every callback below reads and writes this one instance's state.
 */
public class PayParticipateActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, DepositOffersAdapter.OfferListener, ApiListener, VerifyPasswordBottomSheet.PasswordListener {
    // region UI references
    LinearLayout toolbarTextContainer, breakupContainer, totalBalanceContainer, promoCodeContainer;

    HeadingSmall poolTitleView;
    /**
     * fancashLimitText is shown only when the contest's fancash cap is lower than the user's
     * fancash balance.
     */
    MicroText fancashLimitText, fancashBalanceText, winningsBalanceText, depositsBalanceText;
    FrameLayout offerCodeContainer;
    /**
     * The checked state of these boxes follows whether each head contributes to the payment, and
     * through onCheckedChanged it also drives the matching use flag.
     */
    CheckBox fancashCheckBox, winningsCheckBox, depositsCheckBox;
    MaterialEditText promoCodeEdit;
    HyperLinkButton enablePromoButton;
    ActionButton depositButton, payButton;
    ImageView helpImageView;
    /**
     * payingText shows either the total being paid or, when the heads fall short, the amount still
     * to deposit.
     */
    BodyText payableText, statusText, fancashAmountText, winningsAmountText, depositsAmountText, payingText;
    /**
     * The stepper views are shown only when the screen is opened from the private-contest or
     * lineup creation flow; otherwise the plain toolbar text is shown.
     */
    RelativeLayout stepperRoot;
    View lineupLineGray, lineupLineGreen;
    BodyText stepCreateText, stepCreateTeamText, stepSubmitTeamText;
    //endregion

    //region static variables
    public static String SOURCE_ACTIVITY_NAME = "PayParticipateActivity";
    /**
     * These keys are shared by createIntent, onCreate and onSaveInstanceState, so a key changed in
     * one place must be changed in all of them; several other keys are written as string literals
     * in those same methods.
     */
    public static String EXTRA_POOL_TITLE = "data_pool_title";
    public static String EXTRA_POOL_FANCASH_LIMIT = "data_pool_fancash_limit";
    public static String EXTRA_POOL_MODEL = "data_pool_model";
    public static String EXTRA_MATCH_MODEL = "data_match_model";
    /**
     * createIntent never sets this key, so fromSource stays null unless the launching intent
     * carries a "from" extra.
     */
    public static String EXTRA_FROM = "from";
    /**
     * This tag identifies the offers fragment placed into the offer-code container in onCreate.
     */
    public static String DEPOSIT_OFFERS_FRAGMENT_TAG = "deposit_offers_fragment";

    /**
     * When present and non-empty, the tournament code replaces matchShortName in onCreate and is
     * sent as "mmgroup" instead of "match" when joining.
     */
    public static String EXTRA_TOURNAMENT_SHORT_CODE = "tournamentshort_code";
//endregion

    // region Member Variables
    String tournamentShortCode, poolShortName, matchShortName, lineupId, lineupTitle, poolTitle;
    AppSession appManager = AppSession.getInstance();
    UserAccount userSession;
    /**
     * walletBalance stays null until the first successful balance result, and the breakup methods
     * either return early or depend on it being set.
     */
    BudgetBreakdown walletBalance;
    /**
     * poolModel supplies the fancash cap, the pool id for the offers fragment and analytics, and
     * the spot counts logged after a join.
     */
    Contest poolModel;
    Match matchModel;

    // This is the entry amount that the user has to pay
    double poolEntryAmount = 0;
    /**
     * remainingAfterFancash holds the running unpaid remainder while recalculateBreakup walks the
     * heads. After a full shortfall, it is the amount not covered by any head.
     */
    double remainingAfterFancash = 0, fancashUsed = 0;
    /**
     * All three heads start enabled. Only onCheckedChanged changes these flags, and they survive
     * the resets done on each balance refresh.
     */
    boolean useFancash = true, useDeposits = true, useWinnings = true;
    /**
     * amountToDeposit is assigned only in the shortfall branch of updatePayButton and is handed to
     * the deposit screen. payableTotal is the sum of the enabled heads' used amounts.
     */
    double amountToDeposit, depositsUsed = 0, winningsUsed = 0, payableTotal = 0;
    String fromSource = null;
    AppConfig appConfig = AppSession.getInstance().adConfig;
    /**
     * bannedStates stays null until a non-empty banned-state list arrives, and the disclaimer text
     * depends on whether it is set.
     */
    String[] bannedStates;
    ArrayList<RestrictedState> statesList = new ArrayList<>();
    /**
     * dialog holds the join confirmation dialog so its OK button can dismiss it.
     */
    AlertDialog dialog;
    /**
     * poolEntryPrice is the integer fee from the intent or saved state. It is copied into
     * poolEntryAmount on every balance refresh.
     */
    int poolEntryPrice;
    /**
     * contestDataMissing is set only when one of the four identifying strings is missing, and it
     * stops updatePayButton from showing either button afterwards.
     */
    boolean contestDataMissing = false;
    //endregion

    //region Lifecycle callbacks
    public static Intent createIntent(Context context,
                                      Contest contest,
                                      Match match,
                                      String matchShortName,
                                      String poolShortName,
                                      int entryFee,
                                      String poolTitle,
                                      String lineUpId,
                                      String lineUpTitle,
                                      String tournamentShortCode
    ) {
        // Writes each extra under the same keys that onCreate reads back. Launch paths that need
        // the creation-flow behaviour must add the "from" extra separately.
        Intent intent = new Intent(context, PayParticipateActivity.class);
        intent.putExtra("match_short_name", matchShortName);
        intent.putExtra("pool_short_name", poolShortName);
        intent.putExtra("pool_entry_price", entryFee);
        intent.putExtra("pool_lineup_id", lineUpId);
        intent.putExtra("pool_lineup_title", lineUpTitle);
        intent.putExtra(EXTRA_POOL_TITLE, poolTitle);
        intent.putExtra(EXTRA_POOL_MODEL, contest);
        intent.putExtra(EXTRA_MATCH_MODEL, match);
        intent.putExtra(EXTRA_TOURNAMENT_SHORT_CODE, tournamentShortCode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The identifiers are loaded first, then views are bound and listeners set, and the
        // network requests start before validation. A contest rejected for missing data therefore
        // still receives its balance and banned-state results.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_participate);
        getWindow().setSoftInputMode(8);

        CrashLogger.logMessage(this.getClass().getSimpleName());
        AnalyticsHelper.logScreenView(this, "PaidPoolCheckoutView");
        // Fresh launches read the intent, while recreated instances read the bundle written by
        // onSaveInstanceState. The restored branch checks the optional keys with containsKey,
        // because they are saved only when set.
        if (savedInstanceState == null) {
            if (getIntent() != null) {
                poolShortName = getIntent().getStringExtra("pool_short_name");
                matchShortName = getIntent().getStringExtra("match_short_name");
                poolEntryPrice = getIntent().getIntExtra("pool_entry_price", 0);
                lineupId = getIntent().getStringExtra("pool_lineup_id");
                lineupTitle = getIntent().getStringExtra("pool_lineup_title");
                tournamentShortCode = getIntent().getStringExtra(EXTRA_TOURNAMENT_SHORT_CODE);
                poolTitle = getIntent().getStringExtra(EXTRA_POOL_TITLE);
                poolModel = (Contest) getIntent().getParcelableExtra(EXTRA_POOL_MODEL);
                matchModel = (Match) getIntent().getParcelableExtra(EXTRA_MATCH_MODEL);
                if (getIntent().hasExtra("from")) {
                    fromSource = getIntent().getStringExtra("from");
                }
            }
        } else {
            poolModel = savedInstanceState.getParcelable(EXTRA_POOL_MODEL);
            matchModel = savedInstanceState.getParcelable(EXTRA_MATCH_MODEL);
            poolEntryPrice = savedInstanceState.getInt("pool_entry_price");
            poolShortName = savedInstanceState.getString("pool_short_name");
            matchShortName = savedInstanceState.getString("match_short_name");
            lineupId = savedInstanceState.getString("pool_lineup_id");
            lineupTitle = savedInstanceState.getString("pool_lineup_title");
            poolTitle = savedInstanceState.getString(EXTRA_POOL_TITLE);
            if (savedInstanceState.containsKey("from")) {
                fromSource = savedInstanceState.getString("from");
            }
            if (savedInstanceState.containsKey(EXTRA_TOURNAMENT_SHORT_CODE)) {
                tournamentShortCode = savedInstanceState.getString(EXTRA_TOURNAMENT_SHORT_CODE);
            }
        }
        // The profile is taken from the session singleton here, and its budget is read later once
        // the balance request succeeds.
        userSession = appManager.getUserProfile();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_navigate_before_white_24dp);

        payableText = (BodyText) findViewById(R.id.payment_textview_payable);
        fancashAmountText = ((BodyText) findViewById(R.id.payment_textview_fancash));
        winningsAmountText = ((BodyText) findViewById(R.id.payment_textview_winnings));
        depositsAmountText = ((BodyText) findViewById(R.id.payment_textview_deposits));
        payingText = ((BodyText) findViewById(R.id.payment_textview_paying));
        statusText = ((BodyText) findViewById(R.id.payment_bodytext_status));
        poolTitleView = ((HeadingSmall) findViewById(R.id.payment_tv_fancash));

        fancashBalanceText = (MicroText) findViewById(R.id.activity_pay_participate_fancash_balance);
        winningsBalanceText = (MicroText) findViewById(R.id.activity_pay_participate_winning_balance);
        depositsBalanceText = (MicroText) findViewById(R.id.activity_pay_participate_deposit_balance);
        fancashLimitText = (MicroText) findViewById(R.id.activity_pay_participate_fancash_limit);

        fancashCheckBox = (CheckBox) findViewById(R.id.fancash_cb);
        winningsCheckBox = (CheckBox) findViewById(R.id.winnings_cb);
        depositsCheckBox = (CheckBox) findViewById(R.id.deposits_cb);

        poolTitleView.setText(poolTitle);

        promoCodeEdit = (MaterialEditText) findViewById(R.id.payment_materialedittext_promo_code);
        promoCodeEdit.setEt_hint(getResources().getString(R.string.enter_promo_code));

        helpImageView = (ImageView) findViewById(R.id.pay_participate_help_imageview);
        depositButton = ((ActionButton) findViewById(R.id.payment_btn_deposit));
        payButton = ((ActionButton) findViewById(R.id.payment_btn_pay));
        enablePromoButton = (HyperLinkButton) findViewById(R.id.pay_participate_enable_promo_code_button);

        breakupContainer = (LinearLayout) findViewById(R.id.breakup_container);
        totalBalanceContainer = (LinearLayout) findViewById(R.id.total_balance);
        promoCodeContainer = (LinearLayout) findViewById(R.id.linear_promo_code);

        enablePromoButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        depositButton.setOnClickListener(this);
        helpImageView.setOnClickListener(this);

        fancashCheckBox.setOnCheckedChangeListener(this);
        winningsCheckBox.setOnCheckedChangeListener(this);
        depositsCheckBox.setOnCheckedChangeListener(this);

        toolbarTextContainer=(LinearLayout) findViewById(R.id.pay_participate_ll_toolbartext);
        stepperRoot=(RelativeLayout) findViewById(R.id.pay_participate_stepper_view_root);
        lineupLineGray=findViewById(R.id.pay_participate_lineup_view_linegray);
        lineupLineGreen=(View) findViewById(R.id.pay_participate_lineup_view_linegreen);
        stepCreateText=(BodyText)findViewById(R.id.pay_participate_lineup_step_create);
        stepCreateTeamText=(BodyText) findViewById(R.id.pay_participate_lineup_step_createteam);
        stepSubmitTeamText=(BodyText) findViewById(R.id.pay_participate_lineup_step_submitteam);

        offerCodeContainer=(FrameLayout) findViewById(R.id.breakup_container_offercode);

        // Coming from either creation screen, steps one and two are drawn as completed checks,
        // step three as the current step, and the gray connector is swapped for the green one.
        if (fromSource != null && (fromSource.equals(CreatePrivateContestActivity.CLASS_NAME)||fromSource.equals(CreateLineupActivity.CLASS_NAME))) {
            toolbarTextContainer.setVisibility(View.GONE);
            stepperRoot.setVisibility(View.VISIBLE);
            stepCreateText.setText("");
            stepCreateText.setBackground(getResources().getDrawable(R.drawable.ic_check_circle_green_24dp));
            stepCreateTeamText.setText("");
            stepCreateTeamText.setBackground(getResources().getDrawable(R.drawable.ic_check_circle_green_24dp));
            stepSubmitTeamText.setText("3");
            stepSubmitTeamText.setBackground(getResources().getDrawable(R.drawable.ic_full_circle_green_24dp));
            lineupLineGray.setVisibility(View.GONE);
            lineupLineGreen.setVisibility(View.VISIBLE);
        } else {
            toolbarTextContainer.setVisibility(View.VISIBLE);
            stepperRoot.setVisibility(View.GONE);
        }

        // If poolModel is null, reading poolId throws, the exception is logged and no offers
        // fragment is added. commitAllowingStateLoss lets the commit go through even if the
        // activity state has already been saved.
        try {
            DepositOffersFragment depositOffersFragment = new DepositOffersFragment();
            depositOffersFragment.itemListener = this;
            depositOffersFragment.setPromoParams("join",getString(R.string.offers_offerscode));
            depositOffersFragment.poolId = poolModel.poolId;
            FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
            fragmentManager.replace(R.id.breakup_container_offercode, depositOffersFragment,PayParticipateActivity.DEPOSIT_OFFERS_FRAGMENT_TAG);
            fragmentManager.commitAllowingStateLoss();
        }
        catch (Exception exception){
            CrashLogger.logException("depositOffers",exception);
        }

        // The balance and banned-state requests run side by side. Both answer through onApiResult,
        // which tells them apart by tag.
        DialogHelper.showProgress(this, "get_money_balance");
        new MoneyBalanceRequest(this, this);
        new BannedStateFetcher(this, this);

        // Overwriting matchShortName here means the missing-data check, the saved state and the
        // topic subscription all see the tournament code instead of the match name.
        if(tournamentShortCode!=null && !tournamentShortCode.isEmpty())
            matchShortName= tournamentShortCode;
        // missingKey stays -1 when nothing is missing, and string resource ids are positive. Only
        // the first missing field, in the order pool, match, lineup id, lineup title, is reported.
        int missingKey = -1;
        if (poolShortName == null || poolShortName.isEmpty()) {
            missingKey = R.string.pool_name;
        } else if (matchShortName == null || matchShortName.isEmpty()) {
            missingKey = R.string.match_name;
        } else if (lineupId == null || lineupId.isEmpty()) {
            missingKey = R.string.line_up_title;
        } else if (lineupTitle == null || lineupTitle.isEmpty()) {
            missingKey = R.string.lineup_title;
        }
        // Returning here skips the entry-fee check, so at most one error snackbar appears.
        if (missingKey > 0) {
            contestDataMissing = true;
            showContestMissingError(getString(missingKey));
            return;
        }
        // A zero entry price shows the error but does not set contestDataMissing, so
        // updatePayButton can still show a button once the balance arrives.
        if (poolEntryPrice == 0) {
            showContestMissingError(getString(R.string.entry_fee));
        }
    }
    //endregion

    private void showPaymentError(ApiResult result) {
        // Re-enables the pay button that onClick disabled, then picks a message: a known error
        // code gets its own handling, an unknown code gets a retry, and a result without data is
        // treated as a network error.
        payButton.setEnabled(true);
        payButton.setBackgroundColor(getResources().getColor(R.color.button_color));
        if (result.data != null) {
            // try parsing the pieces for correct error message
            String code = JsonParser.extractErrorCode(result.message);
            int errorTextId = ErrorMessages.lookupMessageId(code);
            if (errorTextId > 0) {
                // E123 shows an indefinite snackbar whose action opens the profile screen on its
                // PAN fragment with request code 1010.
                if (code.equals("E123")) {
                    SnackbarUtils.makeStyledSnackbar(findViewById(android.R.id.content), getString(errorTextId), Snackbar.LENGTH_INDEFINITE, false)
                            .setAction(getString(R.string.update_pan_details), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = ManageProfileActivity.createFragmentIntent(PayParticipateActivity.this, "pan_fragment");
                                    startActivityForResult(intent, 1010);
                                }
                            }).show();
                } else if (code.equals("E124")) {
                    // E124 asks for the account password in a bottom sheet. onPasswordEntered then
                    // posts it through TaxInitializer, and the answer returns under the
                    // "post_tax_initialize" tag.
                    FragmentTransaction f = getSupportFragmentManager().beginTransaction();
                    VerifyPasswordBottomSheet dialogFragment = VerifyPasswordBottomSheet.newInstance();
                    dialogFragment.listener = this;
                    dialogFragment.show(f, "dialog_password");
                } else {
                    SnackbarUtils.makeStyledSnackbar(findViewById(android.R.id.content), getString(errorTextId), Snackbar.LENGTH_LONG, SnackbarUtils.errorStyle).show();
                }


            } else {
                // For codes with no mapped message, the retry action reopens the disclaimer, which
                // repeats the whole join submission with the current breakup.
                SnackbarUtils.makeStyledSnackbar(findViewById(android.R.id.content), getString(R.string.could_not_unfollow_brand), Snackbar.LENGTH_INDEFINITE, false).
                        setAction(getString(R.string.retry), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDisclaimerDialog();
                            }
                        }).show();
            }
        } else {
            // Without response data, the same retry action is offered under a network error
            // message.
            SnackbarUtils.makeStyledSnackbar(findViewById(android.R.id.content), getString(R.string.NetworkError), Snackbar.LENGTH_INDEFINITE, false).
                    setAction(getString(R.string.retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDisclaimerDialog();
                        }
                    }).show();
        }
    }

    /**
     * Hides the breakup and both action buttons, so the user cannot pay for a contest with missing
     * data. The missing field's label is inserted into the error format string.
     */
    private void showContestMissingError(String key) {
        breakupContainer.setVisibility(View.GONE);
        SnackbarUtils.makeStyledSnackbar(findViewById(android.R.id.content),
                String.format(getString(R.string.error_contest_missing), key), Snackbar.LENGTH_LONG, false).show();
        payButton.setVisibility(View.GONE);
        depositButton.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the whole breakup from walletBalance and does nothing before the first balance
     * result arrives. It runs after a successful balance fetch and again from onResume.
     */
    private void onTatkalViewPoolsRequested() {
        if (walletBalance == null)
            return;
        // The fee and used amounts are reset on every refresh, but the use flags are not, so heads
        // the user switched off stay off.
        poolEntryAmount = poolEntryPrice;
        fancashUsed = depositsUsed = winningsUsed = 0;
        // set availables - we only set the available and let the bottom of the screen set what is used.
        fancashBalanceText.setText(String.format(getString(R.string.balanceFancash), AppUtils.formatDecimalValue(String.valueOf(walletBalance.fanCash))));
        winningsBalanceText.setText(String.format(getString(R.string.balance), AppUtils.formatDecimalValue(String.valueOf(walletBalance.winnings))));
        depositsBalanceText.setText(String.format(getString(R.string.balance), AppUtils.formatDecimalValue(String.valueOf(walletBalance.deposits))));
        // The cap note is shown when the cap is below the balance. For example, with maxFancash 20
        // and fancash 100 the limit message is shown, with maxFancash 0 the zero-limit message is
        // shown, and a negative cap counts as no cap.
        if (poolModel != null) {
            fancashLimitText.setVisibility(View.GONE);
            if (poolModel.maxFancash >= 0 && poolModel.maxFancash < walletBalance.fanCash) {
                fancashLimitText.setVisibility(View.VISIBLE);
                fancashLimitText.setText(poolModel.maxFancash == 0 ? getString(R.string.fancash_limit_zero_message) :
                        String.format(getString(R.string.fancash_limit_message), poolModel.maxFancash));
            }
        }
        // The used amounts must be recalculated before the texts, checkboxes and button are
        // refreshed, since all of these read the fields that recalculateBreakup fills.
        recalculateBreakup();
        fancashAmountText.setText(AppUtils.formatDecimalValue(String.valueOf(fancashUsed)));
        depositsAmountText.setText(String.format(getString(R.string.rupee_symbol), AppUtils.formatDecimalValue(String.valueOf(depositsUsed))));
        winningsAmountText.setText(String.format(getString(R.string.rupee_symbol), AppUtils.formatDecimalValue(String.valueOf(winningsUsed))));

        payableText.setText(String.format(getString(R.string.payment_for_pool), AppUtils.formatDecimal(String.valueOf(poolEntryAmount))));
        updateCheckboxes();
        updatePayButton();
    }

    /**
     * Each branch assigns all three used amounts. For example, with a fee of 50, fancash 10,
     * deposits 25 and winnings 100, fancash gives 10 and leaves 40, deposits give 25 and leave 15,
     * and winnings give 15, for a total of 50.
     */
    private void recalculateBreakup() {
        /* Logic here is very simple - amount required is what the user needs to pay.
        We first try to take each budget head as per their priority, and once the amount to be paid
        is 0 or less, then we stop from taking more heads. Again, priority is fancash, deposits, winnings...
         */
        double req = poolEntryAmount;
        remainingAfterFancash = req;
        // A negative difference means fancash alone cannot cover the fee, and its absolute value
        // is what the later heads still owe.
        fancashUsed = fancashAvailable() - remainingAfterFancash;
        if (fancashUsed < 0) {
            remainingAfterFancash = Math.abs(fancashUsed);
            fancashUsed = fancashAvailable();
            depositsUsed = depositsAvailable() - remainingAfterFancash;
            if (depositsUsed < 0) {
                remainingAfterFancash = Math.abs(depositsUsed);
                depositsUsed = depositsAvailable();
                winningsUsed = winningsAvailable() - remainingAfterFancash;
                if (winningsUsed < 0) {
                    remainingAfterFancash = Math.abs(winningsUsed);
                    winningsUsed = winningsAvailable();
                    // at this point remaining is the amount user has to deposit.
                } else {
                    // This works out to winningsAvailable minus (winningsAvailable minus
                    // remainder), which is the remainder, so winnings pay exactly what is left.
                    winningsUsed = winningsAvailable() - winningsUsed;
                }
            } else {
                winningsUsed = 0;
                // Likewise, deposits pay exactly the remainder left after fancash, and winnings
                // are not touched.
                depositsUsed = depositsAvailable() - depositsUsed;
            }
        } else {
            // Fancash alone covers the fee, so this assignment leaves fancashUsed equal to the
            // full entry amount.
            fancashUsed = fancashAvailable() - fancashUsed;
            winningsUsed = depositsUsed = 0;
        }
    }

    /**
     * Our fancash available is restricted by pool if fancash limit is set in it.
     */
    private double fancashAvailable() {
        // Returns zero when the balance is unknown or fancash is switched off. Otherwise it
        // returns the balance, limited by the contest cap when that cap is zero or more: a balance
        // of 120 with a cap of 50 gives 50, and a cap of 0 gives 0.
        if (walletBalance == null)
            return 0;
        double amount;
        // if fancash is set to 0 by contest, then disable it.
        if (poolModel != null && poolModel.maxFancash >= 0) {
            amount = useFancash ? Math.min(walletBalance.fanCash, poolModel.maxFancash) : 0;
        } else {
            amount = useFancash ? walletBalance.fanCash : 0;
        }
        return amount;
    }

    /**
     * Unlike fancashAvailable, this method does not check walletBalance for null, so it must only
     * be called after the balance has loaded, as recalculateBreakup's callers ensure.
     */
    private double depositsAvailable() {
        return useDeposits ? walletBalance.deposits : 0;
    }

    private double winningsAvailable() {
        return useWinnings ? walletBalance.winnings : 0;
    }


    /**
     * A head's checkbox is enabled only when its balance is above zero, and it is checked only
     * when that head is actually used in the current breakup.
     */
    private void updateCheckboxes() {
        double available = walletBalance.fanCash;
        if (available > 0) {
            fancashCheckBox.setEnabled(true);
        } else {
            fancashCheckBox.setEnabled(false);
        }
        available = walletBalance.deposits;
        if (available > 0) {
            depositsCheckBox.setEnabled(true);
        } else {
            depositsCheckBox.setEnabled(false);
        }
        available = walletBalance.winnings;
        if (available > 0) {
            winningsCheckBox.setEnabled(true);
        } else {
            winningsCheckBox.setEnabled(false);
        }
        // CompoundButton.setChecked notifies the listener set in onCreate whenever the state
        // changes. These calls therefore re-enter onCheckedChanged and switch the matching use
        // flag, so a head that ends up contributing nothing is also switched off.
        if (fancashUsed > 0)
            fancashCheckBox.setChecked(true);
        else
            fancashCheckBox.setChecked(false);
        if (depositsUsed > 0)
            depositsCheckBox.setChecked(true);
        else
            depositsCheckBox.setChecked(false);
        if (winningsUsed > 0)
            winningsCheckBox.setChecked(true);
        else
            winningsCheckBox.setChecked(false);

    }

    /**
     * Sums the enabled heads into payableTotal and then chooses between the pay path and the
     * deposit path. onClick calls it again to get a fresh total before deciding.
     */
    private void updatePayButton() {
        payableTotal = 0;
        if (useFancash)
            payableTotal += fancashUsed;
        if (useDeposits)
            payableTotal += depositsUsed;
        if (useWinnings)
            payableTotal += winningsUsed;
        // The total is still computed before this return, but the buttons stay hidden as
        // showContestMissingError left them.
        if (contestDataMissing)
            return;
        // With a fee of 50 and a total of 35, the deposit branch sets amountToDeposit to 15, and
        // that shortfall is what payingText shows.
        if (payableTotal >= poolEntryAmount) {
            payingText.setText(String.format(getString((R.string.rs)) + AppUtils.formatDecimal(String.valueOf(payableTotal))));
            statusText.setText(getString((R.string.proceedtopay)));
            payButton.setVisibility(View.VISIBLE);
            depositButton.setVisibility(View.GONE);
        } else {
            amountToDeposit = poolEntryAmount - payableTotal;
            payingText.setText(String.format(getString((R.string.rs)) + AppUtils.formatDecimal(String.valueOf(amountToDeposit))));
            statusText.setText(getString((R.string.proceedtodeposit)));
            depositButton.setVisibility(View.VISIBLE);
            payButton.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the confirmation dialog. OK sends the join request with the current breakup, and
     * Cancel gives back the pay button. The message lists banned states when any were loaded.
     */
    private void showDisclaimerDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("Disclaimer")
                .setPositiveButton(getResources().getString(R.string.btn_ok), new android.content.DialogInterface.OnClickListener() {
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        DialogHelper.showProgress(PayParticipateActivity.this, "get_money_balance");
                        // Submission needs the match, lineup and pool names. If any is null, the
                        // progress indicator is cleared and the pay button is re-enabled before
                        // returning.
                        if (matchShortName == null || lineupId == null || poolShortName == null) {
                            DialogHelper.hideProgress("get_money_balance");
                            payButton.setEnabled(true);
                            payButton.setBackgroundColor(getResources().getColor(R.color.button_color));
                            ToastUtils.makeStyledToast(PayParticipateActivity.this,
                                    getString(R.string.error_claimprize_pool_not_found), Toast.LENGTH_SHORT, false).show();
                            return;
                        } else {
                            DialogHelper.showProgress(PayParticipateActivity.this, "get_money_balance");
                            try {
                                JSONObject obj = new JSONObject();
                                // The "deduct" object is sent only when at least one head
                                // contributes, and it carries all three amounts as
                                // recalculateBreakup left them.
                                if(fancashUsed>0 || depositsUsed>0 || winningsUsed>0) {
                                    JSONObject prepayObj = new JSONObject();
                                    prepayObj.put("fancash", fancashUsed);
                                    prepayObj.put("winning", winningsUsed);
                                    prepayObj.put("deposit", depositsUsed);
                                    obj.put("deduct", prepayObj);
                                }
                                // Any non-empty text in the promo field is sent, whether typed by
                                // the user or filled in from an offer.
                                if (promoCodeEdit.getValue() != null && !promoCodeEdit.getValue().equals(""))
                                    obj.put("promocode", promoCodeEdit.getValue().toString());
                                // Tournament joins send the tournament code as "mmgroup", and
                                // other joins send the match name. The same condition is passed to
                                // PostPoolSubmit as its final flag.
                                if(tournamentShortCode!=null && !tournamentShortCode.isEmpty())
                                    obj.put("mmgroup",tournamentShortCode);
                                else
                                    obj.put("match", matchShortName);
                                obj.put("lineup", lineupId);
                                obj.put("pool", poolShortName);
                                // The response arrives in onApiResult under the "POST_POOL_SUBMIT"
                                // tag.
                                new PostPoolSubmit(PayParticipateActivity.this, PayParticipateActivity.this, obj,(tournamentShortCode!=null && !tournamentShortCode.isEmpty()));
                            } catch (Exception e) {
                                e.toString();
                            }
                        }
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling is the only path, other than the request's failure branches,
                        // that re-enables the pay button after the disclaimer has opened.
                        dialog.dismiss();
                        payButton.setEnabled(true);
                        payButton.setBackgroundColor(getResources().getColor(R.color.button_color));
                    }
                })
                .create();
        String disclaimer;
        // Arrays.toString produces something like "[A, B]", and the regex removes both brackets,
        // so the format string receives "A, B".
        if (bannedStates != null && bannedStates.length > 0) {
            disclaimer = String.format(getString(R.string.pay_participate_disclaimer), Arrays.toString(bannedStates).replaceAll("\\[|\\]", ""));
        } else {
            disclaimer = getString(R.string.pay_participate_disclaimer_without_states);
        }
        dialog.setMessage(disclaimer);
        // The animation is set on the window attributes before show so that it applies to the
        // dialog's appearance.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogBubleAnimation;
        dialog.show();
        dialog.setCancelable(false);
        // AlertDialog creates its buttons during show, so the negative button can only be
        // recoloured after that call.
        dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
    }

    //region API Callback results
    @Override
    public void onApiResult(ApiResult result) {
        // Because this runs for every tag, whichever of the balance and banned-state results
        // arrives first clears the spinner.
        DialogHelper.hideProgress("get_money_balance");
        if (result.tag.equals("get_money_balance")) {
            if (result.status.equals("success")) {
                try {
                    // We get data from UserSession only
                    walletBalance = userSession.budget;
                    onTatkalViewPoolsRequested();
                } catch (Exception e) {
                }
            } else {
                try {
                    // On failure, the payable amount shows zero and the pay button is hidden, and
                    // the retry action sends a new balance request under the same tag.
                    payableText.setText(String.format(getString(R.string.payment_for_pool), AppUtils.formatDecimal("0")));

                    payButton.setVisibility(View.GONE);
                    SnackbarUtils.makeStyledSnackbar(findViewById(android.R.id.content), getString(R.string.could_not_unfollow_brand),
                            Snackbar.LENGTH_INDEFINITE, false).setAction(getString(R.string.retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogHelper.showProgress(PayParticipateActivity.this, "get_money_balance");
                            new MoneyBalanceRequest(PayParticipateActivity.this, PayParticipateActivity.this);
                        }
                    }).show();
                } catch (Exception e) {
                }
            }
        } else if (result.tag.equals("POST_POOL_SUBMIT")) {
            // This block handles the join result. On success it logs analytics, subscribes to the
            // match topic, deducts the spent amounts locally, and then either returns to the
            // creation flow or shows a confirmation dialog.
            DialogHelper.hideProgress("loading_discover");

            if(result.status.equals("success"))
            {
                try {
                    JSONObject jsonObject = (JSONObject) result.data;
                    // logs join_paid_pool_success
                    double joinedAmount = 0;
                    if (depositsUsed > 0)
                        joinedAmount += depositsUsed;
                    if (winningsUsed > 0)
                        joinedAmount += winningsUsed;

                    if (promoCodeEdit.getValue() != null && !promoCodeEdit.getValue().equals(""))
                        AnalyticsHelper.logPromotionCodeApplied(promoCodeEdit.getValue().toString(),"JoinPaidPool");
                    PersonalisationTask personalisationTask = AppSession.getInstance().getUserProfile().personalisation;
                    String sportsPreference =PersonalisationTask.getSports(PayParticipateActivity.this);
                    String provider = AppSession.getInstance().getUserProfile().fanId;
                    // The analytics id is the tournament code when present, and otherwise the
                    // match model's id.
                    String match = tournamentShortCode!=null && !tournamentShortCode.isEmpty() ? tournamentShortCode :  matchModel.matchId;
                    String pool = poolModel.poolId;
                    int lineupFee = poolModel.entryFee;
                    // This local lineupId comes from the join response and shadows the field for
                    // the rest of the block.
                    String lineupId = jsonObject.getString("lineup");

                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("match", match);
                        bundle.putString("pool", pool);
                        bundle.putString("currency", "INR");
                        bundle.putDouble("value", joinedAmount);
                        bundle.putInt("lineup_fee", lineupFee);
                        bundle.putDouble("fancash", fancashUsed);
                        bundle.putDouble("deposit", depositsUsed);
                        bundle.putDouble("winnings", winningsUsed);
                        bundle.putString("item_category", "PAID");
                        bundle.putString("submitted_lineup_id", lineupId);
                        bundle.putString("sport", sportsPreference);
                        AnalyticsHelper.logEvent("join_paid_pool_success", bundle);
                        AnalyticsHelper.logEvent("ecommerce_purchase", bundle);
                    } catch (Exception e) {
                    }

                    // The spot counts come from the contest model as it was passed in at launch.
                    int total = poolModel.maxPlayers;
                    int joined = poolModel.lineupCount;

                    long timestamp = Calendar.getInstance().getTimeInMillis();

                    try {
                        Bundle bundle = new Bundle();
                        bundle.putDouble("lineup_fee", joinedAmount);
                        bundle.putInt("no_of_spots", total);
                        bundle.putInt("no_of_spots_filled", joined);
                        bundle.putLong("last_submission_time", timestamp);
                        AnalyticsHelper.logEvent("pool_fill_up", bundle);
                    } catch (Exception e) {
                    }

                    // Subscribe to the match topic
                    if(matchShortName != null)
                    FirebaseMessaging.getInstance().subscribeToTopic("fantasy_pool_joined_".concat(matchShortName));

                } catch (Exception e) {
                }
                // The spent amounts are subtracted locally. For example, a fancash balance of 100
                // with 10 used becomes 90.
                if (walletBalance != null) {
                    double bal = walletBalance.fanCash - fancashUsed;
                    double depositsLeft = walletBalance.deposits - depositsUsed;
                    double winningsLeft = walletBalance.winnings - winningsUsed;
                    walletBalance.setFanCash(bal);
                    walletBalance.setDeposits(depositsLeft);
                    walletBalance.setWinnings(winningsLeft);

                }
                // Callers in the creation flow receive the pool name and finish immediately,
                // without a confirmation dialog.
                if (fromSource != null && (fromSource.equals(CreatePrivateContestActivity.CLASS_NAME)||fromSource.equals(CreateLineupActivity.CLASS_NAME))) {
                    Intent intent = new Intent();
                    Bundle b = new Bundle();
                    b.putString("pool_name", poolShortName);
                    // The lineup title is sent under the "pool_lineup_id" key.
                    b.putString("pool_lineup_id", lineupTitle);
                    if (fromSource != null && fromSource.equals(CreateLineupActivity.CLASS_NAME))
                        b.putString("from", PayParticipateActivity.SOURCE_ACTIVITY_NAME);
                    intent.putExtras(b);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // For other callers, the submitted and created flags are saved in shared
                    // preferences, and a non-cancelable confirmation dialog is shown.
                    SharedPrefsHelper.putBoolean(PayParticipateActivity.this, "is_lineup_submitted", true);
                    SharedPrefsHelper.putInt(getApplicationContext(), "is_lineup_created", 1);

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);

                    LayoutInflater inflater = PayParticipateActivity.this.getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.content_line_up_conf, null);
                    builder.setView(dialogView);
                    builder.setCancelable(false);


                    Button btnOk = (Button) dialogView.findViewById(R.id.btn_ok);
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // dialog is assigned at creation below, before it can be shown or
                                // clicked, so it is set whenever this handler runs.
                                if (PayParticipateActivity.this.dialog.isShowing()) {
                                    PayParticipateActivity.this.dialog.dismiss();
                                }
                                Intent intent = new Intent();
                                Bundle b = new Bundle();
                                b.putString("pool_name", poolShortName);
                                b.putString("lineup_title", lineupTitle);
                                intent.putExtras(b);
                                setResult(RESULT_OK, intent);
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                    });
                    dialog = builder.create();
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogBubleAnimation;
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                    dialog.show();
                    dialog.setCancelable(false);
                }
            }
            else {
                try{
                    // A failure is logged to analytics only when the error code maps to a known
                    // message, and that message is recorded as the failure reason.
                    if (result.data != null) {
                        // try parsing the pieces for correct error message
                        String code = JsonParser.extractErrorCode(result.message);
                        int errorTextId = ErrorMessages.lookupMessageId(code);
                        if(errorTextId>0) {
                            String failureReason = getString(errorTextId);
                            String match = tournamentShortCode!=null && !tournamentShortCode.isEmpty() ? tournamentShortCode :  matchModel.matchId;
                            String pool = poolModel.poolId;
                            int lineupFee = poolModel.entryFee;
                            try {
                                Bundle bundle = new Bundle();
                                bundle.putString("match", match);
                                bundle.putString("pool", pool);
                                bundle.putInt("lineup_fee", lineupFee);
                                bundle.putDouble("fancash", fancashUsed);
                                bundle.putDouble("deposit", depositsUsed);
                                bundle.putDouble("winnings", winningsUsed);
                                bundle.putString("failure_reason", failureReason);
                                AnalyticsHelper.logEvent("join_paid_pool_failed", bundle);
                            } catch (Exception e) {
                            }
                        }
                    }
                }catch (Exception e){
                }
                // Error handling runs for every failed join, whether or not analytics were logged.
                showPaymentError(result);
            }
        } else if (result.tag.equals("post_tax_initialize")) {
            // The tax-initialize result only shows a toast on success. The user has to press pay
            // again to retry the join.
            if (result.status.equals("success")) {
                Toast.makeText(this, getString(R.string.tax_intialize_sucess), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, getString(R.string.tax_intialize_fail), Toast.LENGTH_LONG).show();
                showPaymentError(result);
            }

        } else if (result.tag.equals("get_banned_state_list")) {
            // Each restricted state's name is copied into bannedStates. A null or empty list
            // leaves any earlier value in place, and a cast failure is ignored.
            try {
                ArrayList<RestrictedState> listData = (ArrayList<RestrictedState>) result.data;
                if (listData != null && listData.size() > 0) {
                    bannedStates = new String[listData.size()];
                    for (int i = 0; i < listData.size(); i++) {
                        bannedStates[i] = listData.get(i).name;
                    }
                }
            } catch (Exception e) {
            }
        }
    }
    //endregion

    //region UI callbacks

    /**
     * Handle click from DepositOffersFragment
     *
     * @param coupon
     * @param amount
     */
    @Override
    public void onCouponCopy(String coupon, double amount) {
        // The copied coupon becomes the promo field's text, which the disclaimer's OK handler then
        // sends as "promocode".
        promoCodeContainer.setVisibility(View.VISIBLE);
        promoCodeEdit.editText.setText(coupon);
    }

    @Override
    public void onPasswordEntered(String password) {
        // The password is wrapped in a JSON object and posted, and the answer comes back through
        // onApiResult.
        try {
            JSONObject obj = new JSONObject();
            obj.put("password", password);
            new TaxInitializer(this, this, obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDismiss() {
        // The bottom padding is given in pixels. Both the promo field and the offers container are
        // hidden.
        breakupContainer.setPadding(0,0,0,180);
        promoCodeContainer.setVisibility(View.GONE);
        offerCodeContainer.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {

        // From the lineup creation screen, back returns RESULT_CANCELED with a "from" marker so
        // the caller can tell how the screen closed. Every other caller gets the default back
        // behaviour.
        if(fromSource != null && (fromSource.equals(CreateLineupActivity.CLASS_NAME)))
        {
            Intent intent = new Intent();
            Bundle b = new Bundle();
            b.putString("from", CreateLineupActivity.CLASS_NAME);
            intent.putExtras(b);
            setResult(RESULT_CANCELED, intent);
            finish();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The flag is updated even before the balance loads, so the user's choice takes effect in
        // the first breakup.
        int id = buttonView.getId();
        switch (id) {
            case R.id.fancash_cb:
                useFancash = isChecked;
                break;
            case R.id.winnings_cb:
                useWinnings = isChecked;
                break;
            case R.id.deposits_cb:
                useDeposits = isChecked;
                break;
        }
        // The rest repeats onTatkalViewPoolsRequested without resetting the fee or the used
        // amounts, which is safe because recalculateBreakup assigns all three in every branch.
        if (walletBalance == null)
            return;
        recalculateBreakup();
        fancashAmountText.setText(AppUtils.formatDecimalValue(String.valueOf(fancashUsed)));
        depositsAmountText.setText(String.format(getString(R.string.rupee_symbol), AppUtils.formatDecimalValue(String.valueOf(depositsUsed))));
        winningsAmountText.setText(String.format(getString(R.string.rupee_symbol), AppUtils.formatDecimalValue(String.valueOf(winningsUsed))));
        payableText.setText(String.format(getString(R.string.payment_for_pool), AppUtils.formatDecimal(String.valueOf(poolEntryAmount))));
        // updateCheckboxes can re-enter this method through setChecked, as noted there.
        updateCheckboxes();
        updatePayButton();
    }

    @Override
    public void onClick(View v) {
        // The pay button greys out and disables itself before the breakup is rechecked, so
        // repeated taps cannot open more than one disclaimer.
        int id = v.getId();
        switch (id) {
            case R.id.payment_btn_pay:
                payButton.setEnabled(false);
                payButton.setBackgroundColor(getResources().getColor(R.color.grey_300));
                // payableTotal is recomputed here so the check below uses the current flags and
                // balance.
                updatePayButton();
                // The join starts only when the chosen heads cover the entry amount.
                // The pay button stays disabled until the disclaimer is cancelled, the payment
                // fails or the total falls short.
                if (payableTotal >= poolEntryAmount) {
                    try {
                        showDisclaimerDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    payButton.setEnabled(true);
                    payButton.setBackgroundColor(getResources().getColor(R.color.button_color));
                    ToastUtils.makeStyledToast(PayParticipateActivity.this, String.format(getString(R.string.limit_crossed_pay), poolEntryAmount), Toast.LENGTH_LONG, false)
                            .show();
                }
                break;
            case R.id.payment_btn_deposit:
                try {
                    // The deposit screen receives the shortfall computed by updatePayButton. For a
                    // fee of 50 with 35 covered, that is 15.
                    Intent depositIntent = ManageProfileActivity.createPoolIntent(this, "deposit_fragment",
                            matchShortName, poolShortName, poolEntryPrice, amountToDeposit, lineupId);

                    startActivity(depositIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.pay_participate_enable_promo_code_button:
                promoCodeContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.pay_participate_help_imageview:
                // The help page URL is read from shared preferences through the app config's
                // context, and nothing opens when the app config is null.
                AppConfig config = AppSession.getInstance().adConfig;
                if (config != null) {
                    Intent intent = new Intent(PayParticipateActivity.this, WebViewActivity.class);
                    intent.putExtra("source_url", SharedPrefsHelper.getString(config.context, "pay_participate_help"));
                    intent.putExtra("page_name", "SubmitTeamHelpPage");
                    startActivity(intent);

                }
                break;
        }
    }
    //endregion

    //region Helpers
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation is routed through onBackPressed so that the creation-flow result is set.
        // The call then falls through to the superclass handler.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
   }

    @Override
    protected void onResume() {
        // On the first resume the balance has not arrived yet, so the refresh returns early. Later
        // resumes rebuild the breakup from the balance object.
        super.onResume();
        // refresh the breakup for the current wallet balance
        onTatkalViewPoolsRequested();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the keys that the restore branch of onCreate reads. The tournament code and
        // source are saved only when set, which is why that branch checks them with containsKey.
        outState.putInt("pool_entry_price", poolEntryPrice);
        outState.putString("pool_short_name", poolShortName);
        outState.putString("pool_lineup_id", lineupId);
        outState.putString("pool_lineup_title", lineupTitle);
        outState.putString("match_short_name", matchShortName);
        outState.putString(EXTRA_POOL_TITLE, poolTitle);
        if (fromSource != null)
            outState.putString("from", fromSource);
        if(tournamentShortCode!=null && !tournamentShortCode.isEmpty())
            outState.putString(EXTRA_TOURNAMENT_SHORT_CODE, tournamentShortCode);
        outState.putParcelable(EXTRA_POOL_MODEL, poolModel);
        outState.putParcelable(EXTRA_MATCH_MODEL, matchModel);

        super.onSaveInstanceState(outState);
    }
    //endregion
}
