/*
 * Shows one contest pool's details (entry fee, join button, share and guarantee icons, participant
 * list, and a match or tournament info bar) and lets the user submit a lineup to it. onCreate
 * reads the pool, match, title and tournament data from the launching intent or a deep link,
 * derives matchCode, poolCode and tournamentCode, and issues a pool list request. onApiResult then
 * inflates a fresh layout, looks up its views and fills them from the first returned pool. Tapping
 * join fetches lineups and opens a LineupListSheet, or offers lineup creation through a
 * result-returning activity whose success triggers a new pool request. Join completion, the up
 * button and a plain back press finish with a result that carries the team_created flag.
 */
package com.brinelor.fanapp.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.base.BaseActivity;
import com.brinelor.fanapp.adapters.ParticipantsAdapter;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.ContestListRequest;
import com.brinelor.fanapp.api.LineupRequests;
import com.brinelor.fanapp.api.PoolListRequest;
import com.brinelor.fanapp.databinding.ActivityPoolDetailsBinding;
import com.brinelor.fanapp.model.Contest;
import com.brinelor.fanapp.model.Match;
import com.brinelor.fanapp.model.Participant;
import com.brinelor.fanapp.model.ContestPrize;
import com.brinelor.fanapp.model.TournamentContestList;
import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.brinelor.fanapp.uiComponents.LineupListSheet;
import com.brinelor.fanapp.uiComponents.MatchInfoBar;
import com.brinelor.fanapp.uiComponents.PrizeInfoDialog;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.uiComponents.uiElements.ActionButton;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.CustomProgressbar;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingBig;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingSmall;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.ActionUrl;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.AppUtils;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.ErrorMessages;
import com.brinelor.fanapp.utils.JsonParser;
import com.brinelor.fanapp.utils.SharedPrefsHelper;

import java.util.ArrayList;

/**
 * The activity is its own click, API, info bar and lineup-join listener, so every network callback
 * and view click arrives in methods of this one instance and shares its fields.
 */
public class PoolDetailsActivity extends BaseActivity implements View.OnClickListener, ApiListener, MatchInfoBar.MatchInfoBarListener, LineupListSheet.OnLineupJoinListener {

    /**
     * Shared session singleton; showParticipants reads its ad config when that config is non-null.
     */
    AppSession sessionManager = AppSession.getInstance();
    /**
     * Set in onCreate to true exactly when a non-empty tournament code exists;
     * addTeamSelectionView uses it to choose between binding the match and binding the tournament
     * contest.
     */
    boolean tournamentMode = false;
    HeadingBig toolbarTitle;
    HeadingSmall poolTitle;
    ActionButton joinButton;
    ImageButton prizeInfoButton;
    ImageView shareIcon, guaranteedIcon;
    RecyclerView participantsList;
    CardView noDataCard;
    BodyText noDataText, winnersValue;
    LineupListSheet lineupsList;
    /**
     * Read from the "LocalLink" intent extra; when present, its pool_code and match_code query
     * parameters supply poolCode and matchCode instead of the parcelled models.
     */
    ActionUrl deepLinkData;// LocalLink ActionUrl
    /**
     * isSpecificBack comes from an intent extra; resultOk turns true when request 1002 returns OK;
     * teamCreated turns true when request 1119 or 1121 returns OK and is echoed back in every
     * finishing result.
     */
    boolean isSpecificBack, resultOk, teamCreated, launchedUpcoming;
    /**
     * These codes select which pools and lineups are requested; wherever both could apply, a
     * non-empty tournamentCode wins over matchCode.
     */
    String tournamentCode, matchCode, lineupTitle, poolCode;
    TournamentContestList tournamentContest;
    Contest poolModel;
    Match matchModel;
    LinearLayout infoBarContainer;

