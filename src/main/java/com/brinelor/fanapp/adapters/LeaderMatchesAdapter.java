/*
 * Shows a list of match summaries as cards and, when the leaderboard-matches ad flag is on, turns
 * the first row into a banner ad. getItemCount inserts a marker MatchSummary named "PLACEHOLDER"
 * at index 0 of the caller's list. onBindViewHolder hides the card on that marker row and attaches
 * a banner from AdFactory instead. Each position gets its own view type, so holders are not shared
 * between positions. Each holder remembers the banner it added so that a later bind can detach it.
 */
package com.brinelor.fanapp.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.api.MatchSummary;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.AdFactory;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.AppUtils;
import com.brinelor.fanapp.utils.SharedPrefsHelper;
import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class LeaderMatchesAdapter extends RecyclerView.Adapter<LeaderMatchesAdapter.MatchViewHolder> {

    Context context;
    ArrayList<MatchSummary> items;
    /**
     * Latest banner built by any bind; each holder keeps its own reference in adLayoutContainer.
     */
    ViewGroup adBanner;
    AppSession session = AppSession.getInstance();
    /**
     * Index where getItemCount looks for the ad marker row and inserts it.
     */
    int firstIndex = 0;

    public LeaderMatchesAdapter(Context context, ArrayList<MatchSummary> items) {
        this.context = context;
        this.items = items;
    }



    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView creates a
        // holder per position and only reuses a holder for that same position.
        return position;
    }

    @Override
    public MatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowitem_leaderboard_winner_detail_matches_adapter, parent, false);
        return new MatchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MatchViewHolder holder, int position) {
        // A row is an ad row when its name equals the marker that getItemCount inserts.
        if (items.get(position).name.equals("PLACEHOLDER")) {
            holder.card.setVisibility(View.GONE);
            if (session.adConfig != null) {
                String network = session.adConfig.getAdvertType();
                Map<String, String> adUnitIdMap = new HashMap<String, String>();
                // The ad config's network name picks the unit id, and any other network value gets
                // a null id from the map.
                adUnitIdMap.put("ADMOB", "YOUR_ADMOB_LEADERBOARD_AD_UNIT_ID");
                adUnitIdMap.put("DFP", "YOUR_DFP_LEADERBOARD_AD_UNIT_ID");
                adBanner = AdFactory.createBanner(context, adUnitIdMap.get(network), AdSize.LARGE_BANNER);
                // With no banner, the row keeps its card hidden and shows nothing else.
                if (adBanner == null)
                    return;
                else {
                    // Detach the banner from an earlier bind before adding the new one, so this
                    // holder leaves at most one banner in its container.
                    if (holder.adLayoutContainer != null)
                        holder.container.removeView(holder.adLayoutContainer);

                    holder.adLayoutContainer = adBanner;

                    holder.container.addView(adBanner);
                }
            }
        } else{
            holder.card.setVisibility(View.VISIBLE);
            // A holder that showed an ad before drops that banner so only the match card shows.
            if (holder.adLayoutContainer != null) {
                holder.container.removeView(holder.adLayoutContainer);
            }
            String dateStr = AppUtils.formatDateTimeWithPattern(context,items.get(position).startTime,context.getString(R.string.date_format_4));
            String timeStr = AppUtils.formatDateTimeWithPattern(context,items.get(position).startTime,context.getString(R.string.match_time_format));
            holder.header.setText(items.get(position).title);
            holder.description.setText(items.get(position).tournamentDesc);
            // Both strings come from the same start time with two patterns, joined as date, " at
            // ", then time.
            holder.time.setText(dateStr+" at "+timeStr);
            holder.score.setText(AppUtils.formatDecimalValue(String.valueOf(items.get(position).points)));
        }

    }

    @Override
    public int getItemCount() {
        // Inserts an ad placeholder row at the top when this ad is enabled
        if (session.adConfig != null && SharedPrefsHelper.getBoolean(session.adConfig.context, "is_leaderboard_user_matches_ad_required")) {
            // Reading item 0 of an empty list throws, and the catch swallows it, so an empty list
            // gets no marker and a count of 0. For [A, B] the list becomes [P, A, B] and 3 is
            // returned, and later calls see P first and add nothing.
            try {
                if (!items.get(firstIndex).name.equals("PLACEHOLDER")) {
                    MatchSummary p = new MatchSummary("PLACEHOLDER");
                    items.add(firstIndex, p);
                }
            } catch (Exception e) {

            }
        }
        return items.size();
    }

    public final class MatchViewHolder extends RecyclerView.ViewHolder{
        private BodyText header,score,description;
        SubText time;
        CardView card;
        LinearLayout container;
        /**
         * Banner this holder last added to container, or null if it never showed one.
         */
        ViewGroup adLayoutContainer;

        public MatchViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout)itemView.findViewById(R.id.player_container_linear);
            card = (CardView)itemView.findViewById(R.id.cv_player);
            header = (BodyText) itemView.findViewById(R.id.lblListHeader);
            time = (SubText) itemView.findViewById(R.id.groupTime);
            score = (BodyText) itemView.findViewById(R.id.groupScore);
            description = (BodyText) itemView.findViewById(R.id.leaderboard_matches_list_tournament_description);
        }
    }
}
