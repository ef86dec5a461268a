/*
 * Forwards a tap on the view pools button to onTatkalViewPoolsRequested, and ignores it while no
 * listener is set.
 */
package com.brinelor.fanapp.adapters;

import android.view.View;

final class TatkalViewPoolsListener implements View.OnClickListener {
    private final PoolListAdapter pla;

    public TatkalViewPoolsListener(PoolListAdapter adapter) {
        pla = adapter;
    }

    @Override
    public final void onClick(View v) {
        if (pla.poolActionListener != null) {
            pla.poolActionListener.onTatkalViewPoolsRequested();
        }
    }
}
