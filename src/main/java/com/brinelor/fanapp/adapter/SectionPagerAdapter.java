/*
 * Builds one player selection page per fantasy rule section. Each page gets that section's players
 * along with either the match or the tournament contest group given at construction, and takes its
 * tab title from the section.
 */
package com.brinelor.fanapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brinelor.fanapp.callback.BasePagerAdapter;
import com.brinelor.fanapp.fragment.PlayerSelectionFragment;
import com.brinelor.fanapp.model.FantasyRule;
import com.brinelor.fanapp.model.Match;
import com.brinelor.fanapp.model.SquadPlayer;
import com.brinelor.fanapp.model.TournamentContestList;

import java.util.ArrayList;

public final class SectionPagerAdapter extends BasePagerAdapter {

    private ArrayList<FantasyRule> sections;
    private Match group;
    private TournamentContestList poolGroup;

    public SectionPagerAdapter(FragmentManager fm, ArrayList<FantasyRule> sections, Match group, TournamentContestList poolGroup) {
        super(fm);
        this.sections = sections;
        this.group = group;
        this.poolGroup = poolGroup;
    }

    @Override
    public final Fragment getItem(int position) {

        // Each section's ruleDetails list becomes the player list of its page, so sections.get(0)
        // feeds page 0.
        ArrayList<SquadPlayer> players = sections.get(position).ruleDetails;
        Fragment defaultFrag = null;

        // The match takes precedence: when both are set, poolGroup is ignored, and when neither is
        // set the page has no fragment.
        if(group != null)
            defaultFrag =  PlayerSelectionFragment.newInstance(players, group, null);
        else if(poolGroup != null)
            defaultFrag = PlayerSelectionFragment.newInstance(players, null, poolGroup);

        return defaultFrag;
    }

    // -2 (no position) makes the pager recreate every page on data changes
    @Override
    public final int getItemPosition(Object object) {
        return -2;
    }

    @Override
    public final int getCount() {
        // The page count follows the sections list, so the pager can show a changed list only once
        // it is notified of the change.
        return sections.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return sections.get(position).title;
    }
}
