/*
 * Shows a list of squad players passed in through the arguments, for either a match or a
 * tournament contest. onCreate restores the players, match and contest; onCreateView builds the
 * adapter with the match when one is present and otherwise with the contest, and sets no adapter
 * when both are absent. Player events go to a PlayerListener taken in onAttach from the first
 * fragment of the fragment manager and cleared in onDetach. setMenuVisibility redraws the list
 * when the page becomes visible.
 */
package com.brinelor.fanapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.adapters.PlayerSelectionAdapter;
import com.brinelor.fanapp.callback.PlayerListener;
import com.brinelor.fanapp.model.Match;
import com.brinelor.fanapp.model.SquadPlayer;
import com.brinelor.fanapp.model.TournamentContestList;
import com.brinelor.fanapp.utils.CrashLogger;

import java.util.ArrayList;

public final class PlayerSelectionFragment extends Fragment {

    PlayerSelectionAdapter adapter;
    private ArrayList<SquadPlayer> players = new ArrayList<>();
    private RecyclerView recyclerView;
    private Match match;
    private TournamentContestList contest;
    private PlayerListener listener;

    public static Fragment newInstance(ArrayList<SquadPlayer> players, Match currentMatch, TournamentContestList currentContest) {
        PlayerSelectionFragment fragment = new PlayerSelectionFragment();
        Bundle args = new Bundle();
        // The keys here must match the ones read back in onCreate.
        args.putParcelableArrayList("player_model", players);
        args.putParcelable("match", currentMatch);
        args.putParcelable("tournament_contest", currentContest);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Index 0 of the fragment manager's list is used; the listener is set only if that
        // fragment implements PlayerListener, and otherwise stays null and is passed to the
        // adapter as null.
        Fragment fragment = (Fragment) getFragmentManager().getFragments().get(0);
        if (fragment instanceof PlayerListener) {
            this.listener = (PlayerListener) fragment;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The players list from the arguments replaces the initial empty list.
            this.players = getArguments().getParcelableArrayList("player_model");
            this.match = (Match) getArguments().getParcelable("match");
            this.contest = (TournamentContestList) getArguments().getParcelable("tournament_contest");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CrashLogger.logMessage("PlayerSelectionFragment");
        View view = inflater.inflate(R.layout.fragment_playerselection, container, false);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.fragment_playerselection_playerslist_recyclerview);
        this.recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(llm);
        // The match takes priority; the contest is passed only when no match exists, and the other
        // argument is null.
        if (this.match != null) {
            this.adapter = new PlayerSelectionAdapter(getContext(), this.listener, this.players, this.recyclerView, this.match, null);
        } else if (this.contest != null) {
            this.adapter = new PlayerSelectionAdapter(getContext(), this.listener, this.players, this.recyclerView, null, this.contest);
        }
        if (this.adapter != null) {
            this.recyclerView.setAdapter(this.adapter);
        }
        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the listener fragment after detaching.
        this.listener = null;
    }

    @Override
    public final void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible && this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }
}
