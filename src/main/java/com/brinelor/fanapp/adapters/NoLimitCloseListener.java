/*
 * Dismisses a row's no-limit info card. The tap stores a flag under a fixed shared-preferences
 * key, then hides the card of the holder this listener was built with.
 */
package com.brinelor.fanapp.adapters;

import android.view.View;

import com.brinelor.fanapp.utils.SharedPrefsHelper;

final class NoLimitCloseListener implements View.OnClickListener {
    private final PoolListAdapter pla;
    private final PoolListAdapter.PoolViewHolder vh;

    public NoLimitCloseListener(PoolListAdapter adapter, PoolListAdapter.PoolViewHolder vh) {
        pla = adapter;
        this.vh = vh;
    }

    @Override
    public final void onClick(View v) {
        // remember that the user closed the info card, then hide it
        SharedPrefsHelper.putBoolean(pla.context.getApplicationContext(), "is_info_cross_clicked", true);
        // Only this holder's view is hidden and the adapter data stays as it is, so a later bind
        // of a NoLimitPoolInfo row makes the card visible again.
        vh.noLimitCard.setVisibility(View.GONE);
    }
}
