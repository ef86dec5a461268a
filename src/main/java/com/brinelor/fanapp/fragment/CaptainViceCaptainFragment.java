/*
 * Shows the user's chosen players as a list so that one player each can be marked captain,
 * vice-captain and man of the match. newInstance packs the players, the rules and either a match
 * or a tournament contest into the fragment arguments, and onCreate reads them back. onCreateView
 * builds a TeamLineupAdapter from the rules' position groups and passes this fragment to it as the
 * slot listener. onSlotAssigned rewrites the role flags on the players held in those groups, then
 * tells the host activity, captured in onAttach as a PoolListener, that the selection changed.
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
import com.brinelor.fanapp.adapters.TeamLineupAdapter;
import com.brinelor.fanapp.callback.PoolListener;
import com.brinelor.fanapp.callback.SlotListener;
import com.brinelor.fanapp.callback.TextHolder;
import com.brinelor.fanapp.model.ContestRules;
import com.brinelor.fanapp.model.Match;
import com.brinelor.fanapp.model.SquadPlayer;
import com.brinelor.fanapp.model.TournamentContestList;
import com.brinelor.fanapp.utils.CrashLogger;

import java.util.ArrayList;

/**
 * Fragment for selecting C, VC and MoM
 */
public final class CaptainViceCaptainFragment extends Fragment implements TextHolder, SlotListener {
	ArrayList<SquadPlayer> selectedPlayers;
	Match matchesModel;
	TournamentContestList tournamentContest;
	RecyclerView playersRecyclerView;
	Context context;
	PoolListener playerDisplay;
	ContestRules fantasyRules;

	/**
	 * The argument keys here must match the ones read in onCreate exactly, including
	 * "selected_playersu".
	 */
	public static CaptainViceCaptainFragment newInstance(ArrayList<SquadPlayer> selectedPlayers, ContestRules rules, Match matchesModel, TournamentContestList tournamentContest) {
		Bundle args = new Bundle();
		args.putParcelableArrayList("selected_playersu", selectedPlayers);
		args.putParcelable("fantasy_rules", rules);
		args.putParcelable("matches_model", matchesModel);
		args.putParcelable("tournament_contest", tournamentContest);
		CaptainViceCaptainFragment fragment = new CaptainViceCaptainFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * To deal with assigning captain(c), vice-captain(vc) and man of match(mom) to players
	 *
	 * @param player player object
	 * @param pos    type of position (Captain/Vice-Captain/Man Of Match)
	 */
	@Override
	public void onSlotAssigned(SquadPlayer player, int pos) {
		// Walks every player in every position group of the rules, not the selectedPlayers list.
		// For pos 1, any other player flagged captain loses the flag and is unhidden, and the
		// matching player gains it and is hidden. Cases 2 and 3 do the same for vice-captain and
		// man of the match. Example: if A is captain and B arrives with pos 1, A ends with
		// isCaptain false and B with isCaptain true.
		for (int i = 0; i < fantasyRules.positions.size(); i++) {
			ArrayList<SquadPlayer> players = fantasyRules.positions.get(i).ruleDetails;
			for (int j = 0; j < players.size(); j++) {
				switch (pos) {
					case 1:
						// Players are matched by comparing their player fields with ==.
						if (players.get(j).isCaptain && players.get(j).player != player.player) {
							players.get(j).isCaptain = false;
							players.get(j).isHidden = false;
						} else if (players.get(j).player == player.player) {
							players.get(j).isCaptain = true;
							players.get(j).isHidden = true;
						}
						break;

					case 2:
						if (players.get(j).isViceCaptain && players.get(j).player != player.player) {
							players.get(j).isViceCaptain = false;
							players.get(j).isHidden = false;
						} else if (players.get(j).player == player.player) {
							players.get(j).isViceCaptain = true;
							players.get(j).isHidden = true;
						}
						break;

					case 3:
						if (players.get(j).isManOfMatch && players.get(j).player != player.player) {
							players.get(j).isManOfMatch = false;
							players.get(j).isHidden = false;
						} else if (players.get(j).player == player.player) {
							players.get(j).isManOfMatch = true;
							players.get(j).isHidden = true;
						}
						break;

					// Any other pos value changes no flags, but the listener below is still
					// notified.
					default:
						break;

				}
			}
		}
		// playerDisplay is set in onAttach and set back to null in onDetach.
		playerDisplay.onCaptainSelectionChanged();
	}

	@Override
	public void setText(String text) {
	}

	@Override
	public boolean isFull() {
		// Reports that it is never full and has no text to set, so only getText supplies a value.
		return false;
	}

	@Override
	public String getText() {
		// A fixed label for this page, whatever text is passed to setText.
		return "captain_vc";
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host activity must implement PoolListener, or attaching this fragment throws.
		if (context instanceof PoolListener) {
			playerDisplay = (PoolListener) context;
		} else {
			throw new RuntimeException(context.toString() + " must implement IPlayerDisplay");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// The rules, match and tournament fields are loaded only when the player list is present.
		// Otherwise all the fields stay null, and onCreateView shows an empty list.
		if (getArguments().getParcelableArrayList("selected_playersu") != null) {
			selectedPlayers = getArguments().getParcelableArrayList("selected_playersu");
			fantasyRules = getArguments().getParcelable("fantasy_rules");
			matchesModel = getArguments().getParcelable("matches_model");
			tournamentContest = getArguments().getParcelable("tournament_contest");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		CrashLogger.logMessage("CaptainViceCaptainSelectionFragment");
		View view = inflater.inflate(R.layout.fragment_captainvc_selection, container, false);
		playersRecyclerView = (RecyclerView) view.findViewById(R.id.fragment_captainvc_players_recyclerview);
		playersRecyclerView.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		playersRecyclerView.setLayoutManager(layoutManager);
		// An adapter is built only when players exist, and fantasyRules must then be non-null.
		if (selectedPlayers != null && selectedPlayers.size() > 0) {
			TeamLineupAdapter adapter = null;
			// A match takes precedence over a tournament contest. If both are null, no adapter is
			// attached.
			if (null != matchesModel) {
				adapter = new TeamLineupAdapter(context, this, fantasyRules.positions, fantasyRules.captainEnabled, fantasyRules.viceCaptainEnabled, fantasyRules.manOfMatchEnabled, matchesModel, null);
			} else if (null != tournamentContest) {
				adapter = new TeamLineupAdapter(context, this, fantasyRules.positions, fantasyRules.captainEnabled, fantasyRules.viceCaptainEnabled, fantasyRules.manOfMatchEnabled, null, tournamentContest);
			}
			if (adapter != null) {
				playersRecyclerView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}

		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Drops the reference to the activity once the fragment is detached.
		playerDisplay = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
