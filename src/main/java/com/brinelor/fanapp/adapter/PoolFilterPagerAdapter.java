/*
 * Supplies the contest list tabs for one match. The constructor fixes the tab titles and their
 * order once, from the available flag, the session's ad config, a stored preference, the match's
 * counts and the user's profile. getItem hands each pools list fragment its tab title, together
 * with the match, sport, search, sort, player and prize limits, page number and group given at
 * construction.
 */
package com.brinelor.fanapp.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.callback.BasePagerAdapter;
import com.brinelor.fanapp.fragment.PoolsListFragment;
import com.brinelor.fanapp.model.Match;
import com.brinelor.fanapp.model.TournamentContestList;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.SharedPrefsHelper;

import java.util.ArrayList;

/**
 * Pager adapter that returns a pools list fragment for each contest filter tab.
 */
public final class PoolFilterPagerAdapter extends BasePagerAdapter {


    Context context;
    boolean showFirst = false;
    boolean showAvailable = false;
    boolean showMine = false;
    /**
     * Read from the shared session when the adapter is built, so the tab list reflects the session
     * at that moment.
     */
    AppSession session = AppSession.getInstance();
    ArrayList<String> tabTitles = new ArrayList<>();
    Match matchesModel;
    String sport;
    String matchFilter = "";
    String sortFilter = "";
    String searchText = "";
    int minPlayers = 0;
    int maxPlayers = 0;
    int maxPrize = 0;
    int pageNumber = 0;
    TournamentContestList poolGroup;

    public PoolFilterPagerAdapter(FragmentManager fm, Context context, boolean showFirst, boolean showAvailable, Match  matchesModel, String sport, String matchFilter, String searchText, String sortFilter, int minPlayers,int maxPlayers,int maxPrize, int pageNumber, boolean showMine, TournamentContestList poolGroup) {
        super(fm);
        this.context = context;
        this.showFirst = showFirst;
        this.showAvailable = showAvailable;
        this.matchesModel = matchesModel;
        this.sport = sport;
        this.matchFilter = matchFilter;
        this.searchText = searchText;
        this.sortFilter = sortFilter;
        this.minPlayers = minPlayers;
        this.maxPlayers = maxPlayers;
        this.maxPrize = maxPrize;
        this.pageNumber = pageNumber;
        this.showMine = showMine;
        this.poolGroup = poolGroup;

        // Tabs are added in a fixed order: available, tatkal, mine, then all. Only the last is
        // always present, so there are one to four tabs. For example, showAvailable true, no
        // tatkal and a linked profile gives available, mine and all, with mine at position 1.
        if (showAvailable)
            tabTitles.add(this.context.getString(R.string.poolFilter_availableContest));

        // All four conditions must hold. Because of short-circuit evaluation, matchesModel is read
        // only after the config and preference checks pass.
        if (session.adConfig != null && SharedPrefsHelper.getBoolean(session.adConfig.context,"showTatkalTab") && matchesModel.tatkalCount>0 && matchesModel.tatkalStart>0 )
            tabTitles.add(this.context.getString(R.string.poolFilter_tatkalContest));

        if (session != null && session.getUserProfile() != null && session.getUserProfile().isSocialLinked())
            tabTitles.add(this.context.getString(R.string.poolFilter_myContest));


        tabTitles.add(this.context.getString(R.string.poolFilter_allContest));

    }

    @Override
    public final Fragment getItem(int position) {
        // The tab title is passed as text, so the fragment can tell the tabs apart by title rather
        // than by position.
        return  PoolsListFragment.newInstance(matchesModel, showFirst, showAvailable, sport, getPageTitle(position).toString(),matchFilter, searchText,sortFilter,minPlayers, maxPlayers, maxPrize,pageNumber, showMine, poolGroup);
    }

    @Override
    public final int getCount() {
        return tabTitles.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return tabTitles.get(position);
    }
}
