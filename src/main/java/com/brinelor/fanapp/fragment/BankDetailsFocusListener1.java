package com.brinelor.fanapp.fragment;

import android.view.View;

final class BankDetailsFocusListener1 implements View.OnFocusChangeListener {
    final BankDetailsFragment this$0;

    BankDetailsFocusListener1(BankDetailsFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // 16 is SOFT_INPUT_ADJUST_RESIZE, the mode onClick also sets. Applied on gaining and on
        // losing focus.
        this.this$0.getActivity().getWindow().setSoftInputMode(16);
    }
}
