package com.brinelor.fanapp.fragment;

import android.view.View;

final class BankDetailsFocusListener implements View.OnFocusChangeListener {
    final BankDetailsFragment bankDetails;

    BankDetailsFocusListener(BankDetailsFragment bankDetails) {
        this.bankDetails = bankDetails;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // 16 is SOFT_INPUT_ADJUST_RESIZE, the mode onClick also sets. Applied on gaining and on
        // losing focus.
        this.bankDetails.getActivity().getWindow().setSoftInputMode(16);
    }
}
