/*
 * Shows private contest prize tiers, one template component per row, and passes taps to a
 * leaderboard listener. The tier list is kept by reference, so getItemCount follows its current
 * size. Changes to the list only appear once the adapter is notified.
 */
package com.brinelor.fanapp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.callback.LeaderboardListener;
import com.brinelor.fanapp.model.ContestTier;
import com.brinelor.fanapp.uiComponents.PrivatePoolTempletComponent;

import java.util.ArrayList;

public final class PrivatePoolAdapter extends RecyclerView.Adapter {

    ArrayList<ContestTier> privatePools;
    LeaderboardListener listener;
    private Context context;

    public PrivatePoolAdapter(Context context, ArrayList<ContestTier> contestTierArrayList, LeaderboardListener listener){
        this.context = context;
        this.privatePools = contestTierArrayList;
        this.listener = listener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Every row uses the same layout, so viewType is not consulted.
        View view = inflater.inflate(R.layout.privatepool_template_adapter, parent, false);
        return new PrivatePoolViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PrivatePoolViewHolder viewHolder = (PrivatePoolViewHolder) holder;
        ContestTier templets = privatePools.get(position);

        // Each bind of a reused holder replaces the component's templates and click listener with
        // those for the new position.
        viewHolder.templateComponent.setPrivateContestPrizeTemplates(templets);

        // Any exception while attaching the listener is caught and ignored, so binding still
        // completes.
        try {
            viewHolder.templateComponent.setOnClickListener(new PrivatePoolClickListener(this, position));
        }catch (Exception e){
        }
    }

    @Override
    public final int getItemCount() {
        return privatePools.size();
    }

    public final class PrivatePoolViewHolder extends RecyclerView.ViewHolder {
        PrivatePoolTempletComponent templateComponent;

        public PrivatePoolViewHolder(View v) {
            super(v);
            templateComponent = (PrivatePoolTempletComponent) v.findViewById(R.id.privatepooladapter_pptc);
        }
    }
}
