/*
 * Runs the prize-claim flow for one contest. onCreate reads the contest short code and line-up id
 * from the launching intent. For a user whose profile is social-linked, it shows a progress dialog
 * and sends a coupon-details request. onApiResult then picks the screen shown in
 * fragment_container: a voucher with a code shows the completed-prize screen, an empty code or
 * error E057 shows the OTP screen, E043 shows the claim form, and other errors show inline text or
 * a snackbar whose retry repeats the same request. The is_specific_back extra decides whether back
 * and up go to MainHomeActivity or just finish.
 */
package com.brinelor.fanapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.base.BaseActivity;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.CouponDetailsRequest;
import com.brinelor.fanapp.fragment.ClaimPrizeFormFragment;
import com.brinelor.fanapp.fragment.ContestPrizeCompletedFragment;
import com.brinelor.fanapp.fragment.PrizeOtpFragment;
import com.brinelor.fanapp.model.Voucher;
import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.ErrorMessages;
import com.brinelor.fanapp.utils.JsonParser;

public class ClaimPrizeActivity extends BaseActivity implements ApiListener {

    /**
     * Both values come from intent extras and are passed unchanged to every request and fragment
     * this activity creates.
     */
    String contestShortCode;
    String lineUpId;

    RelativeLayout notLoggedInLayout;
    Button loginButton;

    public LinearLayout errorMessageLayout;
    public BodyText errorMessageView;

