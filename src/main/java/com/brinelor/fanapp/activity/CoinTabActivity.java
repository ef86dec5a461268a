/*
 * Hosts a DepositConfirmationFragment payment screen. createIntent packs amount, password,
 * transaction, instrument and an optional promo code as extras; onCreate reads them back and
 * builds a new fragment, or after recreation reattaches itself as the restored fragment's
 * statusCallback. The fragment reports progress text through showStatus, which sets the toolbar
 * heading. Once the fragment has a transaction id or has sent its request, back and up open a
 * confirm dialog, whose result finishes with RESULT_CANCELED carrying order id, status, instrument
 * and amount.
 */
package com.brinelor.fanapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.base.BaseActivity;
import com.brinelor.fanapp.fragment.DepositConfirmationFragment;
import com.brinelor.fanapp.uiComponents.ConfirmDialog;
import com.brinelor.fanapp.uiComponents.uiElements.ToolBarHeading;
import com.brinelor.fanapp.utils.CrashLogger;

public class CoinTabActivity extends BaseActivity implements DepositConfirmationFragment.StatusCallback, ConfirmDialog.ResultListener {

    ToolBarHeading toolbarHeading;

    /**
     * Its transactionId and requestSent fields drive both the back check and the extras put into
     * the cancel result.
     */
    DepositConfirmationFragment paymentFragment;
    long amount;
    String password;
    String transaction;
    String instrument;
    String promoCode;

    public static Intent createIntent(Context context, long amount, String password, String transaction, String instrument, String promoCode) {
        Intent intent = new Intent(context, CoinTabActivity.class);
        intent.putExtra("amount", amount);
        intent.putExtra("password", password);
        intent.putExtra("transaction", transaction);
        intent.putExtra("instrument", instrument);
        // The promo code extra is written only when non-empty, so onCreate's hasExtra check leaves
        // promoCode null otherwise.
        if (promoCode!=null&&!promoCode.isEmpty()) {
            intent.putExtra("promocode", promoCode);
        }
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Either condition, a non-empty transaction id or a sent request, shows the confirm dialog
        // instead of leaving at once.
        if ((paymentFragment != null && paymentFragment.transactionId != null && !paymentFragment.transactionId.isEmpty()) || (paymentFragment != null && paymentFragment.requestSent)) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this,
                    getString(R.string.team_edit_title),
                    getString(R.string.go_back),
                    ConfirmDialog.STYLE_NEUTRAL, this);
            confirmDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coin_tab_activity);
        CrashLogger.logMessage(this.getClass().getSimpleName());

        if(getIntent()!=null)
        {
            // amount defaults to 0 when the extra is missing; the other fields stay null.
            amount = getIntent().getLongExtra("amount", 0);
            password = getIntent().getStringExtra("password");
            transaction = getIntent().getStringExtra("transaction");
            instrument = getIntent().getStringExtra("instrument");
            if(getIntent().hasExtra("promocode"))
            {
                promoCode = getIntent().getStringExtra("promocode");
            }
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.cointab_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_navigate_before_white_24dp);

        toolbarHeading = (ToolBarHeading) findViewById(R.id.cointab_toolbar_txt);

        // Initial heading, replaced whenever the fragment calls showStatus.
        showStatus(getString(R.string.upi_payment));

        // After recreation the fragment manager has already restored the fragment in
        // cointab_framelayout; a restored instance starts with a null statusCallback, so it is
        // reassigned here instead of building a second fragment.
        if (savedInstanceState != null) {
            paymentFragment = (DepositConfirmationFragment) getSupportFragmentManager().findFragmentById(R.id.cointab_framelayout);
        }
        if (paymentFragment != null) {
            paymentFragment.statusCallback = this;
        } else {
        paymentFragment = DepositConfirmationFragment.newInstance( amount,  password,  transaction,  instrument, promoCode);
        paymentFragment.statusCallback = this;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.cointab_framelayout, paymentFragment);
        // commitAllowingStateLoss does not throw if the activity state was already saved.
        fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void showStatus(String status) {
        toolbarHeading.setText(status);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up is routed through onBackPressed so the same confirm check applies; the super call
            // below still runs afterwards.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onDialogResult(int which) {

        // The result reuses the launching intent, so the caller receives its original extras plus
        // those added here.
        Intent intent = getIntent();
        if (paymentFragment != null && paymentFragment.transactionId != null && !paymentFragment.transactionId.isEmpty()) {
            intent.putExtra("order_id", paymentFragment.transactionId);
        }
        // paymentFragment is dereferenced without a null check; the dialog is only shown from
        // onBackPressed after confirming the fragment is non-null.
        if (paymentFragment.requestSent) {
            intent.putExtra("status", "X");
        }
        if(instrument!=null&&!instrument.isEmpty()){
            intent.putExtra("instrument", instrument);
        }
        intent.putExtra("amount", amount);
        // The result is RESULT_CANCELED whatever value arrives in which.
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }
}