    /**
     * @param context  The context
     * @param pool     The pool which is to be displayed in this activity
     * @param match    A nullable match object
     * @param title    A nullable toolbar title
     * @param upcoming Whether the pool was launched as upcoming
     * @param bean     A nullable tournament contest pool
     * @return A new intent object configured with all the data passed
     */
    // Start Activity
    public static Intent createIntent(Context context, Contest pool, Match match, String title, boolean upcoming, TournamentContestList bean) {
        // The pool and the upcoming flag are always stored. Match, title and tournament contest
        // are stored only when non-null, so onCreate's containsKey checks leave the matching
        // fields unset for absent values.
        Intent intent = new Intent(context, PoolDetailsActivity.class);
        Bundle bundle = new Bundle();
        if (match != null)
            bundle.putParcelable("matches_model", match);
        bundle.putParcelable("pool_model", pool);
        if (title != null) {
            bundle.putString("lineup_title", title);
        }
        bundle.putBoolean("launched_upcoming", upcoming);
        if (bean != null) {
            bundle.putParcelable("tournament_contest_model", bean);
        }
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * tatkalStart is in seconds, so it is multiplied by 1000 before comparing with the millisecond
     * clock; for example 100 seconds becomes 100000 ms. The icon shows only for a tatkal pool
     * whose start is still in the future.
     */
    public static void setCardIcon(ImageView share, Contest pool) {
        long now = System.currentTimeMillis();
        share.setVisibility((pool.tatkalPool && now < pool.getMatch().tatkalStart * 1000L) ? View.VISIBLE : View.GONE);
    }

    public static void setProgress(CustomProgressbar lineupProgress, Contest pool) {
        // Progress is shown only for a non-null pool with a positive maxPlayers and a
        // grandTotalType other than "P"; lineupCount is passed both as the progress value and as
        // its label.
        if (pool != null && pool.maxPlayers > 0 && !pool.grandTotalType.equals("P"))//Check if capacity constraint exists
        {
            lineupProgress.setVisibility(View.VISIBLE);//Show Progress as constraint exists
            lineupProgress.animateProgress(pool.lineupCount, pool.maxPlayers, pool.lineupCount);
        } else {
            lineupProgress.setVisibility(View.GONE);//No capacity constraint, no need for progress
        }
    }

    public static void setSpotsText(SubText spotsText, Contest pool) {
        String s = "";
        if (pool.entryFee > 0 && !pool.poolType.equals("open_headcount")) {
            new StringBuilder("PoolList ::: ").append(pool.maxPlayers).append(" ::: ").append(pool.lineupCount);
            Resources res = spotsText.getContext().getResources();
            // Remaining spots: for example maxPlayers 10 and lineupCount 7 give 3, shown with
            // spots_left as 3 of 10; lineupCount 10 gives 0 and the pool_filled text with "(10)";
            // lineupCount 12 gives -2 and falls to spots_filled with 12.
            int count = (pool.maxPlayers - pool.lineupCount);
            if (pool.state.equals("active") || pool.state.equals("closed") || pool.state.equals("coming_soon")) {
                if (count >= 0) {
                    s = (count) == 0 ?
                            res.getString(R.string.pool_filled) + " (" + pool.maxPlayers + ")" :
                            String.format(res.getString(R.string.spots_left), count, pool.maxPlayers);
                } else {
                    s = String.format(res.getString(R.string.spots_filled), pool.lineupCount);
                }
            } else if (pool.lineupCount > 0)
                s = String.format(res.getString(R.string.spots), pool.lineupCount);
        } else {
            // Free pools and open_headcount pools never show a capacity, only the number of
            // lineups already filled.
            s = String.format(spotsText.getContext().getResources().getString(R.string.spots_filled), pool.lineupCount);
        }
        spotsText.setText(s);
    }

    /**
     * Rebuilds the layout manager and a new adapter on every call. A null or empty list instead
     * shows the no-data card, whose message depends on whether the user profile is socially
     * linked.
     */
    private void showParticipants(ArrayList<Participant> participants) {
        if (participants != null && participants.size() > 0) {
            if (sessionManager.adConfig != null) {
                SharedPrefsHelper.getBoolean(sessionManager.adConfig.context, "isParticipantsListAdRequired");
            }

            noDataCard.setVisibility(View.GONE);
            noDataText.setVisibility(View.GONE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            participantsList.setLayoutManager(layoutManager);
            participantsList.setHasFixedSize(true);
            ParticipantsAdapter adapter = new ParticipantsAdapter(this, participants);
            participantsList.setAdapter(adapter);
        } else {
            noDataCard.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.VISIBLE);
            if (AppSession.getInstance().getUserProfile().isSocialLinked())
                noDataText.setText(getString(R.string.no_participants_available));
            else
                noDataText.setText(getString(R.string.login_viewParticipants));
        }
    }

    /**
     * Shows nothing when result.data is null. Otherwise the error code extracted from
     * result.message is mapped to a string id, and any positive id selects that message; any other
     * id falls back to a fixed string.
     */
    private void showErrorMessage(ApiResult result) {
        if (result.data != null) {
            String error_code = JsonParser.extractErrorCode(result.message);
            int error_message_id = ErrorMessages.lookupMessageId(error_code);
            if (error_message_id > 0) {
                SnackbarUtils.makeStyledSnackbar(findViewById(R.id.global_root_view), getString(error_message_id), Snackbar.LENGTH_LONG, SnackbarUtils.errorStyle).show();
            } else {
                SnackbarUtils.makeStyledSnackbar(findViewById(R.id.global_root_view), getString(R.string.could_not_unfollow_brand), Snackbar.LENGTH_LONG, SnackbarUtils.errorStyle).show();
            }
        }
    }

    public static void setInfoText(SubText lineups, Contest pool) {
        // Joined lineup names are joined with ", " and upper-cased into the teamSubmitted format;
        // for example ["t1", "t2"] becomes "T1, T2" inside that text.
        if (pool.joinedLineup != null && pool.joinedLineup.size() > 0) {
            String lineUpNames = TextUtils.join(", ", pool.joinedLineup);
            lineups.setText(String.format(lineups.getContext().getResources().getString(R.string.teamSubmitted), lineUpNames).toUpperCase());
        } else {
            // With no joined lineup, text is written only for active or coming_soon pools; in any
            // other state the view keeps whatever text it already had.
            if (pool.state.equals("active") || pool.state.equals("coming_soon")) {
                lineups.setText(lineups.getContext().getResources().getString(R.string.noOfLineupsSubmitted));
            }
        }
    }

    public static void setPrizeText(SubText winnersValue, Contest pool) {
        // The total value is converted to a Double and back to a string before
        // AppUtils.formatDecimal formats it for display.
        String totalValue = AppUtils.formatDecimal(String.valueOf(Double.valueOf(pool.totalValue)));
        winnersValue.setText(totalValue);
    }

    /**
     * Looks up every view and attaches click listeners. This must run after each setContentView,
     * because onApiResult inflates a new layout and older references would point at views no
     * longer on screen. It must also run before updateJoinButton, addTeamSelectionView and
     * showParticipants, which use these fields.
     */
    private void onTatkalViewPoolsRequested() {
        setSupportActionBar((Toolbar) findViewById(R.id.activity_poolDetails_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_navigate_before_white_24dp);
        toolbarTitle = (HeadingBig) findViewById(R.id.activity_poolDetails_toolbarTitleTextView);
        //region InfoBar
        infoBarContainer = (LinearLayout) findViewById(R.id.activity_poolDetails_infoBarContainer);
        poolTitle = (HeadingSmall) findViewById(R.id.activity_poolDetails_poolTitleTextView);
        poolTitle.setTextColor(getResources().getColor(R.color.colorBlack));
        joinButton = (ActionButton) findViewById(R.id.activity_poolDetails_joinButton);
        joinButton.setOnClickListener(this);
        prizeInfoButton = (ImageButton) findViewById(R.id.activity_poolDetails_prizeInfoImageButton);
        prizeInfoButton.setOnClickListener(this);
        //endregion
        guaranteedIcon = (ImageView) findViewById(R.id.activity_poolDetails_guaranteedIcon);
        guaranteedIcon.setOnClickListener(this);
        // The guaranteed icon is shown only for a loaded, guaranteed pool; otherwise it is hidden.
        if (poolModel != null && poolModel.guaranteed) {
            guaranteedIcon.setVisibility(View.VISIBLE);
            guaranteedIcon.setImageDrawable(guaranteedIcon.getContext().getResources().getDrawable(R.drawable.ic_gurantee_icon));
        } else
            guaranteedIcon.setVisibility(View.GONE);
        participantsList = (RecyclerView) findViewById(R.id.activity_poolDetails_participantsListRecyclerView);
        noDataCard = (CardView) findViewById(R.id.activity_poolDetails_noDataCardView);
        noDataText = (BodyText) findViewById(R.id.activity_poolDetails_noDataTextView);
        shareIcon = (ImageView) findViewById(R.id.activity_poolDetails_shareicon);
        shareIcon.setOnClickListener(this);
        winnersValue = (BodyText) findViewById(R.id.activity_poolDetails_winnersValueBodyText);
        winnersValue.setTextColor(this.getResources().getColor(R.color.colorAccent));
    }

    /**
     * Writes the entry fee, not a guarantee: a fee of 0 shows the free_pool text, any other fee
     * shows the rs string followed by the formatted amount. A null pool leaves the text unchanged.
     */
    public static void setGuaranteedText(SubText poolFee, Contest pool) {
        if (pool != null) {
            int appearanceEntryFee = pool.entryFee;
            if (appearanceEntryFee == 0)
                poolFee.setText(poolFee.getContext().getResources().getString(R.string.free_pool));
            else
                poolFee.setText(poolFee.getContext().getResources().getString(R.string.rs) + " " + AppUtils.formatDecimal(String.valueOf(appearanceEntryFee)));
        }
    }

    /**
     * Sets the join label from the entry fee, then the visibility of the join button, the
     * guaranteed icon and the share icon. The guaranteed icon is only ever turned on here and is
     * never hidden.
     */
    private void updateJoinButton() {
        if (poolModel != null) {
            if (poolModel.entryFee > 0) {
                joinButton.setText(getString(R.string.pool_join) + " @ " + String.format(getString(R.string.rupee_symbol), String.valueOf(poolModel.entryFee)));
            } else {
                joinButton.setText(getString(R.string.pool_join) + " - " + getString(R.string.free_pool));
            }
            // An active pool the user has not joined shows the button only to socially linked
            // users.
            if (!poolModel.joined && poolModel.state.equals("active")) {
                if (!AppSession.getInstance().getUserProfile().isSocialLinked())
                    joinButton.setVisibility(View.GONE);
                else
                    joinButton.setVisibility(View.VISIBLE);
            } else {
                joinButton.setVisibility(View.GONE);
                // Because && binds tighter than ||, the button reappears in either of two cases:
                // an inactive "PR" pool the user owns, or an active pool where joinedCount is
                // still below maxLineup. For example, an active pool joined once with maxLineup 3
                // keeps the button so more lineups can be added.
                if (poolModel.state != null && poolModel.category != null && !poolModel.state.equals("active") && poolModel.category.equals("PR") && poolModel.owner
                        || poolModel.joinedCount < poolModel.maxLineup && poolModel.state.equals("active")) {
                    joinButton.setVisibility(View.VISIBLE);
                }
            }
            if (poolModel.guaranteed) {
                guaranteedIcon.setVisibility(View.VISIBLE);
                guaranteedIcon.setImageDrawable(guaranteedIcon.getContext().getResources().getDrawable(R.drawable.ic_gurantee_icon));
            }
            // Sharing is offered only for active pools in the "PR" category.
            if (poolModel.category.equals("PR") && poolModel.state.equals("active"))
                shareIcon.setVisibility(View.VISIBLE);
            else
                shareIcon.setVisibility(View.GONE);
        }
    }

    public static void setStatusText(SubText actiate, Contest pool) {
        long now = System.currentTimeMillis();
        // Hidden unless the pool is tatkal and its start, converted from seconds to milliseconds,
        // is still ahead of the current time.
        if (!pool.tatkalPool || !(now < pool.getMatch().tatkalStart * 1000L)) {
            actiate.setVisibility(View.GONE);
            return;
        }
        actiate.setVisibility(View.VISIBLE);
        final long time = pool.getMatch().tatkalStart;
        String tatkalTime = "";
        // The millisecond start is compared against today's bounds. Inside them it uses the short
        // time pattern plus " Today"; otherwise it uses the day, date, month and time pattern. The
        // formatter receives the raw seconds value.
        if (time * 1000L < AppUtils.getEndOfTodayMillis() && time * 1000L > AppUtils.getTodayStartMillis())
            tatkalTime = AppUtils.formatDateTimeWithPattern(actiate.getContext(), time, actiate.getContext().getString(R.string.match_time_format)) + " Today";
        else
            tatkalTime = AppUtils.formatDateTimeWithPattern(actiate.getContext(), time, actiate.getContext().getString(R.string.day_date_month_time_format));
        actiate.setText(String.format(actiate.getContext().getString(R.string.contest_tatkal_activetime), tatkalTime));
    }

    /**
     * Clears the container and adds a fresh MatchInfoBar on each call. Match mode needs a
     * matchModel and tournament mode needs a tournamentContest; when the required model is
     * missing, the bar is added unbound and the toolbar title is left unchanged.
     */
    private void addTeamSelectionView() {
        infoBarContainer.setVisibility(View.VISIBLE);
        infoBarContainer.removeAllViews();
        MatchInfoBar matchInfoBar = new MatchInfoBar(this);
        if (!tournamentMode && matchModel != null) {
            toolbarTitle.setText(String.format(getString(R.string.toolbarTeamTitleChoosePlayer), matchModel.shortTeamA(), matchModel.shortTeamB()));
            matchInfoBar.bind(this, this, matchModel, null, this);
        } else if (tournamentMode && tournamentContest != null) {
            toolbarTitle.setText(tournamentContest.getTruncatedDescription());
            matchInfoBar.bind(this, this, null, tournamentContest, this);
        }
        infoBarContainer.addView(matchInfoBar);
    }

    @Override
    public final void onApiResult(ApiResult result) {
        DialogHelper.hideProgress("loading_discover");
        if (result.tag.equals("GET_POOL_LIST")) {
            if (result.status.equals("success")) {
                ArrayList<Contest> pools = (ArrayList<Contest>) result.data;
                if (pools != null && pools.size() > 0) {
                    // Only the first returned pool is used. Its match replaces matchModel only
                    // outside a tournament, so a tournament screen keeps matchModel as it came
                    // from the intent.
                    poolModel = pools.get(0);
                    if (tournamentContest == null)
                        matchModel = pools.get(0).getMatch();
                }
                if (poolModel != null) {
                    // Replaces the content view with a freshly inflated, data-bound layout. That
                    // is why the view lookup, join button, info bar and participant list are all
                    // refreshed afterward, in that order.
                    ActivityPoolDetailsBinding poolDataBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_pooldetails, null, false);
                    setContentView(poolDataBinding.getRoot());
                    poolDataBinding.setPool(poolModel);
                    onTatkalViewPoolsRequested();
                    updateJoinButton();
                    addTeamSelectionView();
                    showParticipants(poolModel.participants);
                } else {
                    showErrorMessage(result);
                }
            } else if (result.status.equals("error")) {
                showErrorMessage(result);
            }
        } else if (result.tag.equals("GET_LINEUP_LIST")) {
            DialogHelper.hideProgress("loading_discover");
            if (result.status.equals("success")) {
                final ArrayList lineUpArrayList = (ArrayList) result.data;
                if (lineUpArrayList != null && lineUpArrayList.size() > 0) {
                    // The current codes and models are copied into locals and passed to the lineup
                    // sheet, which is given both the match and the tournament contest.
                    final String cCode = matchCode;
                    final String pCode = poolCode;
                    final Contest pM = poolModel;
                    final TournamentContestList tL = tournamentContest;
                    try {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        lineupsList = LineupListSheet.newInstance(lineUpArrayList, cCode, pCode, pM, matchModel, tL);
                        // Setting this activity as the sheet's listener routes a finished
                        // submission back to onJoinComplete.
                        lineupsList.listener = this;
                        lineupsList.show(transaction, "lineups_list");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // When no lineups exist, the snackbar's action opens lineup creation with
                    // request code 1119; onActivityResult listens for that code to refresh the
                    // pool.
                    SnackbarUtils.makeStyledSnackbar(findViewById(R.id.global_root_view), getString(R.string.createLineupToSubmit), Snackbar.LENGTH_LONG, SnackbarUtils.errorStyle)
                            .setAction(getString(R.string.create_team), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = CreateLineupActivity.newIntent(PoolDetailsActivity.this, matchModel, 1, "", lineupTitle, tournamentContest);
                                    startActivityForResult(intent, 1119);
                                }
                            }).show();
                }
            } else {
                showErrorMessage(result);
            }
        } else if (result.tag.equals("get_contest_list")) {
            if (result.status.equals("success")) {
                if (result.data != null) {
                    // This contest list comes from a deep-link tournament code and may arrive
                    // before the pool list. The views are then looked up on the layout set in
                    // onCreate, and the join button and participants are refreshed only when a
                    // pool is already loaded.
                    tournamentContest = (TournamentContestList) result.data;
                    if (tournamentContest != null) {
                        onTatkalViewPoolsRequested();
                        addTeamSelectionView();
                        if (poolModel != null) {
                            updateJoinButton();
                            showParticipants(poolModel.participants);
                        }
                    }
                }
            } else {
                showErrorMessage(result);
            }
        }
    }

