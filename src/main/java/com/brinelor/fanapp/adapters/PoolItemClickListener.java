/*
 * Reports a tap on a pool to the action listener, together with the adapter's current match. The
 * pool is captured when the listener is created rather than looked up by position.
 */
package com.brinelor.fanapp.adapters;

import android.view.View;

import com.brinelor.fanapp.model.Contest;

final class PoolItemClickListener implements View.OnClickListener {
    private final PoolListAdapter pla;
    private final Contest pool;

    public PoolItemClickListener(PoolListAdapter adapter, Contest pool) {
        pla = adapter;
        this.pool = pool;
    }

    @Override
    public final void onClick(View v) {
        if (pla.poolActionListener != null) {
            pla.poolActionListener.onPoolSelected(pool, pla.match);
        }
    }
}
