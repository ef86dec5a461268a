/*
 * Handles a tap on a row of the wallet dialog's list: hides the soft keyboard, fetches the tapped
 * entry from the list adapter, reports it to the dialog's selection listener, then detaches the
 * touch listener and dismisses the dialog.
 */
package com.payumoney.sdkui.ui.fragments;

import com.payumoney.core.entity.NetBank;
import com.payumoney.sdkui.ui.adapters.BankAdapter;
import com.payumoney.sdkui.ui.utils.KeyboardUtils;
import com.payumoney.sdkui.ui.utils.RecyclerItemClickListener;

final class WalletItemClickCallback implements RecyclerItemClickListener.ItemClickCallback {

    final WalletListDialog fragment;

    WalletItemClickCallback(WalletListDialog baseWalletDialog) {
        fragment = baseWalletDialog;
    }

    @Override
    public final void onItemClick(int position) {
        KeyboardUtils.hideKeyboard(fragment.getActivity(), fragment.searchView.getWindowToken());

        NetBank netBank = ((BankAdapter) fragment.bankRecyclerView.getAdapter()).getBank(position);
        if (fragment.listener != null) {
            fragment.listener.onBankSelected(netBank, "wallet_list_dialog");
        }
        // Clearing the listener after the call means any later tap finds it null and reports
        // nothing more.
        fragment.listener = null;
        fragment.bankRecyclerView.removeOnItemTouchListener(fragment.touchListener);
        fragment.dismiss();
    }
}
