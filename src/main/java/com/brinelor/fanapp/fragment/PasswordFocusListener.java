/*
 * Switches the host activity's window to resize for the soft keyboard on any focus change of the
 * password field, whether focus is gained or lost.
 */
package com.brinelor.fanapp.fragment;

import android.view.View;
import android.view.WindowManager;

final class PasswordFocusListener implements View.OnFocusChangeListener {
    final CreateTransactionPasswordFragment fragment;

    PasswordFocusListener(CreateTransactionPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(final View v, boolean hasFocus) {
        fragment.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
