/*
 * Shows rows of player points, with an optional ad banner as the first row. When the session's ad
 * config exists and the stored "isPointsListAdRequired" flag is true, getItemCount inserts a
 * Player labelled "PLACEHOLDER" at the head of the caller's list. onBindViewHolder then turns that
 * row into a banner instead of a player card. Other rows are data-bound and coloured by the
 * player's isMe, isOldPlayer and isSubPlayer flags, and a tap hands the player to the hosting
 * context, which must implement SelectionListener.
 */
package com.brinelor.fanapp.adapters;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.callback.SelectionListener;
import com.brinelor.fanapp.databinding.PlayerPointsItemBinding;
import com.brinelor.fanapp.model.Player;
import com.brinelor.fanapp.utils.AdFactory;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.SharedPrefsHelper;
import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class PointsListAdapter extends RecyclerView.Adapter<PointsListAdapter.PointsViewHolder> {
    Context context;

    /**
     * Index checked for the placeholder; nothing shown here changes it from 0.
     */
    int firstIndex = 0;
    ArrayList<Player> points;

    public int selectedPosition = -1;

    RecyclerView recyclerView;

    ViewGroup adContainer;

    AppSession appConfig = AppSession.getInstance();


    public PointsListAdapter(Context context, ArrayList<Player> points, RecyclerView recyclerView) {
        this.context = context;
        this.points = points;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so every holder stays tied to one row.
        return position;
    }

    @Override
    public final PointsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_points_list_adapter, parent, false);

        return new PointsViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(PointsViewHolder holder, int position) {
        final PointsViewHolder viewHolder = holder;
        // Holders are never recycled, so a banner added to one row's layout does not move to
        // another row.
        viewHolder.setIsRecyclable(false);

        final Player pointItem = this.points.get(position);

        if(pointItem.label.equals("PLACEHOLDER")) {
            viewHolder.cardView.setVisibility(View.GONE);
            if(appConfig.adConfig != null) {

                String adType = appConfig.adConfig.getAdvertType();

                // The configured ad type picks the ad unit id from this map.
                Map<String, String> adPlacementDetails = new HashMap<>();
                adPlacementDetails.put("ADMOB", "YOUR_ADMOB_AD_UNIT_ID");
                adPlacementDetails.put("DFP", "YOUR_DFP_AD_UNIT_ID");


                adContainer = AdFactory.createBanner(context, adPlacementDetails.get(adType),
                        AdSize.LARGE_BANNER);

                if(adContainer != null) {
                    // Removes any banner left from an earlier bind before adding the new one, so
                    // the layout never holds two banners.
                    if(viewHolder.adHolder != null) {
                        viewHolder.adLayout.removeView(viewHolder.adHolder);
                    }
                    viewHolder.adHolder = adContainer;
                    viewHolder.adLayout.addView(adContainer);
                }
            }
        } else {
            viewHolder.cardView.setVisibility(View.VISIBLE);
            // A normal player row drops any banner this holder was showing.
            if(viewHolder.adHolder != null) {
                viewHolder.adLayout.removeView(viewHolder.adHolder);
            }
            PlayerPointsItemBinding binding = DataBindingUtil.bind(viewHolder.itemView);
            binding.setPlayer(pointItem);
            binding.setPhotoUrl("http://static.example/fz/images/ipl_no_image.png");
            binding.position = position;
            // The user's own players are shaded: grey when old, the substitute colour plus the
            // icon when a new substitute, and the selected colour otherwise; all other players
            // stay white.
            if(pointItem.isMe) {
                if (pointItem.isOldPlayer) {
                    viewHolder.containerLayout.setBackgroundColor(context.getResources().getColor(R.color.grey_300));
                    viewHolder.newSubstituteIcon.setVisibility(View.GONE);
                } else if (pointItem.isSubPlayer) {
                    viewHolder.containerLayout.setBackgroundColor(context.getResources().getColor(R.color.selected_new_substitute));
                    viewHolder.newSubstituteIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.containerLayout.setBackgroundColor(context.getResources().getColor(R.color.selected_player));
                    viewHolder.newSubstituteIcon.setVisibility(View.GONE);
                }

            } else {
                viewHolder.containerLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            }

            viewHolder.containerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked on every tap; a host that does not implement SelectionListener
                    // throws.
                    if(!(context instanceof SelectionListener)) {
                        throw new RuntimeException(context.toString() + " must implement IPlayerPointInterface");
                    }
                    ((SelectionListener) context).onMatchSelected(pointItem);
                }
            });
        }
    }

    @Override
    public final int getItemCount() {
        // This runs on every count query, and the check on the first label means the placeholder
        // is inserted only once: a 10-player list becomes 11 rows with the placeholder at index 0
        // and stays at 11 on later calls.
        if(appConfig.adConfig != null && SharedPrefsHelper.getBoolean(appConfig.adConfig.context, "isPointsListAdRequired")) {
            if(points.isEmpty() || !points.get(firstIndex).label.equals("PLACEHOLDER")) {
                // Changes the caller's list in place.
                points.add(0, new Player("PLACEHOLDER"));
            }
        }
        return this.points.size();
    }

    public final class PointsViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        RelativeLayout containerLayout;
        ViewGroup adHolder;
        LinearLayout adLayout;
        ImageView newSubstituteIcon, foreignIcon;

        public PointsViewHolder(View itemView) {
            super(itemView);
            foreignIcon = (ImageView) itemView.findViewById(R.id.rowItem_playerSelection_foreign_player_IconImageView);
            adLayout = (LinearLayout) itemView.findViewById(R.id.points_list_ad_layout);
            cardView = (CardView) itemView.findViewById(R.id.cv_player);
            containerLayout = (RelativeLayout) itemView.findViewById(R.id.points_list_adpter_container);
            newSubstituteIcon = (ImageView) itemView.findViewById(R.id.rowItem_pointsList_player_newSusbtituteIcon);
        }

    }


}
