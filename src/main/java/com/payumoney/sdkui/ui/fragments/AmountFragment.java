/*
 * Base for fragments that show a payable amount header with an expandable convenience fee
 * breakdown. bindViews must run first, because every other method writes to the views it finds and
 * the fee row starts hidden. setBaseAmount must come before updateAmounts or resetAmounts, which
 * parse baseAmount and throw on null or non-numeric text. Every public method except bindViews and
 * hideConvenienceFee returns early when the fragment has no activity or the activity is finishing.
 */
package com.payumoney.sdkui.ui.fragments;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.payumoney.core.storage.PrefsStore;
import com.payumoney.sdkui.R;
import com.payumoney.sdkui.ui.utils.KeyboardUtils;

public abstract class AmountFragment extends Fragment {

    double convenienceFee;
    protected String baseAmount;
    protected double totalAmount;
    TextView quickPayBalanceView, convenienceFeeView, subtotalView, totalView;
    LinearLayout amountLayout, convenienceFeeLayout;
    TextView showDetailsButton, hideDetailsButton;

    public void bindViews(View v) {
        quickPayBalanceView = v.findViewById(R.id.quick_pay_balance);
        amountLayout = v.findViewById(R.id.r_amount_layout);
        convenienceFeeLayout = v.findViewById(R.id.l_convenience_fee);
        subtotalView = v.findViewById(R.id.subtotal_amount);
        convenienceFeeView = v.findViewById(R.id.convenience_fee_amount);
        totalView = v.findViewById(R.id.total_amount);
        showDetailsButton = v.findViewById(R.id.show_button);
        hideDetailsButton = v.findViewById(R.id.hide_button);
        hideConvenienceFee();
    }

    /**
     * Double.valueOf throws NumberFormatException on non-numeric text, so amount must be a plain
     * number such as "500".
     */
    public final void setBaseAmount(final String amount) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        baseAmount = amount;
        quickPayBalanceView.setText(getString(R.string.quick_pay_amount, KeyboardUtils.formatAmount(Double.valueOf(amount))));
        quickPayBalanceView.setVisibility(View.VISIBLE);
    }

    /**
     * There is no activity check here, so this is usable from bindViews before the fragment is
     * attached.
     */
    public void hideConvenienceFee() {
        convenienceFeeLayout.setVisibility(View.GONE);
    }

    public final void showBalance(double balance) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        quickPayBalanceView.setText(getString(R.string.quick_pay_amount, KeyboardUtils.formatAmount(balance)));
    }

    /**
     * The stored "netamount" is the base amount plus conv, while the shown total is sub plus conv.
     * For base "500", sub 500 and conv 10, "510.0" is stored and 510 is shown in both the balance
     * and total views.
     */
    public final void updateAmounts(double sub, double conv) {

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (getActivity() != null && !getActivity().isFinishing()) {
            PrefsStore.putString(getActivity().getBaseContext(), "netamount", "" + (Double.parseDouble(baseAmount) + conv));
            convenienceFee = conv;
        }

        totalAmount = sub + conv;
        showBalance(totalAmount);

        totalView.setText(getString(R.string.amount, KeyboardUtils.formatAmount(totalAmount)));
        convenienceFeeView.setText(getString(R.string.amount, KeyboardUtils.formatAmount(conv)));
        subtotalView.setText(getString(R.string.amount, KeyboardUtils.formatAmount(sub)));
    }

    public final void collapseDetails() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The button text toggles between "Details" and "Hide Details" to match whether the fee
        // row is shown.
        showDetailsButton.setText("Details");

        convenienceFeeLayout.setVisibility(View.GONE);
        amountLayout.setBackground(null);

        showDetailsButton.setVisibility(View.VISIBLE);
    }

    public final void expandDetails() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        showDetailsButton.setText("Hide Details");

        convenienceFeeLayout.setVisibility(View.VISIBLE);
        amountLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.payumoney_white));

        showDetailsButton.setVisibility(View.VISIBLE);
    }

    /**
     * This restores the base amount with zero fee: it collapses the breakdown, then updateAmounts
     * stores base plus 0 as "netamount" and rewrites the three amount views.
     */
    public final void resetAmounts() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        totalAmount = Double.parseDouble(baseAmount);
        showBalance(Double.parseDouble(baseAmount));
        collapseDetails();
        updateAmounts(totalAmount, 0);
    }

    public final void showDetailsButtonIfCollapsed() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The details button is only revealed while the fee row is hidden, so an expanded
        // breakdown is left as it is.
        if (convenienceFeeLayout.getVisibility() != View.VISIBLE)
        showDetailsButton.setVisibility(View.VISIBLE);
    }
}
