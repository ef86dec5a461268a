/*
 * Shows prize tournaments as cards with a background image, adding the corporate name and logo for
 * featured ones. When the leaderboard-tournament ad flag is on, it puts a banner ad in the first
 * row. getItemCount inserts a PrizeTournament whose note is "PLACEHOLDER" at index 0 of the
 * caller's list. onBindViewHolder hides the card on that row and adds an AdFactory banner to the
 * holder's ad layout. A holder that still shows its banner keeps it, tournament rows detach any
 * banner the holder carried, and images load through the Volley image loader held by
 * RequestManager.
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
import com.brinelor.fanapp.model.PrizeTournament;
import com.brinelor.fanapp.uiComponents.AnimatedNetworkImageView;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingMedium;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.AdFactory;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.SharedPrefsHelper;
import com.brinelor.fanapp.api.RequestManager;
import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class LeaderTournamentAdapter extends RecyclerView.Adapter<LeaderTournamentAdapter.TournamentViewHolder> {

    Context context;
    ArrayList<PrizeTournament> items;
    /**
     * Latest banner built by any bind; the holder keeps its own copy in adLayoutContainer.
     */
    ViewGroup adBanner;
    AppSession session = AppSession.getInstance();
    /**
     * Index where the ad marker row is checked for and inserted.
     */
    int firstIndex = 0;

    public LeaderTournamentAdapter(Context context, ArrayList<PrizeTournament> items) {
        this.context = context;
        this.items = items;
    }



    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same position.
        return position;
    }

    @Override
    public TournamentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.leader_tournament_adapter, parent, false);
        return new TournamentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TournamentViewHolder holder, int position) {
        // Ad rows are recognised by their note field, which the marker PrizeTournament carries.
        if (items.get(position).note.equals("PLACEHOLDER")) {
            holder.card.setVisibility(View.GONE);
            // Keep the banner this holder already shows instead of loading another one.
            if (holder.adLayoutContainer != null && holder.adLayoutContainer.getParent() == holder.adLayout)
                return;
            if (session.adConfig != null) {
                String network = session.adConfig.getAdvertType();
                Map<String, String> adUnitIdMap = new HashMap<String, String>();
                adUnitIdMap.put("ADMOB", "YOUR_ADMOB_LEADERBOARD_AD_UNIT_ID");
                // The ad config's network name selects the unit id, and other values get null from
                // the map.
                adUnitIdMap.put("DFP", "YOUR_DFP_LEADERBOARD_AD_UNIT_ID");
                adBanner = AdFactory.createBanner(context, adUnitIdMap.get(network), AdSize.LARGE_BANNER);
                // Without a banner, the ad row stays empty with its card hidden.
                if (adBanner == null)
                    return;
                else {
                    // Because of the early return above, this runs only for a holder's first
                    // banner or one no longer attached to adLayout.
                    if (holder.adLayoutContainer != null)
                        holder.adLayout.removeView(holder.adLayoutContainer);

                    holder.adLayoutContainer = adBanner;
                    holder.adLayout.addView(adBanner);
                }
            }
        } else{
            holder.card.setVisibility(View.VISIBLE);
            // Tournament rows detach a banner left from an ad bind so only the card shows.
            if (holder.adLayoutContainer != null)
                holder.adLayout.removeView(holder.adLayoutContainer);
            RequestManager requestManager = RequestManager.getInstance(context);
            // The logo and background both pass this Volley ImageLoader, taken from the
            // RequestManager singleton, to setImageUrl.
            com.android.volley.toolbox.ImageLoader imageCache = requestManager.imageLoader;
            holder.title.setText(items.get(position).name);

            // Featured tournaments show the corporate block with the sponsor name and optional
            // logo, while others hide the whole block.
            if(items.get(position).featured) {
                holder.container.setVisibility(View.VISIBLE);
                // A null or empty logo URL hides the logo view, so no earlier image stays on
                // screen.
                if (items.get(position).corpLogo != null && !items.get(position).corpLogo.equals("")) {
                    holder.logo.setVisibility(View.VISIBLE);
                    holder.logo.setImageUrl(items.get(position).corpLogo, imageCache);
                } else
                    holder.logo.setVisibility(View.GONE);

                // A missing or empty image URL falls back to a fixed default picture, so both
                // branches always set a background.
                if (items.get(position).imageUrl != null && !items.get(position).imageUrl.equals("")) {
                    holder.background.setImageUrl(items.get(position).imageUrl, imageCache);
                } else holder.background.setImageUrl("http://static.example/fz/images/app_img/xx_cricket_pic.jpg", imageCache);

                holder.name.setText(items.get(position).corporate);
            } else {
                holder.container.setVisibility(View.GONE);
                // Non-featured rows use the same background rule as featured ones.
                if (items.get(position).imageUrl != null && !items.get(position).imageUrl.equals("")) {
                    holder.background.setImageUrl(items.get(position).imageUrl, imageCache);
                } else holder.background.setImageUrl("http://static.example/fz/images/app_img/xx_cricket_pic.jpg", imageCache);
            }
        }

    }

    @Override
    public int getItemCount() {
        // Inserts an ad placeholder row at the top when this ad is enabled
        if (session.adConfig != null && SharedPrefsHelper.getBoolean(session.adConfig.context, "is_leaderboard_tournament_ad_required")) {
            try {
                // On an empty list, get(0) throws and the catch swallows it, so no marker is added
                // and 0 is returned. For [A, B] the list becomes [P, A, B] with a count of 3, and
                // later calls find P first and add nothing.
                if (!items.get(firstIndex).note.equals("PLACEHOLDER")) {
                    PrizeTournament p = new PrizeTournament("PLACEHOLDER");
                    items.add(firstIndex, p);
                }
            }catch (Exception e){

            }
        }
        return items.size();
    }

    public final class TournamentViewHolder extends RecyclerView.ViewHolder {
        HeadingMedium title;
        AnimatedNetworkImageView background;
        CardView card;
        AnimatedNetworkImageView logo;
        SubText name;
        LinearLayout container;
        LinearLayout adLayout;
        /**
         * Banner this holder last added; its parent is compared with adLayout to decide whether a
         * bind must build a new one.
         */
        ViewGroup adLayoutContainer;

        public TournamentViewHolder(View itemView) {
            super(itemView);
            title = (HeadingMedium) itemView.findViewById(R.id.leader_tournament_adapter);
            card = (CardView)itemView.findViewById(R.id.leader_tournament_adapter_cardview);
            logo = (AnimatedNetworkImageView) itemView.findViewById(R.id.corporate_logo_image);
            name = (SubText)itemView.findViewById(R.id.corporate_name);
            container = (LinearLayout) itemView.findViewById(R.id.lin_container_corporate);
            adLayout = (LinearLayout) itemView.findViewById(R.id.leader_tournament_ad_layout);
            background = (AnimatedNetworkImageView) itemView.findViewById(R.id.tournament_bg_image);
        }
    }
}
