/*
 * Shows a contest's Prize entries as cards, one per item; an item whose note is "Placeholder"
 * becomes a banner-ad card instead of a lineup. Normal cards are bound through WinnerItemBinding,
 * show points (suffixed with "*" while contest.state is "live"), and get three click handlers. The
 * share handler checks storage permission on the host WinningLineUpsActivity, the claim handler
 * starts ClaimPrizeActivity with the pool and lineup ids, and a card tap passes an own-entry
 * PoolLeader to the host as ContestListener. The fields lineup and adView are shared by all rows
 * and overwritten on each bind.
 */
package com.brinelor.fanapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.ClaimPrizeActivity;
import com.brinelor.fanapp.activity.WinningLineUpsActivity;
import com.brinelor.fanapp.callback.ContestListener;
import com.brinelor.fanapp.databinding.WinnerItemBinding;
import com.brinelor.fanapp.model.Contest;
import com.brinelor.fanapp.model.PoolLeader;
import com.brinelor.fanapp.model.Prize;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingBig;
import com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton;
import com.brinelor.fanapp.utils.AdFactory;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.AppUtils;
import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class WinnersLineupAdapter extends RecyclerView.Adapter {

    /**
     * Recomputed on every share click: "live" when contest.state is "live", otherwise an empty
     * string.
     */
    String contestMode;

    public final class LineupViewHolder extends RecyclerView.ViewHolder {

        HyperLinkButton claimButton;

        LinearLayout lineupsView;

        /**
         * Refers to the same LinearLayout as lineupsView.
         */
        public LinearLayout lineupContainer;

        CardView fullContainer;

        public LinearLayout rootLayout;

        ImageView shareIcon;

        //Add ad container
        public ViewGroup adContainer;

        HeadingBig pointsView;

        /**
         * Looks up the card's views once per holder; adContainer starts null and is set only when
         * an ad card gets a banner.
         */
        public LineupViewHolder(View itemView) {
            super(itemView);

            claimButton = (HyperLinkButton) itemView.findViewById(R.id.rowItem_winnersList_claimButton);
            lineupsView = (LinearLayout) itemView.findViewById(R.id.me_lineups);
            lineupContainer = lineupsView;
            shareIcon = (ImageView) itemView.findViewById(R.id.share_points);
            fullContainer = (CardView) itemView.findViewById(R.id.full_container_winners);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.rowItem_winnersList_lineup_rootLinearLayout);
            pointsView = (HeadingBig) itemView.findViewById(R.id.winner_list_adapter_points);
        }
    }

    Context context;
    Contest contest;
    ArrayList<Prize> lineups;
    /**
     * Process-wide session whose adConfig decides whether ad cards get a banner at all.
     */
    AppSession settings = AppSession.getInstance();
    String status;
    boolean clickEnabled;

    public WinnersLineupAdapter(Context context, ArrayList<Prize> lineups, Contest contest, String status, boolean clickEnabled) {
        this.context = context;
        this.lineups = lineups;
        this.contest = contest;
        this.status = status;
        this.clickEnabled = clickEnabled;
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView only reuses a
     * holder for the same position it was created for; onCreateViewHolder ignores viewType.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.row_item_winnerslist_lineup_adapter, parent, false);


        // A lone card gets a 15dp margin on each side, converted with the system display density
        // and truncated; density 2.0 gives 30 px, density 1.5 gives 22.5, which becomes 22.
        if (lineups.size() == 1) {
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            float pixelDensity = Resources.getSystem().getDisplayMetrics().density;
            int marginDp = (int) (15 * pixelDensity);
            params.setMargins(marginDp, marginDp, marginDp, marginDp);
            itemView.setLayoutParams(params);
        }

        return new WinnersLineupAdapter.LineupViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder x, final int position) {
        LineupViewHolder holder = (LineupViewHolder) x;


        // Written to the shared field that the card click handler and the points code below read;
        // a later bind of another row replaces it.
        lineup = lineups.get(position);

        // note is compared with equals, so it must be non-null for every item.
        if (lineup.note.equals("Placeholder")) {

            holder.fullContainer.setVisibility(View.VISIBLE);

            // Without an ad configuration the ad card is shown with no banner.
            if (settings.adConfig != null) {

                String network = settings.adConfig.getAdvertType();

                Map<String, String> id = new HashMap<>();

                // Maps the configured network name to an ad unit id; a network missing from the
                // map passes a null id to createBanner.
                id.put("ADMOB", "YOUR_ADMOB_AD_UNIT_ID");
                id.put("DFP", "YOUR_DFP_AD_UNIT_ID");

                adView = AdFactory.createBanner(context, id.get(network), AdSize.LARGE_BANNER);

                // When no banner is created, the card keeps whatever it already contained.
                if (adView != null) {

                    // Drops the banner this holder added earlier so the card holds at most one ad.
                    if (holder.adContainer != null) {
                        holder.fullContainer.removeView(holder.adContainer);
                    }

                    holder.adContainer = adView;

                    holder.fullContainer.addView(adView);
                }
            }

            // Ad cards skip data binding, click handlers and points.
            return;
        }
        holder.fullContainer.setVisibility(View.VISIBLE);

        // A holder that showed a banner before loses it before lineup data is bound.
        if (holder.adContainer != null) holder.fullContainer.removeView(holder.adContainer);

        WinnerItemBinding binding = DataBindingUtil.bind(holder.itemView);
        binding.setWinner(lineup);
        binding.setMatch(contest);
        binding.position = position;


        // Reads the item again at the captured position instead of using the shared lineup field.
        holder.shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Prize lineup = lineups.get(position);


                // context is cast to WinningLineUpsActivity, so any other host causes a
                // ClassCastException here. When the check returns false, the formatted value and
                // mode are stored in WinningLineUpsActivity's static fields instead of sharing.
                if (AppUtils.requestStoragePermissions((WinningLineUpsActivity) context)) {
                    String prizeValue = null;

                    try {
                        // prizeValue stays null when prizeType is null or prizeValue is not above
                        // zero; both type branches format the same way, so prizeType "M" with
                        // prizeValue 0 shares a null value.
                        if (lineup.prizeType != null) {
                            if (lineup.prizeType.equals("M")) {
                                if (lineup.prizeValue > 0) {
                                    prizeValue = AppUtils.formatDecimal(String.valueOf(lineup.prizeValue));
                                }
                            } else if (lineup.prizeValue > 0) {
                                prizeValue = AppUtils.formatDecimal(String.valueOf(lineup.prizeValue));
                            }
                        }

                        contestMode = contest.state.equals("live") ? "live" : "";
                        AppUtils.shareLeaderboardResult((WinningLineUpsActivity) context, prizeValue, contestMode);

                    } catch (Exception e) {

                    }

                } else {
                    contestMode = contest.state.equals("live") ? "live" : "";
                    // This path formats prizeValue without the above-zero check.
                    WinningLineUpsActivity.moneyValueKey = AppUtils.formatDecimal(String.valueOf(lineup.prizeValue));
                    WinningLineUpsActivity.poolStatusKey = contestMode;
                }


            }
        });

        // Any exception from building or starting the intent is printed, not rethrown.
        holder.claimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent i = new Intent(context, ClaimPrizeActivity.class);
                    i.putExtra(ClaimPrizeActivity.contestShortCodeKey, contest.poolId);
                    i.putExtra(ClaimPrizeActivity.lineUpIdKey, lineups.get(position).lineup);
                    context.startActivity(i);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        holder.fullContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (clickEnabled) {

                        v.getContext();
                        // Tests the shared lineup field, which holds the most recently bound item,
                        // not necessarily this row's.
                        if (lineup != null) {

                            // A host that does not implement ContestListener triggers a
                            // RuntimeException, which the surrounding catch prints.
                            if (context instanceof ContestListener == false) {
                                throw new RuntimeException(context.toString() + " must implement IHomeFragmentInterface");
                            }
                            ((ContestListener) context).onContestSelected(ownEntry(lineups.get(position).lineup));

                        }

                    } else {

                        v.getContext();
                        if (lineup != null) {


                            if (context instanceof ContestListener == false) {
                                throw new RuntimeException(context.toString() + " must implement IHomeFragmentInterface");
                            }
                            ((ContestListener) context).onContestSelected(ownEntry(lineups.get(position).lineup));
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Points are written only when zero or more, so a negative value leaves the text
        // unchanged. For a live contest with 42.5 points the text is formatDecimalValue("42.5")
        // followed by "*".
        if (lineup != null && contest != null) {

            if (contest.state.equals("live")) {
                if (lineup.points >= 0) {
                    holder.pointsView.setText(AppUtils.formatDecimalValue(String.valueOf(lineup.points)) + "*");
                }
            } else {
                if (lineup.points >= 0) {
                    holder.pointsView.setText(AppUtils.formatDecimalValue(String.valueOf(lineup.points)));
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return lineups.size();
    }

    /**
     * Holds the item from the most recent bind.
     */
    Prize lineup;
    /**
     * The banner from the most recent ad bind, shared by all rows.
     */
    ViewGroup adView;

    /**
     * The host opens a lineup from a PoolLeader (submittedLineup, isMe); each row here is one
     * of the user's own lineups.
     */
    private static PoolLeader ownEntry(String lineup) {
        // Only submittedLineup and isMe are set; every other PoolLeader field keeps its default.
        PoolLeader entry = new PoolLeader();
        entry.submittedLineup = lineup;
        entry.isMe = true;
        return entry;
    }
}
