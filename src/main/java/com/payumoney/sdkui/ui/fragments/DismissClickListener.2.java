package com.payumoney.sdkui.ui.fragments;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.payumoney.sdkui.ui.utils.KeyboardUtils;

final class DismissClickListener implements View.OnClickListener {

    final WalletListDialog fragment;

    DismissClickListener(WalletListDialog baseWalletDialog) {
        fragment = baseWalletDialog;
    }

    @Override
    public final void onClick(View v) {
        KeyboardUtils.hideKeyboardFromWindow(fragment.getActivity(), fragment.searchView.getWindowToken());
        // The keyboard is hidden first. Dismissal follows 200 ms later on this thread's looper,
        // giving the keyboard time to close.
        new Handler(Looper.myLooper()).postDelayed(new DismissRunnable(this), 200);
    }
}
