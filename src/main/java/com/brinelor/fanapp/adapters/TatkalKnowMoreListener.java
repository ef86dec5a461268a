/*
 * Expands the Tatkal info card when know-more is tapped. It shows the view pools button, hides the
 * know-more container and swaps in the long description text.
 */
package com.brinelor.fanapp.adapters;

import android.view.View;

import com.brinelor.fanapp.R;

final class TatkalKnowMoreListener implements View.OnClickListener {
    private final PoolListAdapter pla;
    private final PoolListAdapter.PoolViewHolder vh;

    public TatkalKnowMoreListener(PoolListAdapter adapter, PoolListAdapter.PoolViewHolder vh) {
        pla = adapter;
        this.vh = vh;
    }

    @Override
    public final void onClick(View v) {
        vh.viewPoolsButton.setVisibility(View.VISIBLE);
        vh.knowMoreContainer.setVisibility(View.GONE);
        vh.tatkalDescription.setText(pla.context.getResources().getString(R.string.tatkal_long_description));
    }
}
