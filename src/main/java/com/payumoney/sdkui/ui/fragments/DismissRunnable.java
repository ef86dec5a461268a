/*
 * Dismisses the dialog once DismissClickListener's 200 ms delay has let the keyboard hide.
 */
package com.payumoney.sdkui.ui.fragments;

final class DismissRunnable implements Runnable {
    final DismissClickListener listener;

    DismissRunnable(DismissClickListener listener) {

        this.listener = listener;
    }

    @Override
    public final void run() {

        listener.fragment.dismiss();
    }

}
