/*
 * Shows leaderboard entries with rank, points, name, contests played and an avatar or initials,
 * highlighting the current user and striping the other rows. When the leaderboard-winners ad flag
 * is on, getItemCount puts a LeaderboardEntry labelled "PLACEHOLDER" at index 0 of the caller's
 * list. onBindViewHolder then shows a banner from AdFactory in that row instead of the card. A
 * holder that still shows its banner keeps it, and entry rows detach any banner the holder
 * carried. Each position is its own view type.
 */
package com.brinelor.fanapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.api.RequestManager;
import com.brinelor.fanapp.model.LeaderboardEntry;
import com.brinelor.fanapp.uiComponents.CircularNetworkImageView;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.FanInitials;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingMedium;
import com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.AdFactory;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.AppUtils;
import com.brinelor.fanapp.utils.SharedPrefsHelper;
import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class LeaderWinnersAdapter extends RecyclerView.Adapter<LeaderWinnersAdapter.WinnerViewHolder> {

    Context context;
    String contestId, sourceTitle;
    /**
     * The constructor replaces this default list with the caller's list, which getItemCount may
     * then add a marker row to.
     */
    ArrayList<LeaderboardEntry> items = new ArrayList<LeaderboardEntry>();
    ViewGroup adBanner;
    AppSession session = AppSession.getInstance();
    /**
     * Index where getItemCount checks for and inserts the ad marker row.
     */
    int firstIndex = 0;

    public LeaderWinnersAdapter(Activity context, String contestId, ArrayList<LeaderboardEntry> items, String sourceTitle) {
        this.context = context;
        this.contestId = contestId;
        this.items = items;
        this.sourceTitle = sourceTitle;
    }



    @Override
    public int getItemViewType(int position) {
        // One view type per position, so RecyclerView reuses a holder only for the same position.
        return position;
    }

    @Override
    public WinnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowitem_leaderboard_winners_list_adapter, parent, false);
        return new WinnerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final WinnerViewHolder holder, final int position) {

        // The ad row is found by its label, which the marker entry carries.
        if (items.get(position).label.equals("PLACEHOLDER")) {
            holder.card.setVisibility(View.GONE);
            if (session.adConfig != null) {
                // Keep the banner already shown in this holder rather than creating another.
                if (holder.adLayoutContainer != null && holder.adLayoutContainer.getParent() == holder.container)
                    return;
                String network = session.adConfig.getAdvertType();
                Map<String, String> adUnitIdMap = new HashMap<String, String>();
                // The ad config's network name picks the unit id, and any other value gives null
                // from the map.
                adUnitIdMap.put("ADMOB", "YOUR_ADMOB_LEADERBOARD_AD_UNIT_ID");
                adUnitIdMap.put("DFP", "YOUR_DFP_LEADERBOARD_AD_UNIT_ID");
                adBanner = AdFactory.createBanner(context, adUnitIdMap.get(network), AdSize.LARGE_BANNER);
                // With no banner, the row is left empty with its card hidden.
                if (adBanner == null)
                    return;
                else {
                    // Reached only for a first banner or one no longer attached to container,
                    // because of the early return above.
                    if (holder.adLayoutContainer != null)
                        holder.container.removeView(holder.adLayoutContainer);

                    holder.adLayoutContainer = adBanner;

                    holder.container.addView(adBanner);
                }
            }
        } else {
            holder.card.setVisibility(View.VISIBLE);
            // Entry rows detach a banner left from an ad bind so only the card shows.
            if (holder.adLayoutContainer != null)
                holder.container.removeView(holder.adLayoutContainer);
            if (items != null) {
                holder.scores.setText(String.format(AppUtils.formatDecimalValue(items.get(position).points)));
                holder.winnerName.setText(items.get(position).name);
                // The contests-played line appears only when matchCount is above zero, and zero or
                // a negative count hides it.
                if (items.get(position).matchCount > 0) {
                    holder.contestCount.setVisibility(View.VISIBLE);
                    holder.contestCount.setText(String.format(context.getString(R.string.contest_played), String.valueOf(items.get(position).matchCount)));
                } else {
                    holder.contestCount.setVisibility(View.GONE);
                }
                holder.rank.setText(AppUtils.formatDecimalValue(String.valueOf(items.get(position).rank)));
                // The current user's row is highlighted whatever its position, so striping does
                // not apply to it.
                if (items.get(position).isCurrentUser) {
                    holder.row.setBackgroundColor(context.getResources().getColor(R.color.selected_player));
                } else {
                    // Other rows stripe by position: odd rows get alternate_color and even rows
                    // colorLight. With an ad row at 0, the first entry sits at position 1 and gets
                    // alternate_color; without one it sits at 0 and gets colorLight.
                    if (position % 2 == 1) {
                        holder.row.setBackgroundColor(context.getResources().getColor(R.color.alternate_color));
                    } else
                        holder.row.setBackgroundColor(context.getResources().getColor(R.color.colorLight));
                }

                // The link button is hidden on every entry row.
                holder.button.setVisibility(View.GONE);
                // A non-empty profile URL shows the network image and hides the initials, loading
                // through RequestManager's Volley image loader.
                if (items.get(position).profileUrl!=null && !items.get(position).profileUrl.equals("")){
                    holder.initials.setVisibility(View.GONE);
                    holder.image.setVisibility(View.VISIBLE);
                    RequestManager requestManager = RequestManager.getInstance(context);
                    com.android.volley.toolbox.ImageLoader imageCache = requestManager.imageLoader;
                    holder.image.setImageUrl(items.get(position).profileUrl, imageCache);
                }else {
                    holder.image.setVisibility(View.GONE);
                    // If the name is also missing or empty, the initials view keeps whatever
                    // visibility it already had.
                    if (items.get(position).name!=null && !items.get(position).name.equals("")) {
                        holder.initials.setVisibility(View.VISIBLE);
                        holder.initials.setText(items.get(position).name);
                    }
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        // Inserts an ad placeholder row at the top when this ad is enabled
        if (session.adConfig != null && SharedPrefsHelper.getBoolean(session.adConfig.context, "is_leaderboardwinners_ad_required")) {
            try {
                // An empty list makes get(0) throw, which is swallowed, so no marker is added and
                // 0 is returned. For [A, B] the list becomes [P, A, B] and 3 is returned, and a
                // repeat call sees P and adds nothing.
                if (!items.get(firstIndex).label.equals("PLACEHOLDER")) {
                    LeaderboardEntry p = new LeaderboardEntry("PLACEHOLDER");
                    items.add(firstIndex, p);
                }
            } catch (Exception e) {

            }
        }
        return items.size();

    }

    public final class WinnerViewHolder extends RecyclerView.ViewHolder{
        private HeadingMedium scores;
        private BodyText rank;
        private BodyText winnerName;
        private HyperLinkButton button;
        private CardView card;
        private RelativeLayout row;
        private CircularNetworkImageView image;
        private FanInitials initials;
        SubText contestCount;
        LinearLayout container;
        /**
         * Banner this holder last added to container; its parent is checked to skip building a new
         * banner.
         */
        ViewGroup adLayoutContainer;

        public WinnerViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout)itemView.findViewById(R.id.fantasy_leaderboard_linear_container);
            scores = (HeadingMedium) itemView.findViewById(R.id.rowitem_leaderboard_list_scores_TextView);
            rank = (BodyText) itemView.findViewById(R.id.rowitem_leaderboard_list_rank_TextView);
            winnerName = (BodyText) itemView.findViewById(R.id.rowitem_leaderboard_list_winner_name_TextView);
            contestCount = (SubText)itemView.findViewById(R.id.rowitem_leaderboard_contest_count);
            initials = (FanInitials)itemView.findViewById(R.id.first_letter_rowitem_leaderboard_list_winner);
            card = (CardView)itemView.findViewById(R.id.rowitem_leaderboard_list_cardview);
            row = (RelativeLayout)itemView.findViewById(R.id.rv_leaderboard);
            button = (HyperLinkButton)itemView.findViewById(R.id.button_leaderboard_winner_list);
            image = (CircularNetworkImageView)itemView.findViewById(R.id.rowitem_leaderboard_list_image_leader_winner);
        }
    }
}