    public FrameLayout fragmentContainer;
    /**
     * Extra keys read in onCreate; callers must store the contest short code and line-up id under
     * these exact names.
     */
    public static String contestShortCodeKey = "contest_short_code";
    public static String lineUpIdKey = "line_up_id";
    /**
     * When true, back and up both clear the task and open MainHomeActivity instead of only
     * finishing this screen.
     */
    boolean specificBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prize_form);
        CrashLogger.logMessage(this.getClass().getSimpleName());

        // getStringExtra returns null for a missing extra; a null or empty short code is caught
        // below, while a null lineUpId is passed along as is.
        contestShortCode = getIntent().getStringExtra(contestShortCodeKey);
        lineUpId = getIntent().getStringExtra(lineUpIdKey);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_prize_from);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_navigate_before_white_24dp);

        notLoggedInLayout = (RelativeLayout) findViewById(R.id.claim_prize_activity_not_loggedin);
        loginButton = (Button) findViewById(R.id.btn_login);

        errorMessageLayout = (LinearLayout) findViewById(R.id.leaderboard_error_message);
        errorMessageView = (BodyText) findViewById(R.id.textview_error_msg_claim_prize);
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);

        // Without a short code no request is sent, and the indefinite error snackbar stays on
        // screen until dismissed.
        if (contestShortCode == null || contestShortCode.equals("")) {
            SnackbarUtils.makeStyledSnackbar(findViewById(android.R.id.content),
                    getString(R.string.error_claimprize_pool_not_found),
                    Snackbar.LENGTH_INDEFINITE, SnackbarUtils.errorStyle).show();
        } else if (AppSession.getInstance().getUserProfile().isSocialLinked()) {

            notLoggedInLayout.setVisibility(View.GONE);
            // The "loading_discover" tag pairs this dialog with the hideProgress calls in
            // onApiResult; the retry actions reuse the same tag.
            DialogHelper.showProgress(this, "loading_discover");
            // The request object is not kept; this activity is handed over as both leading
            // arguments, and onApiResult handles the reply tagged GET_COUPON_dETAILS.
            new CouponDetailsRequest(this, this, contestShortCode, lineUpId);
        } else {
            notLoggedInLayout.setVisibility(View.VISIBLE);

        }
        try {
            // Defaults to false when the extra is absent, so plain back behaviour applies.
            specificBack = getIntent().getBooleanExtra("is_specific_back", false);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onApiResult(final ApiListener.ApiResult apiResult) {
        apiResult.toString();
        try {
            // Results with any other tag are ignored entirely, and only this tag dismisses the
            // progress dialog.
            if (apiResult.tag.equals("GET_COUPON_dETAILS")) {
                DialogHelper.hideProgress("loading_discover");
                if (apiResult.status.equals("success")) {
                    Voucher voucher = (Voucher) apiResult.data;
                    // A null or empty voucher code leads to the OTP fragment with the soft
                    // keyboard requested visible; a filled code shows the completed-prize
                    // fragment, which is given that voucher.
                    if (voucher.code == null || voucher.code.equals("")) {
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                        PrizeOtpFragment prizeFormFragment = PrizeOtpFragment.newInstance(contestShortCode, lineUpId);
                        // replace swaps out whatever fragment is in the container, so a retried
                        // result never stacks screens; no back stack entry is added, so back
                        // leaves the activity rather than the fragment.
                        getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.fragment_container, prizeFormFragment)
                                .setReorderingAllowed(true)
                                .commit();
                    } else {

                        ContestPrizeCompletedFragment fragment = ContestPrizeCompletedFragment.newInstance(contestShortCode, voucher, lineUpId);
                        getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.fragment_container, fragment)
                                .setReorderingAllowed(true)
                                .commit();
                    }
                } else {
                    // Non-null data on failure is treated as a server reply whose error code is
                    // parsed from the message; null data falls to the network-error snackbar
                    // below.
                    if (apiResult.data != null) {
                        String errCode = JsonParser.extractErrorCode(apiResult.message);

                        // lookupMessageId yields a string resource id; a result of zero or less
                        // marks an unknown code, so for example an unlisted code gives 0 and shows
                        // the generic server-error snackbar with retry.
                        if (ErrorMessages.lookupMessageId(errCode) > 0) {
                            if (errCode.equals("E043")) {
                                ClaimPrizeFormFragment prizeFormFragment = ClaimPrizeFormFragment.newInstance(contestShortCode, lineUpId);
                                getSupportFragmentManager()
                                        .beginTransaction()
                                        .replace(R.id.fragment_container, prizeFormFragment)
                                        .setReorderingAllowed(true)
                                        .commit();
                            } else if (errCode.equals("E057")) {
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                                PrizeOtpFragment prizeFormFragment = PrizeOtpFragment.newInstance(contestShortCode, lineUpId);
                                getSupportFragmentManager()
                                        .beginTransaction()
                                        .replace(R.id.fragment_container, prizeFormFragment)
                                        .setReorderingAllowed(true)
                                        .commit();
                            } else if (errCode.equals("E040")) {
                                // Only E040 is shown inline in errorMessageLayout; every other
                                // known code hides that layout and uses an indefinite snackbar
                                // with the looked-up text.
                                errorMessageLayout.setVisibility(View.VISIBLE);
                                errorMessageView.setText(getString(ErrorMessages.lookupMessageId(errCode)));
                            } else {
                                errorMessageLayout.setVisibility(View.GONE);
                                SnackbarUtils.makeStyledSnackbar(findViewById(android.R.id.content),
                                        getString(ErrorMessages.lookupMessageId(errCode)),
                                        Snackbar.LENGTH_INDEFINITE, SnackbarUtils.errorStyle).show();

                            }
                        } else {
                            // The retry action shows the progress dialog again and resends the
                            // same request, so the new reply passes through this method once more.
                            SnackbarUtils.makeStyledSnackbar(findViewById(android.R.id.content),
                                    getString(R.string.ServerError),
                                    Snackbar.LENGTH_INDEFINITE, SnackbarUtils.errorStyle)
                                    .setAction(getString(R.string.try_again), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            DialogHelper.showProgress(getApplicationContext(), "loading_discover");
                                            new CouponDetailsRequest(ClaimPrizeActivity.this, ClaimPrizeActivity.this, contestShortCode, lineUpId);
                                        }
                                    }).show();
                        }
                    } else {
                        SnackbarUtils.makeStyledSnackbar(findViewById(android.R.id.content),
                                getString(R.string.NetworkError),
                                Snackbar.LENGTH_INDEFINITE, SnackbarUtils.errorStyle)
                                .setAction(getString(R.string.try_again), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DialogHelper.showProgress(getApplicationContext(), "loading_discover");
                                        new CouponDetailsRequest(ClaimPrizeActivity.this, ClaimPrizeActivity.this, contestShortCode, lineUpId);
                                    }
                                }).show();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception lands here, such as a ClassCastException when data is not a Voucher or
            // a NullPointerException from a null tag or status; the dialog is hidden and a
            // server-error snackbar without retry is shown.
            e.printStackTrace();
            DialogHelper.hideProgress("loading_discover");
            SnackbarUtils.makeStyledSnackbar(findViewById(android.R.id.content),
                    getString(R.string.ServerError),
                    Snackbar.LENGTH_INDEFINITE, SnackbarUtils.errorStyle).show();

        }
    }

    @Override
    public boolean onSupportNavigateUp() {

        // Mirrors onBackPressed: finishAffinity closes this activity and those below it with the
        // same affinity, leaving the newly started MainHomeActivity.
        if (specificBack) {
            startActivity(new Intent(this, MainHomeActivity.class));
            finishAffinity();
        } else {
            super.finish();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (specificBack) {
            startActivity(new Intent(this, MainHomeActivity.class));
            finishAffinity();
        } else {
            finish();
        }
    }

}
