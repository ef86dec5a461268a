/*
 * Lays out a fantasy team as one row per FantasyRule category. Each row has an upper-case title
 * header and a container of PlayerItemView entries for the locked players in that category.
 * Categories with an empty player list hide both header and container, so they take up no visible
 * space. The captain badge, vice badge and points flags come from the constructor and go to every
 * player view, along with the match or, failing that, the tournament.
 */
package com.brinelor.fanapp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.callback.SlotListener;
import com.brinelor.fanapp.model.FantasyRule;
import com.brinelor.fanapp.model.Match;
import com.brinelor.fanapp.model.SquadPlayer;
import com.brinelor.fanapp.model.TournamentContestList;
import com.brinelor.fanapp.uiComponents.PlayerItemView;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingSmall;

import java.util.ArrayList;

public final class TeamLineupAdapter extends RecyclerView.Adapter  {
    private Context context;
    private SlotListener settings;
    private ArrayList<FantasyRule> categories;

    /**
     * The flags are public and are read on each bind, so changing them affects only rows bound
     * afterwards.
     */
    public boolean showCaptainBadge = false;
    public boolean showViceBadge = false;
    public boolean showPoints = false;
    Match fixture;
    TournamentContestList tournament;

    public TeamLineupAdapter(Context context, SlotListener settings, ArrayList<FantasyRule> categories, boolean showCaptainBadge, boolean showViceBadge, boolean showPoints, Match fixture, TournamentContestList tournament) {
        this.context = context;
        this.settings = settings;
        this.categories = categories;
        this.showCaptainBadge = showCaptainBadge;
        this.showViceBadge = showViceBadge;
        this.showPoints =showPoints;
        this.fixture = fixture;
        this.tournament = tournament;

    }

    @Override
    public final int getItemViewType(int position) {
        // One view type per position keeps each category's holder tied to that position in the
        // recycling pool.
        return position;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_team_lineup, parent, false);
        return new TeamLineupViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        TeamLineupViewHolder teamLineUpViewHolder = (TeamLineupViewHolder) holder;
        FantasyRule fantasyRule = categories.get(position);
        // Children are cleared before either branch runs, so an empty category never keeps players
        // added by an earlier bind of this holder.
        teamLineUpViewHolder.playersContainer.removeAllViews();
        if (fantasyRule.ruleDetails.size() > 0) {
            teamLineUpViewHolder.headerLayout.setVisibility(View.VISIBLE);
            teamLineUpViewHolder.categoryTitle.setText(fantasyRule.title.toUpperCase());
            teamLineUpViewHolder.playersContainer.setVisibility(View.VISIBLE);
            ArrayList<SquadPlayer> playerList = fantasyRule.ruleDetails;
            if(playerList != null && playerList.size()>0) {
                for (int i = 0; i < playerList.size(); i++) {
                    SquadPlayer model = playerList.get(i);

                    // Only locked players get a view. For example, a category of 5 players with 3
                    // locked adds 3 views.
                    if(model.isLocked) {
                        PlayerItemView playerView = new PlayerItemView(context, settings);
                        playerView.setPlayerModel(model);
                        playerView.setPlayerCategory(fantasyRule.position);
                        // bind receives the category rule and the category's full player count,
                        // locked or not: 5 in the example above. The match is preferred over the
                        // tournament; with neither, the view is added without being bound.
                        if(fixture!=null)
                            playerView.bind(context, fantasyRule, playerList.size(), showCaptainBadge, showViceBadge, showPoints,fixture,null);
                        else if(tournament !=null)
                            playerView.bind(context, fantasyRule, playerList.size(), showCaptainBadge, showViceBadge, showPoints,null,tournament);
                        teamLineUpViewHolder.playersContainer.addView(playerView);

                    }

                }
            }
        }
        else
        {
            // Hiding both views also undoes a VISIBLE setting left by an earlier bind of this
            // holder.
            teamLineUpViewHolder.headerLayout.setVisibility(View.GONE);
            teamLineUpViewHolder.playersContainer.setVisibility(View.GONE);
        }

    }

    @Override
    public final int getItemCount() {
        return categories.size();
    }

    @Override
    public final long getItemId(int position) {
        // Ids equal positions, so they stay meaningful only while the category list keeps its
        // order.
        return position;
    }

    public final class TeamLineupViewHolder extends RecyclerView.ViewHolder{
        HeadingSmall categoryTitle;
        private LinearLayout playersContainer;
        private LinearLayout headerLayout;

        private TeamLineupViewHolder(View itemView) {
            super(itemView);
            categoryTitle = (HeadingSmall) itemView.findViewById(R.id.adapter_teamLineup_player_category);
            headerLayout = (LinearLayout) itemView.findViewById(R.id.player_hs);
            playersContainer = (LinearLayout) itemView.findViewById(R.id.adapter_teamLineup_player_containerLinearLayout);
        }


    }
}
