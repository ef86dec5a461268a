package com.payumoney.sdkui.ui.fragments;

final class ClearFocusRunnable implements Runnable {

    final SearchQueryListener listener;

    ClearFocusRunnable(SearchQueryListener baseWalletQueryTextListener) {
        listener = baseWalletQueryTextListener;
    }

    @Override
    public final void run() {
        // Runs once the query has become empty and the callback has finished.
        listener.fragment.searchView.clearFocus();
    }
}
