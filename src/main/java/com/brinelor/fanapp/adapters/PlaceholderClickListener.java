/*
 * Forwards a tap on the placeholder row's private pool button to the adapter's action listener,
 * and ignores it while none is set.
 */
package com.brinelor.fanapp.adapters;

import android.view.View;

final class PlaceholderClickListener implements View.OnClickListener {
    private final PoolListAdapter pla;

    public PlaceholderClickListener(PoolListAdapter adapter) {
        pla = adapter;
    }

    @Override
    public final void onClick(View v) {
        if (pla.poolActionListener != null) {
            pla.poolActionListener.onPlaceholderTapped();
        }
    }
}
