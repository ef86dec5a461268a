/*
 * Supplies the lobby's tab pages, whose count and titles come from the LOBBY_TAB_TITLES resource
 * array. For a position, getItem first resolves the tab title, compares it with the upcoming, live
 * and result strings, and maps it to a status key. isTournament then picks a tournament list or a
 * match list. Both are given the same sport, contests, sort, search, and paid or free filters.
 */
package com.brinelor.fanapp.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.callback.BasePagerAdapter;
import com.brinelor.fanapp.fragment.MatchesListFragment;
import com.brinelor.fanapp.fragment.TournamentListFragment;
import com.brinelor.fanapp.model.PrizeTournament;
import com.brinelor.fanapp.utils.AppConstants;

import java.util.ArrayList;

/**
 * Pager adapter that returns a fragment corresponding to one of the Lobby tabs.
 */
public final class LobbyPagerAdapter extends BasePagerAdapter {

    Context context;
    String sportName;
    ArrayList<PrizeTournament> contests;
    String sortBy;
    String searchText;
    boolean isPaid;
    boolean isFree;
    boolean isTournament;

    public LobbyPagerAdapter(FragmentManager fm, Context context, String sportName,ArrayList<PrizeTournament> contests, String sortBy, String searchText, boolean isPaid, boolean isFree, boolean isTournament) {
        super(fm);
        this.context =  context;
        this.sportName = sportName;
        this.contests = contests;
        this.sortBy = sortBy;
        this.searchText = searchText;
        this.isPaid = isPaid;
        this.isFree = isFree;
        this.isTournament = isTournament;
    }

    @Override
    public final Fragment getItem(int position) {

        // Tabs are identified by their localised title rather than by index, so reordering
        // LOBBY_TAB_TITLES keeps each tab's content. A title matching none of the three strings
        // yields no fragment.
        CharSequence title = getPageTitle(position);
        if(title.equals(context.getResources().getString(R.string.lobby_upcoming)))
        {
            if(!isTournament) {
                return MatchesListFragment.newInstance(position, "UPCOMING", sportName, contests, sortBy, searchText, isPaid, isFree);
            }
            else {
                // Tournament lists receive CRICKET in place of the sport name "Tournament
                // Fantasy"; any other sport name passes through unchanged.
                return TournamentListFragment.newInstance(position, "UPCOMING", sportName.equals("Tournament Fantasy")?"CRICKET":sportName, contests, sortBy, searchText, isPaid, isFree);
            }
        }
        else if(title.equals(context.getResources().getString(R.string.lobby_live)))
        {
            if(!isTournament) {
                return MatchesListFragment.newInstance(position, "LIVE", sportName, contests, sortBy, searchText, isPaid, isFree);
            }
            else {
                return TournamentListFragment.newInstance(position, "LIVE", sportName.equals("Tournament Fantasy")?"CRICKET":sportName, contests, sortBy, searchText, isPaid, isFree);
            }
        }
        else if(title.equals(context.getResources().getString(R.string.lobby_result)))
        {
            // The result tab maps to the FINISHED status. For example, if the title at position 2
            // is the result string, position 2 gets a FINISHED list built with index 2.
            if(!isTournament) {
                return MatchesListFragment.newInstance(position, "FINISHED", sportName, contests, sortBy, searchText, isPaid, isFree);
            }
            else {
                return TournamentListFragment.newInstance(position, "FINISHED", sportName.equals("Tournament Fantasy")?"CRICKET":sportName, contests, sortBy, searchText, isPaid, isFree);
            }
        }
        else
        {
            return null;
        }

    }

    @Override
    public final int getCount() {
        return AppConstants.LOBBY_TAB_TITLES.length;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // The position indexes the resource id array directly, so it must stay below getCount.
        return context.getResources().getString(AppConstants.LOBBY_TAB_TITLES[position]);
    }
}
