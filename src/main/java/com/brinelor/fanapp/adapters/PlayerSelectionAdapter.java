/*
 * Lists a squad of players for team building, lets the user toggle each one in or out, filters the
 * list by text, and can open an inline stats panel under one row. Two list references are kept:
 * allPlayers is the full squad and displayedPlayers is what the rows show, which the filter
 * replaces with a filtered copy. Toggling changes flags on the SquadPlayer itself and reports
 * through PlayerListener, which also decides whether a new selection may go ahead. At most one
 * row's stats panel is open at a time; selectedSortIndex tracks it, and notifyDataSetChanged
 * redraws the rows when it changes.
 */
package com.brinelor.fanapp.adapters;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.RequestManager;
import com.brinelor.fanapp.callback.PlayerListener;
import com.brinelor.fanapp.model.PointEntry;
import com.brinelor.fanapp.model.Match;
import com.brinelor.fanapp.model.SquadPlayer;
import com.brinelor.fanapp.model.TournamentContestList;
import com.brinelor.fanapp.uiComponents.PlayerStatsComponent;
import com.brinelor.fanapp.uiComponents.RoundedImage;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.AppUtils;

import java.util.ArrayList;

public final class PlayerSelectionAdapter extends RecyclerView.Adapter implements Filterable, ApiListener{


    /**
     * Rows shown right now; this starts as the same list as allPlayers, and publishResults
     * replaces it after each filter run.
     */
    private ArrayList<SquadPlayer> displayedPlayers = new ArrayList<>();
    /**
     * Full squad that the filter always searches, so clearing the query brings every player back.
     */
    private ArrayList<SquadPlayer> allPlayers = new ArrayList<>();

    Context context;
    RecyclerView recyclerView;
    PlayerListener selectionListener;
    private Match teamInfo;
    private TournamentContestList contestInfo;
    private PlayerFilter playerFilter;

    /**
     * Position of the row whose stats panel is open, or -1 when none is; each bind compares its
     * position against this.
     */
    int selectedSortIndex = -1;

    ArrayList<PointEntry> sortOptions = new ArrayList<>();


    public PlayerSelectionAdapter(Context context, PlayerListener listener, ArrayList<SquadPlayer> players, RecyclerView list, Match teamInfo, TournamentContestList contestInfo) {
        this.context = context;
        // Both fields point at the caller's list, so until the first filter run the rows follow
        // changes to that list.
        this.displayedPlayers = players;
        this.allPlayers = players;
        this.recyclerView = list;
        this.teamInfo = teamInfo;
        this.selectionListener = listener;
        this.contestInfo = contestInfo;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, and RecyclerView only reuses a holder for the same
        // type, so a holder built for one row is never handed to another row.
        return position;
    }

