/*
 * Shows one lineup card for a match or a tournament contest. newInstance packs the match, lineup
 * and flags into the fragment arguments, and onCreateView reads them back, binds the lineup to the
 * layout and chooses which actions (edit, clone, dugout) are visible from the match timing and the
 * contest state. For a real lineup, onCreateView also sends a MatchLineupRequest, and the reply
 * reaches onApiResult. That reply fills players and previousPlayers, which the card and dugout
 * click handlers later pass to a bottom sheet, PlayerPointsActivity or the host's
 * TeamDugoutListener. A countdown timer may hide the edit option when the match starts, and
 * onDestroyView cancels it.
 */
package com.brinelor.fanapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.databinding.BindingAdapter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.CreateLineupActivity;
import com.brinelor.fanapp.activity.MatchDetailsActivity;
import com.brinelor.fanapp.activity.PlayerPointsActivity;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.MatchLineupRequest;
import com.brinelor.fanapp.databinding.FragmentLineupBinding;
import com.brinelor.fanapp.model.Match;
import com.brinelor.fanapp.model.SquadPlayer;
import com.brinelor.fanapp.model.Prize;
import com.brinelor.fanapp.model.TournamentContestList;
import com.brinelor.fanapp.uiComponents.LineupBottomSheet;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.MicroText;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.CrashLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is the ApiListener for its own lineup request, so the reply is delivered to
 * onApiResult on this same instance.
 */
public final class LineupFragment extends Fragment implements ApiListener {
    /**
     * These keys are shared by the arguments bundle and the edit intent extras; the "lineup_title"
     * and "tournament_contest_model" keys are written inline instead.
     */
    static String lineupModelKey = "lineup_model", matchModelKey = "matches_model", launchedFromUpcomingKey = "launched_from_upcoming", positionKey = "position", lineupMaxLimitKey = "lineup_max_limit", launchedFromLiveKey="is_launched_from_live";
    /**
     * Becomes true only when the tournament contest supplies a non-empty mmgroup; it then drives
     * the editable binding, the bottom sheet flag and which id PlayerPointsActivity receives.
     */
    boolean  hasTournament = false;
    Prize lineup;
    FragmentLineupBinding lineupBinding;
    Match match;
    boolean launchedFromUpcoming, lineupMaxLimit, launchedFromLive;
    LineupFragment.TeamDugoutListener listener;
    /**
     * Stays null until a successful reply with a non-empty players array arrives; while it is
     * null, tapping a real lineup card does nothing.
     */
    ArrayList<SquadPlayer> players;
    /**
     * Holds the players of previous_lineup that are not in the current lineup; it stays null
     * unless both lists are non-empty.
     */
    ArrayList<SquadPlayer> previousPlayers;
    Context activity;
    /**
     * New and cloned lineups are titled lineupTitle + 1, so a value of 3 gives the title "4".
     */
    int lineupTitle;
    String tournamentId = null;
    TournamentContestList tournamentContest;
    /**
     * Only created for an upcoming match that has no positive tatkal values and a start time still
     * in the future.
     */
    CountDownTimer countDownTimer;



