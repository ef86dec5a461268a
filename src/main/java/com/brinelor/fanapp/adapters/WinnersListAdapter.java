/*
 * Lists PoolLeader entries as leaderboard rows, each inflated from rowitem_winnerslist_all and
 * bound through WinnersListItemBinding. getItemCount can modify the caller's winners list by
 * adding the ad entry at adPosition when an ad configuration exists and the
 * "is_pool_winner_list_ad_required" preference is true. onBindViewHolder then replaces the player
 * block with a banner for that entry, and colours every other row by isMe first, then tiebreaker,
 * then alternating position.
 */
package com.brinelor.fanapp.adapters;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.databinding.WinnersListItemBinding;
import com.brinelor.fanapp.model.Contest;
import com.brinelor.fanapp.model.PoolLeader;
import com.brinelor.fanapp.uiComponents.CircularNetworkImageView;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.FanInitials;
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

/**
 * Shows leaderboard winners, with an optional ad row. The ad row is a PoolLeader whose
 * userId is "PLACEHOLDER", and getItemCount inserts it into winners itself.
 */
public final class WinnersListAdapter extends RecyclerView.Adapter {

    Context context;
    Contest contest;
    String status;
    boolean isPool;
    ArrayList<PoolLeader> winners;
    AppSession settings = AppSession.getInstance();

    public WinnersListAdapter(Context context, ArrayList<PoolLeader> winners, Contest contest, String status, boolean isPool) {
        this.context = context;
        this.winners = winners;
        this.contest = contest;
        this.status = status;
        this.isPool = isPool;
    }

    /**
     * Shows the upper-cased first letter of nickName only when profileUrl is null or empty:
     * nickname "zeta" shows "Z". A profile image hides the initials; with no image and no nickname
     * the visibility is left as it was.
     */
    public static void bindInitials(FanInitials initials, PoolLeader winner) {

        if (winner.profileUrl == null || winner.profileUrl.equals("")) {
            if (winner.nickName != null && !winner.nickName.equals("")) {
                initials.setVisibility(View.VISIBLE);
                initials.setText(winner.nickName.toUpperCase().substring(0, 1));
            }

        } else  initials.setVisibility(View.GONE);


    }

    /**
     * Each position is its own view type, so a holder is only rebound at the position it was
     * created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.rowitem_winnerslist_all, parent, false);
        return new WinnersViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder x, int position) {

        WinnersViewHolder holder = (WinnersViewHolder) x;

        // userId is compared with equals, so it must be non-null for every entry.
        PoolLeader winner = winners.get(position);

        WinnersListItemBinding binding = DataBindingUtil.bind(holder.itemView);

        binding.setWinner(winner);

        binding.position = position;


        // The ad entry hides the player block and puts a banner in adLayout; without an ad
        // configuration the row stays empty.
        if (winner.userId.equals("PLACEHOLDER")) {

            holder.playerContainer.setVisibility(View.GONE);


            if (settings.adConfig != null) {

                String network = settings.adConfig.getAdvertType();

                Map<String, String> id = new HashMap<>();

                id.put("ADMOB", "YOUR_ADMOB_AD_UNIT_ID");
                id.put("DFP", "YOUR_DFP_AD_UNIT_ID");

                adView = AdFactory.createBanner(context, id.get(network), AdSize.LARGE_BANNER);

                if (adView != null) {

                    // Removes this holder's earlier banner so adLayout keeps at most one.
                    if (holder.adView != null) {
                        holder.adLayout.removeView(holder.adView);
                    }

                    holder.adView = adView;

                    holder.adLayout.addView(adView);
                }
            }


            // The ad row skips all colouring.
            return;
        }
        holder.playerContainer.setVisibility(View.VISIBLE);

        // A holder that showed a banner drops it before showing player data.
        if (holder.adView != null) holder.adLayout.removeView(holder.adView);

        // isMe is checked first, so the user's own row is styled this way even when it is also a
        // tiebreaker.
        if (winner.isMe) {
            holder.playerContainer.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));

            holder.prizeRank.setTextColor(R.color.colorWhite);
            holder.prizeTie.setTextColor(R.color.colorWhite);
            holder.salaryTitle.setTextColor(R.color.colorWhite);
            holder.salary.setTextColor(R.color.colorWhite);
            holder.wonTitle.setTextColor(R.color.colorWhite);
            holder.prizeCash.setTextColor(R.color.colorWhite);
            holder.playerName.setTextColor(context.getResources().getColor(R.color.colorWhite));
            holder.winnersTimeTitle.setTextColor(context.getResources().getColor(R.color.colorWhite));
            holder.submitTime.setTextColor(context.getResources().getColor(R.color.colorWhite));
            holder.points.setTextColor(context.getResources().getColor(R.color.colorWhite));
            holder.pointsTitle.setTextColor(context.getResources().getColor(R.color.colorWhite));


        } else {
            // Tiebreaker rows only change the background; text colours keep whatever the holder or
            // layout already had.
            if (winner.tiebreaker) {
                holder.playerContainer.setBackgroundColor(context.getResources().getColor(R.color.selected_player));
            } else {

                holder.prizeRank.setTextColor(R.color.cloud_black);
                holder.prizeTie.setTextColor(R.color.light_grey_color);
                holder.salaryTitle.setTextColor(R.color.light_grey_color);
                holder.salary.setTextColor(R.color.cloud_black);
                holder.wonTitle.setTextColor(R.color.light_grey_color);
                holder.prizeCash.setTextColor(R.color.cloud_black);
                holder.playerName.setTextColor(context.getResources().getColor(R.color.cloud_black));
                holder.winnersTimeTitle.setTextColor(context.getResources().getColor(R.color.light_grey_color));
                holder.submitTime.setTextColor(context.getResources().getColor(R.color.cloud_black));
                holder.points.setTextColor(context.getResources().getColor(R.color.cloud_black));
                holder.pointsTitle.setTextColor(context.getResources().getColor(R.color.cloud_black));

                // Positions count the ad row, so odd positions get alternate_color and even ones
                // colorLight; with the ad at 0, the first winner at position 1 gets
                // alternate_color.
                if (position % 2 == 1) {
                    holder.playerContainer.setBackgroundColor(context.getResources().getColor(R.color.alternate_color));
                } else {
                    holder.playerContainer.setBackgroundColor(context.getResources().getColor(R.color.colorLight));
                }
            }
        }

    }

    @Override
    public int getItemCount() {

        // RecyclerView calls this often, so the insertion is guarded. With winners [A, B] and
        // adPosition 0 the first call makes [PLACEHOLDER, A, B] and returns 3; later calls see the
        // placeholder and return 3 again. An empty list makes get throw, which is caught, so no ad
        // row is added.
        if (settings.adConfig != null) {
            if (SharedPrefsHelper.getBoolean(settings.adConfig.context, "is_pool_winner_list_ad_required")) {
                // Insert an ad placeholder row at adPosition unless one is already there
                try {
                    PoolLeader checkPlaceHolder = winners.get(adPosition);

                    // Only the slot at adPosition is checked, so an ad entry anywhere else would
                    // not prevent another insertion.
                    if (!checkPlaceHolder.userId.equals("PLACEHOLDER"))
                        winners.add(adPosition, new PoolLeader("PLACEHOLDER"));

                } catch (Exception e) {
                }
            }
        }
        return winners.size();
    }

    /**
     * Caches the row's views once, when the holder is created; adView tracks the banner this
     * holder added to adLayout.
     */
    public final class WinnersViewHolder extends RecyclerView.ViewHolder {


