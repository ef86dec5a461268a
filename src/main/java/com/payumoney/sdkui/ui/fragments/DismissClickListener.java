package com.payumoney.sdkui.ui.fragments;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.payumoney.sdkui.ui.utils.KeyboardUtils;

/**
 * Hides the keyboard, then dismisses the dialog 200 ms later on the current looper. Serves both
 * BankListFragment and WalletListDialog.
 */
final class DismissClickListener implements View.OnClickListener {
    final DialogFragment fragment;
    final SearchView searchView;


    DismissClickListener(DialogFragment fragment, SearchView searchView) {

        this.fragment = fragment;
        this.searchView = searchView;
    }

    @Override
    public final void onClick(View v) {
        KeyboardUtils.hideKeyboard(fragment.getActivity(), searchView.getWindowToken());

        // The keyboard hide is requested before the delayed dismiss runs.
        new Handler(Looper.myLooper()).postDelayed(new DismissRunnable(this), 200);
    }
}
