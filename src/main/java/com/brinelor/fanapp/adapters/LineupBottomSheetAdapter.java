/*
 * Feeds a RecyclerView with one row per SquadPlayer, inflating rowitem_viewlineup_bottomsheet for
 * each holder and binding the player through PlayerOfMatchBinding on every bind. The item count is
 * read from lineups.size() on each call, so rows follow the caller's list once the adapter is
 * notified.
 */
package com.brinelor.fanapp.adapters;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.databinding.PlayerOfMatchBinding;
import com.brinelor.fanapp.model.SquadPlayer;

import java.util.ArrayList;

/**
 * Lists each SquadPlayer of lineups as one bound row. The list is kept by reference, not copied.
 */
public final class LineupBottomSheetAdapter extends RecyclerView.Adapter {

    Context context;
    ArrayList<SquadPlayer> lineups;

    public LineupBottomSheetAdapter(android.support.v4.app.FragmentActivity context, ArrayList<SquadPlayer> lineups) {
        this.context = context;
        this.lineups = lineups;
    }

    /**
     * Holds no view references of its own; the binding is fetched from itemView on every bind.
     */
    public final class LineupViewHolder extends RecyclerView.ViewHolder {

        public LineupViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.rowitem_viewlineup_bottomsheet, parent, false);

        return new LineupViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder x, int position) {
        LineupViewHolder holder = (LineupViewHolder) x;
        SquadPlayer lineup = lineups.get(position);

        // DataBindingUtil.bind returns the binding already attached to this row view, or creates
        // one the first time, so rebinding a recycled row reuses it.
        PlayerOfMatchBinding binding = DataBindingUtil.bind(holder.itemView);


        binding.setPlayer(lineup);

        // Every row gets the same constant image value, whatever the player.
        binding.setImageUrl("http://static.cdn.example/fz/images/ipl_no_image.png");

    }

    @Override
    public int getItemCount() {
        return lineups.size();
    }


}
