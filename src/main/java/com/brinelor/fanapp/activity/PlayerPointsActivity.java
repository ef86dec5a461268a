/*
 * Shows one fantasy lineup's players and their points. onCreate reads the launch extras, binds the
 * views and sends a GET for the lineup detail. onApiResult then fills the header texts and the
 * player list from the ContestEntry that comes back. The user's own lineups are loaded from a
 * pool-points endpoint (a separate one when isTournamentFantasy is set) and get a switch that
 * flips between the players flagged isMe and the whole lineup. Other lineups are loaded from the
 * winner-lineup endpoint and list every player with the switch hidden. lineupDetail is shared by
 * the switch handler and the adapter helper, and stays null until a successful response arrives.
 */
package com.brinelor.fanapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import com.android.volley.Request;

import com.android.volley.toolbox.JsonObjectRequest;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.adapters.PointsListAdapter;
import com.brinelor.fanapp.activity.base.BaseActivity;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.LineupDetailListener;
import com.brinelor.fanapp.api.RequestManager;
import com.brinelor.fanapp.api.WinnerLineupDetailListener;
import com.brinelor.fanapp.callback.ActionListener;
import com.brinelor.fanapp.callback.SelectionListener;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.ContestEntry;
import com.brinelor.fanapp.model.PersonalisationTask;
import com.brinelor.fanapp.model.Player;
import com.brinelor.fanapp.model.Selection;
import com.brinelor.fanapp.fragment.FantasyPointByMatchFragment;
import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingMedium;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.AppUtils;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.ErrorMessages;
import com.brinelor.fanapp.utils.JsonParser;

import java.util.ArrayList;

/**
 * Serves as its own switch listener and as the ActionListener and SelectionListener handed to the
 * request listeners and the adapter; onApiResult and onMatchSelected are where those callbacks
 * land.
 */
