package com.payumoney.sdkui.ui.fragments;

import android.support.v7.widget.SearchView;
import android.text.TextUtils;

import com.payumoney.sdkui.ui.utils.ErrorLogger;

/**
 * Filters the adapter both on submit and on every text change. Returning true tells SearchView
 * that the event is handled.
 */
final class SearchQueryListener implements SearchView.OnQueryTextListener {

    final WalletListDialog fragment;

    SearchQueryListener(WalletListDialog baseWalletDialog) {
        fragment = baseWalletDialog;
    }

    @Override
    public final boolean onQueryTextSubmit(String s) {
        try {
            if (fragment.adapter != null) {
                fragment.adapter.getFilter().filter(s);
            }
        } catch (NullPointerException e) {
            ErrorLogger.log();
        }
        return true;
    }

    @Override
    public final boolean onQueryTextChange(String s) {
        if (TextUtils.isEmpty(s)) {
            // Posted so that focus is cleared only after this text-change callback has returned.
            fragment.searchView.post(new ClearFocusRunnable(this));
        }
        try {
            if (fragment.adapter != null) {
                fragment.adapter.getFilter().filter(s);
            }
        } catch (NullPointerException e) {
            ErrorLogger.log();
        }
        return true;
    }
}
