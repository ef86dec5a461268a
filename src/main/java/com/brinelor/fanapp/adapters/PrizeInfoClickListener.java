/*
 * Opens the prize breakdown dialog for the pool at the position captured at bind time, and tells
 * it whether the entry fee is zero.
 */
package com.brinelor.fanapp.adapters;

import android.view.View;

import com.brinelor.fanapp.model.Contest;
import com.brinelor.fanapp.model.ContestPrize;
import com.brinelor.fanapp.uiComponents.PrizeInfoDialog;

import java.util.ArrayList;

final class PrizeInfoClickListener implements View.OnClickListener {

    private final PoolListAdapter pla;

    private final int position;

    public PrizeInfoClickListener(PoolListAdapter adapter, int position) {
        pla = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Any exception, such as an index past the end of the list, is printed and swallowed, so
        // the tap has no effect.
        try {
            Contest pool = pla.pools.get(position);
            ArrayList<ContestPrize> prizes = pool.prizes;
            // A null or empty prize list shows nothing.
            if (prizes != null && prizes.size() > 0) {
                PrizeInfoDialog.showPrizeInfo(prizes, pla.context, pool.entryFee == 0, pool);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
