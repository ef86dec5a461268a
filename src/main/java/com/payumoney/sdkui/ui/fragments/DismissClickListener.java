package com.payumoney.sdkui.ui.fragments;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.payumoney.sdkui.ui.utils.KeyboardUtils;

/**
 * Hides the keyboard, then dismisses the dialog 200 ms later on the current looper.
 */
final class DismissClickListener implements View.OnClickListener {
    final BankListFragment fragment;


    DismissClickListener(BankListFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        KeyboardUtils.hideKeyboard(fragment.getActivity(), fragment.searchView.getWindowToken());

        // The keyboard hide is requested before the delayed dismiss runs.
        new Handler(Looper.myLooper()).postDelayed(new DismissRunnable(this), 200);
    }
}