public class PlayerPointsActivity extends BaseActivity implements
        CompoundButton.OnCheckedChangeListener, ActionListener, SelectionListener {

    String matchShortCode;
    PointsListAdapter teamAdapter;
    /**
     * Reused list that onCheckedChanged clears and refills in place, so the adapter built from it
     * sees each new selection.
     */
    ArrayList<Player> selectedPlayers = new ArrayList<>();
    /**
     * Null until a successful response; populateAdapter and onCheckedChanged do nothing while it
     * is null.
     */
    ContestEntry lineupDetail;
    RecyclerView recyclerView;
    String lineupId;
    boolean isMineLineup;
    /**
     * Read only for logging in onCreate: 1 and 2 pick the leader and winners screen names, and any
     * other value picks the default names.
     */
    int lineupType;
    boolean tatkalPool;
    boolean isTournamentFantasy;
    boolean isLineupFragment;
    /**
     * Set in onCreate from the user profile's personalisation task.
     */
    String clientId;
    SwitchCompat pointsSwitch;
    LinearLayout switchContainer;
    AppSession appConfig = AppSession.getInstance();
    private BodyText salaryText;
    private HeadingMedium teamTitleText;
    private SubText createdOnText;
    private BodyText rankText;

    /**
     * The extra keys written here must match the ones onCreate reads, or the values fall back to
     * their defaults.
     */
    public static Intent newIntent(Context context, String lineUpID, boolean isMineLineUp, int lineUpType, String matchShortCode,
                                   boolean tatkalPool, boolean isTournamentFantasy, boolean isLineupFragment) {
        Intent intent = new Intent(context, PlayerPointsActivity.class);
        intent.putExtra("MATCH_SHORT_CODE", matchShortCode);
        intent.putExtra("DATA_WINNER_ID", lineUpID);
        intent.putExtra("IS_MINE_LINEUP", isMineLineUp);
        intent.putExtra("LINEUP_TYPE", lineUpType);
        intent.putExtra("TATKAL_POOL", tatkalPool);
        intent.putExtra("IS_TOURNAMENT_FANTASY", isTournamentFantasy);
        intent.putExtra("IS_LINEUP_FRAGMENT", isLineupFragment);
        return intent;
    }

    /**
     * The argument is used only when the adapter is first built; later calls just reset and
     * refresh it, which is why onCheckedChanged mutates selectedPlayers instead of passing a fresh
     * list.
     */
    private void populateAdapter(ArrayList<Player> selectedPlayers) {

        if (lineupDetail == null) {
            return;
        }

        if (teamAdapter == null) {
            teamAdapter = new PointsListAdapter(this, selectedPlayers, recyclerView);
            // Turning off the item animator makes the full notifyDataSetChanged refreshes redraw
            // without per-item animations.
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(teamAdapter);

        } else {
            // Resets the adapter's selectedPosition to -1 before refreshing, so a row position
            // from the previous list is not carried into the new one.
            teamAdapter.selectedPosition = -1;
            teamAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Shows progress and fetches lineup detail. The progress tag and request tag are the same
     * string, so onApiResult can match and hide it.
     */
    private void onTatkalViewPoolsRequested() {

        DialogHelper.showProgress(this, "DATA_WINNER_DETAIL");
        if (isMineLineup) {
            String lineUpID = this.lineupId;
            final boolean isTournamentFantasyFinal = this.isTournamentFantasy;
            ApiListener.ApiResult apiResult = new ApiListener.ApiResult();
            String endUrl;

            // For the user's own lineup, tournament fantasy uses the getMmpoolPoints endpoint and
            // everything else uses getPoolPoints; the lineup id goes in the query string either
            // way.
            if (isTournamentFantasyFinal) {
                endUrl = ApiEndpoints.getMmpoolPoints.url + "?lineup=" + lineUpID;
            } else {
                endUrl = ApiEndpoints.getPoolPoints.url + "?lineup=" + lineUpID;
            }

            if (this != null) {
                Selection params = new Selection();
                params.addsUtmFields = ApiEndpoints.getPoolPoints.addsUtmFields;
                params.url = endUrl;
                LineupDetailListener successResponse;

                // The same ApiResult instance goes to both the listener and the request, so the
                // result delivered to onApiResult carries the "DATA_WINNER_DETAIL" tag it checks.
                successResponse = new LineupDetailListener(
                        apiResult, this, this);

                // method 0 is GET
                JsonObjectRequest request = RequestManager.newJsonRequest(this, Request.Method.GET,
                        params, null, successResponse, this, apiResult, "DATA_WINNER_DETAIL");

                RequestManager.getInstance(this).addToRequestQueue(request, this);
            }
        } else {
            String lineUpID = this.lineupId;
            String endUrl;
            ApiListener.ApiResult apiKO = new ApiListener.ApiResult();
            // Lineups that are not the user's own always use the winner-lineup endpoint, whatever
            // isTournamentFantasy is set to.
            endUrl = ApiEndpoints.getWinnerLineup.url + "?lineup=" + lineUpID;

            Selection object = new Selection();
            object.url = endUrl;
            object.addsUtmFields = ApiEndpoints.getWinnerLineup.addsUtmFields;

            if (this != null) {
                WinnerLineupDetailListener responses;
                responses = new WinnerLineupDetailListener(
                        apiKO, this, this);

                // method 0 is GET
                JsonObjectRequest request = RequestManager.newJsonRequest(this, Request.Method.GET,
                        object, null, responses, this, apiKO, "DATA_WINNER_DETAIL");

                RequestManager.getInstance(this).addToRequestQueue(request, this);
            }
        }
    }


    @Override
    public final void onApiResult(ApiListener.ApiResult apiResult) {
        // The progress dialog is hidden before the tag is checked, so it closes for any result
        // that reaches this method.
        DialogHelper.hideProgress("DATA_WINNER_DETAIL");
        if (apiResult.tag.equals("DATA_WINNER_DETAIL")) {
            if (apiResult.status.equals("success")) {
                lineupDetail = (ContestEntry) apiResult.data;
                try {
                    if (lineupDetail != null) {

                        // The lineup-fragment flag picks a salary-only line; otherwise salary and
                        // points are shown together, both passed through formatDecimalValue.
                        if (isLineupFragment) {
                            salaryText.setText(String.format(getString(R.string.player_salary_full_text), AppUtils.formatDecimalValue(String.valueOf(lineupDetail.cost))));
                        } else {
                            salaryText.setText(String.format(getString(R.string.player_lobby_salary_points), AppUtils.formatDecimalValue(String.valueOf(
                                    lineupDetail.cost)), AppUtils.formatDecimalValue(String.valueOf(lineupDetail.points))));
                        }

                        teamTitleText.setText(String.format(getString(R.string.team_title), lineupDetail.title));
                        // submittedOn takes precedence over createdOn; if neither is above zero,
                        // the text keeps whatever it had before.
                        if (lineupDetail.submittedOn > 0) {
                            createdOnText.setText(String.format(getResources().getString(R.string.submitted_at), AppUtils.
                                    formatDateTimeWithPattern(PlayerPointsActivity.this, lineupDetail.submittedOn, getResources().getString(R.string.date_time_with_seconds))));
                        } else if (lineupDetail.createdOn > 0) {
                            createdOnText.setText(String.format(getResources().getString(R.string.submitted_at), AppUtils.
                                    formatDateTimeWithPattern(PlayerPointsActivity.this, lineupDetail.createdOn, getResources().getString(R.string.date_time_with_seconds))));
                        }
                        // A rank of zero or below leaves the rank text untouched.
                        if (lineupDetail.rank > 0) {
                            rankText.setText(String.format(getString(R.string.rank), lineupDetail.rank));
                        }

                        // setChecked fires onCheckedChanged when the state actually changes, and
                        // for the user's own lineup that is what fills the list with isMe players.
                        if (isMineLineup) {
                            switchContainer.setVisibility(View.VISIBLE);
                            pointsSwitch.setChecked(true);

                        } else {
                            switchContainer.setVisibility(View.GONE);
                            pointsSwitch.setChecked(false);
                            // Other lineups pass the full lineup list directly, since the switch
                            // is hidden and its filtering does not apply.
                            populateAdapter(lineupDetail.lineups);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Non-null data with a failed status means the server answered; the error code is
                // taken from the message and mapped to a string resource.
                if (apiResult.data != null) {
                    String errorCode = JsonParser.extractErrorCode(apiResult.message);
                    // A lookup result above zero is a known message id, shown once as a long error
                    // snackbar with no retry.
                    if (ErrorMessages.lookupMessageId(errorCode) > 0) {
                        SnackbarUtils
                                .makeStyledSnackbar(findViewById(android.R.id.content), this.getString(ErrorMessages.lookupMessageId(errorCode)), Snackbar.LENGTH_LONG,
                                        SnackbarUtils.errorStyle).show();
                    } else {
                        // An unknown error code gets an indefinite snackbar whose retry action
                        // repeats the whole request, progress dialog included.
                        SnackbarUtils.makeStyledSnackbar(findViewById(android.R.id.content), this.getString(R.string.could_not_unfollow_brand), Snackbar.LENGTH_INDEFINITE, false)
                                .setAction(this.getString(R.string.retry), new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View view) {
                                        onTatkalViewPoolsRequested();
                                    }
                                }).show();
                    }
                } else {
                    // Null data is treated as a network failure and gets the same indefinite
                    // snackbar with a retry action.
                    SnackbarUtils.makeStyledSnackbar(findViewById(android.R.id.content), this.getString(R.string.NetworkError), Snackbar.LENGTH_INDEFINITE, false)
                            .setAction(this.getString(R.string.retry), new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    onTatkalViewPoolsRequested();
                                }
                            }).show();
                }
            }
        }
    }

    @Override
    public final void onMatchSelected(Player item) {
        // Ordinary contests open a points dialog fragment for the player, while tournament fantasy
        // opens FantasyPointActivity instead.
        if (!isTournamentFantasy) {
            FragmentTransaction fm = getSupportFragmentManager()
                    .beginTransaction();
            // Only one role label is chosen, in the order captain, vice-captain, substitute; a
            // player flagged both captain and substitute is shown as "C", and a player with none
            // of the flags gets an empty label.
            String teamRoll = "";
            if (item.isCaptain) {
                teamRoll = "C";
            } else if (item.isViceCaptain) {
                teamRoll = "VC";
            } else if (item.isSubstitute) {
                teamRoll = "Sub";
            }

            FantasyPointByMatchFragment
                    .newInstance(getString(R.string.fantasy_points), item.playerName, teamRoll, item.points, matchShortCode, tatkalPool, true, false, item.teamName).show(fm, "fantasy_point_by_match_fragment");
        } else {
            startActivity(FantasyPointActivity.createIntent(this, item, matchShortCode));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Does nothing until the lineup detail and its player list have arrived, so toggling the
        // switch early leaves the list empty.
        if (lineupDetail != null && lineupDetail.lineups != null) {
            if (selectedPlayers != null) {
                selectedPlayers.clear();
            } else {
                selectedPlayers = new ArrayList<>();
            }

            // Checked keeps only the isMe players and unchecked keeps all of them; for example, 11
            // players with 3 flagged isMe give 3 rows when checked and 11 when unchecked.
            if (isChecked) {
                for (int i = 0; i < lineupDetail.lineups.size(); i++) {
                    if (lineupDetail.lineups.get(i).isMe) {
                        Player playerResult = lineupDetail.lineups.get(i);
                        selectedPlayers.add(playerResult);
                    }
                }
            } else {
                selectedPlayers.addAll(lineupDetail.lineups);
            }

            populateAdapter(selectedPlayers);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_points);
        // The extras are read only when a lineup id was supplied; without one, every field keeps
        // its Java default (null, false or 0).
        if (getIntent().getStringExtra("DATA_WINNER_ID") != null) {
            if (getIntent().hasExtra("MATCH_SHORT_CODE")) {
                matchShortCode = getIntent().getStringExtra("MATCH_SHORT_CODE");
            }

            if (getIntent().hasExtra("DATA_WINNER_ID")) {
                lineupId = getIntent().getStringExtra("DATA_WINNER_ID");
            }

            if (getIntent().hasExtra("IS_MINE_LINEUP")) {
                isMineLineup = getIntent().getBooleanExtra("IS_MINE_LINEUP", false);
            }

            if (getIntent().hasExtra("LINEUP_TYPE")) {
                lineupType = getIntent().getIntExtra("LINEUP_TYPE", 0);
            }
            if (getIntent().hasExtra("TATKAL_POOL")) {
                tatkalPool = getIntent().getBooleanExtra("TATKAL_POOL", false);
            }

            if (getIntent().hasExtra("IS_TOURNAMENT_FANTASY")) {
                isTournamentFantasy = getIntent().getBooleanExtra("IS_TOURNAMENT_FANTASY", false);
            }

            if (getIntent().hasExtra("IS_LINEUP_FRAGMENT")) {
                isLineupFragment = getIntent().getBooleanExtra("IS_LINEUP_FRAGMENT", false);
            }
        }

        // The toolbar's up arrow is handled in onOptionsItemSelected.
        Toolbar toolbar = (Toolbar) findViewById(R.id.player_point_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_navigate_before_white_24dp);

        // These views must be bound before the request is sent, because onApiResult writes to
        // them.
        salaryText = (BodyText) findViewById(R.id.player_point_salary_bodytext);
        teamTitleText = (HeadingMedium) findViewById(R.id.player_point_teamtitle_heading);
        createdOnText = (SubText) findViewById(R.id.player_point_createdon_subtext);
        rankText = (BodyText) findViewById(R.id.player_point_rank);

        recyclerView = (RecyclerView) findViewById(R.id.player_point_teamplayers_recyclerview);
        switchContainer = (LinearLayout) findViewById(R.id.player_point_switch_container);
        pointsSwitch = (SwitchCompat) findViewById(R.id.player_point_switch);
        // The listener is attached before the request, so the setChecked call in onApiResult
        // triggers the player filtering.
        pointsSwitch.setOnCheckedChangeListener(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        // Fixed size and disabled nested scrolling let the list sit inside the screen's outer
        // scrolling layout without scrolling on its own.
        recyclerView.setHasFixedSize(true);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        // Assumes the session already holds a user profile with its personalisation data.
        PersonalisationTask task = AppSession.getInstance().getUserProfile().personalisation;
        clientId = task.getSports(this);

        // Sent last, after all views and the switch listener are in place.
        onTatkalViewPoolsRequested();

        // The same lineupType branch picks both the crash-log breadcrumb and the analytics screen
        // name: 1 for leader, 2 for winners, anything else for the default view.
        CrashLogger.logMessage(lineupType == 1? "LeaderLineupBottomSheet"
                : lineupType == 2 ? "WinnersLineupBottomSheet" : "ViewLineupBottomSheet");
        AnalyticsHelper.logScreenView(this, lineupType == 1? "LeaderLineupView"
                : lineupType == 2 ? "WinnersLineupView" : "TeamDetailsView");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen, and the item is still passed to the superclass
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            PlayerPointsActivity.this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
