/*
 * Builds launch intents through three overloads, each adding extras on top of the shorter one, so
 * all three set "type". On first creation it chooses one of three fragments from the "type" extra
 * and places it in the activity's content view.
 */
package com.brinelor.fanapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brinelor.fanapp.activity.base.BaseActivity;
import com.brinelor.fanapp.fragment.DepositSuccessFragment;
import com.brinelor.fanapp.fragment.DepositStatusFragment;
import com.brinelor.fanapp.fragment.WithdrawalConfirmationFragment;

/**
 * Shows the outcome of a wallet transaction: "Wthdrawal" (from WithdrawFragment) the withdrawal
 * confirmation, "cancel" (from ManageProfileActivity) the failed or cancelled deposit's status,
 * any other type ("depositCB") the completed deposit. Each fragment closes the activity itself.
 */
public class TransactionConfirmActivity extends BaseActivity {

    public static Intent createIntent(Context context, String type) {
        return new Intent(context, TransactionConfirmActivity.class).putExtra("type", type);
    }

    public static Intent createIntent(Context context, String type, long amount, String transactionId, String paymentMethod) {
        return createIntent(context, type).putExtra("amount", amount).putExtra("transaction_id", transactionId)
                .putExtra("payment_mode", paymentMethod);
    }

    public static Intent createIntent(Context context, String type, long amount, String transactionId, String paymentMethod,
                                      String paymentStatus, String paymentStatusCode) {
        return createIntent(context, type, amount, transactionId, paymentMethod).putExtra("payment_status", paymentStatus)
                .putExtra("payment_status_code", paymentStatusCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment already added; adding again
        // would stack a second copy.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        // A missing amount reads as 0, and missing strings as null; both are passed to the
        // fragment unchanged.
        long amount = intent.getLongExtra("amount", 0);
        String transactionId = intent.getStringExtra("transaction_id");
        Fragment fragment;
        // Exact, case-sensitive match on this spelling; a null type falls through to the
        // deposit-success branch.
        if ("Wthdrawal".equals(type)) {
            fragment = WithdrawalConfirmationFragment.newInstance();
        } else if ("cancel".equals(type)) {
            fragment = DepositStatusFragment.newInstance(amount, transactionId, intent.getStringExtra("payment_status"),
                    intent.getStringExtra("payment_status_code"));
        } else {
            fragment = DepositSuccessFragment.newInstance(amount, transactionId, intent.getStringExtra("payment_mode"));
        }
        // android.R.id.content is the activity's root container, so no layout is inflated here.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }
}
