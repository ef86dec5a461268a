/*
 * Shows the guaranteed-pool message when a row's guarantee icon is tapped. It looks up the pool at
 * the position captured at bind time.
 */
package com.brinelor.fanapp.adapters;

import android.view.View;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.Contest;

final class GuaranteedInfoClickListener implements View.OnClickListener {
    private final PoolListAdapter pla;
    private final int position;

    public GuaranteedInfoClickListener(PoolListAdapter adapter, int position) {
        pla = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // The pool is read when the tap happens, so the list must still hold an entry at this
        // index.
        Contest pool = pla.pools.get(position);
        // Taps on pools that are not guaranteed, or taps made while no action listener is set, do
        // nothing.
        if (pool.guaranteed && pla.poolActionListener != null) {
            pla.poolActionListener.showMessage(pla.context.getString(R.string.guaranteedPoolMessage));
        }

    }
}