    @Override
    public final PlayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_player_selection, parent, false);

        return new PlayerViewHolder(itemView);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        PlayerViewHolder item = (PlayerViewHolder) holder;
        // Stops any stats request started for this holder, so a late result cannot fill a row that
        // is being reused.
        item.statsView.cancelStatsLoad();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final PlayerViewHolder viewHolder = (PlayerViewHolder) holder;
        final SquadPlayer player = this.displayedPlayers.get(position);

        com.android.volley.toolbox.ImageLoader imageLoader = RequestManager.getInstance(context).imageLoader;


        // Names longer than 15 characters are cut: a 20-character name shows only its first 15.
        if(player.fullName.length() > 15) {
            viewHolder.nameText.setText(player.fullName.substring(0, 15));
        } else {
            viewHolder.nameText.setText(player.fullName);
        }

        viewHolder.salaryText.setText(String.valueOf(AppUtils.formatCount(player.salary)));
        viewHolder.teamText.setText(player.teamDesc + " | " + "PTS : " + AppUtils.formatDecimalValue(player.points));

        // An empty selection percentage shows as "0%" rather than a bare "%".
        viewHolder.lineupText.setText((player.selectedPercent.isEmpty() ? "0" : player.selectedPercent) + "%");


        // The player photo loads only when a URL is present, while the default image always loads,
        // so the row has a picture either way.
        if(player.imageUrl != null && !player.imageUrl.equals("")) {
            viewHolder.playerImage.loadUrl(player.imageUrl, imageLoader);
        }
        viewHolder.defaultImage.loadUrl("http://static.example/fz/images/ipl_no_image.png", imageLoader);

        // The tags hold the bound position so that click handlers can tell which row was tapped.
        viewHolder.playerImage.setTag(position);
        viewHolder.playerLayout.setTag(position);


        // Bind rebuilds the look from isLocked, so a rebound row shows the same selected or
        // unselected state that the toggle last set.
        if(player.isLocked) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                viewHolder.addButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_check_circle_black_24dp_new));
            } else {
                viewHolder.addButton.setImageResource(R.drawable.ic_check_circle_black_24dp_new);
            }
            viewHolder.cardBackground.setBackgroundColor(context.getResources().getColor(R.color.player_selected_background));
        }
        else{
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                viewHolder.addButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_add_circle_black_24dp));
            } else {
                viewHolder.addButton.setImageResource(R.drawable.ic_add_player_black_24dp_new);
            }
            viewHolder.cardBackground.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
        }

        if(player.isForeignPlayer) {
            viewHolder.foreignIndicator.setVisibility(View.VISIBLE);
        } else {
            viewHolder.foreignIndicator.setVisibility(View.INVISIBLE);
        }

        // A single handler serves both the card and the add button, so both paths change state the
        // same way.
        View.OnClickListener toggle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard first, since it may still be open from the search field;
                // any failure here is ignored so the toggle still runs.
                try {
                    if(v != null && v.getWindowToken() != null) {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                } catch (Exception e) {
                }
                // Deselecting also clears captain and vice-captain, so a removed player cannot
                // keep either role.
                if(player.isLocked) {
                    v.setSelected(false);
                    player.isLocked = false;
                    player.isCaptain = false;
                    player.isViceCaptain = false;

                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                        viewHolder.addButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_add_circle_black_24dp));
                    } else {
                        viewHolder.addButton.setImageResource(R.drawable.ic_add_player_black_24dp_new);
                    }
                    viewHolder.cardBackground.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
                    selectionListener.onPlayerToggled(player, false);

                } else {
                    // The player is selected only when the listener's isPlayerSelected returns
                    // true; otherwise the tap changes nothing.
                    boolean canSelect = selectionListener.isPlayerSelected(player);
                    if(canSelect) {
                        v.setSelected(true);
                        player.isLocked = true;
                        // A newly selected player is marked as not a substitute.
                        player.isSubstitute = false;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            viewHolder.addButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_check_circle_black_24dp_new));
                        } else {
                            viewHolder.addButton.setImageResource(R.drawable.ic_check_circle_black_24dp_new);
                        }
                        viewHolder.cardBackground.setBackgroundColor(context.getResources().getColor(R.color.player_selected_background));
                        selectionListener.onPlayerToggled(player, true);
                    }
                }
            }
        };
        viewHolder.selectCard.setOnClickListener(toggle);
        // The "+" sits in the details area, whose own listener opens the stats: it toggles the
        // player as the card does.
        viewHolder.addButton.setOnClickListener(toggle);

        // Only the row at selectedSortIndex shows its stats layout and the ascending icon; every
        // other row is collapsed.
        if(position == selectedSortIndex) {
            viewHolder.statsIndicator.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_sorting_ascending_unselected));
            viewHolder.statsLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.statsIndicator.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_sorting_descending_unselected));
            viewHolder.statsLayout.setVisibility(View.GONE);
        }


        // Stats are offered only for sports named in the ad config's sports stats string, matched
        // as a case-insensitive substring.
        String SPORT_DATA = AppSession.getInstance().adConfig.getSportsStats();

        // Match info wins over contest info: this path passes the match id and an empty group,
        // while the contest path passes an empty match id and the contest's mmgroup.
        if(teamInfo != null) {
            if (SPORT_DATA.toUpperCase().contains(teamInfo.sport.toUpperCase())) {
                viewHolder.statsIndicator.setVisibility(View.VISIBLE);
                viewHolder.statsView.setPlayer(context, displayedPlayers.get(position), teamInfo.sport, teamInfo.matchId, "");
                viewHolder.detailsLayout.setTag(position);
                viewHolder.detailsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            AnalyticsHelper.logPlayerStats(player.player);
                            // Example: row 2 is open and the user taps row 5's details, so
                            // selectedSortIndex becomes 5; tapping row 5 again sets it back to -1
                            // and closes the panel.
                            int newIndex = (int) v.getTag();

                            if (selectedSortIndex == newIndex) {
                                selectedSortIndex = -1;
                                viewHolder.statsIndicator.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_sorting_descending_unselected));
                            } else {
                                selectedSortIndex = newIndex;
                                viewHolder.statsIndicator.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_sorting_ascending_unselected));
                            }

                            // Rebinds every row, so the panel that was open closes and only the
                            // new one opens.
                            notifyDataSetChanged();

                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            // Scrolls the tapped row to the top of the list so its panel can be
                            // seen; this relies on a LinearLayoutManager, and any exception is
                            // caught and printed.
                            layoutManager.scrollToPositionWithOffset(newIndex, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                viewHolder.statsIndicator.setVisibility(View.GONE);
            }
        }
        else if (contestInfo != null) {
            if (SPORT_DATA.toUpperCase().contains(contestInfo.sport.toUpperCase())) {
                viewHolder.statsIndicator.setVisibility(View.VISIBLE);
                viewHolder.statsView.setPlayer(context, displayedPlayers.get(position), contestInfo.sport, "", contestInfo.mmgroup);
                viewHolder.detailsLayout.setTag(position);
                viewHolder.detailsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            AnalyticsHelper.logPlayerStats(player.player);
                            // Same open and close toggle as the match path, keyed on the position
                            // stored in the tag.
                            int newIndex = (int) v.getTag();

                            if (selectedSortIndex == newIndex) {
                                selectedSortIndex = -1;
                                viewHolder.statsIndicator.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_sorting_descending_unselected));
                            } else {
                                selectedSortIndex = newIndex;
                                viewHolder.statsIndicator.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_sorting_ascending_unselected));
                            }

                            notifyDataSetChanged();

                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            layoutManager.scrollToPositionWithOffset(newIndex, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        }
                else {
            // Without match or contest info, no stats are offered.
            viewHolder.statsIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public final int getItemCount() {
        // Counts the filtered rows, not the whole squad.
        return this.displayedPlayers.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Looks up the row's views once when the holder is created, so each bind does not search the
     * view tree again.
     */
    public final class PlayerViewHolder extends RecyclerView.ViewHolder {

        private RoundedImage playerImage;
        private RoundedImage defaultImage;
        private BodyText nameText, salaryText, lineupText;
        private SubText teamText;
        private CardView selectCard;
        CardView cardBackground;
        ImageButton addButton;
        private ImageView foreignIndicator;
        ImageView statsIndicator;
        private LinearLayout playerLayout, detailsLayout, statsLayout;
        private PlayerStatsComponent statsView;

        public PlayerViewHolder(View itemView) {
            super(itemView);
            playerImage = (RoundedImage) itemView.findViewById(R.id.iv_player);
            defaultImage = (RoundedImage) itemView.findViewById(R.id.rowPlayerSelection_defaultPlayerImageView);
            nameText = (BodyText) itemView.findViewById(R.id.rowitem_playerselection_playerName_textView);
            addButton = (ImageButton) itemView.findViewById(R.id.rowitem_playerselection_addPlayer_imageButton);
            selectCard = (CardView) itemView.findViewById(R.id.tv_player_selection_cardview);
            salaryText = (BodyText) itemView.findViewById(R.id.rowitem_playerselection_playerSalary_textView);
            teamText = (SubText) itemView.findViewById(R.id.rowitem_playerselection_playerTeam_textView);
            cardBackground = (CardView) itemView.findViewById(R.id.cv_player);
            lineupText = (BodyText) itemView.findViewById(R.id.tv_player_lineups_selection);
            playerLayout = (LinearLayout) itemView.findViewById(R.id.player_rl);
            detailsLayout = (LinearLayout) itemView.findViewById(R.id.plyer_details_layout);
            statsLayout = (LinearLayout) itemView.findViewById(R.id.linear_player_stats);
            foreignIndicator = (ImageView) itemView.findViewById(R.id.row_player_selection_foreignPlayerIndicator_imageView);
            statsView = (PlayerStatsComponent) itemView.findViewById(R.id.playerselection_inline_stats);
            statsIndicator = (ImageView) itemView.findViewById(R.id.row_player_selection_statsIndicatorImageView);
        }

    }


    @Override
    public Filter getFilter() {
        // The filter is created on first use and reused for every later query.
        if (playerFilter == null) {
            playerFilter = new PlayerFilter();
        }

        return playerFilter;
    }

    @Override
    public void onApiResult(ApiListener.ApiResult result) {

    }

    private class PlayerFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // A null or empty query returns the full squad unchanged.
            if (prefix == null || prefix.length() <= 0) {
                results.values = allPlayers;
                results.count = allPlayers.size();
            } else {
                ArrayList<SquadPlayer> filteredPlayers = new ArrayList<>();

                for (int i = 0; i < allPlayers.size(); i++) {
                    SquadPlayer player = allPlayers.get(i);

                    // The name searched is the first non-empty value among the trimmed full name,
                    // the first name and the player field, or an empty string if all three are
                    // empty.
                    String name = (player.fullName != null && !player.fullName.equals("") ? player.fullName.trim() :
                            (player.firstName != null && !player.firstName.equals("")? player.firstName :
                            (player.player != null && !player.player.equals("") ? player.player : "")));
                    // A player matches when the query appears anywhere in the name, the team
                    // description or the position, ignoring case; for example, the query "ab"
                    // matches a team description "XAB".
                    if (name.toString().toUpperCase().contains(prefix.toString().toUpperCase())
                            || allPlayers.get(i).teamDesc.toString().toUpperCase().contains(prefix.toString().toUpperCase())
                            || allPlayers.get(i).position.toString().toUpperCase().contains(prefix.toString().toUpperCase())) {
                        filteredPlayers.add(allPlayers.get(i));
                    }
                }

                results.count = filteredPlayers.size();
                results.values = filteredPlayers;
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence prefix, FilterResults results) {
            // The filtered list becomes what the rows show, while allPlayers stays untouched so
            // the next query still searches everyone.
            displayedPlayers = (ArrayList<SquadPlayer>) results.values;

            // Redraws all rows because the whole list was swapped.
            notifyDataSetChanged();
        }
    }

}