    /**
     * Everything goes into the arguments bundle so that a recreated fragment can rebuild its
     * state; match and tournamentContest may be null, which onCreateView checks before reading
     * them.
     */
    public static LineupFragment newInstance(int lineupTitle, Match match, boolean launchedFromUpcoming, Prize lineup, int position, boolean lineupMaxLimit, TournamentContestList tournamentContest) {
        LineupFragment lineupFragment = new LineupFragment();
        Bundle args = new Bundle();
        args.putParcelable(matchModelKey, match);
        args.putBoolean(launchedFromUpcomingKey, launchedFromUpcoming);
        args.putParcelable(lineupModelKey, lineup);
        args.putInt(positionKey, position);
        args.putBoolean(lineupMaxLimitKey, lineupMaxLimit);
        args.putInt("lineup_title", lineupTitle);
        args.putParcelable("tournament_contest_model", tournamentContest);
        lineupFragment.setArguments(args);
        return lineupFragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CrashLogger.logMessage("LineupFragment");
        View view = inflater.inflate(R.layout.fragment_lineup, container, false);
        this.match = (Match) getArguments().getParcelable(matchModelKey);
        this.launchedFromUpcoming = getArguments().getBoolean(launchedFromUpcomingKey, false);
        this.lineupMaxLimit = getArguments().getBoolean(lineupMaxLimitKey, false);
        this.lineup = (Prize) getArguments().getParcelable(lineupModelKey);
        // Later cast to MatchDetailsActivity when a real upcoming lineup card is tapped.
        this.activity = getActivity();
        this.lineupTitle = getArguments().getInt("lineup_title");

        if(getArguments().getParcelable("tournament_contest_model") != null) {
            this.tournamentContest = (TournamentContestList) getArguments().getParcelable("tournament_contest_model");
        }
        if(tournamentContest != null){
            this.tournamentId = tournamentContest.mmgroup;
        }
        // An empty mmgroup counts as no tournament, just as a null one does.
        if (this.tournamentId != null && !tournamentId.isEmpty()){
            hasTournament = true;
        }
        // A "+ Add" placeholder is bound to its team only, which shows just the create label, and
        // sends no lineup request, so onApiResult is never reached for it.
        this.lineupBinding = (FragmentLineupBinding) DataBindingUtil.bind(view);
        this.lineupBinding.setTeam(this.lineup);
        // The lineup argument must be non-null, because its title is dereferenced here without a
        // check.
        if (!this.lineup.title.equals("+ Add")) {
            this.lineupBinding.setCreated(this.launchedFromUpcoming);
            this.lineupBinding.setImageUrl("http://static.sportsapp.example/fz/images/ipl_no_image.png");
            this.lineupBinding.setEditable(this.hasTournament);
            // An upcoming lineup is locked only when the max-limit flag is set; every other lineup
            // is always locked.
            if (this.launchedFromUpcoming) {
                this.lineupBinding.setLocked(this.lineupMaxLimit);
            } else {
                this.lineupBinding.setLocked(true);
            }
            // A live match or a live contest marks the card as substituted; launchedFromLive then
            // decides tournament edit visibility and adds extras to the edit intent.
            if((this.match != null && this.match.state.equals("live"))||( this.tournamentContest != null&&this.tournamentContest.state.equals("live")))
            {
                this.lineupBinding.setSubstituted(true);
                this.launchedFromLive=true;
            }
            else
            {
                this.lineupBinding.setSubstituted(false);
                this.launchedFromLive=false;

            }
            // When there is no match, the request is sent with an empty match id plus the
            // tournament id.
            new MatchLineupRequest(this, getActivity(), this.match != null ? this.match.matchId : "", this.lineup.lineupId, this.tournamentId);
        }
        ((BodyText) view.findViewById(R.id.fragment_lineup_lineupNameTextView)).setTag(this.lineup.lineupId);
        // The root view is tagged with the position passed to newInstance, so the host can
        // identify which card a view belongs to.
        view.setTag(Integer.valueOf(getArguments().getInt(positionKey)));
        final BodyText lineupNameText = (BodyText) view.findViewById(R.id.fragment_lineup_lineupNameTextView);
        final BodyText editText = (BodyText) view.findViewById(R.id.fragment_lineup_editTextView);

        // Edit visibility follows three cases: an upcoming match, a tournament lineup, or neither,
        // in which case edit is hidden.
        if (this.launchedFromUpcoming && match != null) {
            if(match.tatkalCount > 0 && match.tatkalEnd > 0) {
                // Start is in seconds and is multiplied by 1000 to compare with milliseconds. For
                // example, start 1000 gives 1,000,000 ms; at a current time of 1,000,500 ms the
                // edit option is hidden if the lineup is not tatkal eligible and stays visible if
                // it is.
                if (System.currentTimeMillis() >= this.match.start * 1000 && (!this.lineup.tatkalEligible  || match.tatkalCount <= 0 || match.tatkalEnd <= 0)) {
                    editText.setVisibility(View.GONE);
                } else {
                    editText.setVisibility(View.VISIBLE);
                }
            }else {
                // Keep the edit option visible until the match starts
                long dur = this.match.start * 1000 - System.currentTimeMillis();
                // onFinish reads the Match fields when the timer ends, not when it was created.
                final Match current = this.match;
                if (dur > 0) {
                    this.countDownTimer = new CountDownTimer(dur, 1000) {
                        public void onTick(long millisUntilFinished) {

                            editText.setVisibility(View.VISIBLE);

                        }

                        public void onFinish() {
                            if(current.tatkalCount <=0 || current.tatkalEnd <=0){
                                editText.setVisibility(View.GONE);
                            }
                        }
                    };
                    countDownTimer.start();
                } else if (dur <= 0) {

                    editText.setVisibility(View.GONE);
                }
            }
        }else if(tournamentId!=null && !tournamentId.isEmpty()) {
            if(!launchedFromUpcoming) {
                // For a tournament that is not upcoming, edit shows only when the contest is live,
                // allows substitutes, and the current time lies strictly between start and end,
                // both converted from seconds to milliseconds.
                if(launchedFromLive && tournamentContest.substitute){
                    long now, start, end;
                    start = this.tournamentContest.start * 1000;
                    end = this.tournamentContest.end * 1000;
                    now = System.currentTimeMillis();

                    if (now > start && now < end) {
                        editText.setVisibility(View.VISIBLE);
                    }else{
                        editText.setVisibility(View.GONE);
                    }
                }else{
                    editText.setVisibility(View.GONE);
                }

            }else{
                // For an upcoming tournament lineup, the edit option is always shown.
                editText.setVisibility(View.VISIBLE);
            }
        }else {
            editText.setVisibility(View.GONE);
        }

        editText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Edit opens CreateLineupActivity with mode 2 and the existing lineupId and title.
                // From a live lineup it also adds the live flag and the whole lineup as extras.
                Intent intent = CreateLineupActivity.newIntent(LineupFragment.this.getActivity(), LineupFragment.this.match, 2, LineupFragment.this.lineup.lineupId,LineupFragment.this.lineup.title,LineupFragment.this.tournamentContest);
                if(launchedFromLive)
                {
                    intent.putExtra(launchedFromLiveKey,true);
                    intent.putExtra(lineupModelKey,lineup);
                    AnalyticsHelper.logFeatureUsed("feature_change_sub");
                }

                // The activity is started from the host activity rather than the fragment, so the
                // host's onActivityResult receives request code 1119.
                LineupFragment.this.getActivity().startActivityForResult(intent, 1119);

            }
        });
        BodyText cloneBodyText = (BodyText) view.findViewById(R.id.fragment_lineup_cloneBodyText);

        cloneBodyText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clone uses mode 3 with the source lineupId and the next title, lineupTitle + 1.
                Intent intent = CreateLineupActivity.newIntent(LineupFragment.this.getActivity(), LineupFragment.this.match, 3, LineupFragment.this.lineup.lineupId,String.valueOf(lineupTitle+1),LineupFragment.this.tournamentContest);
                LineupFragment.this.getActivity().startActivityForResult(intent, 1119);
                AnalyticsHelper.logFeatureUsed("feature_clone");
            }
        });


        // The name text is visible only on the "+ Add" placeholder card.
        if (this.lineup.title.equals("+ Add")) {

            lineupNameText.setVisibility(View.VISIBLE);

        } else {
            lineupNameText.setVisibility(View.INVISIBLE);
        }

        CardView cardView = (CardView) view.findViewById(R.id.fragment_lineup_cardView);
        cardView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                BodyText tvLineupName = (BodyText) arg0.findViewById(R.id.fragment_lineup_lineupNameTextView);
                if (tvLineupName != null) {
                    // A tag of "0" opens the create screen in mode 1 with an empty id; any other
                    // card acts only once players has been loaded.
                    if (tvLineupName.getTag().toString().equals("0")) {
                        Intent intent = CreateLineupActivity.newIntent(LineupFragment.this.getActivity(), LineupFragment.this.match, 1, "",String.valueOf(lineupTitle+1),LineupFragment.this.tournamentContest);
                        LineupFragment.this.getActivity().startActivityForResult(intent, 1119);

                    } else if (LineupFragment.this.players != null) {
                        if (LineupFragment.this.launchedFromUpcoming) {

                            boolean canEdit;

                            if(match!= null) {

                                 // Editing is allowed before the start time, or after it when the
                                 // lineup is tatkal eligible and the match has positive tatkal
                                 // values. With no match, editing is not allowed.
                                 canEdit = ((System.currentTimeMillis() < match.start * 1000) || ((lineup.tatkalEligible ) && (match.tatkalCount > 0 && match.tatkalEnd>0)));
                            }else{
                                canEdit = false;
                            }
                            // This cast requires the host to be MatchDetailsActivity, which also
                            // acts as the bottom sheet's clone and edit listener; any exception
                            // while showing the sheet is printed and the tap does nothing.
                            MatchDetailsActivity matchDetailsActivity = (MatchDetailsActivity) LineupFragment.this.activity;
                            ArrayList<SquadPlayer> players = LineupFragment.this.players;
                            String lineupTitle = LineupFragment.this.lineup.title;
                            String lineupId = LineupFragment.this.lineup.lineupId;

                            try {
                                FragmentTransaction transaction = matchDetailsActivity.getSupportFragmentManager().beginTransaction();
                                LineupBottomSheet bottomSheet = LineupBottomSheet.newInstance(players, lineupTitle, lineupId, LineupFragment.this.lineup.salary, LineupFragment.this.lineup.createdOn, LineupFragment.this.lineupMaxLimit, canEdit, hasTournament, previousPlayers);
                                bottomSheet.cloneListener = matchDetailsActivity;
                                bottomSheet.editListener = matchDetailsActivity;
                                bottomSheet.show(transaction, "view_lineups");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                // A lineup that is not upcoming opens the points screen with the
                                // saved lineup. The id passed is the tournamentId for tournaments
                                // and the match id otherwise, and the last flags include whether
                                // match is absent.
                                Intent intent = PlayerPointsActivity.newIntent(LineupFragment.this.getActivity(), LineupFragment.this.lineup.lineup, true, 3, (LineupFragment.this.hasTournament ?LineupFragment.this.tournamentId:LineupFragment.this.match.matchId), false, LineupFragment.this.match == null, true);
                                LineupFragment.this.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });


        // The dugout button passes the current players, which may still be null if the reply has
        // not arrived yet.
        BodyText sted= (BodyText) view.findViewById(R.id.fragment_lineup_showteamdugout);
        sted.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if(listener!=null)
                {
                    listener.showTeamDugout(players, lineup.lineupId);
                    AnalyticsHelper.logFeatureUsed("feature_dugout");

                }

            }
        });

        // Because && binds tighter than ||, the dugout shows for cricket matches or for tournament
        // lineups that are live or upcoming.
        if((this.match!= null && this.match.sport.equals("CRICKET"))|| this.hasTournament&&(this.launchedFromLive||this.launchedFromUpcoming))
            sted.setVisibility(View.VISIBLE);
        else
            sted.setVisibility(View.GONE);


        return view;
    }

    @Override
    public void onApiResult(ApiResult result) {


        if (LineupFragment.this.getActivity() != null || isAdded()) {

            // Replies with another tag or a non-success status return without changing any state.
            if (result.tag.equals("GET_MATCH_LINEUP")) {
                try {
                    ArrayList<SquadPlayer> squadList;
                    if (result.status.equals("success")) {

                        if (result.data != null) {
                            JSONObject jsonObject = (JSONObject) result.data;
                            // getJSONArray throws when "players" is missing; the catch below
                            // swallows it and leaves players unchanged.
                            JSONArray playersArray = jsonObject.getJSONArray("players");
                            if (playersArray != null && playersArray.length() > 0) {
                                squadList = SquadPlayer.parsePlayers(playersArray);
                                if (squadList != null) {
                                    // A fresh list replaces any players from an earlier reply.
                                    this.players = new ArrayList<>();
                                    this.players.addAll(squadList);
                                }
                            }

                            ArrayList<SquadPlayer> previousSquadList = new ArrayList<>();
                                if (jsonObject.has("previous_lineup")) {
                                    playersArray = jsonObject.getJSONArray("previous_lineup");
                                    if (playersArray != null && playersArray.length() > 0) {

                                        ArrayList<SquadPlayer> psquadList = SquadPlayer.parsePlayers(playersArray);
                                        if (psquadList != null) {
                                            previousSquadList.addAll(psquadList);
                                        }
                                    }
                                }
                                // For example, previous [A, B, C] and current [B, D] give
                                // previousPlayers = [A, C].
                                if (players!=null && players.size()>0 && previousSquadList.size()>0) {
                                    previousPlayers = new ArrayList<>();
                                    previousPlayers = excludeSelectedPlayers(previousSquadList, players);

                                }
                            // Captain and vice-captain bindings are set only when there are more
                            // than two players; with two or fewer the method returns without
                            // binding them.
                            if (this.players != null && this.players.size() > 2) {
                                // Tournament lineups are ordered, so the first two players fill these slots
                                if (this.tournamentId != null && !tournamentId.isEmpty()) {
                                    this.lineupBinding.setViceCaptain(this.players.get(0));
                                    this.lineupBinding.setCaptain(this.players.get(1));
                                    return;
                                }

                                this.lineupBinding.setViceCaptain(findCaptain(this.players));

                                this.lineupBinding.setCaptain(findViceCaptain(this.players));
                                return;
                            } else {
                                return;
                            }
                        } else {
                            SnackbarUtils.makeSnackbar(getView(), "Unable to fetchDepositData lineup squad", Snackbar.LENGTH_SHORT).show();
                            return;
                        }

                    }
                } catch (Exception e2) {
                }
            }
        }
    }


    /**
     * Scans the whole list; when several players are flagged, the last one wins, and it returns
     * null when none is flagged.
     */
    private static SquadPlayer findCaptain(ArrayList<SquadPlayer> players) {
        SquadPlayer captain = null;
        for (int i = 0; i < players.size(); i++) {
            SquadPlayer player = players.get(i);
            if (player.isCaptain) {
                captain = player;
            }
        }
        return captain;
    }



    /**
     * Uses the same rule as findCaptain: the last flagged player is returned, or null when no
     * player is flagged.
     */
    private static SquadPlayer findViceCaptain(ArrayList<SquadPlayer> players) {
        SquadPlayer viceCaptain = null;
        for (int j = 0; j < players.size(); j++) {
            SquadPlayer player = players.get(j);
            if (player.isViceCaptain) {
                viceCaptain = player;
            }
        }
        return viceCaptain;
    }


    /**
     * Data binding calls this for a "date" attribute on a MicroText. The value is in seconds and
     * is scaled to milliseconds, then formatted with a pattern from string resources in the
     * default locale and time zone.
     */
    @BindingAdapter({"date"})
    public static void setLineupDateTime(MicroText microText, long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(1000 * date);
        Context context = microText.getContext();
        String pattern = context.getResources().getString(R.string.lineup_date_time);
        microText.setText(new SimpleDateFormat(pattern).format(calendar.getTime()));
    }

    /**
     * Keeps originalList order and drops any entry whose player equals a player in compareList.
     * Duplicates within originalList survive when they are absent from compareList, and every pair
     * is compared, so the cost is the product of the two list sizes.
     */
    private static ArrayList<SquadPlayer> excludeSelectedPlayers(ArrayList<SquadPlayer> originalList, ArrayList<SquadPlayer> compareList) {
        ArrayList<SquadPlayer> excludedList = new ArrayList<>();
        for (int j = 0; j < originalList.size(); j++) {
            SquadPlayer pl = originalList.get(j);
            boolean exclude = false;
            for (int k = 0; k < compareList.size(); k++) {
                if (compareList.get(k).player.equals(pl.player)) {
                    exclude = true;
                }
            }
            if (!exclude) {
                excludedList.add(pl);
            }
        }
        return excludedList;
    }

    @Override
    public void onDestroyView() {
        // Cancelling the timer stops onFinish from changing the edit view after the view is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // listener is set only when the host implements TeamDugoutListener; otherwise it stays
        // null and the dugout click does nothing.
        if (context instanceof LineupFragment.TeamDugoutListener) {
            listener = (LineupFragment.TeamDugoutListener) context;
        }

    }


    /**
     * The host receives the loaded players and, in the name parameter, the lineupId.
     */
    public interface TeamDugoutListener{
        void showTeamDugout(ArrayList<SquadPlayer> players,String name);
    }
}
