/*
 * Shows pool leaders through a data-binding row layout, coloring the current user's row and
 * striping the rest. When the pool-leaderboard ad flag is on, it turns the first row into a banner
 * ad. getItemCount inserts a PoolLeader whose userId is "PLACEHOLDER" at index 0 of the caller's
 * list. onBindViewHolder binds every row, the marker included, then hides the player block on the
 * marker row and adds an AdFactory banner to the holder's ad layout. Player rows detach any banner
 * the holder carried and set their text and background colors.
 */
package com.brinelor.fanapp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.databinding.LeaderPlayerItemBinding;
import com.brinelor.fanapp.model.Contest;
import com.brinelor.fanapp.model.PoolLeader;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingMedium;
import com.brinelor.fanapp.uiComponents.uiElements.MicroText;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.AdFactory;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.SharedPrefsHelper;
import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class PoolLeadersAdapter extends RecyclerView.Adapter<PoolLeadersAdapter.PoolLeaderViewHolder> {

    Context context;
    ArrayList<PoolLeader> items;
    AppSession session = AppSession.getInstance();
    /**
     * Star view from the most recently created or bound row; onBindViewHolder looks it up again
     * from its own holder before using it.
     */
    private BodyText meStar;
    Contest listener;
    ViewGroup adBanner;
    /**
     * Index where getItemCount checks for and inserts the ad marker row.
     */
    int firstIndex = 0;

    public PoolLeadersAdapter(Context context, ArrayList<PoolLeader> items, Contest listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }



    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder only serves the position it was created
        // for.
        return position;
    }

    @Override
    public PoolLeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowitem_leaders, parent, false);
        // This lookup only fills the shared field; binding replaces it with the star of the holder
        // being bound.
        meStar = (BodyText)view.findViewById(R.id.me_star);
        return new PoolLeaderViewHolder(view);

    }

    @Override
    public void onBindViewHolder(PoolLeaderViewHolder holder, int position) {
        PoolLeader leader = items.get(position);
        // Binds the row view on every call and hands it the leader and its position. This happens
        // before the marker check, so the ad row is also bound to the marker leader.
        LeaderPlayerItemBinding mListItemBinding = (LeaderPlayerItemBinding) android.databinding.DataBindingUtil.bind(holder.itemView);
        mListItemBinding.setLeader(leader);
        mListItemBinding.position = position;
        // The ad row is recognised by the marker userId that getItemCount inserts.
        if (leader.userId.equals("PLACEHOLDER")) {
            holder.playerContainer.setVisibility(View.GONE);
            if (session.adConfig != null) {
                String network = session.adConfig.getAdvertType();
                Map<String, String> adUnitIdMap = new HashMap<String, String>();
                // This list uses the winner ad units, chosen by the ad config's network name, and
                // other network names get null.
                adUnitIdMap.put("ADMOB", "YOUR_ADMOB_WINNER_AD_UNIT_ID");
                adUnitIdMap.put("DFP", "YOUR_DFP_WINNER_AD_UNIT_ID");
                adBanner = AdFactory.createBanner(context, adUnitIdMap.get(network), AdSize.LARGE_BANNER);
                if (adBanner == null)
                    return;
                else {
                    // Each bind of the ad row builds a new banner and swaps out the one this
                    // holder showed before.
                    if (holder.adView != null)
                        holder.adLayout.removeView(holder.adView);
                    holder.adView = adBanner;
                    holder.adLayout.addView(adBanner);
                }
            }
        } else {
            holder.playerContainer.setVisibility(View.VISIBLE);
            // Player rows drop a banner left from an ad bind so only the player block shows.
            if (holder.adView != null)
                holder.adLayout.removeView(holder.adView);
            // Taken from this holder's view so the star matches the row being bound, not the last
            // inflated one.
            meStar = (BodyText) holder.itemView.findViewById(R.id.me_star);
            // The current user's row gets a visible star, the primary background and white text,
            // with no striping.
            if (leader.isMe) {
                meStar.setVisibility(View.VISIBLE);
                meStar.setTextColor(context.getResources().getColor(R.color.colorWhite));
                holder.playerContainer.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                holder.nickName.setTextColor(context.getResources().getColor(R.color.colorWhite));
                holder.submitTime.setTextColor(context.getResources().getColor(R.color.colorWhite));
                holder.submitTimeView.setTextColor(context.getResources().getColor(R.color.colorWhite));
                holder.salary.setTextColor(context.getResources().getColor(R.color.colorWhite));
                holder.poolPoints.setTextColor(context.getResources().getColor(R.color.colorWhite));
                holder.poolPointsTitle.setTextColor(context.getResources().getColor(R.color.colorWhite));
                holder.poolRank.setTextColor(R.color.colorWhite);



            } else {
                // Other rows hide the star and use dark names and points with grey time and salary
                // text.
                meStar.setVisibility(View.GONE);
                holder.nickName.setTextColor(context.getResources().getColor(R.color.cloud_black));
                holder.submitTime.setTextColor(context.getResources().getColor(R.color.light_grey_color));
                holder.submitTimeView.setTextColor(context.getResources().getColor(R.color.light_grey_color));
                holder.salary.setTextColor(context.getResources().getColor(R.color.light_grey_color));
                holder.poolPoints.setTextColor(context.getResources().getColor(R.color.cloud_black));
                holder.poolPointsTitle.setTextColor(context.getResources().getColor(R.color.cloud_black));
                holder.poolRank.setTextColor(R.color.cloud_black);

                // Odd positions get alternate_color and even ones colorLight; with the ad row at
                // 0, the first leader at position 1 is alternate_color.
                if (position % 2 == 1) {
                    holder.playerContainer.setBackgroundColor(context.getResources().getColor(R.color.alternate_color));

                } else
                    holder.playerContainer.setBackgroundColor(context.getResources().getColor(R.color.colorLight));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Inserts an ad placeholder row at the top when this ad is enabled
        if (session.adConfig != null && SharedPrefsHelper.getBoolean(session.adConfig.context, "is_pool_leaderboard_required")) {
            try {
                // If the list is empty, get(0) throws and is swallowed, so no marker is added and
                // 0 is returned. For [A, B] the list becomes [P, A, B] and 3 is returned, and
                // later calls see P and add nothing.
                if (!items.get(firstIndex).userId.equals("PLACEHOLDER")) {
                    PoolLeader p = new PoolLeader("PLACEHOLDER");
                    items.add(firstIndex, p);
                }
            }catch (Exception e){

            }
        }
        return items.size();
    }

    public final class PoolLeaderViewHolder extends RecyclerView.ViewHolder {
        BodyText nickName;
        MicroText submitTime, submitTimeView,salary,poolPointsTitle;
        HeadingMedium poolPoints;
        SubText poolRank;
        private LinearLayout playerContainer,adLayout;
        /**
         * Banner this holder last added to adLayout, or null if it never showed one.
         */
        ViewGroup adView;

        public PoolLeaderViewHolder(View itemView) {
            super(itemView);
            playerContainer = (LinearLayout)itemView.findViewById(R.id.rowItem_leadersList_playerContainer);
            adLayout = (LinearLayout)itemView.findViewById(R.id.winner_list_adapter_ad_layout);
            nickName =(BodyText) itemView.findViewById(R.id.pool_leader_nick_name);
            submitTime = (MicroText) itemView.findViewById(R.id.submitedtime);
            submitTimeView = (MicroText) itemView.findViewById(R.id.rowitem_leaderslist_submitTime_textView);
            salary = (MicroText)itemView.findViewById(R.id.rowitem_leaderslist_salary_textView);
            poolPoints = (HeadingMedium)itemView.findViewById(R.id.leader_pool_points);
            poolPointsTitle = (MicroText)itemView.findViewById(R.id.leader_pool_points_title);
            poolRank = (SubText)itemView.findViewById(R.id.leader_pool_rank);

        }
    }

}
