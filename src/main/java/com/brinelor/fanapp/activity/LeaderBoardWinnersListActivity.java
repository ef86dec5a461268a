/*
 * Shows a tournament leaderboard as a paged list, with the user's own rank row, a share button and
 * a chat button. onCreate reads the tournament and corporate values from the Intent, wires the
 * views and asks onTatkalViewPoolsRequested for the first page. The endless scroll listener sets
 * loadingMore and asks for further pages. onApiResult either replaces or appends to the shared
 * winners list, then updates the adapter and the visibility of the views. The user's rank, the
 * points, the chat flag and the chat URL are read from static fields on LeaderboardEntry, and the
 * share and chat actions depend on them.
 */
package com.brinelor.fanapp.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.base.BaseActivity;
import com.brinelor.fanapp.adapters.LeaderWinnersAdapter;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.TournamentLeaderboardPageRequest;
import com.brinelor.fanapp.model.LeaderboardEntry;
import com.brinelor.fanapp.model.StatusInfo2;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.brinelor.fanapp.uiComponents.LeaderboardWinnersSheet;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingBig;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.AppUtils;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.EndlessScrollListener;
import com.brinelor.fanapp.utils.ErrorMessages;
import com.brinelor.fanapp.utils.JsonParser;
import com.brinelor.fanapp.utils.RecyclerItemTouchListener;
import com.brinelor.fanapp.utils.SharedPrefsHelper;

import java.util.ArrayList;

/**
 * Acts as the click listener for the share button and the chat FAB, and as the ApiListener that
 * receives every leaderboard request result.
 */
public class LeaderBoardWinnersListActivity extends BaseActivity implements View.OnClickListener, ApiListener
{
    /**
     * Backing list for the adapter, which gets this same reference, so notifyDataSetChanged shows
     * changes made here; onApiResult clears it on a first load and appends to it on a paged load.
     */
    ArrayList<LeaderboardEntry> winners = new ArrayList<>();
    LeaderWinnersAdapter adapter;
    EndlessScrollListener scrollListener;
    /**
     * True only from a scroll-triggered request until the next successful result; it decides both
     * the offset sent and whether results replace or extend the list.
     */
    boolean loadingMore = false;
    RecyclerView recyclerView;
    /**
     * Starting value handed to EndlessScrollListener; the load-more callback overwrites it with
     * the requested page.
     */
    int scrollPosition = 0;
    BodyText userRankText;
    BodyText userPointsText;
    AppSession session = AppSession.getInstance();
    UserAccount userProfile;
    LinearLayout selfRankLayout;
    String tournamentCode;
    String corporateName;
    /**
     * Paging offset: stays 0 for a first load, becomes the last entry's contestId for a paged
     * load, and is reused by the retry action.
     */
    int offset=0;
    String tournamentShortName;
    HeadingBig titleText;
    String corporateDesc;
    RelativeLayout noDataLayout;
    ImageView shareButton;

    StatusInfo2 helper2=new StatusInfo2();
    FloatingActionButton fab;

