/*
 * Builds one lineup page per prize group. The page count and tab titles come straight from the
 * groups list, and each page's fragment gets that group, its index, and the sport, filter, sort
 * and visibility settings fixed at construction.
 */
package com.brinelor.fanapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brinelor.fanapp.callback.BasePagerAdapter;
import com.brinelor.fanapp.fragment.LineupFragment;
import com.brinelor.fanapp.model.Match;
import com.brinelor.fanapp.model.Prize;
import com.brinelor.fanapp.model.TournamentContestList;

import java.util.ArrayList;

/**
 * Pager adapter that returns a lineup fragment for each group.
 */
public final class ContestGroupPagerAdapter extends BasePagerAdapter {

    /**
     * The caller's list is kept as it is, so its order sets the page order.
     */
    ArrayList<Prize> groups;
    Match filter;
    boolean showMine;
    boolean showAll;
    int sportId;
    TournamentContestList sortField;


    public ContestGroupPagerAdapter(FragmentManager fm, ArrayList<Prize> groups, Match filter, boolean showMine, boolean showAll, int sportId, TournamentContestList sortField) {
        super(fm);
        this.groups = groups;
        this.filter = filter;
        this.showMine = showMine;
        this.showAll = showAll;
        this.sportId = sportId;
        this.sortField = sortField;
    }

    @Override
    public final Fragment getItem(int position) {
        // Every page shares the same filter, sort field and flags; only the group and position
        // differ, so page 2 receives groups.get(2) and index 2.
        return LineupFragment.newInstance(sportId, filter, showMine, groups.get(position), position, showAll, sortField);
    }

    @Override
    public final int getCount() {
        return groups.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return groups.get(position).title;
    }
}
