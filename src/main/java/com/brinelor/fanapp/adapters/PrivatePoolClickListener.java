/*
 * Reports a tap on a private pool template by passing its row position to the adapter listener's
 * onCountChanged.
 */
package com.brinelor.fanapp.adapters;

import android.view.View;

final class PrivatePoolClickListener implements View.OnClickListener {
    private final PrivatePoolAdapter pla;
    private final int position;

    public PrivatePoolClickListener(PrivatePoolAdapter adapter, int position) {
        pla = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        pla.listener.onCountChanged(position);
    }
}