    /**
     * Intent extra keys that callers use to pass the tournament and corporate values into this
     * screen.
     */
    public static String tournamentShortCodeKey = "tournament_short_code";
    public static String tournamentShortNameKey = "tournament_short_name";
    public static String corporateNameKey="corporate_name";
    public static String corporateDescKey="corporate_desc";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);
        CrashLogger.logMessage(this.getClass().getSimpleName());
        AnalyticsHelper.logScreenView(this,"TournamentLeaderboardView");

        // Each extra is read only if present, so a missing one leaves its field null; with a null
        // or empty tournament code, no request is ever sent and no progress dialog appears.
        if (getIntent() != null && getIntent().hasExtra(tournamentShortCodeKey)) {
            tournamentCode = getIntent().getStringExtra(tournamentShortCodeKey);
        }
        if (getIntent() != null && getIntent().hasExtra(tournamentShortNameKey)) {
            tournamentShortName = getIntent().getStringExtra(tournamentShortNameKey);
        }

        if (getIntent() != null && getIntent().hasExtra(corporateNameKey)) {
            corporateName = getIntent().getStringExtra(corporateNameKey);
        }

        if (getIntent() != null && getIntent().hasExtra(corporateDescKey)) {
            corporateDesc = getIntent().getStringExtra(corporateDescKey);
        }

        // Kept for shareWinners, which puts this profile's referralCode into the share message.
        userProfile = session.getUserProfile();

        Toolbar toolbar = (Toolbar)findViewById(R.id.activity_leaderboard_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_navigate_before_white_24dp);

        noDataLayout=(RelativeLayout)findViewById(R.id.leaderboard_nodatalayout);
        recyclerView = (RecyclerView) findViewById(R.id.leaderboard_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        selfRankLayout=(LinearLayout)findViewById(R.id.activity_leaderboard_selfRank_linearLayout);
        userRankText =(BodyText)findViewById(R.id.leaderboard_user_rank);
        userPointsText =(BodyText)findViewById(R.id.leaderboard_user_points);
        titleText=(HeadingBig)findViewById(R.id.activity_leaderboard_toolbar_title_textView);
        fab = (FloatingActionButton) findViewById(R.id.fab);

        shareButton=(ImageView)findViewById(R.id.share_tournament_points);
        shareButton.setOnClickListener(this);
        fab.setOnClickListener(this);

        // The first load runs while loadingMore is still false, so it shows the progress dialog
        // and its result replaces the list.
        onTatkalViewPoolsRequested();

         scrollListener = new EndlessScrollListener(scrollPosition,layoutManager) {
            @Override
            public void onLoadMore(int page) {
                int newsID = 0;
                // Uses the last entry's sectionId, or 0 for an empty list; e.g. with 20 entries
                // and a last sectionId of 45, 45 > 20 loads another page, while a sectionId of 20
                // shows the no-more snackbar. An empty list gives 0 > 0 and never pages.
                int latestSectionId = winners.size() > 0 ? winners.get(winners.size()-1).sectionId
                        : newsID;
                if (latestSectionId > winners.size()) {
                    // Must be set before the request so that onApiResult appends the page instead of
                    // clearing the list.
                    loadingMore = true;
                    LeaderBoardWinnersListActivity.this.scrollPosition = page;
                    onTatkalViewPoolsRequested();
                } else {
                    SnackbarUtils.makeSnackbar(findViewById(android.R.id.content),
                            getString(R.string.no_news_to_show), Snackbar.LENGTH_SHORT).show();
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        // A tap opens a bottom sheet for the tapped entry; the size guard skips taps on an empty
        // list, and any exception from showing the sheet is printed rather than thrown.
        recyclerView.addOnItemTouchListener(
                new RecyclerItemTouchListener(this, recyclerView, new RecyclerItemTouchListener.ItemClickListener() {
                    @Override public void onItemClick(View view, int position) {

                        if(winners.size()>0)
                        {

                            try {
                                FragmentTransaction fragmentManager=getSupportFragmentManager().beginTransaction();
                                LeaderboardWinnersSheet bottomSheetFragment = LeaderboardWinnersSheet.newInstance(winners.get(position), corporateName, tournamentCode);
                                String fragmentTag="view_leaderboard_matches_list";
                                bottomSheetFragment.show(fragmentManager,fragmentTag);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }


                    }

                }));
    }

    /**
     * Sets the title first, e.g. short name "Spring Cup" with description "North" gives "Spring
     * Cup (North)", then sends either a paged or a first-page request.
     */
    final void onTatkalViewPoolsRequested() {


        if (tournamentCode != null && !tournamentCode.equals("")) {

            if (corporateDesc != null && !corporateDesc.equals("")) {
                titleText.setText(tournamentShortName + " (" + corporateDesc + ")");
            } else {
                titleText.setText(tournamentShortName);
            }
            if (loadingMore) {
                if(winners.size()>0){
                    // With an empty list, the offset left from the last request is reused.
                    offset=winners.get(winners.size()-1).contestId;
                }
                // Paged requests show no progress dialog.
                new TournamentLeaderboardPageRequest(this, this, tournamentCode,corporateName,offset);
            } else {

                // Only the first load shows the progress dialog. onApiResult hides it by the same
                // tag on every result, including paged ones.
                DialogHelper.showProgress(this,"loading_discover");
                new TournamentLeaderboardPageRequest(this, this, tournamentCode, corporateName, 0);
            }
        }
    }

    @Override public void onApiResult(ApiListener.ApiResult result) {
        // Hidden for every result, whatever its tag or status, so the dialog from a first load
        // never stays up.
        DialogHelper.hideProgress("loading_discover");
        // Results with any other tag are ignored once the dialog is hidden.
        if (result.tag.equals("DATA_LEADERBOARD_LIST")) {
            if (result.status.equals("success")) {
                // The chat button's visibility is refreshed from the static flag on each
                // successful load.
                if(LeaderboardEntry.chatEnabled) {
                    fab.setVisibility(View.VISIBLE);
                }else{
                    fab.setVisibility(View.GONE);
                }
                // The success payload is treated as a list of entries and appended after any
                // clear.
                ArrayList<LeaderboardEntry> topwinners = (ArrayList<LeaderboardEntry>) result.data;
                if (!loadingMore)
                {
                    winners.clear();
                }
                winners.addAll(topwinners);
                // Reset here so the next request that is not scroll-driven replaces the list
                // again.
                loadingMore=false;
                if(winners.size()>0)
                {
                    noDataLayout.setVisibility(View.GONE);
                    // The user's own row appears only for a positive rank: myRank is shown as
                    // the rank and myPoints as the points.
                    if(LeaderboardEntry.myRank>0)
                    {
                        selfRankLayout.setVisibility(View.VISIBLE);
                        shareButton.setVisibility(View.VISIBLE);
                        userRankText.setText(AppUtils.formatDecimalValue(String.valueOf(LeaderboardEntry.myRank)));
                        userPointsText.setText(AppUtils.formatDecimalValue(String.valueOf(LeaderboardEntry.myPoints)));
                    }else{
                        selfRankLayout.setVisibility(View.GONE);
                        shareButton.setVisibility(View.GONE);
                    }
                        // The adapter is created on the first non-empty result and reused
                        // afterwards, since it holds the same winners list.
                        if (adapter == null) {
                            adapter = new LeaderWinnersAdapter(this,tournamentCode, winners, corporateName);
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }

                }else
                 {
                     // A successful but empty result shows the no-data layout and hides the rank
                     // row; the share button keeps its previous visibility.
                     noDataLayout.setVisibility(View.VISIBLE);
                     selfRankLayout.setVisibility(View.GONE);

                 }
            }else {
                // A failure with null data shows nothing.
                if (result.data != null) {

                    // The error code from the message is mapped to a string resource id; a
                    // positive id gives a long snackbar with that text, otherwise an indefinite
                    // network error with a retry action appears.
                    String errorCode = JsonParser.extractErrorCode(result.message);
                    if (ErrorMessages.lookupMessageId(errorCode) > 0) {
                        SnackbarUtils.makeStyledSnackbar(findViewById(android.R.id.content),
                                getString(ErrorMessages.lookupMessageId(errorCode)), Snackbar.LENGTH_LONG,
                                SnackbarUtils.errorStyle)
                                .show();

                    } else {
                        SnackbarUtils.makeStyledSnackbar(findViewById(android.R.id.content),
                                getString(R.string.NetworkError), Snackbar.LENGTH_INDEFINITE,
                                SnackbarUtils.errorStyle)
                                .setAction(getString(R.string.retry), new View.OnClickListener() {
                                    @Override public void onClick(View v) {

                                        // Retry resends with the current offset and leaves
                                        // loadingMore as it was. A failed paged load keeps it
                                        // true, so the retried result appends; a failed first load
                                        // keeps it false, so the retried result replaces the list.
                                        new TournamentLeaderboardPageRequest(LeaderBoardWinnersListActivity.this, LeaderBoardWinnersListActivity.this, tournamentCode,corporateName,offset);
                                    }
                                }).show();
                    }
                }
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on request code 1011 with RESULT_OK.
        if (requestCode == 1011
                && resultCode == RESULT_OK) {
            AppUtils.md5Hex("SHARELEADERBOARD");
            AppUtils.buildActivityPayload("SHAREINFO");
        }

    }

    @Override public void onClick(View v) {

        switch (v.getId()) {
            case R.id.share_tournament_points:
                // Shares at once when this returns true; otherwise sharing waits for
                // onRequestPermissionsResult.
                if (AppUtils.requestStoragePermissions(this)) {
                    shareWinners();
                }
                break;

            case R.id.fab:
                try {
                    // The chat screen opens only for a non-empty chatUrl, and that URL is passed
                    // as the page source together with the chat flags.
                    if(LeaderboardEntry.chatUrl!=null&&!LeaderboardEntry.chatUrl.equals("")) {
                        Intent gotoChat = new Intent(this, WebViewActivity.class);
                        gotoChat.putExtra("source_url", LeaderboardEntry.chatUrl);
                        gotoChat.putExtra("page_name","ChatPage");
                        gotoChat.putExtra("is_from_chat", true);
                        startActivity(gotoChat);
                    }
                } catch (Exception e) {
                }
                break;
        }

    }


    /**
     * Builds the subject and a body holding the rank, the tournament name, the referral code and
     * an app link. It shares an image when a stored share-image path is non-empty and plain text
     * otherwise.
     */
    private void shareWinners() {

        try {
            String sub = getString(R.string.subject_referral);
            String url;
            // The link comes from adConfig when it exists, and the fixed download link is used
            // when adConfig or its link is null.
            if(AppSession.getInstance().adConfig!=null)
            {
                url = AppSession.getInstance().adConfig.getAppShareLink();
            }else{
                url =   "https://www.sportsapp.example/downloadapp";
            }
            // The rank placed in the message is the same myRank shown in the user's row.
            String body = String.format(getString(R.string.message_tournament_points_winners),
                    String.valueOf(LeaderboardEntry.myRank),
                    tournamentShortName,
                    userProfile.referralCode, url != null ? url: "https://www.sportsapp.example/downloadapp");


            // The image path is looked up only through adConfig's context, so with a null adConfig
            // the share is always text.
            String imageFile=null;
            if(AppSession.getInstance().adConfig!=null) {
               imageFile= SharedPrefsHelper.getString(AppSession.getInstance().adConfig.context, "tournament_share_image");
            }
            if(imageFile!=null&&!imageFile.equals("")){
                String refUrl = userProfile.referralCode;
                AppUtils.shareImage(this, sub, body, imageFile);
            }else {
                AppUtils.shareText(this, sub, body);
            }
        } catch (Exception e) {
            // Any failure while building or starting the share is printed and logged, and shown as
            // an error snackbar instead of being thrown.
            e.printStackTrace();
            CrashLogger.logMessage("Share failed: " + e);
            SnackbarUtils.makeStyledSnackbar(findViewById(android.R.id.content),
                    getString(R.string.error_processing_request), Snackbar.LENGTH_LONG,
                    SnackbarUtils.errorStyle).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow behaves as a back press.
        if(id==android.R.id.home)
        {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    // Shares once the requested permission has been granted
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        // Both permission request codes lead to the same share; a denial or an empty grant array
        // does nothing.
        if (requestCode == 1113) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                shareWinners();
            }
        }

        if (requestCode == 1112) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                shareWinners();

            }
        }
    }

}
