/*
 * Runs a step-by-step editor that creates, edits or clones a fantasy lineup for a single match or
 * for a group tournament. onCreate reads the launch extras or the saved state and requests the
 * contest rules. onApiResult turns those rules into an ordered list of step names (players, then
 * captain_vc, then substitute when enabled) and shows the first step once any saved lineup it
 * needs has also arrived. Each step is a fragment added to the back stack under its own name and
 * kept in currentStep; the fragments report back through listener callbacks that update the shared
 * selection lists, the counters and the save button. The save button checks the current step and
 * moves forward; after the last step it submits the lineup or asks the user to log in, and the API
 * answers finish the activity with a result. While shouldSaveState is still true, onDestroy stores
 * the unfinished team as a personalisation task.
 */
package com.brinelor.fanapp.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.ObservableArrayList;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.base.BaseActivity;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.LineupEditRequest;
import com.brinelor.fanapp.api.MatchLineupRequest;
import com.brinelor.fanapp.api.SaveLineUp;
import com.brinelor.fanapp.api.TournamentRulesRequest;
import com.brinelor.fanapp.callback.PoolListener;
import com.brinelor.fanapp.callback.TextHolder;
import com.brinelor.fanapp.fragment.CaptainViceCaptainFragment;
import com.brinelor.fanapp.fragment.LoginPageFragment;
import com.brinelor.fanapp.fragment.PlayersFragment;
import com.brinelor.fanapp.fragment.SubstituteSelectionFragment;
import com.brinelor.fanapp.model.Contest;
import com.brinelor.fanapp.model.ContestRules;
import com.brinelor.fanapp.model.FantasyRule;
import com.brinelor.fanapp.model.Match;
import com.brinelor.fanapp.model.PersonalisationTask;
import com.brinelor.fanapp.model.SquadPlayer;
import com.brinelor.fanapp.model.Prize;
import com.brinelor.fanapp.model.TournamentContestList;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.uiComponents.ConfirmDialog;
import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.brinelor.fanapp.uiComponents.PlayerRoleCounters;
import com.brinelor.fanapp.uiComponents.PlayerRolePositions;
import com.brinelor.fanapp.uiComponents.PositionCounterView;
import com.brinelor.fanapp.uiComponents.RoleDetailView;
import com.brinelor.fanapp.uiComponents.RulesBottomSheet;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.uiComponents.uiElements.ActionButton;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingBig;
import com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton;
import com.brinelor.fanapp.uiComponents.uiElements.MicroText;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.AppUtils;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.ErrorMessages;
import com.brinelor.fanapp.utils.JsonParser;
import com.brinelor.fanapp.utils.SharedPrefsHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the listener for every step fragment, the role counter strip, the position board, the
 * player detail popup, the login dialog and the confirm dialog, so all selection state lives in
 * this activity's fields.
 */