    @Override
    public final void onMatchUpdated(Match updatedMatch) {
    }

    @Override
    public final void onTimerFinished() {
    }

    @Override
    public final void onJoinComplete() {
        Intent intent = getIntent();
        intent.putExtra("team_created", teamCreated);
        intent.putExtra("free_submission", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1119 is the lineup creation started from the snackbar. On success it marks
        // teamCreated and repeats onCreate's pool request with the same code precedence, so the
        // screen rebuilds with the new data.
        if (requestCode == 1119) {
            if (resultCode == RESULT_OK) {
                teamCreated = true;
                if (tournamentCode != null && !tournamentCode.isEmpty()) {
                    new PoolListRequest(this, this, "all", "", false, 0, 0, 0, 0, 0, "", "", "", poolCode, false, tournamentCode);
                } else {
                    new PoolListRequest(this, this, "all", matchCode, false, 0, 0, 0, 0, 0, "", "", "", poolCode, false, "");
                }
            } else if (resultCode == RESULT_CANCELED)
                return;
        } else if (requestCode == 1002) {
            if (resultCode == RESULT_OK) {
                resultOk = true;
            }
        } else if (requestCode == 1121) {
            if (resultCode == RESULT_OK) {
                teamCreated = true;
            } else if (resultCode == RESULT_CANCELED) {
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With is_specific_back, the home activity is started and no result is set. Otherwise the
        // caller receives RESULT_OK only when resultOk was set, along with teamCreated.
        if (isSpecificBack) {
            startActivity(new Intent(this, MainHomeActivity.class));
        } else {
            Intent intent = getIntent();
            intent.putExtra("team_created", teamCreated);
            setResult(resultOk ? RESULT_OK : RESULT_CANCELED, intent);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_poolDetails_prizeInfoImageButton:
                try {
                    // The prize dialog opens only when the pool has prizes. Its boolean argument
                    // is true exactly when the entry fee is 0. Exceptions here are printed and
                    // swallowed.
                    ArrayList<ContestPrize> prize2s = poolModel.prizes;
                    if (prize2s != null && prize2s.size() > 0) {
                        PrizeInfoDialog.showPrizeInfo(prize2s, this, poolModel.entryFee != 0 ? false : true, poolModel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.activity_poolDetails_guaranteedIcon:
                if (poolModel.guaranteed) {
                    SnackbarUtils.makeSnackbar(findViewById(android.R.id.content), getString(R.string.guaranteedPoolMessage), Snackbar.LENGTH_LONG).show();
                }
                break;
            case R.id.activity_poolDetails_joinButton:
                // The progress opened here is closed by the GET_LINEUP_LIST branch of onApiResult.
                // Lineups are fetched by tournament code when one exists, otherwise by match code.
                DialogHelper.showProgress(this, "loading_discover");
                if (tournamentCode != null && !tournamentCode.isEmpty()) {
                    LineupRequests.fetchLineups(this, this, "", tournamentCode);
                } else {
                    LineupRequests.fetchLineups(this, this, matchCode, "");
                }
                break;
            case R.id.activity_poolDetails_shareicon:
                // The icon is disabled around the share attempt and re-enabled right after. Share
                // text prefers the team short names, then the tournament description, then an
                // empty string.
                shareIcon.setEnabled(false);
                // When storage permission is not yet granted, nothing is shared here; the share is
                // retried in onRequestPermissionsResult once the user answers.
                if (AppUtils.requestStoragePermissions(this)) {
                    String shareContent = matchModel != null ? matchModel.shortTeamA() + " v/s " + matchModel.shortTeamB()
                            : (tournamentContest != null ? tournamentContest.getTruncatedDescription() : "");
                    AppUtils.shareInvitation(this, shareContent, poolModel.key);
                }
                shareIcon.setEnabled(true);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A first layout is set so that views exist before any response arrives. The
        // get_contest_list branch can look views up on it before the pool list replaces it.
        this.setContentView(R.layout.activity_pooldetails);
        CrashLogger.logMessage(getClass().getSimpleName());
        AnalyticsHelper.logScreenView(this, "PoolDetailsView");
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle.containsKey("matches_model")) {
                matchModel = bundle.getParcelable("matches_model");
            }
            if (bundle.containsKey("pool_model"))
                poolModel = bundle.getParcelable("pool_model");
            if (bundle.containsKey("lineup_title")) {
                lineupTitle = bundle.getString("lineup_title");
            }
            if (bundle.containsKey("tournament_contest_model")) {
                tournamentContest = bundle.getParcelable("tournament_contest_model");
            }
            if (tournamentContest != null)
                tournamentCode = tournamentContest.mmgroup;
            deepLinkData = getIntent().getParcelableExtra("LocalLink");
            isSpecificBack = getIntent().getBooleanExtra("is_specific_back", false);
            // For a deep link, the pool and match codes come from its query. When the match code
            // is missing or empty and the query mentions tournament_short_code, that code becomes
            // tournamentCode and a contest list is requested alongside the pool list. For example,
            // pool_code=X with tournament_short_code=T loads pools for T filtered to X.
            if (deepLinkData != null) {
                poolCode = deepLinkData.getQueryParam("pool_code");
                matchCode = deepLinkData.getQueryParam("match_code");
                String query = deepLinkData.query;

                if (matchCode == null || matchCode.isEmpty()) {
                    if (query.contains("tournament_short_code")) {
                        tournamentCode = deepLinkData.getQueryParam("tournament_short_code");
                        if (tournamentCode != null && !tournamentCode.isEmpty()) {
                            new ContestListRequest(this, this, tournamentCode);
                        }
                    }
                }
            } else if (poolModel != null && matchModel != null) {
                matchCode = matchModel.matchId;
                poolCode = poolModel.poolId;
            }
            // In a tournament, the parcelled pool's id overrides any pool code from the deep link.
            if (tournamentContest != null && poolModel != null)
                poolCode = poolModel.poolId;
            launchedUpcoming = getIntent().getBooleanExtra("launched_upcoming", false);
            DialogHelper.showProgress(this, "loading_discover");
            // The branch taken here fixes tournamentMode, which addTeamSelectionView later reads.
            if (tournamentCode != null && !tournamentCode.isEmpty()) {
                tournamentMode = true;
                new PoolListRequest(this, this, "all", "", false, 0, 0, 0, 0, 0, "", "", "", poolCode, false, tournamentCode);
            } else {
                tournamentMode = false;
                new PoolListRequest(this, this, "all", matchCode, false, 0, 0, 0, 0, 0, "", "", "", poolCode, false, "");
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up button finishes with the same result as a plain back press, but never opens the
        // home screen; super is still called afterward.
        if (id == android.R.id.home) {
            Intent intent = getIntent();
            intent.putExtra("team_created", teamCreated);
            setResult(resultOk ? RESULT_OK : RESULT_CANCELED, intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            // Request codes 1113 and 1112 both retry the share once permission is granted, using
            // the team short names. Any exception is logged rather than thrown, and codes other
            // than 1112 are passed to super.
            if (requestCode == 1113 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && AppUtils.requestStoragePermissions(this)) {
                // permission was granted
                String shareContent = matchModel.shortTeamA() + " v/s " + matchModel.shortTeamB();
                AppUtils.shareInvitation(this, shareContent, poolModel.key);
            }
            if (requestCode == 1112) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && AppUtils.requestStoragePermissions(this)) {
                    // permission was granted
                    String shareContent = matchModel.shortTeamA() + " v/s " + matchModel.shortTeamB();
                    AppUtils.shareInvitation(this, shareContent, poolModel.key);
                }
            } else {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        } catch (Exception e) {
            CrashLogger.logException("onRequestPermissionsResult-matchdetails", e);
        }
    }
}
