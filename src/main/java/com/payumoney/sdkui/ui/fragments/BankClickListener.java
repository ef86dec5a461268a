/*
 * Handles a tap on a bank row in BankListFragment. It hides the keyboard, reads the bank at the
 * tapped position from the adapter and reports it with the origin "net_banking_list_dialog". It
 * then drops the listener and the touch listener and dismisses the dialog.
 */
package com.payumoney.sdkui.ui.fragments;

import com.payumoney.core.entity.NetBank;
import com.payumoney.sdkui.ui.adapters.BankAdapter;
import com.payumoney.sdkui.ui.utils.KeyboardUtils;
import com.payumoney.sdkui.ui.utils.RecyclerItemClickListener;

final class BankClickListener implements RecyclerItemClickListener.ItemClickCallback {
    final BankListFragment fragment;

    BankClickListener(BankListFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(int position) {
        KeyboardUtils.hideKeyboard(fragment.getActivity(), fragment.searchView.getWindowToken());
        BankAdapter bankAdapter = (BankAdapter) fragment.bankRecyclerView.getAdapter();
        NetBank selectedBank = bankAdapter.getBank(position);

        if (fragment.bankSelectListener != null) {
            fragment.bankSelectListener.onBankSelected(selectedBank, "net_banking_list_dialog");
        }
        // Clearing the listener means a second tap cannot report a bank again before the dialog
        // closes.
        fragment.bankSelectListener = null;

        fragment.bankRecyclerView.removeOnItemTouchListener(fragment.itemTouchListener);
        fragment.dismiss();
    }
}
