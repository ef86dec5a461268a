package com.payumoney.sdkui.ui.fragments;

import android.support.v7.widget.SearchView;
import android.text.TextUtils;

import com.payumoney.sdkui.ui.adapters.BankAdapter;
import com.payumoney.sdkui.ui.utils.ErrorLogger;

/**
 * Both callbacks pass the query to the adapter filter and return true. A missing adapter is
 * skipped, and a NullPointerException from filtering is logged instead of thrown. Serves both
 * BankListFragment and WalletListDialog.
 */
final class SearchQueryListener implements SearchView.OnQueryTextListener {
    final SearchView searchView;
    final BankAdapter adapter;

    SearchQueryListener(SearchView searchView, BankAdapter adapter) {

        this.searchView = searchView;
        this.adapter = adapter;
    }

    @Override
    public final boolean onQueryTextSubmit(String s) {
        try {
            if (adapter != null) {
                adapter.getFilter().filter(s);
            }
        } catch (NullPointerException e) {
            ErrorLogger.log();
        }

        return true;
    }

    @Override
    public final boolean onQueryTextChange(String s) {

        // An empty query clears the search focus in a later message, after this callback returns.
        if (TextUtils.isEmpty(s)) {
            searchView.post(new ClearFocusRunnable(this));
        }

        try {
            if (adapter != null) {
                adapter.getFilter().filter(s);
            }
        } catch (NullPointerException e) {
            ErrorLogger.log();
        }

        return true;
    }


}
