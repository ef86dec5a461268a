/*
 * Shows a pool's live leaderboard or final winners list, with a horizontal strip of winning
 * lineups above it. onCreate reads the contest, match code and tournament code from the intent. If
 * a contest model came with it, loadContent runs at once. Otherwise a contest-details request is
 * sent, and its result in onApiResult calls loadContent. loadContent inflates the layout, requests
 * the lineup list and places a leaderboard or winners fragment. Taps reported through
 * ContestListener open PlayerPointsActivity, passing the tournament code when one is set and the
 * match code otherwise.
 */
package com.brinelor.fanapp.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.base.BaseActivity;
import com.brinelor.fanapp.adapters.WinnersLineupAdapter;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.ContestDetailsRequest;
import com.brinelor.fanapp.api.LineupListRequest;
import com.brinelor.fanapp.callback.ContestListener;
import com.brinelor.fanapp.databinding.WinningLineupBinding;
import com.brinelor.fanapp.fragment.LeadersFragment;
import com.brinelor.fanapp.fragment.WinnersListAllFragment;
import com.brinelor.fanapp.model.Contest;
import com.brinelor.fanapp.model.PoolLeader;
import com.brinelor.fanapp.model.Prize;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.uiComponents.uiElements.ActionButton;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingBig;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.AppUtils;
import com.brinelor.fanapp.utils.ActionUrl;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.ErrorMessages;
import com.brinelor.fanapp.utils.JsonParser;
import com.brinelor.fanapp.utils.SharedPrefsHelper;

import java.util.ArrayList;

/**
 * Receives network results through ApiListener and lineup taps through ContestListener, and both
 * depend on the codes and contest model held in the fields below.
 */
public class WinningLineUpsActivity extends BaseActivity implements ApiListener, ContestListener {

    String groupTitle;
    String title = "";
    HeadingBig toolbarTitleText;
    FrameLayout fragmentContainer;
    BodyText noDataMessageText;
    LinearLayout noDataLayout;
    LinearLayout youStatsLayout;
    SubText liveText;
    /**
     * The contest being shown. It is set from the intent extra or replaced by a contest-details
     * result, and every branch of loadContent keys off its state of "live" or "completed".
     */
    Contest poolModel;
    WinningLineupBinding binding;
    UserAccount userSession;

    AppSession sessionManager = AppSession.getInstance();

    /**
     * Passed to AppUtils.shareLeaderboardResult as the key names under which the share code looks
     * up the pool status and prize amount.
     */
    public static String poolStatusKey = "pool_status";
    public static String moneyValueKey = "money_vale";


    BodyText liveIndicatorText;
    /**
     * Read from the "is_specific_back" extra and defaulting to false. Nothing else in this class
     * reads it.
     */
    boolean isSpecificBack;
    ActionUrl localLink;
    /**
     * Filled from intent extras or from the query parameters of a link. A non-empty
     * tournamentShortCode takes priority over matchCode in every choice below.
     */
    String poolCode, matchCode, tournamentShortCode;
    RecyclerView recyclerView;
    WinnersLineupAdapter lineupAdapter;
    ActionButton redirectButton;

    /**
     * Builds the intent that onCreate's direct path expects: a Parcelable contest under
     * "pool_model" plus the two codes, with no "LocalLink" or "match_model" extras.
     */
    public static Intent createIntent(Context context, Contest contest, String matchCode, String tournamentCode) {

        Intent intent = new Intent(context, WinningLineUpsActivity.class);
        intent.putExtra("pool_model", contest);
        intent.putExtra("match_code", matchCode);
        intent.putExtra("tournament_tf_group_code", tournamentCode);
        return intent;
    }

    /**
     * Fades alpha from 0 to 1 over 600 ms after a 50 ms delay, then reverses and repeats forever,
     * so the view keeps pulsing until its animation is cleared.
     */
    private static void startBlink(View v) {
        Animation mAnim = new AlphaAnimation(0.0f, 1.0f);
        mAnim.setDuration(600);
        mAnim.setStartOffset(50);
        mAnim.setRepeatMode(Animation.REVERSE);
        mAnim.setRepeatCount(Animation.INFINITE);
        v.startAnimation(mAnim);
    }

    /**
     * Null and empty both count as no tournament, so an empty extra falls back to the match code.
     */
    private boolean hasTournamentCode() {
        return tournamentShortCode != null && !tournamentShortCode.isEmpty();
    }