public class CreateLineupActivity extends BaseActivity
        implements View.OnClickListener,
        PoolListener,
        LoginPageFragment.OnLoggedinListener,
        PlayerRoleCounters.RoleListener,
        PlayerRolePositions.OnPlayerClickListener,
        RoleDetailView.RoleDetailListener,
        FragmentManager.OnBackStackChangedListener,
        ConfirmDialog.ResultListener {
    /**
     * Sent as the from extra when the payment screen is opened, so that screen can tell it was
     * reached from here.
     */
    public static String CLASS_NAME = "CreateLineupActivity";
    Match matchModel;
    ContestRules fantasyRules;
    AppSession appSession = AppSession.getInstance();
    /**
     * Holds the main-lineup picks, not the substitutes. It is rebuilt by onPlayersChanged, seeded
     * from a saved lineup in edit and clone modes, and stored under saved_lineups across
     * recreation. Whether it is empty decides if leaving the first step asks for a discard
     * confirmation.
     */
    ObservableArrayList<SquadPlayer> selectedPlayers = new ObservableArrayList<>();
    /**
     * The saved lineup as loaded from the server, parsed from a personalisation draft, or restored
     * from state. hasLineupChanged uses it as the baseline. If it is empty in edit or clone mode
     * after recreation, onCreate fetches it again.
     */
    ArrayList<SquadPlayer> lineupPlayers = new ArrayList<>();
    /**
     * Substitutes picked so far. onPlayersLoaded replaces the whole list with the one the
     * substitute fragment reports.
     */
    ArrayList<SquadPlayer> substitutes = new ArrayList<>();
    /**
     * Filled from the previous_lineup array of the match lineup response. Only the live
     * group-contest edit path reads it, to count how many earlier players were dropped.
     */
    ArrayList<SquadPlayer> previousLineupPlayers;
    boolean isLoggedIn = false;
    /**
     * Stays true until an exit path clears it. While it is true, onDestroy stores the unfinished
     * team as an incomplete task.
     */
    boolean shouldSaveState = true;
    boolean isLaunchedFromLive = false;
    boolean isGroupContest = false;
    /**
     * Non-null only when the launch extra or saved state supplies it. When the activity came from
     * private contest creation, a non-null value makes an empty exit show the disclaimer instead
     * of finishing at once.
     */
    String lineupCount = null;
    SubText playersCountText;
    SubText teamMaxLimitText;
    SubText substitutionCountText;
    SubText teamASelectionText;
    SubText teamBSelectionText;
    SubText positionRuleText;
    SubText salaryLeftText;
    HeadingBig titleText;
    MicroText seriesNameText;
    HyperLinkButton rulesHelpButton;
    /**
     * The fragment for the visible step. Its text is looked up in stepNames to find the next and
     * previous steps, and it is cast to Fragment when it is added.
     */
    TextHolder currentStep;
    Contest poolModel;
    RoleDetailView playerDetailView;
    View lineGrayView;
    View lineGreenView;
    PersonalisationTask personalisation;
    LinearLayout contentLayout;
    LinearLayout lineGreenLayout;
    BodyText stepCreateText;
    BodyText stepCreateTeamText;
    BodyText stepSubmitTeamText;
    ProgressBar playersProgressBar;
    ProgressBar captainProgressBar;
    ProgressBar substituteProgressBar;
    ArrayList<String> stepNames = new ArrayList<>();
    ActionButton saveButton;
    /**
     * These three are set by resolveCaptainSelection from flags on the rule pool players. They are
     * read when submitting, when checking validity and when comparing with the saved lineup.
     */
    SquadPlayer captain;
    SquadPlayer viceCaptain;
    SquadPlayer playerOfMatch;
    FragmentManager fragmentManager;
    FrameLayout contentFrame;
    RelativeLayout stepperRoot;
    RelativeLayout selectionHolder;
    RelativeLayout salaryPanel;
    PlayerRoleCounters roleCounters;
    PlayerRolePositions rolePositions;
    CountDownTimer countDownTimer;
    String fromSource;
    String groupId;
    Prize lineupModel;
    TournamentContestList tournamentContest;
    /**
     * Copied from lineupModel.substituteCount when that count is positive. Editing from live play
     * may drop at most this many earlier players.
     */
    int maxSubstitutions = 0;

    /**
     * An empty value means there is no saved lineup to edit. It is filled from the intent in edit
     * and clone modes, or from the save response.
     */
    String lineupId = "";
    /**
     * Shown in the toolbar title and returned as pool_lineup_id after payment. It defaults to "1"
     * when no title extra arrives.
     */
    String lineupTitle = "1";
    // 1: create, 2: edit, 3: clone
    int launchMode = 1;
    /**
     * The sum of salary over the current picks, recomputed on every change and checked against
     * salaryCap.
     */
    int selectedSalary = 0;

    /**
     * Rebuilt from the pool isSubstitute flags each time the substitute step is confirmed, then
     * sent as the substitute array.
     */
    ArrayList<String> substituteIds = new ArrayList<>();

    /**
     * Counts the ids in the first list that do not appear in the second. The caller passes the
     * previous lineup first and the currently locked players second, so the result is the number
     * of dropped players. For example, previous {a,b,c,d} against locked {a,e,f,g} gives 3. Null
     * entries are skipped, and a repeated id in the first list is counted once per occurrence.
     */
    private static int countRemovedPlayers(ArrayList<SquadPlayer> currentPlayers, ArrayList<SquadPlayer> previousPlayers) {
        ArrayList<String> currentIds = new ArrayList<>();
        for (int i = 0; i < currentPlayers.size(); i++) {
            SquadPlayer player = currentPlayers.get(i);
            if (player != null) {
                currentIds.add(player.player);
            }
        }

        ArrayList<String> previousIds = new ArrayList<>();
        for (int i = 0; i < previousPlayers.size(); i++) {
            SquadPlayer player = previousPlayers.get(i);
            if (player != null) {
                previousIds.add(player.player);
            }
        }

        int removedCount = 0;
        // contains is a linear scan, so the cost grows with the product of the two list sizes.
        // That is fine for squad-sized lists.
        for (int i = 0; i < currentIds.size(); i++) {
            if (!previousIds.contains(currentIds.get(i))) {
                removedCount++;
            }
        }

        return removedCount;
    }

    /**
     * Builds the launch intent with the keys that onCreate reads. The other keys onCreate
     * understands (from, poolmodel, lineup_count, personalisation, lineup_model,
     * is_launched_from_live) must be added by the caller on the returned intent.
     */
    public static Intent newIntent(Context context, Match matchModel, int launchMode, String lineupId, String title, TournamentContestList tournamentContestModel) {
        Intent intent = new Intent(context, CreateLineupActivity.class);
        intent.putExtra("contest_matches_model", matchModel);
        intent.putExtra("launch_mode", launchMode);
        intent.putExtra("lineupId", lineupId);
        intent.putExtra("lineup_title", title);

        if (tournamentContestModel != null) {
            intent.putExtra("tournament_contest_model", tournamentContestModel);
        }
        return intent;
    }

    /**
     * Checks the players step in three stages: an exact total count, then the min and max for each
     * position, then the salary cap. Only a full pass styles the save button as active and shows
     * it. With shouldShowErrorMessage false the checks still run but no snackbar appears, which is
     * how onPlayersChanged stays quiet until the count is reached.
     */
    private boolean validateSelection(boolean shouldShowErrorMessage) {
        if (selectedPlayers.size() == fantasyRules.totalPlayers) {

            boolean isRulePassed = true;
            // Counts the picks whose position equals this rule's position. For example, a rule of
            // min 1 and max 4 fails when the eleven picks hold no player of that position.
            for (int i = 0; i < fantasyRules.positions.size(); i++) {
                FantasyRule fantasyRule = fantasyRules.positions.get(i);
                int currentSelectionSize = 0;
                for (int j = 0; j < selectedPlayers.size(); j++) {
                    SquadPlayer player = selectedPlayers.get(j);
                    if (player.position.equals(fantasyRule.position)) {
                        currentSelectionSize++;
                    }
                }

                if (currentSelectionSize < fantasyRule.minPlayers ||
                        currentSelectionSize > fantasyRule.maxPlayers) {
                    isRulePassed = false;
                    if (shouldShowErrorMessage) {
                        Snackbar snackbar = SnackbarUtils.makeSnackbar(findViewById(android.R.id.content),
                                String.format(getString(R.string.categorised_rule), fantasyRule.minPlayers, fantasyRule.maxPlayers, fantasyRule.title.toUpperCase()),
                                Snackbar.LENGTH_LONG);

                        snackbar.setAction(getString(R.string.rules), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                                    RulesBottomSheet rulesFragment = RulesBottomSheet.newInstance(fantasyRules);
                                    rulesFragment.show(fragmentTransaction, "view_player_selection_rules");
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        })
                                .setActionTextColor(getResources().getColor(R.color.colorAccent))
                                .show();
                    }
                    // Stops at the first failing rule, so at most one position message is shown
                    // per check.
                    break;
                }
            }

            // Salary is checked even when a position rule failed. A failing rule with salary
            // within the cap returns false here without touching the button; only the over-cap and
            // wrong-count paths fall through to the grey styling below.
            if (selectedSalary <= fantasyRules.salaryCap) {
                if (isRulePassed) {
                    saveButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    saveButton.setVisibility(View.VISIBLE);
                    saveButton.setTextColor(getResources().getColor(R.color.white));
                    return true;
                } else {
                    return false;
                }
            } else {
                // show alert maximum salary crossed

                if (shouldShowErrorMessage) {
                    Snackbar snackbar = SnackbarUtils.makeStyledSnackbar(findViewById(android.R.id.content),
                            getString(R.string.you_have_crossed_salary_limit),
                            Snackbar.LENGTH_LONG,
                            false);
                    snackbar.show();
                }
            }
        } else {
            if (shouldShowErrorMessage) {
                Snackbar snackbar = SnackbarUtils.makeSnackbar(findViewById(android.R.id.content),
                        String.format(getString(R.string.total_players), fantasyRules.totalPlayers),
                        Snackbar.LENGTH_LONG);

                snackbar.setAction(getString(R.string.rules), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                            RulesBottomSheet rulesFragment = RulesBottomSheet.newInstance(fantasyRules);
                            rulesFragment.show(fragmentTransaction, "view_player_selection_rules");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                })
                        .setActionTextColor(getResources().getColor(R.color.colorAccent))
                        .show();

            }
        }

        // Reached when the count is wrong or the salary is over the cap. The button is greyed and
        // hidden so the step cannot advance.
        saveButton.setBackgroundColor(getResources().getColor(R.color.grey_200));
        saveButton.setVisibility(View.GONE);
        saveButton.setTextColor(getResources().getColor(R.color.black_color));
        return false;
    }

    /**
     * Collects the ids of locked players from the pool of every rule whose position matches
     * roleName, ignoring case. It reads the rule pools rather than selectedPlayers, so the locked
     * flags set by the fragments are what gets submitted.
     */
    private JSONArray getSelectedPlayerIds(String roleName) {
        JSONArray retVal = new JSONArray();
        for (int i = 0; i < fantasyRules.positions.size(); i++) {
            FantasyRule fantasyRule = fantasyRules.positions.get(i);

            if (fantasyRule.position.toUpperCase().equals(roleName.toUpperCase())) {
                for (int j = 0; j < fantasyRule.ruleDetails.size(); j++) {
                    SquadPlayer player = fantasyRule.ruleDetails.get(j);
                    if (player.isLocked) {
                        retVal.put(player.player);
                    }
                }
            }
        }
        return retVal;
    }

    /**
     * Shows nothing when apiResult.data is null. The error code is taken from apiResult.message.
     */
    private void showErrorMessage(ApiListener.ApiResult apiResult) {
        if (apiResult.data == null) {
            return;
        }
        // A message is shown only when ErrorMessages maps the code to a positive resource id; any
        // other code falls back to one fixed string.
        String errorCode = JsonParser.extractErrorCode(apiResult.message);
        if (ErrorMessages.lookupMessageId(errorCode) > 0) {
            SnackbarUtils.makeStyledSnackbar(findViewById(android.R.id.content), getString(ErrorMessages.lookupMessageId(errorCode)), Snackbar.LENGTH_LONG, SnackbarUtils.errorStyle).show();
        } else {
            //handle generic error message
            SnackbarUtils.makeStyledSnackbar(findViewById(android.R.id.content), getString(R.string.could_not_unfollow_brand), Snackbar.LENGTH_LONG, SnackbarUtils.errorStyle).show();

        }
    }

    /**
     * Picks the step after currentStep from stepNames, adds its fragment and returns true. It
     * returns false when no step remains, and onClick takes that as the signal to submit. When
     * currentStep is null the first name is used. A text that is not in stepNames gives index -1,
     * which the increment turns into the first step.
     */
    private boolean showNextStep() {
        String name = "";

        if (stepNames != null && stepNames.size() > 0) {
            if (currentStep == null) {
                name = stepNames.get(0);
            } else {
                int index = stepNames.indexOf(currentStep.getText());
                index++;
                if (index < stepNames.size()) {
                    name = stepNames.get(index);
                }
            }
        }

        // An empty name matches no case, so nothing is built and the method returns false below.
        switch (name) {

            case "players":

                PlayersFragment playersFragment;
                if (matchModel != null){
                    // The fragment gets a clone of the picks, so it starts from the current
                    // selection; its changes come back through onPlayersChanged.
                    playersFragment = PlayersFragment.newInstance(matchModel, fantasyRules, (ArrayList<SquadPlayer>) selectedPlayers.clone(), groupId, null);
                    currentStep = playersFragment;
                } else if (tournamentContest != null){
                    playersFragment = PlayersFragment.newInstance(null, fantasyRules, (ArrayList<SquadPlayer>) selectedPlayers.clone(), groupId, tournamentContest);
                    currentStep = playersFragment;
                }
                // Called after currentStep is set because it reads currentStep's text to label the
                // save button.
                showPlayersStep();
                break;

            case "captain_vc":

                CaptainViceCaptainFragment captainViceCaptainFragment;
                if (matchModel != null){
                    captainViceCaptainFragment = CaptainViceCaptainFragment.newInstance(selectedPlayers, fantasyRules, matchModel, null);
                    currentStep = captainViceCaptainFragment;
                } else if (tournamentContest != null){
                    captainViceCaptainFragment = CaptainViceCaptainFragment.newInstance(selectedPlayers, fantasyRules, null, tournamentContest);
                    currentStep = captainViceCaptainFragment;
                }
                showCaptainStep();
                break;

            case "substitute":

                // Before the substitute step, any stored substitute that is also a main pick is
                // dropped, and the remaining ones are flagged in the rule pools so the fragment
                // shows them as chosen.
                if (substitutes != null && substitutes.size() > 0) {
                    for (int i = 0; i < substitutes.size(); i++) {
                        SquadPlayer player2 = substitutes.get(i);
                        for (int j = 0; j < selectedPlayers.size(); j++) {
                            SquadPlayer player1 = selectedPlayers.get(j);

                            if (player2.player.equals(player1.player)) {
                                // Removing shifts later items left, so i is stepped back to check
                                // the same index again. For example, substitutes [x,y,z] with y
                                // picked becomes [x,z] and z is still checked.
                                substitutes.remove(player2);
                                i--;
                                break;
                            }
                        }
                    }

                    for (int i = 0; i < fantasyRules.positions.size(); i++) {
                        FantasyRule fantasyRule = fantasyRules.positions.get(i);

                        ArrayList<SquadPlayer> playerModels = fantasyRule.ruleDetails;

                        for (int j = 0; j < playerModels.size(); j++) {

                            SquadPlayer player2 = playerModels.get(j);

                            // Every matching pool entry is flagged; flags already set on other
                            // players are not cleared here.
                            for (int k = 0; k < substitutes.size(); k++) {
                                if (substitutes.get(k).player.equals(player2.player)) {
                                    player2.isSubstitute = true;
                                }
                            }
                        }
                    }
                }

                SubstituteSelectionFragment substituteSelectionFragment;
                if (matchModel != null){
                    substituteSelectionFragment = SubstituteSelectionFragment.newInstance(selectedPlayers, fantasyRules, matchModel, null);
                    currentStep = substituteSelectionFragment;
                } else if (tournamentContest != null){
                    substituteSelectionFragment = SubstituteSelectionFragment.newInstance(selectedPlayers, fantasyRules, null, tournamentContest);
                    currentStep = substituteSelectionFragment;
                }
                // The save button stays hidden until onPlayersLoaded sees the full substitute
                // count.
                saveButton.setVisibility(View.GONE);

                roleCounters.setVisibility(View.GONE);
                salaryPanel.setVisibility(View.VISIBLE);
                salaryLeftText.setVisibility(View.GONE);
                playersCountText.setVisibility(View.GONE);
                teamASelectionText.setVisibility(View.GONE);
                teamBSelectionText.setVisibility(View.GONE);
                substitutionCountText.setVisibility(View.GONE);
                teamMaxLimitText.setVisibility(View.GONE);

                positionRuleText.setVisibility(View.VISIBLE);
                // The plural suffix is an S only when more than one substitute is required. For
                // example, a count of 2 gives the suffix S and a count of 1 gives none.
                positionRuleText.setText(String.format(getString(R.string.position_rules_single),
                        fantasyRules.substitutePlayerCount,
                        getString(R.string.substituteFullName).toUpperCase(),
                        fantasyRules.substitutePlayerCount > 1 ? "S" : ""));

                rolePositions.setVisibility(View.VISIBLE);
                // The two boolean arguments appear to choose the substitute layout and a
                // first-time setup; onPlayersLoaded later calls it with the second argument false.
                rolePositions.setMatch(this, this.fantasyRules, true, true);

                // The last name in stepNames gets the register label; any earlier step gets the
                // next-step label.
                String lastName = stepNames.get(stepNames.size() - 1);
                if (lastName.equals(currentStep.getText())) {
                    saveButton.setText(getString(R.string.register));
                } else {
                    saveButton.setText(getString(R.string.next_step));
                }

                break;

        }

        if (!name.equals("")) {
            // The fragment tag and the back stack entry name are both the step name. onBackPressed
            // depends on that when it pops by name and finds the earlier fragment by tag.
            fragmentManager.beginTransaction().add(R.id.activity_create_lineup_contentFrameLayout, (Fragment) currentStep, currentStep.getText()).addToBackStack(currentStep.getText()).setReorderingAllowed(true).commit();
            return true;
        }
        return false;
    }

    /**
     * Sets the panel up for player picking: salary, count and team lines are shown, the position
     * board is hidden, and the role counter strip is rebuilt. The save button stays hidden until
     * validateSelection passes.
     */
    private void showPlayersStep() {
        saveButton.setVisibility(View.GONE);

        rolePositions.setVisibility(View.GONE);

        salaryPanel.setVisibility(View.VISIBLE);
        salaryLeftText.setVisibility(View.VISIBLE);
        playersCountText.setVisibility(View.VISIBLE);
        // A group contest has no two fixed teams, so the per-team lines are made INVISIBLE,
        // keeping their space, and the per-team maximum is shown instead. When launched from live
        // play, the substitution allowance is shown too.
        if (!isGroupContest) {
            teamASelectionText.setVisibility(View.VISIBLE);
            teamBSelectionText.setVisibility(View.VISIBLE);
            substitutionCountText.setVisibility(View.GONE);
            teamMaxLimitText.setVisibility(View.GONE);
        } else {
            teamASelectionText.setVisibility(View.INVISIBLE);
            teamBSelectionText.setVisibility(View.INVISIBLE);
            teamMaxLimitText.setVisibility(View.VISIBLE);
            teamMaxLimitText.setText(String.format(getString(R.string.teamMaxLimitMessage), fantasyRules.maximumPlayers));

            if (isLaunchedFromLive) {
                substitutionCountText.setVisibility(View.VISIBLE);
                substitutionCountText.setText(String.format(getString(R.string.substitutionCountMessage), this.maxSubstitutions));
            } else {
                substitutionCountText.setVisibility(View.GONE);
            }
        }

        positionRuleText.setVisibility(View.VISIBLE);

        roleCounters.setVisibility(View.VISIBLE);

        // rebuild one counter per role and attach the selection indicator
        PlayerRoleCounters counters = roleCounters;
        counters.roleListener = this;
        // Both the child views and the roleViews list are cleared so that coming back to this step
        // does not duplicate counters.
        counters.removeAllViews();
        counters.roleViews.removeAll(counters.roleViews);
        // One counter per position rule, each bound to the shared selectedPlayers list so it can
        // count the picks for its position.
        for (int i = 0; i < fantasyRules.positions.size(); i++) {
            FantasyRule fantasyRule = fantasyRules.positions.get(i);
            PositionCounterView counterView = new PositionCounterView(counters.context, counters);
            counterView.setPositionRules(fantasyRule);
            counterView.setPlayerModels(selectedPlayers);
            counters.addView(counterView);
            counters.roleViews.add(counterView);
        }
        // A fresh animator is built over the new counters; its width bookkeeping is reset before
        // the counter widths are fed to it.
        counters.selector = new PositionCounterView.PositionCounterAnimator(counters.context, counters);
        counters.selector.items = counters.roleViews;
        final PositionCounterView.PositionCounterAnimator selector = counters.selector;
        selector.layoutMode = "TOP_HORIZONTAL";
        selector.instant = false;
        selector.animatedCount = 0;
        selector.totalWidth = 0;
        if (selector.items.size() > 0) {
            for (int i = 0; i < selector.items.size(); i++) {
                final View view = selector.items.get(i);
                view.setOnClickListener(selector);
                // A counter that is already laid out reports its width at once. Otherwise a
                // one-shot global layout listener reports it after the first layout and then
                // removes itself, so each counter is reported once.
                if (view.getWidth() > 0 && view.getHeight() > 0) {
                    view.getHeight();
                    selector.onItemMeasured(view.getWidth());
                } else {
                    view.invalidate();
                    view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            selector.onItemMeasured(view.getWidth());
                        }
                    });
                }
            }
        }


        String lastName = stepNames.get(stepNames.size() - 1);
        if (lastName.equals(currentStep.getText())) {
            saveButton.setText(getString(R.string.register));
        } else {
            saveButton.setText(getString(R.string.next_step));
        }
    }

    /**
     * Sets the panel up for role picking: the counter strip and salary panel are hidden, and the
     * position board is shown in its captain layout.
     */
    private void showCaptainStep() {

        saveButton.setVisibility(View.GONE);

        substitutionCountText.setVisibility(View.GONE);
        teamMaxLimitText.setVisibility(View.GONE);

        roleCounters.setVisibility(View.GONE);
        salaryPanel.setVisibility(View.GONE);

        rolePositions.setVisibility(View.VISIBLE);
        rolePositions.setMatch(this, this.fantasyRules, false, true);

        String lastName = stepNames.get(stepNames.size() - 1);
        if (lastName.equals(currentStep.getText())) {
            saveButton.setText(getString(R.string.register));
        } else {
            saveButton.setText(getString(R.string.next_step));
        }
        positionRuleText.setVisibility(View.VISIBLE);

        // Builds the prompt from the enabled roles, putting " & " only after an earlier enabled
        // role. For example, with captain and player of match enabled but vice-captain off, the
        // arguments are the captain label, an empty string, and " & " plus the player-of-match
        // label.
        positionRuleText.setText(String.format(getString(R.string.position_rules_captainVC), fantasyRules.captainEnabled ? getString(R.string.captainFullName).toUpperCase() : "", fantasyRules.viceCaptainEnabled ? ((fantasyRules.captainEnabled ? " & " : "") + getString(R.string.viceCaptainFullName).toUpperCase()) : "", fantasyRules.manOfMatchEnabled ? ((fantasyRules.captainEnabled || fantasyRules.viceCaptainEnabled ? " & " : "") + getString(R.string.playerOfMatchFullName).toUpperCase()) : ""));
    }

    /**
     * Builds the request body from the rule pools and the resolved roles and sends it. Edit mode
     * with a known lineupId sends an edit request; create and clone send a save request without a
     * lineup id. The answers arrive through onApiResult. Any exception is printed and nothing is
     * sent.
     */
    final void submitLineup() {
        try {
            JSONObject playersModel = new JSONObject();

            // The players object is keyed by each rule's position, and each value is the array of
            // locked ids for that position.
            for (int i = 0; i < fantasyRules.positions.size(); i++) {
                FantasyRule fantasyRule = fantasyRules.positions.get(i);

                playersModel.put(fantasyRule.position, getSelectedPlayerIds(fantasyRule.position));
            }

            JSONObject requestObject = new JSONObject();

            if (matchModel != null) {
                requestObject.put("match", matchModel.matchId);
            }
            requestObject.put("players", playersModel);

            if (fantasyRules != null) {
                if (fantasyRules.captainEnabled) {
                    if (captain != null) {
                        requestObject.put("captain", captain.player);
                    }
                }

                if (fantasyRules.viceCaptainEnabled) {
                    if (viceCaptain != null) {
                        requestObject.put("vice_captain", viceCaptain.player);
                    }
                }

                // The substitute array is sent whenever substitutes are enabled, even when
                // substituteIds is empty.
                if (fantasyRules.substituteEnabled) {
                    requestObject.put("substitute", new JSONArray(this.substituteIds));
                }

                if (fantasyRules.manOfMatchEnabled) {
                    if (playerOfMatch != null) {
                        requestObject.put("man_of_match", playerOfMatch.player);
                    }
                }
            }

            if (isGroupContest) {
                requestObject.put("mmgroup", groupId);
            }

            // an existing lineup is edited unless it is being cloned
            if (!this.lineupId.equals("") && launchMode != 3) {
                requestObject.put("lineup", this.lineupId);

                // When editing a group contest from live play, the number of earlier players no
                // longer locked must not exceed maxSubstitutions. For example, with an allowance
                // of 2 and three dropped players, the progress dialog is hidden and an error is
                // shown instead of sending.
                if (isGroupContest && isLaunchedFromLive && lineupModel != null) {
                    int removedCount = countRemovedPlayers(previousLineupPlayers, getSubstituteCandidates());
                    if (removedCount > this.maxSubstitutions) {
                        DialogHelper.hideProgress("loading_discover");

                        Snackbar snackbar = SnackbarUtils.makeStyledSnackbar(findViewById(android.R.id.content),
                                getString(R.string.tournament_substitution_limit_error),
                                Snackbar.LENGTH_LONG,
                                SnackbarUtils.errorStyle);
                        snackbar.show();

                        return;
                    }
                    new LineupEditRequest(this, this, requestObject, isGroupContest);
                } else {
                    new LineupEditRequest(this, this, requestObject, isGroupContest);
                }
            } else {
                new SaveLineUp(this, this, requestObject, isGroupContest);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns every locked player across all position pools, in rule order. This is the current
     * main lineup compared against the previous one.
     */
    private ArrayList<SquadPlayer> getSubstituteCandidates() {
        ArrayList<SquadPlayer> candidates = new ArrayList<SquadPlayer>();
        for (int i = 0; i < fantasyRules.positions.size(); i++) {
            FantasyRule rule = fantasyRules.positions.get(i);
            ArrayList<SquadPlayer> rulePlayers = rule.ruleDetails;
            for (int j = 0; j < rulePlayers.size(); j++) {
                SquadPlayer player = rulePlayers.get(j);
                if (player.isLocked) {
                    candidates.add(player);
                }
            }
        }
        return candidates;
    }

    /**
     * Clears the three roles and fills them from the pool flags. isCaptain wins over isViceCaptain
     * for the same player, the player-of-match flag is read on its own, and when several players
     * carry a flag the last one scanned wins.
     */
    private void resolveCaptainSelection() {
        captain = null;
        viceCaptain = null;
        playerOfMatch = null;
        for (int i = 0; i < fantasyRules.positions.size(); i++) {
            FantasyRule fantasyRule = fantasyRules.positions.get(i);

            for (int j = 0; j < fantasyRule.ruleDetails.size(); j++) {
                SquadPlayer player = fantasyRule.ruleDetails.get(j);

                if (player.isCaptain) {
                    captain = player;
                } else if (player.isViceCaptain) {
                    viceCaptain = player;
                }

                if (player.isManOfMatch) {
                    playerOfMatch = player;
                }
            }
        }
    }

    /**
     * Each enabled role needs a player, and once one is missing the result stays false. For
     * example, captain and vice-captain enabled with only a captain set gives false. It calls
     * resolveCaptainSelection, so it refreshes the role fields.
     */
    private boolean isCaptainSelectionValid() {
        resolveCaptainSelection();

        boolean isValid = true;

        if (fantasyRules.captainEnabled && captain == null) {
            isValid = false;
        }

        if (fantasyRules.viceCaptainEnabled) {
            if (viceCaptain == null || !isValid) {
                isValid = false;
            }
        }

        if (fantasyRules.manOfMatchEnabled) {
            if (playerOfMatch == null || !isValid) {
                isValid = false;
            }
        }

        return isValid;
    }

    /**
     * Prepares the three step progress bars from the rules. The player bar always has a maximum
     * equal to totalPlayers.
     */
    private void setupProgressBars() {
        // setup player select progress bar
        playersProgressBar.setVisibility(View.VISIBLE);
        playersProgressBar.setMax(fantasyRules.totalPlayers);
        playersProgressBar.setProgress(0);

        // setup captain and vice captain progress bar
        captainProgressBar.setVisibility(View.GONE);
        // The role bar's maximum is the number of enabled roles. For example, captain plus
        // vice-captain gives 2, and with none enabled the bar stays hidden.
        int total = 0;
        if (fantasyRules.captainEnabled) {
            total++;
        }
        if (fantasyRules.viceCaptainEnabled) {
            total++;
        }
        if (fantasyRules.manOfMatchEnabled) {
            total++;
        }

        if (total > 0) {
            captainProgressBar.setVisibility(View.VISIBLE);
            captainProgressBar.setMax(total);
            captainProgressBar.setProgress(0);
        }

        // setup substitution progress bar
        substituteProgressBar.setVisibility(View.GONE);
        if (fantasyRules.substituteEnabled) {
            substituteProgressBar.setVisibility(View.VISIBLE);
            substituteProgressBar.setMax(fantasyRules.substitutePlayerCount); //total substitutes to be selected
            substituteProgressBar.setProgress(0); //number of substitutes selected
        }
    }

    /**
     * Detaches the detail popup added by onPlayerClick and forgets it, so a later back press goes
     * to step navigation again.
     */
    private void removePlayerPopup() {
        if (playerDetailView != null) {
            ViewGroup parent = (ViewGroup) playerDetailView.getParent();
            parent.removeView(playerDetailView);
            playerDetailView = null;
        }
    }

    /**
     * Compares the saved lineupPlayers with the current pool flags. The callers run
     * resolveCaptainSelection first so that captain, viceCaptain and playerOfMatch are current.
     */
    private boolean hasLineupChanged() {
        String selectedCaptain = null;
        String selectedViceCaptain = null;
        String selectedPlayerOfMatch = null;
        // This local shadows the selectedPlayers field. It holds the saved substitutes' ids, while
        // unselectedPlayers holds the saved main players' ids.
        ArrayList<String> selectedPlayers = new ArrayList<>();
        ArrayList<String> unselectedPlayers = new ArrayList<>();

        for (int i = 0; i < lineupPlayers.size(); i++) {
            SquadPlayer player = lineupPlayers.get(i);

            if (player == null) continue;

            if (player.isCaptain) {
                selectedCaptain = player.player;
            }

            if (player.isViceCaptain) {
                selectedViceCaptain = player.player;
            }

            if (player.isManOfMatch) {
                selectedPlayerOfMatch = player.player;
            }

            if (player.isSubstitute) {
                selectedPlayers.add(player.player);
            } else {
                unselectedPlayers.add(player.player);
            }
        }

        // A role counts as changed only when the saved lineup had one and it is now missing or
        // held by another id. A role that was not saved but is set now does not count.
        if (fantasyRules.captainEnabled) {
            if (selectedCaptain != null && captain == null) {
                return true;
            }

            if (selectedCaptain != null && captain != null && !selectedCaptain.equals(captain.player)) {
                return true;
            }
        }

        if (fantasyRules.viceCaptainEnabled) {
            if (selectedViceCaptain != null && viceCaptain == null) {
                return true;
            }

            if (selectedViceCaptain != null && viceCaptain != null && !selectedViceCaptain.equals(viceCaptain.player)) {
                return true;
            }
        }

        if (fantasyRules.manOfMatchEnabled) {
            if (selectedPlayerOfMatch != null && playerOfMatch == null) {
                return true;
            }

            if (selectedPlayerOfMatch != null && playerOfMatch != null && !selectedPlayerOfMatch.equals(playerOfMatch.player)) {
                return true;
            }
        }

        ArrayList<String> currentSelectedPlayers = new ArrayList<>();
        ArrayList<String> currentUnSelectedPlayers = new ArrayList<>();
        // Current state taken from the pools: locked ids go to one list and all other pool ids to
        // the other.
        for (int i = 0; i < fantasyRules.positions.size(); i++) {
            FantasyRule fantasyRule = fantasyRules.positions.get(i);

            ArrayList<SquadPlayer> playerModels = fantasyRule.ruleDetails;

            for (int j = 0; j < playerModels.size(); j++) {
                SquadPlayer player = playerModels.get(j);

                if (player.isLocked) {
                    currentSelectedPlayers.add(player.player);
                } else {
                    currentUnSelectedPlayers.add(player.player);
                }
            }
        }

        boolean isLineupChanged = false;

        // check saved lineup players that are no longer selected
        for (int i = 0; i < unselectedPlayers.size(); i++) {
            if (!currentSelectedPlayers.contains(unselectedPlayers.get(i))) {
                isLineupChanged = true;
                break;
            }
        }

        // check saved substitutes that are no longer unselected
        for (int i = 0; i < selectedPlayers.size(); i++) {
            if (!currentUnSelectedPlayers.contains(selectedPlayers.get(i))) {
                return true;
            }
        }

        return isLineupChanged;
    }

    private void showDiscardDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this, getString(R.string.team_edit_title), getString(R.string.team_loss), ConfirmDialog.STYLE_NEUTRAL, this);
        confirmDialog.show();
    }

    /**
     * Used when rules are restored after recreation. It pops every back stack entry immediately,
     * then removes any fragment still attached, so that showNextStep can rebuild the first step
     * from scratch.
     */
    private void clearFragmentBackStack() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            int count = getSupportFragmentManager().getBackStackEntryCount();

            for (int i = 0; i < count; i++) {
                getSupportFragmentManager().popBackStackImmediate();
            }
        }

        // commitAllowingStateLoss lets the removal go through even when the state was already
        // saved during restore.
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            for (int i = 0; i < getSupportFragmentManager().getFragments().size(); i++) {
                Fragment fragment = (Fragment) getSupportFragmentManager().getFragments().get(i);
                if (fragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Shown on leaving an empty team during private contest creation when lineupCount is set. OK
     * gives up with RESULT_CANCELED and no stored draft; Cancel only closes the dialog.
     */
    private void showPrivateContestDisclaimer() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View disclaimerView = inflater.inflate(R.layout.desclimer_privatecontest, null);
        builder.setView(disclaimerView);

        final HyperLinkButton btnOk = (HyperLinkButton) disclaimerView.findViewById(R.id.desclimer_hybtn_ok);
        final Button btnCancel = (Button) disclaimerView.findViewById(R.id.desclimer_btn_cancel);
        final AlertDialog dialog = builder.create();

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                shouldSaveState = false;
                Intent returningIntent = new Intent();
                setResult(RESULT_CANCELED, returningIntent);
                finish();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Builds the payload stored with the incomplete task in onDestroy: the match, the title, and
     * one array with the main picks followed by the substitutes. The substitutes are added only
     * when there is at least one main pick. Errors are printed and the partly filled object is
     * still returned.
     */
    private JSONObject buildAnalyticsJson() {
        JSONObject object = new JSONObject();
        try {
            JSONObject match = Match.toJson(this.matchModel);
            if (match != null) {
                object.put("matchesModel", match);
            }

            object.put("lineup_title", this.lineupTitle);

            if (selectedPlayers != null && selectedPlayers.size() > 0) {
                JSONArray jsonSelectedPlayers = new JSONArray();
                for (int i = 0; i < selectedPlayers.size(); i++) {
                    jsonSelectedPlayers.put(SquadPlayer.toJson(selectedPlayers.get(i)));
                }

                for (int i = 0; i < substitutes.size(); i++) {
                    jsonSelectedPlayers.put(SquadPlayer.toJson(substitutes.get(i)));
                }

                object.put("selectedPlayers", jsonSelectedPlayers);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return object;
    }

    /**
     * For result 101 it finishes without storing a draft. The result is RESULT_OK only when the
     * social-link status differs from the one read in onCreate, so the caller can tell that a
     * login happened here.
     */
    @Override
    public void onDialogResult(int takeActionFor) {
        switch (takeActionFor) {
            case 101: {
                shouldSaveState = false;
                boolean userLoggedInStatus = AppSession.getInstance().getUserProfile().isSocialLinked();
                if (this.isLoggedIn == userLoggedInStatus) {
                    setResult(RESULT_CANCELED, new Intent());
                    finish();
                } else {
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
                break;
            }
        }
    }

    @Override
    public void onApiResult(ApiListener.ApiResult result) {
        // Rules answer. The progress dialog is hidden first, whatever the outcome.
        if (result.tag.equals("GET_TOURNAMENT_RULES")) {
            DialogHelper.hideProgress("loading_discover");

            // On failure an indefinite snackbar offers a retry that sends the same rules request
            // again, by group id or by the match's tournament.
            if (!result.status.equals("success")) {
                String message = getString(R.string.dialog_data_error, getString(R.string.pool_rules));
                SnackbarUtils.makeSnackbar(findViewById(android.R.id.content),
                        message,
                        Snackbar.LENGTH_INDEFINITE).setAction(getString(R.string.try_again), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isFinishing()) {
                            DialogHelper.showProgress(CreateLineupActivity.this, "loading_discover");
                        }

                        new TournamentRulesRequest(CreateLineupActivity.this, CreateLineupActivity.this, isGroupContest ? groupId : matchModel.tournament, isGroupContest);

                    }
                }).show();

                return;
            }

            fantasyRules = (ContestRules) result.data;

            if (fantasyRules != null) {
                addStepNames();

                // In edit and clone modes the first step waits for the saved lineup. If it is
                // already loaded, it is split into picks and substitutes here; if not, the
                // GET_MATCH_LINEUP branch does the split and shows the step when it arrives,
                // because it checks that fantasyRules is set. Whichever answer comes second opens
                // the first step.
                if (launchMode == 2 || launchMode == 3) {
                    if (lineupPlayers != null && lineupPlayers.size() > 0) {
                        for (int i = 0; i < lineupPlayers.size(); i++) {
                            if (lineupPlayers.get(i).isSubstitute == false) {
                                selectedPlayers.add(lineupPlayers.get(i));
                            } else {
                                substitutes.add(lineupPlayers.get(i));
                            }
                        }

                        showNextStep();
                    }
                } else {
                    showNextStep();
                }

                // Runs after the first step is added; it only needs fantasyRules.
                setupProgressBars();
            }
        } else if (result.tag.equals("SAVE_LINE_UP")) {
            DialogHelper.hideProgress("loading_discover");
            if (result.status.equals("success")) {
                if (result.data != null) {
                    // The save answer carries the new lineup id, which is returned to the caller
                    // or passed on to payment.
                    lineupId = (String) result.data;
                }
                try {
                    // Time spent on building is the span since the first resume, added to any
                    // total already stored. For example, 40 s now plus 20 s stored becomes 60 s.
                    // resumeTimeMillis is then reset so the next resume starts a new span.
                    if (resumeTimeMillis > 0) {
                        long timetaken = System.currentTimeMillis() - resumeTimeMillis;
                        if (SharedPrefsHelper.getLong(getApplicationContext(), "SP_LINEUP_TIME_SPENT") > 0) {
                            timetaken += SharedPrefsHelper.getLong(getApplicationContext(), "SP_LINEUP_TIME_SPENT");
                        }
                        SharedPrefsHelper.putLong(getApplicationContext(), "SP_LINEUP_TIME_SPENT", timetaken);
                        resumeTimeMillis = 0;
                    }

                    long lineupTimeSpent = SharedPrefsHelper.getLong(getApplicationContext(), "SP_LINEUP_TIME_SPENT");
                    PersonalisationTask userPersonalisation = AppSession.getInstance().getUserProfile().personalisation;
                    String sport = PersonalisationTask.getSports(CreateLineupActivity.this);

                    // The add_team event is logged for a match, and add_group_team for a group
                    // contest using the tournament's next match. Logging errors are swallowed so
                    // they cannot block the save flow.
                    if (matchModel != null) {
                        String matchId = matchModel.matchId;
                        String userId = appSession.getUserProfile().fanId;
                        String teamA = matchModel.aTeam;
                        String teamB = matchModel.bTeam;
                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("match", matchId);
                            bundle.putLong("team_create_time", lineupTimeSpent);
                            bundle.putString("sport", sport);
                            bundle.putString("a_team", teamA);
                            bundle.putString("b_team", teamB);
                            AnalyticsHelper.logEvent("add_team", bundle);
                        } catch (Exception ex) {
                        }
                    }else if(groupId != null && !groupId.isEmpty()){
                        String matchId = tournamentContest.nextMatch.matchId;
                        String userId = appSession.getUserProfile().fanId;
                        String teamA = tournamentContest.nextMatch.aTeam;
                        String teamB = tournamentContest.nextMatch.bTeam;
                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("match", matchId);
                            bundle.putLong("team_create_time", lineupTimeSpent);
                            bundle.putString("sport", sport);
                            bundle.putString("a_team", teamA);
                            bundle.putString("b_team", teamB);
                            AnalyticsHelper.logEvent("add_group_team", bundle);
                        } catch (Exception ex) {
                        }
                    }

                } catch (Exception ex) {
                    new StringBuilder("Analytics Tracking Error : ").append(ex.toString());
                }

                // A stored -1 is turned into 0; any other stored value is left as it is.
                if (SharedPrefsHelper.getInt(getApplicationContext(), "is_lineup_created") == -1) {
                    SharedPrefsHelper.putInt(getApplicationContext(), "is_lineup_created", 0);
                }
                // When the team was made during private contest creation for a match, the flow
                // continues to payment with request code 1002, and onActivityResult finishes once
                // payment returns. Otherwise the activity finishes at once with the lineup id.
                if (this.fromSource != null && this.fromSource.equals(CreatePrivateContestActivity.CLASS_NAME) && matchModel != null) {
                    Intent intent = PayParticipateActivity.createIntent(this,
                            poolModel,
                            matchModel,
                            matchModel.matchId,
                            poolModel.poolId,
                            poolModel.entryFee,
                            poolModel.poolId,
                            this.lineupId,
                            this.lineupTitle,
                            groupId);

                    intent.putExtra("from", CLASS_NAME);
                    startActivityForResult(intent, 1002);
                } else {
                    shouldSaveState = false;
                    Intent returningIntent = new Intent();
                    returningIntent.putExtra("lineupId", this.lineupId);
                    setResult(RESULT_OK, returningIntent);
                    finish();
                }
            } else {
                showErrorMessage(result);
            }
        } else if (result.tag.equals("EDIT_LINEUP")) {
            // A successful edit finishes with RESULT_OK and no extras; a failure stays on screen
            // and shows the mapped error.
            DialogHelper.hideProgress("loading_discover");
            if (result.status.equals("success")) {
                shouldSaveState = false;
                setResult(RESULT_OK, new Intent());
                finish();
            } else {
                showErrorMessage(result);
            }
        } else if (result.tag.equals("GET_MATCH_LINEUP")) {
            try {
                DialogHelper.hideProgress("loading_discover");
                if (result.status.equals("success") && result.data != null) {
                    JSONObject response = (JSONObject) result.data;
                    // getJSONArray throws when players is missing, and the catch below swallows
                    // it, leaving the lists as they were.
                    JSONArray players = response.getJSONArray("players");

                    if (players != null && players.length() > 0) {
                        ArrayList<SquadPlayer> playerModels = SquadPlayer.parsePlayers(players);
                        if (playerModels != null) {
                            // Appends, so the list only holds this lineup when it was empty before
                            // the request.
                            lineupPlayers.addAll(playerModels);
                        }
                    }

                    // The list is reset on each answer, and it is an empty list rather than null
                    // when previous_lineup is absent.
                    previousLineupPlayers = new ArrayList<>();
                    if (response.has("previous_lineup")) {
                        JSONArray previousPlayers = response.getJSONArray("previous_lineup");
                        if (previousPlayers != null && previousPlayers.length() > 0) {
                            ArrayList<SquadPlayer> parsedPrevious = SquadPlayer.parsePlayers(previousPlayers);
                            if (parsedPrevious != null) {
                                previousLineupPlayers.addAll(parsedPrevious);
                            }
                        }
                    }

                    // Without rules the step cannot be built yet; the rules branch splits
                    // lineupPlayers and shows the step later.
                    if (lineupPlayers != null && fantasyRules != null && lineupPlayers.size() > 0) {
                        for (int i = 0; i < lineupPlayers.size(); i++) {
                            if (!lineupPlayers.get(i).isSubstitute) {
                                selectedPlayers.add(lineupPlayers.get(i));
                            } else {
                                substitutes.add(lineupPlayers.get(i));
                            }
                        }

                        showNextStep();
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onPlayerClick(SquadPlayer model, int selectedRole, int rolePosition) {
        try {
            removePlayerPopup();
        } catch (Exception ex) {
            //nothing to do...ignore
        }

        playerDetailView = new RoleDetailView(this, this, model, fantasyRules, selectedRole, rolePosition);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(playerDetailView, params);
    }

    @Override
    public void onPoolSelected(FantasyRule fantasyRule, int selectedRole) {
        // enlarge the selected role counter and reset the others
        PositionCounterView.PositionCounterAnimator selector = roleCounters.selector;
        if (selector.items.size() > 0) {
            for (int i = 0; i < selector.items.size(); i++) {
                View view = selector.items.get(i);
                view.clearAnimation();
                ViewPropertyAnimator animator = view.animate().setDuration(200L);
                float scaleY = 1.0F;
                ViewPropertyAnimator scaledAnimator = animator.alpha(1.0F).scaleX(i == selectedRole ? 1.2F : 1.0F);
                if (i == selectedRole) {
                    scaleY = 1.2F;
                }
                scaledAnimator.scaleY(scaleY);
            }
        }
        if (fantasyRule.minPlayers == fantasyRule.maxPlayers) {
            positionRuleText.setText(String.format(getString(R.string.position_rules_single), fantasyRule.minPlayers, fantasyRule.title.toUpperCase(), ""));
        } else {
            positionRuleText.setText(String.format(getString(R.string.position_rules), fantasyRule.minPlayers, fantasyRule.maxPlayers, fantasyRule.title.toUpperCase()));
        }
    }

    @Override
    public void onRoleChanged(String role) {
        // The role passed in becomes currentStep's text.
        currentStep.setText(role);
    }

    @Override
    public void onLoggedIn(String from, Intent data) {
        AppSession session = AppSession.getInstance();
        UserAccount userAccount = session.getUserProfile();

        if (userAccount.isSocialLinked()) {
            // With termsAccepted set, the save button is clicked again so the submit path runs.
            // Otherwise the terms page opens with request code 1000; onActivityResult handles only
            // 1002, so that result reaches only the superclass.
            if (from.equals("submit_lineup") && userAccount.termsAccepted) {
                if(!isFinishing()) {
                    DialogHelper.showProgress(this, "loading_discover");
                }
                // performClick re-enters onClick, which validates the last step again and submits
                // now that the user is linked.
                saveButton.performClick();
            }else if(from.equals("submit_lineup") && !userAccount.termsAccepted){
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("is_accept_terms",true);
                intent.putExtra("page_name", "TermsOfUsePage");
                if(session.adConfig != null) {
                    intent.putExtra("source_url", session.adConfig.termsUrl);
                }
                startActivityForResult(intent,1000);
            }
        }
    }


    @Override
    public void onBackStackChanged() {
    }

    @Override
    public void onPlayersLoaded(ArrayList<SquadPlayer> selectedPlayers) {
        if (fantasyRules.substituteEnabled) {
            if (fantasyRules.substitutePlayerCount == selectedPlayers.size()) {
                saveButton.setVisibility(View.VISIBLE);
                saveButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                saveButton.setTextColor(getResources().getColor(R.color.white));
            } else {
                saveButton.setVisibility(View.GONE);
            }

            substituteProgressBar.setProgress(selectedPlayers.size());
        }

        // The field now refers to the fragment's list rather than a copy.
        substitutes = selectedPlayers;

        rolePositions.setMatch(this, this.fantasyRules, true, false);
    }

    @Override
    public void onPlayersChanged(ArrayList<SquadPlayer> playerModels, FantasyRule currentFantasyRule) {
        selectedSalary = 0;
        if (selectedPlayers.size() > 0) {

            // Empties the observable list one item at a time, so observers see each removal.
            while (selectedPlayers.size() > 0) {
                selectedPlayers.remove(selectedPlayers.get(0));
            }
        }

        String teamAShortCode = "";
        String teamBShortCode = "";
        String teamAFullName = "";
        String teamBFullName = "";

        if (matchModel != null) {
            teamAShortCode = matchModel.aTeamShort;
            teamAFullName = matchModel.aTeam;

            teamBShortCode = matchModel.bTeamShort;
            teamBFullName = matchModel.bTeam;
        }


        int teamA = 0;
        int teamB = 0;
        for (int i = 0; i < playerModels.size(); i++) {
            SquadPlayer playerModel = playerModels.get(i);

            // Anything picked as a main player loses its substitute flag.
            playerModel.isSubstitute = false;
            selectedPlayers.add(playerModel);

            selectedSalary += playerModel.salary;

            // A player is counted for a side only when his team equals that side's short code; a
            // player matching neither is not counted.
            if (playerModel.team.equals(teamAShortCode)) {
                teamA++;
            } else if (playerModel.team.equals(teamBShortCode)) {
                teamB++;
            }

        }

        playersCountText.setText(String.format(getString(R.string.players_count), selectedPlayers.size(), fantasyRules.totalPlayers));

        teamASelectionText.setText(String.format(getString(R.string.teamWiseSelection), teamAFullName, String.valueOf(teamA), String.valueOf(fantasyRules.maximumPlayers)));
        teamASelectionText.getTextView().setGravity(Gravity.CENTER_HORIZONTAL);

        teamBSelectionText.setText(String.format(getString(R.string.teamWiseSelection), teamBFullName, String.valueOf(teamB), String.valueOf(fantasyRules.maximumPlayers)));
        teamBSelectionText.getTextView().setGravity(Gravity.CENTER_HORIZONTAL);

        playersProgressBar.setProgress(selectedPlayers.size());

        // The remaining budget is the cap minus the picked salary. For example, a cap of 100 with
        // 92 used shows 8 through AppUtils.formatCount.
        String salaryLeft = AppUtils.formatCount(fantasyRules.salaryCap - selectedSalary);
        salaryLeftText.setText(String.format(getString(R.string.salary_left), salaryLeft));
        salaryLeftText.getTextView().setGravity(Gravity.RIGHT);

        if (currentFantasyRule.minPlayers == currentFantasyRule.maxPlayers) {
            positionRuleText.setText(String.format(getString(R.string.position_rules_single), currentFantasyRule.minPlayers, currentFantasyRule.title.toUpperCase(), ""));
        } else {
            positionRuleText.setText(String.format(getString(R.string.position_rules), currentFantasyRule.minPlayers, currentFantasyRule.maxPlayers, currentFantasyRule.title.toUpperCase()));
        }

        // Error messages are requested only once the count equals totalPlayers, so partial teams
        // only update the button state.
        validateSelection(this.selectedPlayers.size() == fantasyRules.totalPlayers);
    }

    @Override
    public void onCaptainSelectionChanged() {
        if (fantasyRules.captainEnabled || fantasyRules.viceCaptainEnabled || fantasyRules.manOfMatchEnabled) {
            // isCaptainSelectionValid also refreshes the role fields that the progress count below
            // reads.
            if (isCaptainSelectionValid()) {
                saveButton.setVisibility(View.VISIBLE);
                saveButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                saveButton.setTextColor(getResources().getColor(R.color.white));
            } else {
                saveButton.setVisibility(View.GONE);
            }

            int progress = 0;
            if (fantasyRules.captainEnabled) {
                if (captain != null) {
                    progress++;
                }
            }

            if (fantasyRules.viceCaptainEnabled) {
                if (viceCaptain != null) {
                    progress++;
                }
            }

            if (fantasyRules.manOfMatchEnabled) {
                if (playerOfMatch != null) {
                    progress++;
                }
            }

            captainProgressBar.setProgress(progress);
        }

        rolePositions.setMatch(this, this.fantasyRules, false, false);
    }

    @Override
    public void onDetailClick() {
        removePlayerPopup();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) {
            Intent returningIntent = new Intent();
            Bundle bundleReturningExtras = new Bundle();
            bundleReturningExtras.putString("pool_lineup_id", lineupTitle);

            if (data != null && data.getStringExtra("from") != null) {
                bundleReturningExtras.putString("from", data.getStringExtra("from"));
            }

            shouldSaveState = false;
            returningIntent.putExtras(bundleReturningExtras);

            setResult(RESULT_OK, returningIntent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            if (playerDetailView != null) {
                removePlayerPopup();
            } else {
                int currentFragmentIndex = currentStep == null ? -1 : stepNames.indexOf(currentStep.getText());

                // Step index 0 or -1 (no step yet) falls through to the leave logic below.
                if (currentFragmentIndex > 0) {
                    switch (stepNames.get(currentFragmentIndex - 1)) {
                        case "captain_vc":
                            // Pops back to and including the substitute entry, then takes the
                            // captain fragment found by its tag as the current step and restores
                            // its panel and button state.
                            fragmentManager.popBackStack("substitute", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            currentStep = (TextHolder) fragmentManager.findFragmentByTag("captain_vc");

                            showCaptainStep();

                            if (isCaptainSelectionValid()) {
                                saveButton.setVisibility(View.VISIBLE);
                                saveButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                saveButton.setTextColor(getResources().getColor(R.color.white));
                            } else {
                                saveButton.setVisibility(View.GONE);
                            }
                            break;

                        case "players":
                            // Pops the captain entry and everything above it, then restores the
                            // players step panel.
                            fragmentManager.popBackStack("captain_vc", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            currentStep = (TextHolder) fragmentManager.findFragmentByTag("players");

                            showPlayersStep();

                            if (fantasyRules != null) {
                                if (fantasyRules.positions.size() > 0) {
                                    FantasyRule activeRole = fantasyRules.positions.get(0);

                                    if (activeRole != null) {
                                        // currentStep's text is reset to the first position after
                                        // the panel is built from the step name.
                                        currentStep.setText(activeRole.position);
                                    }
                                }
                            }

                            // Revalidates silently to restore the save button for the existing
                            // picks.
                            validateSelection(false);
                            break;
                    }
                } else {
                    // Create and clone ask before dropping any picks. With no picks, they finish
                    // directly, except that a private contest flow with lineupCount set shows the
                    // disclaimer.
                    if (launchMode == 1 || launchMode == 3) {
                        if (selectedPlayers != null) {
                            if (selectedPlayers.size() > 0) {
                                showDiscardDialog();
                            } else {
                                shouldSaveState = false;
                                if (this.fromSource != null && this.fromSource.equals(CreatePrivateContestActivity.CLASS_NAME)) {
                                    if (this.lineupCount == null) {
                                        finish();
                                    } else {
                                        showPrivateContestDisclaimer();
                                    }
                                } else {
                                    finish();
                                }
                            }
                        } else {
                            shouldSaveState = false;
                            finish();
                        }
                    } else if (launchMode == 2) {
                        // Edit mode never stores a draft. It asks only when the rules are loaded
                        // and hasLineupChanged finds a difference.
                        shouldSaveState = false;
                        if (fantasyRules != null) {
                            resolveCaptainSelection();
                            if (hasLineupChanged()) {
                                showDiscardDialog();
                            } else {
                                finish();
                            }
                        } else {
                            finish();
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        // The save button checks the current step. A step that passes advances through
        // showNextStep. Whenever isSuccess ends false, which is what showNextStep returns after
        // the last step, the submission part below runs.
        switch (v.getId()) {
            case R.id.activity_create_lineup_saveLineupButton:
                boolean isSuccess = false;
                if (this.currentStep.getText().equals("players")) {
                    if (validateSelection(true)) {
                        isSuccess = showNextStep();
                    }
                } else if (this.currentStep.getText().equals("captain_vc")) {
                    // Each missing enabled role stops here with its own message, checked in the
                    // order captain, vice-captain, player of match.
                    resolveCaptainSelection();

                    if (fantasyRules.captainEnabled && captain == null) {
                        SnackbarUtils.makeSnackbar(findViewById(android.R.id.content), getString(R.string.error_select_captain), Snackbar.LENGTH_LONG).show();
                        return;
                    }

                    if (fantasyRules.viceCaptainEnabled && viceCaptain == null) {
                        SnackbarUtils.makeSnackbar(findViewById(android.R.id.content), getString(R.string.error_select_vicecaptain), Snackbar.LENGTH_LONG).show();
                        return;
                    }

                    if (fantasyRules.manOfMatchEnabled && playerOfMatch == null) {
                        SnackbarUtils.makeSnackbar(findViewById(android.R.id.content), getString(R.string.error_select_playerOfMatch), Snackbar.LENGTH_LONG).show();
                        return;
                    }

                    isSuccess = showNextStep();
                } else if (this.currentStep.getText().equals("substitute")) {

                    // The ids are rebuilt from the pool flags so they match what the substitute
                    // fragment marked, then the count must equal substitutePlayerCount exactly.
                    substituteIds.removeAll(substituteIds);
                    for (int i = 0; i < fantasyRules.positions.size(); i++) {
                        FantasyRule rule = fantasyRules.positions.get(i);

                        for (int j = 0; j < rule.ruleDetails.size(); j++) {
                            SquadPlayer player2 = rule.ruleDetails.get(j);
                            if (player2.isSubstitute) {
                                substituteIds.add(player2.player);
                            }
                        }
                    }

                    if (substituteIds.size() != fantasyRules.substitutePlayerCount) {
                        SnackbarUtils.makeSnackbar(findViewById(android.R.id.content), String.format(getString(R.string.error_substitute_count), String.valueOf(fantasyRules.substitutePlayerCount)), Snackbar.LENGTH_LONG).show();
                        return;
                    }

                    isSuccess = showNextStep();
                }

                if (!isSuccess) {
                    AppSession appSession = AppSession.getInstance();
                    UserAccount userAccount = appSession.getUserProfile();
                    // A user who is not linked gets the login dialog tagged submit_lineup;
                    // onLoggedIn later uses that tag to click save again.
                    if (userAccount.isSocialLinked()) {
                        if(!isFinishing()) {
                            DialogHelper.showProgress(this, "loading_discover");
                        }

                        if (launchMode == 1 || launchMode == 3) {
                            submitLineup();
                        } else if (launchMode == 2) {
                            // Edit mode confirms first, with different wording when nothing
                            // changed. The progress dialog shown above is hidden right after the
                            // dialog opens and shown again only when the user confirms.
                            boolean isLineupChanged = hasLineupChanged();
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle(getString(R.string.team_edit_title))
                                    .setCancelable(true)
                                    .setMessage(getString(isLineupChanged ? R.string.team_edit_message : R.string.team_not_changed_message))
                                    .setNegativeButton(getString(R.string.team_edit_negative_message), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).setPositiveButton(getString(R.string.team_edit_positive_message), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if(!isFinishing()) {
                                        DialogHelper.showProgress(CreateLineupActivity.this, "loading_discover");
                                    }
                                    submitLineup();
                                }
                            }).show();

                            DialogHelper.hideProgress("loading_discover");
                        }
                    } else {
                        FragmentManager fm = this.getSupportFragmentManager();
                        LoginPageFragment dialogFragment = LoginPageFragment.newInstance("submit_lineup");
                        FragmentTransaction transaction = fm.beginTransaction();
                        transaction.add(dialogFragment, "LoginDialog");
                        transaction.commit();
                    }
                }
                break;

            case R.id.activity_create_lineup_toolbarruleshelp:

                // The rules sheet opens only once the rules have loaded.
                try {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

                    if (fantasyRules != null) {
                        RulesBottomSheet rulesFragment = RulesBottomSheet.newInstance(fantasyRules);
                        rulesFragment.show(fragmentTransaction, "view_player_selection_rules");
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_lineup);
        CrashLogger.logMessage(this.getClass().getSimpleName());

        Toolbar toolbar = findViewById(R.id.activity_create_lineup_details_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setContentInsetStartWithNavigation(0);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_navigate_before_white_24dp);

        contentFrame = findViewById(R.id.activity_create_lineup_contentFrameLayout);
        selectionHolder = findViewById(R.id.create_lineup_selection_holder);
        roleCounters = findViewById(R.id.create_lineup_player_role_counters);
        rolePositions = findViewById(R.id.create_lineup_player_role_positions);
        salaryPanel = findViewById(R.id.create_lineup_salary_panel);
        positionRuleText = findViewById(R.id.create_lineup_position_rule_subtext);
        salaryLeftText = findViewById(R.id.create_lineup_salary_left_subtext);
        playersCountText = findViewById(R.id.create_lineup_players_count_subtext);
        titleText = findViewById(R.id.activity_create_lineup_toolbarTitleTextView);
        rulesHelpButton = findViewById(R.id.activity_create_lineup_toolbarruleshelp);
        rulesHelpButton.setOnClickListener(this);


        saveButton = findViewById(R.id.activity_create_lineup_saveLineupButton);
        saveButton.setOnClickListener(this);

        playersProgressBar = findViewById(R.id.activity_create_lineup_playersSelctionProgressBar);
        captainProgressBar = findViewById(R.id.activity_create_lineup_captainVCSelctionProgressBar);
        substituteProgressBar = findViewById(R.id.activity_create_lineup_substituteProgressBar);

        fragmentManager = getSupportFragmentManager();
        fragmentManager.addOnBackStackChangedListener(this);

        teamASelectionText = findViewById(R.id.create_lineup_teamASelectionCount_subtext);
        teamBSelectionText = findViewById(R.id.create_lineup_teamBSelectionCount_subtext);
        seriesNameText = findViewById(R.id.activity_create_lineup_toolbarSeriesNameTextView);

        teamMaxLimitText = findViewById(R.id.create_lineup_teamMaxLimit_subtext);
        substitutionCountText = findViewById(R.id.create_lineup_substitutionCount_subtext);

        contentLayout = findViewById(R.id.activity_create_lineup_ll);

        stepperRoot = findViewById(R.id.activity_create_stepper_view_root);
        lineGrayView = findViewById(R.id.activity_create_lineup_view_linegray);
        lineGreenView = findViewById(R.id.activity_create_lineup_view_linegreen);
        lineGreenLayout = findViewById(R.id.activity_create_lineup_ll_linegreen);
        stepCreateText = findViewById(R.id.activity_create_lineup_step_create);
        stepCreateTeamText = findViewById(R.id.activity_create_lineup_step_createteam);
        stepSubmitTeamText = findViewById(R.id.activity_create_lineup_step_submitteam);

        // Taken once here; onDialogResult compares it with the current status to report whether a
        // login happened.
        isLoggedIn = AppSession.getInstance().getUserProfile().isSocialLinked();

        if (savedInstanceState == null) {
            if (getIntent() != null) {
                matchModel = getIntent().getParcelableExtra("contest_matches_model");
                launchMode = getIntent().getIntExtra("launch_mode", 1);

                // The lineup id is kept only in edit and clone modes, so create always saves a new
                // lineup.
                if((launchMode == 2 || launchMode == 3) && getIntent().hasExtra("lineupId")) {
                    this.lineupId = getIntent().getStringExtra("lineupId");
                }
                if (getIntent().hasExtra("lineup_title")) {
                    this.lineupTitle = getIntent().getStringExtra("lineup_title");
                }

                if (getIntent().hasExtra("from")) {
                    this.fromSource = getIntent().getStringExtra("from");
                }
                if (getIntent().hasExtra("poolmodel")) {
                    poolModel = getIntent().getParcelableExtra("poolmodel");
                }

                if (getIntent().hasExtra("lineup_count")) {
                    lineupCount = getIntent().getStringExtra("lineup_count");
                }

                if (getIntent().hasExtra("lineup_count")) {
                    lineupCount = getIntent().getStringExtra("lineup_count");
                }

                if (getIntent().hasExtra("personalisation")) {
                    personalisation = getIntent().getParcelableExtra("personalisation");
                }

                if(getIntent().hasExtra("tournament_contest_model")){
                    tournamentContest = getIntent().getParcelableExtra("tournament_contest_model");
                    if(tournamentContest != null){
                        // The group id comes from the tournament model, and a non-empty id marks a
                        // group contest below.
                        groupId = tournamentContest.mmgroup;
                    }
                }

                if(getIntent().hasExtra("lineup_model")){
                    lineupModel = getIntent().getParcelableExtra("lineup_model");
                }

                if(getIntent().hasExtra("is_launched_from_live")){
                    isLaunchedFromLive = getIntent().getBooleanExtra("is_launched_from_live", false);
                }
            }

            if (groupId != null && !groupId.isEmpty()){
                isGroupContest = true;
            }

            if (lineupModel != null && lineupModel.substituteCount > 0){
                this.maxSubstitutions = lineupModel.substituteCount;
            }

            DialogHelper.showProgress(this, "loading_discover");
            // A group contest asks for rules by group id; otherwise it uses the match's
            // tournament, or an empty string when there is no match.
            new TournamentRulesRequest(this, this, isGroupContest ? groupId : matchModel != null ? matchModel.tournament : "", isGroupContest);

            // A personalisation draft supplies the players directly from its stored
            // selectedPlayers. Otherwise edit and clone fetch the saved lineup from the server.
            if (personalisation != null) {
                try {
                    JSONObject object = new JSONObject(personalisation.detailedData);
                    JSONArray players = JsonParser.getJsonArray(object, "selectedPlayers");
                    lineupPlayers = SquadPlayer.parsePlayers(players);
                } catch (Exception ex) {
                }
            } else if ((this.launchMode == 2 || this.launchMode == 3) && !this.lineupId.isEmpty()) {
                requestSavedLineup();
            }
        } else {

            // Restores every key written by onSaveInstanceState, with fallbacks where a key may be
            // missing.
            launchMode = savedInstanceState.getInt("launch_mode", 0);
            matchModel = savedInstanceState.getParcelable("contest_matches_model");

            if (savedInstanceState.containsKey("lineupId")) {
                this.lineupId = savedInstanceState.getString("lineupId");
            }

            if (savedInstanceState.containsKey("lineup_count")) {
                this.lineupCount = savedInstanceState.getString("lineup_count");
            }

            if (savedInstanceState.containsKey("lineup_title")) {
                this.lineupTitle = savedInstanceState.getString("lineup_title");
            }

            if (savedInstanceState.containsKey("fantasy_rules")) {
                fantasyRules = savedInstanceState.getParcelable("fantasy_rules");
            }

            if (savedInstanceState.containsKey("lineup")) {
                lineupPlayers = savedInstanceState.getParcelableArrayList("lineup");
            }

            if (savedInstanceState.containsKey("from")) {
                this.fromSource = savedInstanceState.getString("from");
            }

            tournamentContest = savedInstanceState.getParcelable("tournament_contest_model");
            groupId = savedInstanceState.getString("groupId");
            isGroupContest = savedInstanceState.getBoolean("is_group_contest", false);
            isLaunchedFromLive = savedInstanceState.getBoolean("is_launched_from_live", false);
            maxSubstitutions = savedInstanceState.getInt("max_substitutions", 0);
            lineupModel = savedInstanceState.getParcelable("lineup_model");
            previousLineupPlayers = savedInstanceState.getParcelableArrayList("previous_lineup");

            // The picks are added one by one into the existing observable list rather than
            // replacing the field.
            ArrayList<SquadPlayer> items = savedInstanceState.getParcelableArrayList("saved_lineups");
            for (int i = 0; i < items.size(); i++) {
                selectedPlayers.add(items.get(i));
            }

            if (savedInstanceState.containsKey("saved_subs")) {
                substitutes = savedInstanceState.getParcelableArrayList("saved_subs");
            }

            // Edit and clone fetch the saved lineup again when it had not arrived; its handler
            // builds the first step once the rules are in.
            boolean lineupPending = (launchMode == 2 || launchMode == 3) && lineupPlayers != null && lineupPlayers.isEmpty() && this.lineupId != null && !this.lineupId.isEmpty();
            if (lineupPending) {
                DialogHelper.showProgress(this, "loading_discover");
                requestSavedLineup();
            }

            if (fantasyRules != null) {
                addStepNames();

                // Fragments restored by the system are dropped so the step is rebuilt from the
                // restored lists.
                this.clearFragmentBackStack();

                setupProgressBars();
                if (!lineupPending) {
                    showNextStep();
                }
            } else {
                // The rules were not in yet, so they are requested again and the rules handler
                // builds the first step.
                DialogHelper.showProgress(this, "loading_discover");
                new TournamentRulesRequest(this, this, isGroupContest ? groupId : matchModel != null ? matchModel.tournament : "", isGroupContest);
            }
        }

        // The title wording follows the mode: live substitution first, then edit, and
        // make-your-team for create and clone.
        if (isLaunchedFromLive) {
            titleText.setText(String.format(getString(R.string.substitute_your_team), lineupTitle));
        } else if (launchMode == 2) {
            titleText.setText(String.format(getString(R.string.edit_your_team), lineupTitle));
        } else {
            titleText.setText(String.format(getString(R.string.make_your_team), lineupTitle));
        }

        // Any mode other than 1 or 2, including a restored 0, is logged as the clone screen.
        String launchType = "";
        if (launchMode == 1) {
            launchType = "CreateTeamView";
        } else if (launchMode == 2) {
            launchType = "EditTeamView";
        } else {
            launchType = "CloneTeamView";
        }

        AnalyticsHelper.logScreenView(this, launchType);

        // When the team is made during private contest creation, a three-step header is shown with
        // step one checked and step two current, replacing the usual content row.
        if (this.fromSource != null && this.fromSource.equals(CreatePrivateContestActivity.CLASS_NAME)) {
            stepperRoot.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            stepCreateText.setText("");
            stepCreateText.setBackground(getResources().getDrawable(R.drawable.ic_check_circle_green_24dp));
            stepCreateTeamText.setText("2");
            stepCreateTeamText.setBackground(getResources().getDrawable(R.drawable.ic_full_circle_green_24dp));
            stepSubmitTeamText.setText("3");
            lineGrayView.setVisibility(View.VISIBLE);
            lineGreenView.setVisibility(View.GONE);
            lineGreenLayout.setVisibility(View.VISIBLE);
        } else {
            stepperRoot.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shouldSaveState) {
            try {
                String message = String.format(getString(R.string.personalization_create_team),
                        matchModel.aTeam,
                        matchModel.bTeam,
                        AppUtils.formatDateTimeWithPattern(this,
                                matchModel.start,
                                getResources().getString(R.string.date_time_short)));

                String matchTime = String.valueOf(matchModel.start * 1000L);

                PersonalisationTask.insertIncompleteTask(this,
                        "create_team",
                        getString(R.string.personalization_title),
                        message,
                        "https://static.lineup-app.example/images/app/ic_team_completion.png",
                        matchTime,
                        buildAnalyticsJson());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            shouldSaveState = false;
            if (launchMode == 1 || launchMode == 3) {
                if (selectedPlayers != null) {

                    if (selectedPlayers.size() > 0) {
                        showDiscardDialog();
                    } else {
                        if (this.fromSource != null && this.fromSource.equals(CreatePrivateContestActivity.CLASS_NAME)) {
                            if (this.lineupCount == null) {
                                finish();
                            }else {
                                showPrivateContestDisclaimer();
                            }
                        } else {
                            finish();
                        }
                    }
                } else {
                    if (this.fromSource != null && this.fromSource.equals(CreatePrivateContestActivity.CLASS_NAME)) {
                        if (this.lineupCount == null) {
                            finish();
                        } else {
                            showPrivateContestDisclaimer();
                        }
                    } else {
                        finish();
                    }
                }
            } else if (launchMode == 2) {
                if (fantasyRules == null) {
                    finish();
                } else {
                    resolveCaptainSelection();
                    if (hasLineupChanged()) {
                        showDiscardDialog();
                    } else {
                        finish();
                    }
                }
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Static, so it outlives this activity instance. It is set only when it is zero, which keeps
     * the first resume time until a successful save resets it.
     */
    static long resumeTimeMillis;

    @Override
    protected void onResume() {
        super.onResume();
        if (resumeTimeMillis == 0) {
            resumeTimeMillis = System.currentTimeMillis();
        }
    }

    /**
     * Appends the step names in a fixed order: players, then captain_vc when any role is enabled,
     * then substitute when enabled. The last entry decides which step's button says register.
     */
    private void addStepNames() {
        stepNames.add("players");
        if (fantasyRules.captainEnabled || fantasyRules.viceCaptainEnabled || fantasyRules.manOfMatchEnabled) {
            stepNames.add("captain_vc");
        }

        if (fantasyRules.substituteEnabled) {
            stepNames.add("substitute");
        }
    }

    /** Fetches the lineup being edited or cloned: by match, or by group for a group contest. */
    private void requestSavedLineup() {
        if (matchModel != null && !isGroupContest) {
            new MatchLineupRequest(this, this, matchModel.matchId, this.lineupId, "");
        } else {
            new MatchLineupRequest(this, this, "", this.lineupId, groupId);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("launch_mode", launchMode);
        outState.putParcelable("contest_matches_model", matchModel);

        if (lineupId != null) {
            outState.putString("lineupId", lineupId);
        }

        outState.putParcelable("fantasy_rules", fantasyRules);

        outState.putParcelableArrayList("saved_lineups", selectedPlayers);
        outState.putParcelableArrayList("saved_subs", substitutes);
        outState.putParcelableArrayList("lineup", lineupPlayers);

        if (lineupCount != null) {
            outState.putString("lineup_count", lineupCount);
        }

        if (fromSource != null) {
            outState.putString("from", fromSource);
        }

        outState.putParcelable("tournament_contest_model", tournamentContest);
        outState.putString("groupId", groupId);
        outState.putBoolean("is_group_contest", isGroupContest);
        outState.putBoolean("is_launched_from_live", isLaunchedFromLive);
        outState.putInt("max_substitutions", maxSubstitutions);
        outState.putParcelable("lineup_model", lineupModel);
        outState.putParcelableArrayList("previous_lineup", previousLineupPlayers);
        outState.putString("lineup_title", lineupTitle);

        super.onSaveInstanceState(outState);
    }
}
