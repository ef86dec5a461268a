// Stand-in for the PayUmoney SDK's payment screen (com.payumoney.sdkui.ui.activities.PayUmoneyActivity):
// it hosts the SDK screens the tree holds, as their callers imply: the amount (an AmountFragment showing
// the amount PayUmoneyFlowManager was started with, its fee details folding open and shut), the bank
// list for net banking (BankListFragment) and the wallet list (WalletListDialog), each offered unless
// PPConfig disables it. There is no PayUmoney here: a bank or wallet picked answers a FAILED payment,
// and cancel or back answers RESULT_CANCELED, so nothing is paid. A test that wants a paid payment
// returns its own TransactionResponse under PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE.
package com.payumoney.sdkui.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.payumoney.core.MerchantConfig;
import com.payumoney.core.entity.NetBank;
import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.R;
import com.payumoney.sdkui.callbacks.BankSelectListener;
import com.payumoney.sdkui.ui.fragments.AmountFragment;
import com.payumoney.sdkui.ui.fragments.BankListFragment;
import com.payumoney.sdkui.ui.fragments.WalletListDialog;
import com.payumoney.sdkui.ui.listeners.ResultListener;
import com.payumoney.sdkui.ui.utils.PPConfig;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.payumoney.sdkui.ui.utils.ResultModel;

import java.util.ArrayList;

public class PayUmoneyActivity extends AppCompatActivity implements ResultListener, BankSelectListener {
    static final String[] BANKS = {"State Bank of India", "HDFC Bank", "ICICI Bank", "Axis Bank"};
    static final String[] WALLETS = {"Mobikwik", "Amazon Pay", "Ola Money"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        if (savedInstanceState == null) {
            showFragment(new PaymentFragment(), android.R.id.content);
        }
    }

    @Override
    public void showFragment(Fragment fragment, int layoutId) {
        getSupportFragmentManager().beginTransaction().replace(layoutId, fragment).commit();
    }

    @Override
    public void showResult(ResultModel model) {
        setResult(RESULT_OK, new Intent().putExtra("result", model));
        finish();
    }

    @Override
    public void showError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
    }

    /** The bank (net_banking_list_dialog) or wallet (wallet_list_dialog) picked: the payment through it fails. */
    @Override
    public void onBankSelected(NetBank selectedBank, String originList) {
        String txnId = MerchantConfig.MerchantConfigHolder.paymentParams.params.get("txnid");
        String payu = "{\"result\":{\"status\":\"failure\",\"txnid\":\"" + txnId + "\",\"bankcode\":\"" + selectedBank.bankName
                + "\",\"field9\":\"Not paid (PayUmoney stand-in)\"}}";
        setResult(RESULT_OK, new Intent().putExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE,
                new TransactionResponse(TransactionResponse.TransactionStatus.FAILED, payu)));
        finish();
    }

    static ArrayList<NetBank> entries(String[] names) {
        ArrayList<NetBank> list = new ArrayList<>();
        for (String name : names) {
            list.add(new NetBank(name));
        }
        return list;
    }

    /** The payment screen: the amount with its details, then net banking, wallets and cancel. */
    public static class PaymentFragment extends AmountFragment implements View.OnClickListener {
        private View details;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Context c = inflater.getContext();
            LinearLayout root = column(c, View.NO_ID);
            root.addView(text(c, R.id.quick_pay_balance, ""));
            LinearLayout amount = column(c, R.id.r_amount_layout);
            amount.addView(text(c, R.id.show_button, "Details"));
            LinearLayout fee = column(c, R.id.l_convenience_fee);
            fee.addView(text(c, R.id.subtotal_amount, ""));
            fee.addView(text(c, R.id.convenience_fee_amount, ""));
            fee.addView(text(c, R.id.total_amount, ""));
            fee.addView(text(c, R.id.hide_button, "Hide"));
            amount.addView(fee);
            root.addView(amount);
            details = fee;
            PPConfig config = PPConfig.getInstance();
            if (!config.isDisableNetBanking()) root.addView(button(c, "Net banking"));
            if (!config.isDisableWallet()) root.addView(button(c, "Wallets"));
            root.addView(button(c, "Cancel"));
            bindViews(root);
            root.findViewById(R.id.show_button).setOnClickListener(this);
            root.findViewById(R.id.hide_button).setOnClickListener(this);
            return root;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            setBaseAmount(MerchantConfig.MerchantConfigHolder.paymentParams.params.get("amount"));
            resetAmounts();
        }

        @Override
        public void onClick(View v) {
            String label = ((TextView) v).getText().toString();
            if (v.getId() == R.id.show_button && details.getVisibility() != View.VISIBLE) {
                expandDetails();
            } else if (v.getId() == R.id.show_button || v.getId() == R.id.hide_button) {
                collapseDetails();
            } else if (label.equals("Net banking")) {
                BankListFragment.newInstance("trans_quick_pay", baseAmount, entries(BANKS)).show(getFragmentManager(), "net_banking_list_dialog");
            } else if (label.equals("Wallets")) {
                WalletListDialog.newInstance("trans_quick_pay", baseAmount, entries(WALLETS)).show(getFragmentManager(), "wallet_list_dialog");
            } else {
                getActivity().finish();
            }
        }

        private static LinearLayout column(Context c, int id) {
            LinearLayout layout = new LinearLayout(c);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setId(id);
            return layout;
        }

        private static TextView text(Context c, int id, String text) {
            TextView view = new TextView(c);
            view.setId(id);
            view.setText(text);
            return view;
        }

        private Button button(Context c, String label) {
            Button button = new Button(c);
            button.setText(label);
            button.setOnClickListener(this);
            return button;
        }
    }
}
