/*
 * Screen for choosing substitute players from an already-selected squad. newInstance stores the
 * squad, the contest rules and either a match or a tournament contest as parcelable arguments.
 * onCreateView passes this fragment to a SubstituteSelectionAdapter as its SlotListener, together
 * with the rules' substitute count and positions. onSlotAssigned adds or removes a player in
 * substitutedPlayers and then passes the whole list to the host's PoolListener, and isFull tells
 * whether the list has room for one more. The host must implement PoolListener, or onAttach
 * throws.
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
import android.widget.Toast;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.adapters.SubstituteSelectionAdapter;
import com.brinelor.fanapp.callback.PoolListener;
import com.brinelor.fanapp.callback.SlotListener;
import com.brinelor.fanapp.callback.TextHolder;
import com.brinelor.fanapp.model.ContestRules;
import com.brinelor.fanapp.model.Match;
import com.brinelor.fanapp.model.SquadPlayer;
import com.brinelor.fanapp.model.TournamentContestList;
import com.brinelor.fanapp.uiComponents.ToastUtils;
import com.brinelor.fanapp.utils.CrashLogger;

import java.util.ArrayList;

public final class SubstituteSelectionFragment extends Fragment implements TextHolder, SlotListener {
    RecyclerView recyclerView;
    Context context;
    ArrayList<SquadPlayer> selectedPlayers;
    PoolListener playerDisplay;
    ContestRules rules;
    Match match;
    TournamentContestList contest;

    /**
     * Starts empty for each instance and is not stored in the arguments, so it holds only the
     * choices made since creation.
     */
    ArrayList<SquadPlayer> substitutedPlayers = new ArrayList<>();

    public SubstituteSelectionFragment() {
    }

    public static SubstituteSelectionFragment newInstance(ArrayList<SquadPlayer> selectedPlayers, ContestRules rules, Match match, TournamentContestList tournamentdetail) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("param_selected_players", selectedPlayers);
        args.putParcelable("param_fantasy_rules", rules);
        args.putParcelable("matches_model", match);
        args.putParcelable("tournament_contest", tournamentdetail);
        SubstituteSelectionFragment frag = new SubstituteSelectionFragment();
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void setText(final String value) {
    }

    /**
     * Fixed label returned through TextHolder. setText ignores its value.
     */
    @Override
    public String getText() {
        return "substitute";
    }

    @Override
    public void onSlotAssigned(final SquadPlayer player, final int position) {
        // A player whose flag is off is removed: the first entry whose name matches ignoring case,
        // so "Smith" removes "SMITH". A flagged player is appended with no duplicate check.
        if (!player.isSubstitute) {
            for (int i = 0; i < substitutedPlayers.size(); i++) {
                if (substitutedPlayers.get(i).player.toUpperCase().equals(player.player.toUpperCase())) {
                    substitutedPlayers.remove(i);
                    break;
                }
            }
        } else {
            substitutedPlayers.add(player);
        }

        // The whole current list goes to the host after every change.
        playerDisplay.onPlayersLoaded(substitutedPlayers);
    }

    // Returns false and shows an error once the substitute limit is reached
    @Override
    public boolean isFull() {
        // Returns true while there is room. For example, with a limit of 3 and two substitutes
        // chosen it returns true; with three chosen it shows the toast and returns false.
        if (substitutedPlayers.size() == rules.substitutePlayerCount) {
            ToastUtils.makeStyledToast(this.getActivity(), String.format(getString(R.string.error_limit_substitute), String.valueOf(rules.substitutePlayerCount)), Toast.LENGTH_SHORT,
                    ToastUtils.errorStyle).show();
            return false;
        }

        return true;
    }

    // Fragment method implementations
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        if (context instanceof PoolListener) {
            playerDisplay = (PoolListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement IPlayerDisplay");
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Arguments must be present. The rules, match and contest are read only when the player
        // list is non-null.
        ArrayList<SquadPlayer> arr = getArguments().getParcelableArrayList("param_selected_players");
        if (arr != null) {
            selectedPlayers = getArguments().getParcelableArrayList("param_selected_players");
            rules = getArguments().getParcelable("param_fantasy_rules");
            match = getArguments().getParcelable("matches_model");
            contest = getArguments().getParcelable("tournament_contest");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        CrashLogger.logMessage("SubstituteSelectionFragment");

        final View view = inflater.inflate(R.layout.fragment_substitute_selection, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_substitute_selection_players_recyclerview);

        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        if (selectedPlayers != null) {
            if (selectedPlayers.size() > 0) {
                RecyclerView.Adapter subsititutionAdapter = null;
                // A match takes priority over a contest. If both are null, no adapter is set and
                // the list stays empty. The rules must be present whenever players exist.
                if (match != null) {
                    subsititutionAdapter = new SubstituteSelectionAdapter(context, this, rules.substitutePlayerCount, rules.positions, match, null);
                } else if (contest != null) {
                    subsititutionAdapter = new SubstituteSelectionAdapter(context, this, rules.substitutePlayerCount, rules.positions, null, contest);
                }
                if (subsititutionAdapter != null) {
                    recyclerView.setAdapter(subsititutionAdapter);
                    subsititutionAdapter.notifyDataSetChanged();
                }
            }
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the detached host.
        playerDisplay = null;
    }
}
