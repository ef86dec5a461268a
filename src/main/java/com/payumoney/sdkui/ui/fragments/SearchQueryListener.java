package com.payumoney.sdkui.ui.fragments;

import android.support.v7.widget.SearchView;
import android.text.TextUtils;

import com.payumoney.sdkui.ui.utils.ErrorLogger;

/**
 * Both callbacks pass the query to the adapter filter and return true. A missing adapter is
 * skipped, and a NullPointerException from filtering is logged instead of thrown.
 */
final class SearchQueryListener implements SearchView.OnQueryTextListener {
    final BankListFragment fragment;

    SearchQueryListener(BankListFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public final boolean a(String s) {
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
    public final boolean b(String s) {

        // An empty query clears the search focus in a later message, after this callback returns.
        if (TextUtils.isEmpty(s)) {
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
