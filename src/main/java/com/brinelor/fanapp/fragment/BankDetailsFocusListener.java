package com.brinelor.fanapp.fragment;

import android.view.View;
import android.view.WindowManager;

final class BankDetailsFocusListener implements View.OnFocusChangeListener {
    final BankDetailsFragment bankDetails;

    BankDetailsFocusListener(BankDetailsFragment bankDetails) {
        this.bankDetails = bankDetails;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The mode onClick also sets. Applied on gaining and on
        // losing focus.
        this.bankDetails.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
