/*
 * Shows one player's fantasy points for each match of a tournament. createIntent packs the player
 * and the tournament code into the intent. onCreate shows the player's full name and requests the
 * tournament's contest list. onApiResult adds one points fragment for each live or completed
 * match. Each fragment is tagged "PointFragment" plus the match's index, so a repeated result does
 * not add a fragment for the same index twice. Failures go to handleError, which picks a snackbar
 * message from the HTTP status and server error code.
 */
package com.brinelor.fanapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.base.BaseActivity;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.ContestListRequest;
import com.brinelor.fanapp.callback.ActionListener;
import com.brinelor.fanapp.fragment.FantasyPointByMatchFragment;
import com.brinelor.fanapp.model.Match;
import com.brinelor.fanapp.model.Player;
import com.brinelor.fanapp.model.TournamentContestList;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.ErrorMessages;
import com.brinelor.fanapp.utils.JsonParser;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class FantasyPointActivity extends BaseActivity implements ApiListener, ActionListener {

    private Player lineupModel;
    private String tournamentCode;
    private ArrayList<Match> contests;
    private BodyText playerNameView;

    /**
     * The extra keys used here must match the ones onCreate reads. The player goes in as a
     * parcelable extra.
     */
    public static Intent createIntent(Context context, Player lineupModel, String tournamentCode) {
        Intent intent = new Intent(context, FantasyPointActivity.class);
        intent.putExtra("lineup_model", lineupModel);
        intent.putExtra("tournament_code", tournamentCode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras leave these fields null. With no player, no fragments are added, and a
        // null tournament code is still passed to the request.
        if (getIntent().getParcelableExtra("lineup_model") != null) {
            lineupModel = getIntent().getParcelableExtra("lineup_model");
        }
        if (getIntent().getStringExtra("tournament_code") != null) {
            tournamentCode = getIntent().getStringExtra("tournament_code");
        }
        setContentView(R.layout.activity_fantasy_point);
        CrashLogger.logMessage(getClass().getSimpleName());

        Toolbar toolbar = findViewById(R.id.fantasy_point_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_navigate_before_white_24dp);

        playerNameView = findViewById(R.id.fantasy_point_player_name);


        if (lineupModel != null && lineupModel.fullName != null && !lineupModel.fullName.isEmpty()) {
            playerNameView.setText(lineupModel.fullName);
        }


        // The response comes back to onApiResult tagged "get_contest_list".
        new ContestListRequest(this, this, tournamentCode);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void showMessage(String message, int length) {
        // The length argument is passed unchanged to makeStyledSnackbar as the duration.
        SnackbarUtils.makeStyledSnackbar(findViewById(android.R.id.content), message, length, false).show();
    }

    /**
     * Uses the same rules as the highlights screen. Missing message or data, or a status other
     * than 403 or 400, gives the generic text. A mapped error code shows its text. A 403 or 400
     * with no code shows the raw server message. Any exception shows the error-header text. Always
     * returns null.
     */
    private String handleError(ApiListener.ApiResult result) {
        int requestError = 0;
        String errorMessage = null;
        try {
            if (result.message == null || result.data == null) {
                errorMessage = getString(R.string.error_processing_request);
            } else {
                requestError = (int) result.data;
                if (requestError == HttpURLConnection.HTTP_FORBIDDEN || requestError == HttpURLConnection.HTTP_BAD_REQUEST) {
                    if (result.message != null && !JsonParser.extractErrorCode(result.message).equals("")) {
                        try {
                            showMessage(getString(ErrorMessages.lookupMessageId(JsonParser.extractErrorCode(result.message))), 1);
                            return null;
                        } catch (Exception ex) {
                            String error = ex.getMessage();
                            showMessage(getString(R.string.error_processing_request), 1);
                            return null;
                        }
                    } else {
                        if (result.message != null) {
                            errorMessage = result.message;
                        } else {
                            errorMessage = getString(R.string.error_processing_request);
                        }
                    }
                } else {
                    errorMessage = getString(R.string.error_processing_request);
                }
            }
            showMessage(errorMessage, 1);

        } catch (Exception ex) {
            String error = ex.getMessage();
            showMessage(getString(R.string.dialog_header_error), 0);
        }
        return null;
    }

    @Override
    public void onApiResult(final ApiResult result) {
        if (result.tag.equals("get_contest_list")) {
            if (result.status.equals("success")) {
                contests = ((TournamentContestList) (result.data)).matches;
                for (int count = 0; count < contests.size(); count++) {
                    Match contestModel = contests.get(count);
                    new StringBuilder("Server Call + Match Code : ").append(contestModel.matchId);
                    // The state must be exactly "live" or "completed", which is case-sensitive.
                    // For example, with the list [upcoming, live, completed], fragments
                    // PointFragment1 and PointFragment2 are added, and both get false for the
                    // first-match flag because count == 0 only for the upcoming match.
                    if ((contestModel.state.equals("live") || contestModel.state.equals("completed")) && lineupModel != null
                            && getSupportFragmentManager().findFragmentByTag("PointFragment" + count) == null) {
                        // The title is built as "<short team A> vs <short team B>". Every fragment
                        // gets the same player name, points and full name; only the match id and
                        // the first-match flag differ.
                        FantasyPointByMatchFragment rankingFragment = FantasyPointByMatchFragment.newInstance(contestModel.shortTeamA() + " vs " + contestModel.shortTeamB(), lineupModel.playerName, "", lineupModel.points, contestModel.matchId, false, count == 0, true, lineupModel.fullName);
                        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        // Fragments are added rather than replaced, so they stack in the container
                        // in list order.
                        transaction.add(R.id.fragment_fantasypoint_container, rankingFragment, "PointFragment" + count);
                        transaction.commit();
                    }
                }
            } else {
                handleError(result);
            }

        }
    }
}