        private LinearLayout playerContainer;

        CircularNetworkImageView playerImage;

        SubText prizeRank;

        SubText prizeTie;

        BodyText playerName;

        MicroText winnersTimeTitle;

        MicroText submitTime;

        SubText salaryTitle;

        SubText salary;

        SubText wonTitle;

        SubText prizeCash;

        HeadingMedium points;

        MicroText pointsTitle;


        private LinearLayout adLayout;

        private ViewGroup adView;

        private LinearLayout winnersContainer;

        public WinnersViewHolder(View itemView) {
            super(itemView);

            adLayout = (LinearLayout) itemView.findViewById(R.id.winner_list_adapter_ad_layout);
            playerContainer = (LinearLayout) itemView.findViewById(R.id.rowItem_winnersList_playerContainer);
            winnersContainer = (LinearLayout) itemView.findViewById(R.id.linear_container_winners);
            playerImage = (CircularNetworkImageView) itemView.findViewById(R.id.rowitem_winnerslist_playerPoints_image_winner);
            prizeRank = (SubText) itemView.findViewById(R.id.txt_prize_rank);
            prizeTie = (SubText) itemView.findViewById(R.id.txt_prize_tie);
            playerName = (BodyText) itemView.findViewById(R.id.rowitem_winnerslist_playerName_textView);
            winnersTimeTitle = (MicroText) itemView.findViewById(R.id.winners_time_title);
            submitTime = (MicroText) itemView.findViewById(R.id.rowitem_winnerslist_submitTime_textView);
            salaryTitle = (SubText) itemView.findViewById(R.id.winners_salary_title);
            salary = (SubText) itemView.findViewById(R.id.rowitem_winnerslist_salary_textView);
            wonTitle = (SubText) itemView.findViewById(R.id.winners_won_title);
            prizeCash = (SubText) itemView.findViewById(R.id.txt_prize_cash);
            points = (HeadingMedium) itemView.findViewById(R.id.rowitem_winnerslist_playerPoints_textView);
            pointsTitle = (MicroText) itemView.findViewById(R.id.winners_points_title);

        }

    }

    /**
     * Index where getItemCount inserts the ad entry; 0 puts it at the top of the list.
     */
    int adPosition = 0;
    /**
     * The banner from the most recent ad bind, shared by all rows.
     */
    ViewGroup adView;
}
