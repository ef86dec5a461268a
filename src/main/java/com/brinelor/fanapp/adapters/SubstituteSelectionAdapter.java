/*
 * Builds one row per FantasyRule category for picking substitutes. Each row shows the category
 * title in upper case and a container that holds a SubstitutePlayerView for every player in that
 * category who is not locked. Each player view receives the SlotListener and the section number,
 * and is bound against the match or, when there is no match, the tournament. Because view types
 * equal positions, every row keeps its own holder, and its container is emptied on each bind
 * before players are added.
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
import com.brinelor.fanapp.uiComponents.SubstitutePlayerView;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingSmall;

import java.util.ArrayList;

public final class SubstituteSelectionAdapter extends RecyclerView.Adapter {
    Context context;
    private SlotListener settings;
    int sectionNumber;
    ArrayList<FantasyRule> categories;
    Match fixture;
    TournamentContestList tournament;

    public SubstituteSelectionAdapter(Context context, SlotListener settings, int sectionNumber, ArrayList<FantasyRule> categories, Match matchDetails, TournamentContestList tournament) {
        this.context = context;
        this.settings = settings;
        this.sectionNumber = sectionNumber;
        this.categories = categories;
        this.fixture = matchDetails;
        this.tournament = tournament;

    }

    /**
     * Using the position as the view type gives every row its own type, so RecyclerView's pool
     * never hands one category's holder to another position.
     */
    @Override
    public final int getItemViewType(int position) {
        return position;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowitem_substitute_selection, parent, false);
        return new SubstituteViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        SubstituteViewHolder substiViewHolder = (SubstituteViewHolder) holder;

        FantasyRule fantasyRule = categories.get(position);
        substiViewHolder.categoryTitle.setText(fantasyRule.title.toUpperCase());
        // Clearing first stops a rebind of the same holder from adding the same players a second
        // time.
        substiViewHolder.playersContainer.removeAllViews();
        if (fantasyRule.ruleDetails.size() > 0) {

            ArrayList<SquadPlayer> playerList = fantasyRule.ruleDetails;
            if (playerList != null && playerList.size() > 0) {
                for (int i = 0; i < playerList.size(); i++) {
                    SquadPlayer model = playerList.get(i);
                    // Locked players are skipped here; TeamLineupAdapter does the opposite and
                    // shows only the locked ones.
                    if (!model.isLocked) {
                        SubstitutePlayerView playerView = new SubstitutePlayerView(context, settings);

                        playerView.setPlayerModel(model);
                        playerView.setPlayerCategory(fantasyRule.position);
                        // The match takes precedence over the tournament. If both are null, the
                        // view is still added but bind is never called on it.
                        if (fixture != null)
                            playerView.bind(context, model, sectionNumber, fixture, null);
                        else if (tournament != null)
                            playerView.bind(context, model, sectionNumber, null, tournament);
                        substiViewHolder.playersContainer.addView(playerView);

                    }

                }
            }
        }
    }

    @Override
    public final int getItemCount() {
        return categories.size();
    }

    public final class SubstituteViewHolder extends RecyclerView.ViewHolder {

        private HeadingSmall categoryTitle;
        private LinearLayout playersContainer;

        public SubstituteViewHolder(View itemView) {
            super(itemView);
            categoryTitle = (HeadingSmall) itemView.findViewById(R.id.rowItem_substitute_selection_playerCategoryTextView);
            playersContainer = (LinearLayout) itemView.findViewById(R.id.rowItem_substitute_selection_player_containerLinearLayout);
        }

    }
}
