/*
 * Shows a contest's prize table, one row per rank. Three parallel lists, ranks, prizeAmounts and
 * prizeItems, are read at the same position. The row count comes from ranks, so the other two
 * lists must be at least as long. Each prize's type picks the layout: money and percentage prizes
 * show right-aligned text, while other types show an image from the prize's URL beside
 * left-aligned text.
 */
package com.brinelor.fanapp.adapters;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.api.RequestManager;
import com.brinelor.fanapp.model.Contest;
import com.brinelor.fanapp.model.ContestPrize;
import com.brinelor.fanapp.uiComponents.AnimatedNetworkImageView;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;

import java.util.ArrayList;

public final class PrizeInfoAdapter extends RecyclerView.Adapter<PrizeInfoAdapter.PrizeViewHolder> {
    Context context;
    Contest contestDetails;


    public PrizeInfoAdapter(FragmentActivity contestParticipation, ArrayList<String> ranks, ArrayList<String> prizeAmounts, ArrayList<ContestPrize> prizeItems, Contest contestDetails) {
        this.context = contestParticipation;

        this.ranks = ranks;
        this.prizeAmounts = prizeAmounts;

        this.prizeItems = prizeItems;
        this.contestDetails = contestDetails;
    }

    ArrayList<String> ranks, prizeAmounts;
    ArrayList<ContestPrize> prizeItems;

    @Override
    public final PrizeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rowitem_prize_info_list, parent, false);

        return new PrizeViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(PrizeViewHolder holder, int position) {
        PrizeViewHolder viewHolder = holder;

        viewHolder.rankText.setText(ranks.get(position));


        ContestPrize prize = prizeItems.get(position);
        String type = prize.type;

        // Example: an amount of "50" with type "P" in an "active" contest shows "50 %"; type "M",
        // or type "P" in any other state, shows the currency string followed by " 50".
        if (type.equals("M") || type.equals("P")) {
            viewHolder.prizeImage.setVisibility(View.GONE);
            if(type.equals("P") && contestDetails.state.equals("active")) {
                viewHolder.prizeText.setText(prizeAmounts.get(position) + " %");
            } else {
                viewHolder.prizeText.setText(context.getString(R.string.rs) + " " + prizeAmounts.get(position));
            }
            viewHolder.prizeText.getTextView().setGravity(Gravity.RIGHT);
        } else {
            viewHolder.prizeImage.setVisibility(View.VISIBLE);
            // The shared image loader fetches the prize image into the view.
            com.android.volley.toolbox.ImageLoader imageLoader = RequestManager.getInstance(context).imageLoader;
            viewHolder.prizeImage.setImageUrl(prizeItems.get(position).imageUrl, imageLoader);
            // The leading space separates the text from the image beside it.
            viewHolder.prizeText.setText(" " + prizeAmounts.get(position));
            viewHolder.prizeText.getTextView().setGravity(Gravity.LEFT);
        }

    }


    @Override
    public final int getItemCount() {
        // The row count follows ranks alone.
        return this.ranks.size();
    }


    public final class PrizeViewHolder extends RecyclerView.ViewHolder {

        BodyText rankText;
        public BodyText prizeText;
        AnimatedNetworkImageView prizeImage;

        public PrizeViewHolder(View view) {
            super(view);
            rankText = (BodyText) view.findViewById(R.id.rowItem_prize_info_rankTextView);
            prizeText = (BodyText) view.findViewById(R.id.rowItem_prize_info_prizeTextView);
            prizeImage = (AnimatedNetworkImageView) view.findViewById(R.id.rowItem_prize_info_prizeImageView);
        }
    }

}
