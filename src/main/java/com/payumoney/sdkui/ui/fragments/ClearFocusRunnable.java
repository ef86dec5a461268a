/*
 * Clears search focus; posted when the query empties, so it runs after the current event.
 */
package com.payumoney.sdkui.ui.fragments;

final class ClearFocusRunnable implements Runnable {
    final SearchQueryListener listener;

    ClearFocusRunnable(SearchQueryListener listener) {

        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.searchView.clearFocus();
    }
}
