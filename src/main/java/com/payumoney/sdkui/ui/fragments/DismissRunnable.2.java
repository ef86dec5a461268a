package com.payumoney.sdkui.ui.fragments;

final class DismissRunnable implements Runnable {

    final DismissClickListener listener;

    DismissRunnable(DismissClickListener walletDismissClickListener) {
        listener = walletDismissClickListener;
    }

    @Override
    public final void run() {
        // Runs after DismissClickListener's delay and closes the dialog.
        listener.fragment.dismiss();
    }
}