    /**
     * Builds the whole screen from poolModel. It must run only after poolModel and the codes are
     * set, because both the fragment and the heading are chosen from them.
     */
    private void loadContent() {
        userSession = sessionManager.getUserProfile();
        // Sets the content view through data binding, which has to happen before initViews, since
        // initViews looks views up in this layout.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_winning_lineup);
        initViews();
        if (poolModel != null){
            // The heading depends on the contest state: "live" gives the pool leaderboard heading,
            // "completed" gives the winners heading, and any other state gives the contest details
            // heading.
            title = getString(poolModel.state.equals("live") ? R.string.pool_leaderboard : poolModel.state.equals("completed") ? R.string.winners : R.string.contest_details);
            groupTitle = poolModel.title;
            binding.setMatchInfo(poolModel);
            binding.setHeading(title);
            binding.setTitle(groupTitle);
        }
        // Users without a linked social account get only the sign-in message. No lineup request is
        // sent and no fragment is added for them.
        if (AppSession.getInstance().getUserProfile().isSocialLinked()) {
            if (poolModel != null) {
                DialogHelper.showProgress(WinningLineUpsActivity.this, "loading_discover");
                // The result comes back in onApiResult under the tag "GET_LINEUP_LIST_POOLS",
                // which also hides this progress dialog.
                new LineupListRequest(WinningLineUpsActivity.this, this, poolModel.poolId);
                Fragment fragment = null;
                if (poolModel != null) {
                    // Example: a live pool with match code "M1" gets a match LeadersFragment, and
                    // a live pool with only tournament "T1" gets a tournament LeadersFragment. A
                    // completed pool with "T1" gets a tournament WinnersListAllFragment; with
                    // neither code it gets a match-mode WinnersListAllFragment holding a null
                    // code.
                    if (poolModel.state.equals("live") && matchCode != null && !matchCode.isEmpty())
                        fragment = LeadersFragment.newInstance(poolModel, matchCode, "", false);
                    else if (poolModel.state.equals("live") && tournamentShortCode != null && !tournamentShortCode.isEmpty())
                        fragment = LeadersFragment.newInstance(poolModel, "", tournamentShortCode, true);
                    else if (tournamentShortCode != null && !tournamentShortCode.isEmpty())
                        fragment = WinnersListAllFragment.newInstance(poolModel, tournamentShortCode, true);
                    else
                        fragment = WinnersListAllFragment.newInstance(poolModel, matchCode, false);
                }
                // replace, rather than add, means a second loadContent call swaps out the old
                // fragment instead of stacking another one.
                getSupportFragmentManager().beginTransaction().replace(R.id.winning_lineup_framelayout_container, fragment).setReorderingAllowed(true).commit();
            }
            fragmentContainer.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            fragmentContainer.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            if (poolModel != null) {
                if (poolModel.state.equals("live")) {
                    noDataMessageText.setText(getString(R.string.login_view_fantasyleaderboard));
                } else {
                    noDataMessageText.setText(getString(R.string.login_message_winnerlist));
                }
            }
        }
    }

    /**
     * Looks up the views again on every call, because loadContent and the contest-details error
     * path each set a new content view before calling it.
     */
    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.winning_lineup_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_navigate_before_white_24dp);
        toolbarTitleText = (HeadingBig) findViewById(R.id.winning_lineup_toolbar_title_textView);
        fragmentContainer = (FrameLayout) findViewById(R.id.winning_lineup_framelayout_container);
        noDataMessageText = (BodyText) findViewById(R.id.winning_lineup_nodatalayout_message_textView);
        noDataLayout = (LinearLayout) findViewById(R.id.winning_lineup_winner_list_nodatalayout);
        youStatsLayout = (LinearLayout) findViewById(R.id.you_stats);
        liveText = (SubText) findViewById(R.id.livetext);
        liveText.setTextColor(R.color.green_live_match);
        liveIndicatorText = (BodyText) findViewById(R.id.activity_winningLineup_liveIndicator_textView);
        redirectButton = (ActionButton) findViewById(R.id.redirect_upcoming_matches);
        recyclerView = findViewById(R.id.winning_lineup_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The lineup strip scrolls horizontally. setHasFixedSize tells RecyclerView that item
        // changes do not resize the list itself.
        recyclerView.setHasFixedSize(true);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);


        // Only live pools blink their live labels, and each label is checked for null because the
        // layout may not contain it.
        if (poolModel != null && poolModel.state.equals("live")) {
            if (liveText != null) startBlink(liveText);
            if (liveIndicatorText != null) startBlink(liveIndicatorText);
        }
        // finishAffinity closes this activity and those beneath it in the same task, so the home
        // screen opens without this screen left behind it.
        redirectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent intent = new Intent(WinningLineUpsActivity.this, MainHomeActivity.class);
                WinningLineUpsActivity.this.startActivity(intent);
                WinningLineUpsActivity.this.finishAffinity();
            }
        });
    }

    @Override
    public void onApiResult(ApiResult result) {
        // Runs before the tag is checked, so the dialog is dismissed for every result, including
        // failures and unknown tags.
        DialogHelper.hideProgress("loading_discover");
        if (result.tag.equals("GET_LINEUP_LIST_POOLS")) {
            if (result.status.equals("success")) {
                // Unchecked cast. The lineup request is expected to deliver an ArrayList of Prize
                // under this tag.
                ArrayList<Prize> prizeArrayList = (ArrayList<Prize>) result.data;
                if (prizeArrayList != null && prizeArrayList.size() > 0) {
                    youStatsLayout.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                    // When the ad flag is set, an empty Prize with note "Placeholder" is put at
                    // index 0. Real entries shift by one, so three prizes become four items with
                    // the ad slot first.
                    if (sessionManager.adConfig != null && SharedPrefsHelper.getBoolean(sessionManager.adConfig.context, "isWinnersListLineUpAdRequired")) {
                        Prize prize = new Prize();
                        prize.note = "Placeholder";
                        prizeArrayList.add(0, prize);
                    }
                    // The adapter is only set when a match or tournament code is known
                    if ((matchCode != null && !matchCode.isEmpty()) || (tournamentShortCode != null && !tournamentShortCode.isEmpty())) {
                        if (matchCode != null && !matchCode.isEmpty())
                            lineupAdapter = new WinnersLineupAdapter(this, prizeArrayList, poolModel, matchCode, false);
                        else
                            lineupAdapter = new WinnersLineupAdapter(this, prizeArrayList, poolModel, tournamentShortCode, true);
                        // Clears the view holders cached for the old adapter so none of them are
                        // reused with the new adapter's data.
                        recyclerView.getRecycledViewPool().clear();
                        recyclerView.setAdapter(lineupAdapter);
                        lineupAdapter.notifyDataSetChanged();
                    }

                    // The loop stops at the first entry that has won, so the button shows when
                    // any entry has won. The 80-pixel bottom padding is never reset once
                    // any entry has won.
                    for (int i = 0; i < prizeArrayList.size(); i++) {
                        if (prizeArrayList.get(i).won) {
                            fragmentContainer.setPadding(0, 0, 0, 80);
                            redirectButton.setVisibility(View.VISIBLE);
                            break;
                        } else
                            redirectButton.setVisibility(View.GONE);

                    }

                } else {
                    // An empty or null list hides the stats strip but leaves the fragment and the
                    // no-data layout as loadContent left them.
                    youStatsLayout.setVisibility(View.GONE);
                    return;
                }
            }
        } else if (result.tag.equals("GET_CONTEST_dETAILS")) {
            if (result.status.equals("success")) {
                DialogHelper.hideProgress("loading_discover");
                // A fresh contest from a link or from pool-code extras. loadContent runs only if
                // the parse produced one; a null model leaves the screen blank.
                poolModel = (Contest) result.data;
                if (poolModel != null)
                    loadContent();
            } else {
                // The message is picked from the error code in result.message. A resource id of 0
                // or below means no mapped text, and a fixed fallback string is shown instead.
                if (result.data != null) {
                    String errorCode = JsonParser.extractErrorCode(result.message);
                    int resId = ErrorMessages.lookupMessageId(errorCode);
                    (resId > 0 ? SnackbarUtils.makeStyledSnackbar(findViewById(android.R.id.content), getString(resId), Snackbar.LENGTH_LONG, SnackbarUtils.errorStyle) :
                            SnackbarUtils.makeStyledSnackbar(findViewById(android.R.id.content), getString(R.string.could_not_unfollow_brand), Snackbar.LENGTH_LONG, SnackbarUtils.errorStyle)).show();
                }
                // Builds a bare screen with the generic heading and the no-data layout, since
                // loadContent cannot run without a contest.
                userSession = sessionManager.getUserProfile();
                binding = DataBindingUtil.setContentView(this, R.layout.activity_winning_lineup);
                initViews();
                binding.setHeading(getString(R.string.contest_details));
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onContestSelected(PoolLeader entry2) {
        // Example: with tournament "T1", tapping your own entry opens its points, while tapping
        // someone else's shows the not-allowed snackbar. With no tournament code, any entry opens,
        // keyed by the match code.
        if (hasTournamentCode() && entry2.isMe) {
            try {
                // Any exception from building the intent or starting the activity is printed and
                // swallowed, so the tap does nothing visible.
                startActivity(PlayerPointsActivity.newIntent(this, entry2.submittedLineup, entry2.isMe, 1,
                        tournamentShortCode, false, hasTournamentCode(), false));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!hasTournamentCode()) {
            try {
                startActivity(PlayerPointsActivity.newIntent(this, entry2.submittedLineup, entry2.isMe, 1,
                        matchCode, false, hasTournamentCode(), false));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SnackbarUtils.makeSnackbar(findViewById(android.R.id.content), getResources().getString(R.string.view_team_not_allowed), Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(String lineupName) {
        // Opens the named lineup as the user's own with mode 2. It reads poolModel.tatkalPool, so
        // it assumes a contest has already been loaded.
        startActivity(PlayerPointsActivity.newIntent(this, lineupName, true, 2,
                hasTournamentCode() ? tournamentShortCode : matchCode, poolModel.tatkalPool, hasTournamentCode(), false));
    }

    @Override
    public void onContestRemoved(PoolLeader entry) {
        // Like onError, but the lineup and ownership come from the entry. Mode 2 is used here,
        // while row taps use mode 1.
        startActivity(PlayerPointsActivity.newIntent(this, entry.submittedLineup, entry.isMe, 2,
                hasTournamentCode() ? tournamentShortCode : matchCode, poolModel.tatkalPool, hasTournamentCode(), false));
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        CrashLogger.logMessage(getClass().getSimpleName());
        Bundle bundle = getIntent().getExtras();
        // Extras from createIntent are read first. A "LocalLink" extra then overwrites all three
        // codes with its query parameters.
        poolModel = bundle.getParcelable("pool_model");
        tournamentShortCode = bundle.getString("tournament_tf_group_code");
        matchCode = bundle.getString("match_code");
        localLink = getIntent().getParcelableExtra("LocalLink");
        isSpecificBack = getIntent().getBooleanExtra("is_specific_back", false);
        if (localLink != null) {
            poolCode = localLink.getQueryParam("pool_code");
            matchCode = localLink.getQueryParam("match_code");
            tournamentShortCode = localLink.getQueryParam("tournament_short_code");
            // The link is resolved either by match or by tournament. An empty match code sends an
            // empty match argument and the tournament code; otherwise the tournament argument is
            // left empty.
            if (matchCode == null || matchCode.equals(""))
                new ContestDetailsRequest(this, this, "", poolCode, tournamentShortCode);
            else
                new ContestDetailsRequest(this, this, matchCode, poolCode, "");
        } else {
            // With a "match_model" extra, the contest is always fetched again. Both requests below
            // can be sent if the extras carry both a match code and a tournament code together
            // with a pool code.
            if (getIntent() != null && getIntent().hasExtra("match_model")) {
                if (getIntent().hasExtra("pool_code"))
                    poolCode = getIntent().getStringExtra("pool_code");
                if (getIntent().hasExtra("match_code"))
                    matchCode = getIntent().getStringExtra("match_code");
                if (poolCode != null && !poolCode.isEmpty() && matchCode != null && !matchCode.isEmpty())
                    new ContestDetailsRequest(this, this, matchCode, poolCode, "");
                if (getIntent().hasExtra("tournament_short_code"))
                    tournamentShortCode = getIntent().getStringExtra("tournament_short_code");
                if (poolCode != null && !poolCode.isEmpty() && tournamentShortCode != null && !tournamentShortCode.isEmpty())
                    new ContestDetailsRequest(this, this, "", poolCode, tournamentShortCode);
            } else {
                // Without a link or "match_model" extra, the screen is built straight from the
                // parcelled contest. If that contest is missing, no layout is set at all.
                if (poolModel != null) loadContent();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen. The item is still handed to the superclass afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both request codes share the result once the permission is granted
        switch (requestCode) {
            // Request codes 1113 and 1112 behave the same way: sharing starts only when the first
            // permission in the result was granted.
            case 1113:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppUtils.shareLeaderboardResult(this, moneyValueKey, poolStatusKey);
                }
                break;
            case 1112:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppUtils.shareLeaderboardResult(this, moneyValueKey, poolStatusKey);
                }
                break;
        }
    }
}
