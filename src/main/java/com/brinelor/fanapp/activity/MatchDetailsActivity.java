/*
 * Runs the contest screen for one match or one tournament. It binds the header and info bar, loads
 * the user's lineups into a card pager, and hosts the contest list together with its sort sheet,
 * filter sheet, private-contest creation and joining by code. A screen starts from a parcelled
 * Match, a short code resolved by MatchDetailsRequest, or a tournament code loaded by
 * ContestListRequest, and the replies come back into onApiResult, dispatched by tag. Every lineup
 * reply runs through setupLineupPager before showContestList, so lineupCount and hasLineup are
 * current when the list fragment is built. Child screens report through onActivityResult request
 * codes, which mostly lead to a lineup refetch. Shares that wait on storage permission park their
 * invite code and title in static fields until onRequestPermissionsResult resumes them.
 */
package com.brinelor.fanapp.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.base.BaseActivity;
import com.brinelor.fanapp.adapters.PoolListAdapter;
import com.brinelor.fanapp.adapter.ContestGroupPagerAdapter;
import com.brinelor.fanapp.adapter.PoolFilterPagerAdapter;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.ContestListRequest;
import com.brinelor.fanapp.api.LineupRequests;
import com.brinelor.fanapp.api.MatchDetailsRequest;
import com.brinelor.fanapp.fragment.CricketDugoutFragment;
import com.brinelor.fanapp.fragment.DugoutShareFragment;
import com.brinelor.fanapp.fragment.FootballDugoutFragment;
import com.brinelor.fanapp.fragment.InviteCodeShareDialogFragment;
import com.brinelor.fanapp.fragment.KabaddiDugoutFragment;
import com.brinelor.fanapp.fragment.LineupFragment;
import com.brinelor.fanapp.fragment.LoginPageFragment;
import com.brinelor.fanapp.fragment.PoolsListFragment;
import com.brinelor.fanapp.fragment.TournamentMatchesBottomSheetDialog;
import com.brinelor.fanapp.model.Contest;
import com.brinelor.fanapp.model.FilterSelection;
import com.brinelor.fanapp.model.Match;
import com.brinelor.fanapp.model.SquadPlayer;
import com.brinelor.fanapp.model.Prize;
import com.brinelor.fanapp.model.TournamentContestList;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.uiComponents.CorporateCodeBottomSheet;
import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.brinelor.fanapp.uiComponents.LineupBottomSheet;
import com.brinelor.fanapp.uiComponents.LineupListSheet;
import com.brinelor.fanapp.uiComponents.MatchInfoBar;
import com.brinelor.fanapp.uiComponents.PoolFilterItem;
import com.brinelor.fanapp.uiComponents.PoolsFilterSheet;
import com.brinelor.fanapp.uiComponents.PoolsSortSheet;
import com.brinelor.fanapp.uiComponents.SelectionHighlightView;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.uiComponents.TatkalPoolsSheet;
import com.brinelor.fanapp.uiComponents.uiElements.ActionButton;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingBig;
import com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.ActionUrl;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.AppUtils;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.ErrorMessages;
import com.brinelor.fanapp.utils.JsonParser;
import com.brinelor.fanapp.utils.SharedPrefsHelper;
import com.brinelor.fanapp.utils.ZoomPageTransformer;

import java.util.ArrayList;

/**
 * Implements many listener interfaces so that every sheet, fragment, request and info bar created
 * here calls back into this one object. Sheets are wired by assigning this activity to their
 * public listener field, and requests by passing it as the ApiListener argument.
 */
public class MatchDetailsActivity extends BaseActivity implements View.OnClickListener, PoolListAdapter.PoolActionListener,
        PoolListAdapter.PoolTag, ApiListener, LoginPageFragment.OnLoggedinListener, PoolsListFragment.Listener, LineupFragment.TeamDugoutListener,
        PoolsFilterSheet.FilterApplyListener, PoolsSortSheet.SortApplyListener, CorporateCodeBottomSheet.CorporateCodeListener,
        LineupBottomSheet.CloneListener, LineupBottomSheet.EditListener, MatchInfoBar.MatchInfoBarListener, LineupListSheet.OnLineupJoinListener {
    /**
     * Although these look like constant keys, TEAM_NAME and PRIVATE_CODE are reassigned while the
     * app runs: they hold the title and invite code of a share that is waiting for storage
     * permission. They are static, so every instance of this activity sees the same parked values.
     */
    public static String TEAM_NAME = "team_name";
    public static String IS_MINE = "is_mine";
    /**
     * Key for the Match, used both as an intent extra on entry and as the saved-state key in
     * onSaveInstanceState; the yes-branch of onCorporateCodeApplied also relaunches this activity
     * with it.
     */
    public static String CONTEST_MODEL = "contest_model";
    public static String PRIVATE_CODE = "private_code";
    /**
     * Saved-state key for the loaded tournament, so a recreated screen still has the tournament
     * before get_contest_list answers again.
     */
    public static String TOURNAMENT_CONTEST_MODEL = "tournament_contest_model";


    CountDownTimer countDownTimer;
    Match matchDetails = null;
    /**
     * Becomes true when a lineup fetch returns at least one lineup. It chooses between the create
     * and submit wording in the private-code success dialog, and it gates the submit button there.
     */
    boolean hasLineup = false;
    String matchShortName;
    /**
     * True while lineups can still be added. It is set from the section_number extra, then
     * recomputed by bindMatchDetails from the match start time, and set by get_contest_list when
     * the tournament state is active.
     */
    boolean isUpcoming = false;
    /**
     * pendingJoin and pendingLogin carry a guest's join attempt across sign-in. joinPool sets
     * both, onPoolsListLoaded clears pendingLogin and refetches lineups, and the GET_LINEUP_LIST
     * reply consumes pendingJoin by calling joinPool again.
     */
    boolean pendingJoin = false;
    boolean joining = false;
    boolean pendingLogin = false;
    /**
     * Set only by setupLineupPager and passed to ContestGroupPagerAdapter. It is true once no
     * lineup slot remains, not while slots are free.
     */
    public boolean canAddLineup = true;
    /**
     * False until the first filter is applied. It is then passed to the filter sheet and to the
     * filtered pager adapter.
     */
    boolean poolsLoaded = false;
    boolean isMine;
    /**
     * When true, both the back key and the toolbar up button start MainHomeActivity before
     * finishing.
     */
    boolean isSpecificBack;
    boolean isFilterShown = false;
    /**
     * Lets a single storage-permission grant trigger at most one dugout share, even when more than
     * one dugout fragment reference is set.
     */
    boolean permissionHandled = false;
    /**
     * The last dugout fragment created for each sport, kept so that the 1124/1125 permission
     * result can call onShare on it.
     */
    DugoutShareFragment footballDugout;
    DugoutShareFragment kabaddiDugout;
    DugoutShareFragment cricketDugout;

    boolean isActiveMatch = false;
    /**
     * Link object from the LocalLink extra. Its query supplies short_code and, when present,
     * tournament_short_code.
     */
    ActionUrl localLink;

    UserAccount session;

    AppSession appState = AppSession.getInstance();

    ViewPager lineupViewPager;
    HyperLinkButton sortingButton;
    HyperLinkButton filterButton;
    ImageView sortAppliedIcon;
    ImageView filterAppliedIcon;
    /**
     * Current sort choice, empty until onSortApplied runs. It is handed back to PoolsSortSheet so
     * the sheet opens with the last choice.
     */
    String sortBy = "";
    String sortDirection = "";
    String sortGroup = "";
    ActionButton liveScoreCardButton;
    ActionButton fantasyScoreCardButton;
    CoordinatorLayout coordinatorLayout;

    PoolFilterPagerAdapter contestsAdapter;
    ViewPager contentViewPager;
    LinearLayout sortingFilterContainer;
    SubText viewMatchesSubText;
    BodyText contentDescription;
    HeadingBig seriesNameText;
    LinearLayout contentLayout;
    ImageView viewMatchesArrow;
    LineupListSheet lineupsPopup;

    /**
     * Lineups of the current match or tournament, held as Prize items. setupLineupPager edits this
     * same list in place: it appends a "+ Add" item with lineupId "0" for upcoming screens and
     * drops unsubmitted lineups otherwise. For that reason showLineupsPopup filters a copy.
     */
    ArrayList<Prize> lineups;
    /**
     * Number of lineups as fetched, counted before the placeholder is added or unsubmitted items
     * are removed. Most screens launched from here receive lineupCount + 1 as a string.
     */
    int lineupCount = 0;
    boolean pendingShare;
    boolean isSubmitted = false;
    CardView successCard;
    boolean isFirstLoad = true;
    boolean isRefreshing = false;
    /**
     * Filter bounds from the last onFilterApplied call. They are passed back into the filter sheet
     * and pager adapter, and all four at zero counts as no filter.
     */
    int minContests = 0;
    int maxContests = 0;
    int minPrice = 0;
    int maxPrice = 0;
    TournamentContestList tournament;
    /**
     * The single dialog slot shared by the confirmation, exit and private-code dialogs. Each of
     * them calls dismissDialog before building, so at most one of them is shown through this
     * field.
     */
    AlertDialog dialog;
    LinearLayout infoBarContainer;
    /**
     * Read only from the launch intent and not saved, so after recreation it is null when passed
     * to the tournament matches sheet.
     */
    String sectionNumber;
    String tournamentCode;
    LinearLayout buttonsLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matchdetails);
        CrashLogger.logMessage(MatchDetailsActivity.this.getClass().getSimpleName());
        AnalyticsHelper.logScreenView(this, "MatchDetailsView");

        // On first launch, inputs are read from intent extras. After recreation, only what
        // onSaveInstanceState wrote comes back; sectionNumber and the boolean
        // flags keep their field defaults.
        if(savedInstanceState==null){
            if (getIntent().hasExtra("tournament_fantasy")) {
                tournamentCode = getIntent().getStringExtra("tournament_fantasy");
            }
            if (getIntent().hasExtra("section_number")) {
                sectionNumber =getIntent().getStringExtra("section_number");
            }
            // The UPCOMING section marks the screen upcoming before any match data exists.
            // bindMatchDetails may later overwrite this from the start time.
            if (sectionNumber!=null && sectionNumber.equals("UPCOMING")){
                isUpcoming= true;
            }
        }else{
            // Restoring tournamentCode matters because the ContestListRequest at the end of
            // onCreate runs again whenever that code is set.
            if(savedInstanceState.containsKey(TOURNAMENT_CONTEST_MODEL)){
                tournament = savedInstanceState.getParcelable(TOURNAMENT_CONTEST_MODEL);
            }
            tournamentCode = savedInstanceState.getString("tournament_fantasy");
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_matchDetails_details_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_navigate_before_white_24dp);

        liveScoreCardButton = (ActionButton) findViewById(R.id.activity_matchDetails_live_score_card_button);
        liveScoreCardButton.setOnClickListener(this);

        fantasyScoreCardButton = (ActionButton) findViewById(R.id.activity_matchDetails_fantasy_score_card_button);
        fantasyScoreCardButton.setOnClickListener(this);

        successCard = (CardView) findViewById(R.id.card_success_submission);
        buttonsLayout= (LinearLayout) findViewById(R.id.lin_buttons);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.activity_matchDetails_coordinatorLayout);

        contentViewPager = (ViewPager) findViewById(R.id.activity_matchDetails_contentViewPager);
        seriesNameText = (HeadingBig) findViewById(R.id.activity_matchDetails_toolbarSeriesNameTextView);
        // Keeps the team or tournament title to one line, cut with an ellipsis at the end.
        seriesNameText.getTextView().setMaxLines(1);
        seriesNameText.getTextView().setEllipsize(TextUtils.TruncateAt.END);

        lineupViewPager = (ViewPager) findViewById(R.id.activity_matchDetails_lineupViewPager);
        sortingButton = (HyperLinkButton) findViewById(R.id.activity_matchDetails_sortingButton);
        sortingButton.setOnClickListener(this);
        filterButton = (HyperLinkButton) findViewById(R.id.activity_matchDetails_filterButton);
        filterButton.setOnClickListener(this);
        sortAppliedIcon = (ImageView) findViewById(R.id.activity_matchDetails_sortAppliedIcon);
        filterAppliedIcon = (ImageView) findViewById(R.id.activity_matchDetails_filterAppliedIcon);
        sortingFilterContainer = (LinearLayout) findViewById(R.id.activity_matchDetails_sortingFilterContainer);

        viewMatchesSubText = (SubText) findViewById(R.id.activity_matchDetails_viewMatchesSubText);
        viewMatchesSubText.setOnClickListener(this);
        viewMatchesArrow = (ImageView) findViewById(R.id.activity_matchDetails_viewMatchesArrow);
        viewMatchesArrow.setOnClickListener(this);

        contentLayout = (LinearLayout) findViewById(R.id.activity_matchDetails_contentLayout);
        // The content row's tag is set to a content URL during binding, and a tap on the row opens
        // that URL in WebViewActivity.
        contentLayout.setOnClickListener(this);
        contentDescription = (BodyText) findViewById(R.id.activity_matchDetails_contentLayout_description_bodyText);


        infoBarContainer = (LinearLayout) findViewById(R.id.activity_matchDetails_infoBarContainer);

        // Profile read once at creation. The onCreate, get_contest_list and 1119 checks use this
        // copy, while joinPool and createPrivateContest ask appState for the profile again each
        // time.
        session = appState.getUserProfile();

        if(savedInstanceState==null){
            if (this.getIntent() != null) {

                matchDetails = getIntent().getParcelableExtra(CONTEST_MODEL);
                // is_specific_back and IS_MINE default to false when the extras are absent.
                isSpecificBack = this.getIntent().getBooleanExtra("is_specific_back", false);
                isMine = this.getIntent().getBooleanExtra(IS_MINE,false);
                localLink = this.getIntent().getParcelableExtra("LocalLink");
                matchShortName = this.getIntent().getStringExtra("match_short_name");
            }

            // A deep link overrides the match_short_name extra. If the raw query string contains
            // tournament_short_code, that code wins and matchShortName is cleared, so only the
            // tournament request starts. For example, a query holding both codes loads the
            // tournament and never requests match details.
            if(localLink != null){
                matchShortName = localLink.getQueryParam("short_code");
                if (localLink.query.contains("tournament_short_code")){
                    tournamentCode = localLink.getQueryParam("tournament_short_code");
                    matchShortName = null;
                }
            }
        }else{
            //app is restored from background
            matchDetails = savedInstanceState.getParcelable(CONTEST_MODEL);
            // Restored values only; localLink and the intent extras are not read again on this
            // path.
            matchShortName = savedInstanceState.getString("match_short_name");
        }


        // There are three start paths. A parcelled match is bound at once. A short code alone is
        // resolved through MatchDetailsRequest and handled in onApiResult under GET_MATCH_DETAILS. A
        // tournament code is requested further down.
        if(matchDetails != null){
            bindMatchDetails();
            // A guest gets an empty lineup list, so the pager shows at most the "+ Add" card and
            // the contest list appears at once, without a network round trip.
            if (session.isSocialLinked()){
                DialogHelper.showProgress(this, "loading_discover");
                // The "loading_discover" progress shown here is hidden when GET_LINEUP_LIST
                // arrives in onApiResult.
                LineupRequests.fetchLineups(this, this, matchDetails.matchId,"");
            }else{
                lineups = new ArrayList<Prize>();
                setupLineupPager(lineups);
                showContestList();
            }
        }else if(matchShortName != null){
            //redirection case
            MatchDetailsRequest request = new MatchDetailsRequest(this,this,matchShortName );
        }

        // Clears static selection state held by these UI classes, so a new screen does not start
        // with an item highlighted from an earlier one.
        SelectionHighlightView.selectedInstance = null;
        PoolFilterItem.activeItem = null;
        // Tournament path. The reply is handled under get_contest_list, and this runs on restore
        // as well because tournamentCode is saved.
        if (tournamentCode != null && !tournamentCode.isEmpty()){
            ContestListRequest request = new ContestListRequest(this,this,tournamentCode );
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Only the match, short code, tournament and tournament code survive recreation. Flags
        // such as isUpcoming, hasLineup and the sort and filter values return to their field
        // defaults.
        outState.putParcelable(MatchDetailsActivity.CONTEST_MODEL,matchDetails);
        outState.putString("match_short_name",matchShortName);
        outState.putParcelable(TOURNAMENT_CONTEST_MODEL,tournament);
        outState.putString("tournament_fantasy",tournamentCode);
        super.onSaveInstanceState(outState);
    }

    /**
     * Derives how many lineup slots remain and adjusts the list before binding it. With the
     * default limit of 4 and 2 lineups, 2 slots remain: canAddLineup becomes false and an upcoming
     * screen appends "+ Add", so the pager shows 3 cards. With 4 lineups, 0 remain and
     * canAddLineup becomes true, and a negative remainder leaves canAddLineup unchanged.
     */
    private void setupLineupPager(ArrayList<Prize> lineups){
        lineupCount = lineups.size();
        int slotsRemaining = 4;

        // The limit comes from adConfig when it exists; otherwise 4 is used.
        slotsRemaining = (appState.adConfig != null) ? appState.adConfig.getMaxLineupLimit() : 4;
        slotsRemaining = slotsRemaining - lineupCount;
        // Passed on as the pager's lineupMaxLimit, so it is true only once no slot remains.
        if (slotsRemaining > 0) {
            canAddLineup = false;
        }else if(slotsRemaining == 0){
            canAddLineup = true;
        }
        // Upcoming screens get the add card only while slots remain. Live and finished screens
        // keep only lineups that have a submissionId.
        if(isUpcoming){
            Prize addLineUpPrize = new Prize();
            addLineUpPrize.title = "+ Add";
            addLineUpPrize.lineupId  = "0";

            if(slotsRemaining > 0){
                lineups.add(addLineUpPrize);
            }
        }else{
            // Stepping i back after a removal makes the next item, which has shifted into slot i,
            // get checked instead of skipped.
            for(int i = 0; i < lineups.size(); i++){
                Prize lineup = lineups.get(i);
                if (lineup.submissionId == null || lineup.submissionId.isEmpty()){
                    lineups.remove(lineups.get(i));
                    i--;
                }
            }
        }
        // An empty list always hides the pager. An upcoming list that has at least one slot left
        // is never empty here, because it holds the add card.
        if(lineups != null && lineups.size() > 0 ){
            ContestGroupPagerAdapter lineupListPagerAdapter;
            if (isUpcoming){
                lineupViewPager.setVisibility(View.VISIBLE);
                lineupListPagerAdapter = new ContestGroupPagerAdapter(getSupportFragmentManager(),lineups, matchDetails, isUpcoming, canAddLineup,lineupCount, tournament);
                lineupViewPager.setAdapter(lineupListPagerAdapter);
                lineupViewPager.setPageTransformer(true, new ZoomPageTransformer());
            }else{
                // Live and completed lineups are shown only when adConfig exists and the
                // lineup_card_live_completed preference is true; otherwise the pager stays hidden.
                if(appState.adConfig != null && SharedPrefsHelper.getBoolean(appState.adConfig.context, "lineup_card_live_completed")){
                    lineupViewPager.setVisibility(View.VISIBLE);
                    lineupListPagerAdapter = new ContestGroupPagerAdapter(getSupportFragmentManager(),lineups, matchDetails, isUpcoming, canAddLineup,lineupCount, tournament);
                    lineupViewPager.setAdapter(lineupListPagerAdapter);
                    lineupViewPager.setPageTransformer(true, new ZoomPageTransformer());
                }else{
                    lineupViewPager.setVisibility(View.GONE);
                }
            }
        }else {
            lineupViewPager.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTeamDugout(ArrayList<SquadPlayer> players, String teamName) {
        android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        String matchName = "";
        if(matchDetails != null)
            matchName = matchDetails.shortTeamA() + " v/s " + matchDetails.shortTeamB();
        else if(tournament != null)
            matchName = tournament.getTruncatedDescription();
        if ((matchDetails != null && matchDetails.sport.equals("CRICKET")) ||
                (tournament != null && tournament.sport.equalsIgnoreCase("CRICKET")) ){

            cricketDugout = new CricketDugoutFragment();
            cricketDugout.setPlayers(players, teamName, matchName);
            cricketDugout.show(ft, "dugoutFragment");
        }
        else if((matchDetails != null && matchDetails.sport.equals("FOOTBALL")) || tournament != null) {
            footballDugout = new FootballDugoutFragment();
            footballDugout.setPlayers(players, teamName, matchName);
            footballDugout.show(ft, "dugoutFragment");
        }
        else if((matchDetails != null && matchDetails.sport.equals("KABADDI"))
        || (tournament != null)){
            kabaddiDugout = new KabaddiDugoutFragment();
            kabaddiDugout.setPlayers(players, teamName, matchName);
            kabaddiDugout.show(ft, "dugoutFragment");
        }

    }

    /**
     * Rebuilds the contest list from scratch. The tab pager is hidden, and a new PoolsListFragment
     * replaces the frame content, created with the all-contest label, empty sort values, zero
     * filter bounds and poolsLoaded false. The activity's stored sort and filter values are not
     * passed in.
     */
    private void showContestList() {

        TabLayout tablayout = (TabLayout) findViewById(R.id.activity_matchDetails_contentTabLayout);
        FrameLayout contentFrameLayout = (FrameLayout) findViewById(R.id.activity_matchDetails_contentFrameLayout);
        contentViewPager.setVisibility(View.GONE);
        contentFrameLayout.setVisibility(View.VISIBLE);
        tablayout.setVisibility(View.GONE);


        // With 2 lineups fetched, the fragment receives "3".
        String canAddCount = lineupCount + 1 + "";
        PoolsListFragment fragment = PoolsListFragment.newInstance(matchDetails, hasLineup, isUpcoming, canAddCount,
                getString(R.string.poolFilter_allContest), "", "", "", 0, 0, 0, 0, false, tournament);
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_matchDetails_contentFrameLayout, fragment).setReorderingAllowed(true).commit();

    }

    /**
     * Decides isUpcoming from the match state and draws the header. For an active match, start is
     * multiplied by 1000 and compared with the current time in milliseconds. For example, a start
     * of 1,700,000,000 gives 1,700,000,000,000 ms, and any positive difference from now makes the
     * screen upcoming. Live, completed and abandoned states clear the flag only when their score
     * text is set.
     */
    private void bindMatchDetails() {

        if (matchDetails.state.equals("active")) {

            long deadline = matchDetails.tatkalEnd;
            if (matchDetails.tatkalCount > 0)
                deadline = matchDetails.tatkalEnd;
            // Because start is scaled by 1000 before being compared with currentTimeMillis, the
            // field is treated here as seconds.
            long diff = (matchDetails.start * 1000L) - System.currentTimeMillis();
            if (diff > 0) {
                isUpcoming = true;
            } else if (diff <= 0) {
                isUpcoming = false;
            }
            isActiveMatch = true;
        }
        if (matchDetails.state.equals("live") && matchDetails.liveScore != null && !matchDetails.liveScore.equals("")) {
            isUpcoming = false;
        }
        if (matchDetails.state.equals("completed") && matchDetails.scoreWon != null && !matchDetails.scoreWon.equals("")) {
            isUpcoming = false;
        }
        if (matchDetails.state.equals("abandoned") && matchDetails.scoreWon != null && !matchDetails.scoreWon.equals("")) {
            isUpcoming = false;
        }
        seriesNameText.setVisibility(View.VISIBLE);
        seriesNameText.setText(String.format(getString(R.string.toolbarTeamTitle), matchDetails.shortTeamA(), matchDetails.shortTeamB()));
        infoBarContainer.setVisibility(View.VISIBLE);
        // Old views are removed first, so binding again after GET_MATCH_DETAILS replaces the info
        // bar instead of stacking a second one.
        infoBarContainer.removeAllViews();
        MatchInfoBar infoBar = new MatchInfoBar(MatchDetailsActivity.this);
        infoBar.bind(this, MatchDetailsActivity.this, matchDetails,null, this);
        infoBarContainer.addView(infoBar);

        sortingFilterContainer.setVisibility(View.GONE);

        // The content row needs both a URL and a text. The URL goes into the tag, and onClick
        // reads it back.
        if (matchDetails != null && (!matchDetails.contentUrl.isEmpty()) && (!matchDetails.contentText.isEmpty())){
            contentLayout.setVisibility(View.VISIBLE);
            contentLayout.setTag(matchDetails.contentUrl);
            contentDescription.setText(matchDetails.contentText);
        }else{
            contentLayout.setVisibility(View.GONE);
        }

        // The live and fantasy scorecard buttons are hidden while the match is upcoming.
        if (isUpcoming){
            buttonsLayout.setVisibility(View.GONE);
        }else{
            buttonsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The private-contest tile's placeholder starts a new contest. For a contest, if storage
     * permission is already held, the invite is shared at once. Otherwise the code and
     * title are stashed in the static fields so the 1112/1113 permission callback can share them
     * after the grant.
     */
    @Override
    public void onPoolSelected(Contest contest, Match matchDetails) {
        if ("Placeholder".equals(contest.poolType)) {
            createPrivateContest();
        } else if (AppUtils.requestStoragePermissions(this)) {
            AppUtils.shareInvitation(this, matchDetails.shortTeamA() + " v/s " + matchDetails.shortTeamB(), contest.code);
        } else {
            PRIVATE_CODE = contest.code;
            TEAM_NAME = matchDetails.shortTeamA() + " v/s " + matchDetails.shortTeamB();
        }
    }

    /**
     * The private-contest tile: the new contest's invite code comes back under 1116. A guest signs in
     * first, with this intent as the further one, and taps again (onLoggedIn "return_create_pool").
     */
    private void createPrivateContest() {
        Intent intent = new Intent(this, CreatePrivateContestActivity.class);
        // A match screen hands over the match model; a tournament screen hands over only its code.
        if (matchDetails != null) {
            intent.putExtra("match_model", matchDetails);
        } else {
            intent.putExtra("tournament_short_code", tournamentCode);
        }
        if (appState.getUserProfile().isSocialLinked()) {
            startActivityForResult(intent, 1116);
        } else {
            // A guest gets the login fragment with the creation intent attached and the
            // return_create_pool tag, which onLoggedIn later receives.
            getSupportFragmentManager().beginTransaction().add(LoginPageFragment.newInstance("return_create_pool", intent), "LoginDialog").commit();
        }
    }

    @Override
    public void onPoolEntry(Contest contest, Match matchDetails, String lineupId, boolean isJoined, TournamentContestList tournament) {
        // The tournament is passed only when there is no match. The result comes back under 1117
        // and can trigger a lineup refresh or the confirmation dialog.
        startActivityForResult(PoolDetailsActivity.createIntent(MatchDetailsActivity.this, contest, matchDetails, lineupId, isJoined,
                matchDetails != null ? null : tournament), 1117);
    }

    @Override
    public void onMatchUpdated(Match matchDetails) {
        // Uses the id of the match passed in, not the field. No progress is shown, although the
        // GET_LINEUP_LIST handler will hide "loading_discover".
        LineupRequests.fetchLineups(this, this, matchDetails.matchId,"");
    }

    @Override
    public void onPlaceholderTapped() {
        joinPool();
    }

    @Override
    public void onCorporateCodeCleared() {
    }

    @Override
    public void onTatkalViewPoolsRequested() {
        try {
            android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            TatkalPoolsSheet tatkalPoolsSheet;
            if (matchDetails != null) {
                tatkalPoolsSheet = TatkalPoolsSheet.newInstance(matchDetails, lineupCount > 0, lineupCount + 1 + "", null);
            } else {
                tatkalPoolsSheet = TatkalPoolsSheet.newInstance(null, lineupCount > 0, lineupCount + 1 + "", tournament);
            }
            tatkalPoolsSheet.show(ft, "tatkal_pools");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A signed-in user gets the code entry sheet, whose result arrives in onCorporateCodeApplied.
     * A guest gets the login fragment instead, and the two pending flags make the lineup fetch
     * that follows sign-in reopen this method.
     */
    private void joinPool() {
        try {

            if (appState != null && appState.getUserProfile().isSocialLinked()) {
                android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                CorporateCodeBottomSheet codeDialog = CorporateCodeBottomSheet.newInstance();
                codeDialog.listener = this;
                codeDialog.show(ft, "coporate_code");
                pendingJoin = false;
            } else {
                android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
                LoginPageFragment loginPageFragment = LoginPageFragment.newInstance("return_join_pool");
                android.support.v4.app.FragmentTransaction t = fm.beginTransaction();
                t.add(loginPageFragment, "LoginDialog");

                t.commit();
                pendingJoin = true;
                pendingLogin = true;
            }
            joining = false;
        } catch (Exception e) {
            CrashLogger.logException("joinPool", e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1002) {
            if (resultCode == RESULT_OK && intent != null) {
                showContestList();
            }
            return;
        }

        if (requestCode == 1116) {
            boolean showcreateLineupNew = false;
            // The new contest's code, name and pool lineup id are kept in fields, because the
            // 1122/1123 permission callbacks read poolLineupId and shareCode again.
            if (resultCode == RESULT_OK && intent != null && intent.hasExtra(CreatePrivateContestActivity.INVITE_CODE_KEY)) {
                String getcode = intent.getStringExtra(CreatePrivateContestActivity.INVITE_CODE_KEY);
                poolLineupId = intent.getStringExtra("pool_lineup_id");
                shareCode = intent.getStringExtra(CreatePrivateContestActivity.CONTEST_NAME_KEY);
                // Uses the framework fragment manager, not the support one, since the share dialog
                // is shown through it. Any earlier "share" fragment is removed in the same
                // transaction.
                FragmentTransaction fragTransaction = getFragmentManager().beginTransaction();
                Fragment fragmentByTag = getFragmentManager().findFragmentByTag("share");
                if (fragmentByTag != null) {
                    fragTransaction.remove(fragmentByTag);
                }
                fragTransaction.addToBackStack(null);
                String teamName = matchDetails != null ? matchDetails.shortTeamA() + " v/s " + matchDetails.shortTeamB()
                        : (tournament != null ? tournament.getTruncatedDescription() : "");
                // Without storage permission, the code and title are parked in the static fields
                // and pendingShare is set, leaving the share to the permission callback.
                if (AppUtils.requestStoragePermissionsForInvite(this)) {
                    InviteCodeShareDialogFragment newFragment = InviteCodeShareDialogFragment.newInstance(getcode, teamName, poolLineupId, shareCode);
                    newFragment.show(fragTransaction, "share");
                } else {
                    PRIVATE_CODE = getcode;
                    TEAM_NAME = teamName;
                    pendingShare = true;
                }
            }
            // A result that came through lineup creation or payment refreshes the lineups, and
            // that refresh rebuilds the list too. Other results rebuild the list directly on OK,
            // or on cancel when the sender was CreatePrivateContestActivity.
            if (intent != null && intent.hasExtra("from") && (intent.getStringExtra("from").equals(CreateLineupActivity.CLASS_NAME)
            || intent.getStringExtra("from").equals(PayParticipateActivity.SOURCE_ACTIVITY_NAME))) {
                showcreateLineupNew = true;
            }
            if (showcreateLineupNew) {

                DialogHelper.showProgress(MatchDetailsActivity.this, "loading_discover");
                // A match id and a tournament code are exclusive here: the match id when a match
                // exists, otherwise the tournament code with an empty match id.
                LineupRequests.fetchLineups(this, this, matchDetails != null ? matchDetails.matchId : "", matchDetails != null ? "" : tournamentCode);
            } else {

                if (intent != null && resultCode == RESULT_OK) {
                    showContestList();
                } else {
                    if (intent != null && resultCode == RESULT_CANCELED && intent.hasExtra("from") && intent.getStringExtra("from").equals(CreatePrivateContestActivity.CLASS_NAME))
                        showContestList();
                }
            }
        } else if (requestCode == 1117) {
            // A new team refreshes the lineup counts. Independently, a free submission with
            // RESULT_OK shows the confirmation dialog, so both can happen for one result.
            if (intent != null && intent.hasExtra("team_created") && intent.getBooleanExtra("team_created", false)) {//Refresh lineup counts
                DialogHelper.showProgress(MatchDetailsActivity.this, "loading_discover");
                LineupRequests.fetchLineups(this, this, matchDetails != null ? matchDetails.matchId : "", matchDetails != null ? "" : tournamentCode);

            }
            boolean comingFromSubmission;
            if(intent != null && intent.hasExtra("free_submission")){
                comingFromSubmission = intent.getBooleanExtra("free_submission", false);
            }
            else comingFromSubmission=false;

            if (resultCode == RESULT_OK && comingFromSubmission){
                showLineupCreatedDialog();
            }

        } else if (requestCode == 1119 && resultCode == RESULT_OK){
            // The refetch depends on the session copy read in onCreate. The returned lineupId is
            // stored in the field first.
            if (session != null && session.isSocialLinked()){
                if (intent.hasExtra("lineupId"))
                    lineupId= intent.getStringExtra("lineupId");
                DialogHelper.showProgress(MatchDetailsActivity.this, "loading_discover");
                LineupRequests.fetchLineups(this, this, matchDetails != null ? matchDetails.matchId : "", matchDetails != null ? "" : tournamentCode);
            }

        } else if(requestCode == 1121 && resultCode == RESULT_OK){
            DialogHelper.showProgress(MatchDetailsActivity.this, "loading_discover");
            if(matchDetails == null){
                LineupRequests.fetchLineups(this, this, "",tournamentCode);
            }else {
                LineupRequests.fetchLineups(this, this, matchDetails.matchId,"");
            }
        }
  }
    String lineupId;

    /**
     * Marks submission in the preferences and shows the confirmation dialog; its OK button closes
     * it and rebuilds the contest list. is_lineup_created moves from -1 to 0 when lineups first
     * arrive, and to 1 here.
     */
    private void showLineupCreatedDialog() {
        dismissDialog();

        SharedPrefsHelper.putBoolean(this, "is_lineup_submitted", true);
        SharedPrefsHelper.putInt(getApplicationContext(), "is_lineup_created", 1);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View loginView = inflater.inflate(R.layout.content_line_up_conf, null);
        builder.setView(loginView);
        Button ok = (Button) loginView.findViewById(R.id.btn_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                showContestList();
            }
        });

        dialog = builder.create();
        // Applies the bubble animation and a transparent window background, so only the inflated
        // layout's own card is visible.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogBubleAnimation;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    @Override
    public void onApiResult(ApiListener.ApiResult result) {

        // Any failure or empty result still rebuilds with an empty list. On an upcoming screen
        // that yields a pager holding only the "+ Add" card.
        if (result.tag.equals("GET_LINEUP_LIST")) {
            DialogHelper.hideProgress("loading_discover");
            lineups = new ArrayList<>();
            if (result.status.equals("success")){
                ArrayList<Prize> resultLineups = (ArrayList<Prize>) result.data;
                if (resultLineups != null && resultLineups.size() > 0) {
                    lineups = resultLineups;
                    hasLineup = true;

                    // -1 is replaced by 0 only when lineups exist, so the key takes its starting
                    // value the first time lineups arrive.
                    if(SharedPrefsHelper.getInt(getApplicationContext(), "is_lineup_created") == -1){
                        SharedPrefsHelper.putInt(getApplicationContext(), "is_lineup_created", 0); //Initial Value
                    }
                }
            }

            setupLineupPager(lineups);
            showContestList();

            // Resumes a guest's join after sign-in. The flag is cleared after the call, so this
            // reply does not start a second join.
            if (pendingJoin) {
                joinPool();
                pendingJoin = false;
            }
        } else if (result.tag.equals("GET_MATCH_DETAILS")) {
            if (result.status.equals("success")) {
                Match details = (Match) result.data;
                if (details != null) {
                    matchDetails = details;

                    // matchDetails was just assigned a non-null value, so the match id is always
                    // used and the tournament code stays empty. No sign-in check comes before this
                    // lineup fetch.
                    String match = matchDetails!=null? details.matchId:"";
                    String tname = matchDetails!=null? "":tournamentCode;
                    LineupRequests.fetchLineups(this, this, match,tname);
                    bindMatchDetails();
                    DialogHelper.hideProgress("loading_discover");
                } else {
                    DialogHelper.hideProgress("loading_discover");
                    SnackbarUtils.makeSnackbar(findViewById(android.R.id.content), "Unable to Fetch Match Details", Snackbar.LENGTH_SHORT).show();
                }
            } else {
                DialogHelper.hideProgress("loading_discover");
                showFollowError(result);
            }
        }else if(result.tag.equals("GET_LINEUP_LIST_POOLS")){
            // Only hides the progress; a null list also shows the match-details error snackbar.
            if (result.status.equals("success")) {
                ArrayList<Contest> pools = (ArrayList<Contest>) result.data;
                if (pools != null) {
                    DialogHelper.hideProgress("loading_discover");
                } else {
                    DialogHelper.hideProgress("loading_discover");
                    SnackbarUtils.makeSnackbar(findViewById(android.R.id.content), "Unable to Fetch Match Details", Snackbar.LENGTH_SHORT).show();
                }
            } else {
                DialogHelper.hideProgress("loading_discover");
                showFollowError(result);
            }

        }else if (result.tag.equals("post_tax_initialize")){
            if (result.status.equals("success")){
                Toast toast = Toast.makeText(this,getString(R.string.tax_intialize_sucess),Toast.LENGTH_LONG);
                toast.show();
            }else{
                Toast toast = Toast.makeText(this,getString(R.string.tax_intialize_fail),Toast.LENGTH_LONG);
                toast.show();
            }
        }else if (result.tag.equals("get_contest_list")){
            // Nothing on screen changes unless the tournament has at least one match and a
            // tournament code is set. An active state makes the screen upcoming, and no branch
            // here sets it back to false.
            if (result.status.equals("success")) {
                if (result.data != null){
                    tournament = (TournamentContestList) result.data;
                    if (tournament != null && tournament.matches.size() > 0 && tournamentCode != null && !tournamentCode.isEmpty()){
                        if (tournament.state.equals("active")){
                            isUpcoming = true;
                        }
                        sortingFilterContainer.setVisibility(View.GONE);
                        if (isUpcoming){
                            buttonsLayout.setVisibility(View.GONE);
                        }else{
                            buttonsLayout.setVisibility(View.VISIBLE);
                        }

                        if (tournamentCode != null && !tournamentCode.isEmpty() && tournament != null) {
                            // A completed tournament hides the info bar; any other state rebuilds
                            // it bound to the tournament instead of a match.
                            if(tournament.state.equals("completed")) {
                                infoBarContainer.setVisibility(View.GONE);

                            } else {
                                infoBarContainer.setVisibility(View.VISIBLE);
                                infoBarContainer.removeAllViews();
                                MatchInfoBar infoBar = new MatchInfoBar(MatchDetailsActivity.this);
                                infoBar.bind(this, MatchDetailsActivity.this,null, tournament,  this);
                                infoBarContainer.addView(infoBar);
                            }
                        }
                        if (tournament != null && !tournament.getTruncatedDescription().isEmpty()) {
                            seriesNameText.setText(tournament.getTruncatedDescription());
                        }else{
                            seriesNameText.setVisibility(View.GONE);
                        }

                        // The view-matches link appears only when matchCount is above zero. For
                        // example, 12 is formatted into the tournamenttotalmatch string, and
                        // tapping the link opens the matches sheet.
                        if (tournamentCode != null && !tournamentCode.equals("") && tournament != null && tournament.matchCount > 0)
                            { viewMatchesSubText.setVisibility(View.VISIBLE);
                                viewMatchesSubText.setText(String.format(getString(R.string.tournamenttotalmatch), tournament.matchCount));
                                viewMatchesArrow.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                viewMatchesSubText.setVisibility(View.GONE);
                                viewMatchesArrow.setVisibility(View.GONE);
                            }
                        if (tournament != null && (!tournament.contentUrl.isEmpty()) && (!tournament.contentText.isEmpty()))
                        {
                            contentLayout.setVisibility(View.VISIBLE);
                            contentLayout.setTag(tournament.contentUrl);
                            contentDescription.setText(tournament.contentText);
                        }else{
                            contentLayout.setVisibility(View.GONE);
                        }



                        // As on the match path, a guest skips the network and sees an empty pager
                        // and the contest list.
                        if (session.isSocialLinked()){
                            DialogHelper.showProgress(MatchDetailsActivity.this, "loading_discover");
                            LineupRequests.fetchLineups(this, this, "",tournamentCode);
                        }else {
                            lineups = new ArrayList<Prize>();
                            setupLineupPager(lineups);
                            showContestList();
                            // User not logged in
                        }
                    }
                }

            }
        }
    }

    @Override
    public void onTimerFinished() {
        if (!isFinishing()) {
            dismissDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = this.getLayoutInflater();
            View loginView = inflater.inflate(R.layout.dialog_exit_matchdetails, null);
            builder.setView(loginView);
            Button ok = (Button) loginView.findViewById(R.id.dialog_exit_match_details);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                    finish();
                }
            });
            dialog = builder.create();
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogBubleAnimation;
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.show();

        }
    }

    @Override
    public void onCorporateCodeApplied(Contest contest) {
       try{
           // Only a code for this same match shows the success dialog. A code for another match,
           // or any code on a tournament screen, asks whether to open that match instead.
           if (matchDetails != null && contest.getMatch().matchId.equals(matchDetails.matchId)) {
               showContestList();
               // Only an active contest shows the success dialog; for other states the list is
               // still rebuilt, but no dialog appears.
               if (contest.state.equals("active")) {

                   String msg = hasLineup ? getString(R.string.invitation_successfull_submit) : getString(R.string.invitation_successfull_create);
                   Boolean enterPool = false;

                   try {
                       dismissDialog();
                       AlertDialog.Builder builder = new AlertDialog.Builder(this);
                       LayoutInflater inflater = this.getLayoutInflater();
                       View loginView = inflater.inflate(R.layout.private_pool_success_dialog, null);
                       builder.setView(loginView);


                       TextView messageText = (TextView) loginView.findViewById(R.id.privatepool_tv_sucess_messs);
                       messageText.setText(msg);
                       if (enterPool) {
                           messageText.setVisibility(View.VISIBLE);

                       }
                       Button createTeam = (Button) loginView.findViewById(R.id.btn_create_team);
                       Button submitTeam = (Button) loginView.findViewById(R.id.btn_submit_team);

                       // Counts the list as stored, including the "+ Add" card. For example, one
                       // real lineup on an upcoming screen with free slots gives a size of 2 and
                       // shows the submit button.
                       if(lineups.size()>1){
                           submitTeam.setVisibility(View.VISIBLE);
                           createTeam.setVisibility(View.GONE);
                       }
                       else{
                           createTeam.setVisibility(View.VISIBLE);
                           submitTeam.setVisibility(View.GONE);
                       }

                       // Starts lineup creation in mode 1 with the next lineup number; the result
                       // returns under 1119 and refreshes the lineups.
                       createTeam.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {

                               dismissDialog();
                               if (matchDetails != null) {
                                   Intent lineUpIntent = CreateLineupActivity.newIntent(MatchDetailsActivity.this, matchDetails,1,
                                           "", lineupCount + 1 + "",tournament);
                                   startActivityForResult(lineUpIntent, 1119);
                               }
                           }
                       });
                       submitTeam.setOnClickListener(new View.OnClickListener() {
                           @Override//Open Submit Bottom Sheet
                           public void onClick(View v) {

                               // Opens the lineup picker only when lineups exist. The dialog is
                               // dismissed after the picker is opened, not before.
                               if (hasLineup) {
                                   if (matchDetails != null) {
                                       showLineupsPopup(matchDetails.matchId, contest.poolId, contest, matchDetails, null);
                                   } else if (tournament != null) {
                                       showLineupsPopup(null, contest.poolId, contest, null, tournament);
                                   }
                                   dismissDialog();
                               }
                           }
                       });

                       dialog = builder.create();
                       dialog.getWindow().getAttributes().windowAnimations = R.style.DialogBubleAnimation;
                       dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                       dialog.show();

                   } catch (Exception e) {
                       CrashLogger.logMessage("PrivatePoolCreationDialog" + e.getMessage());
                       CrashLogger.logException("PrivatePoolCreationDialog", e);
                   }
               }
           } else {
               // The code belongs to another match, or this is a tournament screen. Yes opens that
               // match in a new instance of this activity and finishes this one, but only if its
               // state reads active after "actv" is normalised. No shows which match the code
               // belongs to.
               AlertDialog.Builder builder = new AlertDialog.Builder(this);
               builder.setMessage(
                       String.format(getString(R.string.privatepool_differmatch), contest.getMatch().shortTeamA() + " v/s " + contest.getMatch().shortTeamB(),
                               (contest.getMatch().relatedName == null || contest.getMatch().relatedName.isEmpty()) ? "" : contest.getMatch().relatedName))
                       .setCancelable(false)
                       .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                               if (contest.getMatch().state.equals("actv")) {
                                   contest.getMatch().state = "active";
                               }
                               if (contest != null && contest.getMatch().state.equals("active")) {
                                   Intent intent = new Intent(MatchDetailsActivity.this, MatchDetailsActivity.class);
                                   intent.putExtra(CONTEST_MODEL, contest.getMatch());
                                   startActivity(intent);
                                   finish();
                               } else {
                                   dialog.cancel();
                               }
                           }
                       })
                       .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                               String message = String.format(getString(R.string.privatepool_differmatch_errormess), contest.getMatch().shortTeamA() + " v/s " + contest.getMatch().shortTeamB() + " " + contest.getMatch().shortTitle());
                               SnackbarUtils.makeSnackbar(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
                               dialog.cancel();
                           }
                       });
               AlertDialog alert = builder.create();
               alert.setTitle(getString(R.string.alert));
               alert.show();
           }
       }catch (Exception e){
           CrashLogger.logException("callbackAppliedCode", e);
       }
    }

    @Override
    public void onPoolsListLoaded() {
        if ((pendingJoin || pendingLogin)) {
            String match = matchDetails!=null?matchDetails.matchId:"";
            String tname = matchDetails!=null?"":tournamentCode;
            LineupRequests.fetchLineups(this, this, match,tname);
            pendingLogin = false;
        }
    }

    @Override
    public void onLoggedIn(String tag, Intent launchIntent) {
        if (tag != null) {
            if (tag.equals("return_create_pool")) {
                showContestList();
            }else if (tag.equals("return_join_pool")) {
                showContestList();
            }
        }
    }

    @Override
    public void showMessage(String message) {
        SnackbarUtils.makeSnackbar(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Nothing is shown when result.data is null. Otherwise the error code taken from the message
     * is mapped to a string resource, a positive id counts as mapped, and any unmapped code falls
     * back to the generic string.
     */
    public final void showFollowError(ApiListener.ApiResult result) {
        if (result.data != null) {
            String errorMsg = JsonParser.extractErrorCode(result.message);
            if (ErrorMessages.lookupMessageId(errorMsg) > 0) {
                SnackbarUtils.makeStyledSnackbar(findViewById(android.R.id.content), getString(ErrorMessages.lookupMessageId(errorMsg)), Snackbar.LENGTH_LONG, SnackbarUtils.errorStyle).show();
            } else {
                SnackbarUtils.makeStyledSnackbar(findViewById(android.R.id.content), getString(R.string.could_not_unfollow_brand), Snackbar.LENGTH_LONG, SnackbarUtils.errorStyle).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The filter sheet opens with the stored bounds and the upcoming flag, and its choice
            // returns in onFilterApplied.
            case R.id.activity_matchDetails_filterButton:
                try{
                    android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    if (matchDetails != null && matchDetails.tatkalCount > 0) {
                        long deadline = matchDetails.tatkalEnd;
                    }
                    // The sheet opens with the bounds from the last onFilterApplied call; all zero
                    // means no filter yet.
                    PoolsFilterSheet poolsFilterDialog = PoolsFilterSheet.newInstance(poolsLoaded, minPrice, maxPrice,
                            minContests,maxContests,   isUpcoming);
                    poolsFilterDialog.listener = this;
                    poolsFilterDialog.show(ft, "pools_filter");
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
            case R.id.activity_matchDetails_sortingButton:
                try{
                    android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    // Passing the stored values back lets the sort sheet open on the current
                    // choice.
                    PoolsSortSheet poolsSortDialog = PoolsSortSheet.newInstance(sortBy, sortGroup, sortDirection);
                    poolsSortDialog.listener = this;
                    poolsSortDialog.show(ft, "pools_sorting");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.activity_matchDetails_contentLayout:
                {
                    Intent webViewActivity = new Intent(MatchDetailsActivity.this, WebViewActivity.class);
                    webViewActivity.putExtra("source_url", String.valueOf(contentLayout.getTag()));
                    webViewActivity.putExtra("page_name", "ContentPage");
                    startActivity(webViewActivity);
                }
                break;

            case R.id.activity_matchDetails_live_score_card_button:

                try{
                    // The tournament scorecard page uses the tournament code as a group path
                    // segment; otherwise the match id is used. Either page opens in
                    // WebViewActivity, and failures are only logged.
                    if(tournament != null){
                        String sourceUrl = String.format("%s%s", "https://www.contests.example/app", "/tournament/scorecard/group/"+tournamentCode+"/0");
                        Intent webViewActivity = new Intent(MatchDetailsActivity.this, WebViewActivity.class);
                        webViewActivity.putExtra("source_url", sourceUrl);
                        webViewActivity.putExtra("page_name", "MatchScoreCardPage");
                        startActivity(webViewActivity);
                    }
                    else{
                        String sourceUrl = String.format("%s%s", "https://www.contests.example/app", "/scorecard/" + matchDetails.matchId + "/0");
                        Intent webViewActivity = new Intent(MatchDetailsActivity.this, WebViewActivity.class);
                        webViewActivity.putExtra("source_url", sourceUrl);
                        webViewActivity.putExtra("page_name", "MatchScoreCardPage");
                        startActivity(webViewActivity);
                    }
                }catch(Exception e) {
                    CrashLogger.logException("liveScoreCardButtonClick", e);
                }
                break;
            case R.id.activity_matchDetails_fantasy_score_card_button:

                try{
                    // Same routing as the live scorecard, with the fantasy points path and page
                    // name.
                    if(tournament != null){
                        String sourceUrl = String.format("%s%s", "https://www.contests.example/app", "/tournament/fantasy_points/group/"+tournamentCode+"/0");
                        Intent webViewActivity = new Intent(MatchDetailsActivity.this, WebViewActivity.class);
                        webViewActivity.putExtra("source_url", sourceUrl);
                        webViewActivity.putExtra("page_name", "FantasyScoreCardPage");
                        startActivity(webViewActivity);
                    }

                    else {
                        String sourceUrl = String.format("%s%s", "https://www.contests.example/app", "/fantasy_points/" + matchDetails.matchId + "/0");
                        Intent webViewActivity = new Intent(MatchDetailsActivity.this, WebViewActivity.class);
                        webViewActivity.putExtra("source_url", sourceUrl);
                        webViewActivity.putExtra("page_name", "FantasyScoreCardPage");
                        startActivity(webViewActivity);
                    }
                }catch(Exception e) {
                    CrashLogger.logException("FantasyScoreCardButtonClick", e);
                }

                break;

            // The arrow and the count text open the same matches sheet. Only the arrow logs the
            // tf_matches_list feature event.
            case R.id.activity_matchDetails_viewMatchesArrow:
                if (tournament != null) {
                    android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    TournamentMatchesBottomSheetDialog fragment = TournamentMatchesBottomSheetDialog.newInstance(tournament.mmgroup,
                            tournament.getTruncatedDescription(), sectionNumber, tournament);
                    fragment.show(ft, "matches_list");
                    AnalyticsHelper.logFeatureUsed("tf_matches_list");
                }

                break;
            case R.id.activity_matchDetails_viewMatchesSubText:
            {
                if (tournament != null) {
                    android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    TournamentMatchesBottomSheetDialog fragment = TournamentMatchesBottomSheetDialog.newInstance(tournament.mmgroup,
                            tournament.getTruncatedDescription(), sectionNumber,  tournament);
                    fragment.show(ft, "matches_list");
                }
               break;
            }

        }
    }

    @Override
    public void onBackPressed() {
        if (isSpecificBack) {
            startActivity(new Intent(this, MainHomeActivity.class));
        }
      finish();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Mirrors onBackPressed for the toolbar arrow; the super call still runs after
                // finish.
                if (isSpecificBack) {
                    startActivity(new Intent(this, MainHomeActivity.class));
                }finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause() {
        // Stops the timer and closes the shared dialog when the screen pauses, so no dialog window
        // outlives the visible activity.
        super.onPause();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        dismissDialog();
    }
    @Override
    public void onResume() {
        super.onResume();
    }




    /**
     * Clears the reference only when the dialog is showing. A dialog that was dismissed elsewhere
     * keeps its reference until the next builder path assigns a new one.
     */
    final void dismissDialog() {

        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }
    /**
     * Filled from the 1116 result and read again by the 1122/1123 permission callbacks to build
     * the invite share.
     */
    String poolLineupId;
    String shareCode;



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
        // After a grant, only the first non-null dugout in the order cricket, football, kabaddi
        // shares, provided at least one dugout is visible.
        if (requestCode == 1124 || requestCode == 1125) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (cricketDugout != null && cricketDugout.isVisible() || footballDugout != null && footballDugout.isVisible() || kabaddiDugout != null && kabaddiDugout.isVisible()) {
                    if (cricketDugout != null && !permissionHandled) {
                        cricketDugout.onShare();
                        permissionHandled = true;
                    }
                    if (footballDugout != null && !permissionHandled) {
                        footballDugout.onShare();
                        permissionHandled = true;
                    }
                    if (kabaddiDugout != null && !permissionHandled) {
                        kabaddiDugout.onShare();
                        permissionHandled = true;
                    }
                }
            }
        }
        if (requestCode == 1123) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                FragmentTransaction fragTransaction = getFragmentManager().beginTransaction();
                // The invite permission is checked again before showing the share dialog with the
                // parked code. The title is rebuilt from the current match, not taken from
                // TEAM_NAME.
                if (AppUtils.requestStoragePermissionsForInvite(this)) {
                    InviteCodeShareDialogFragment newFragment = InviteCodeShareDialogFragment.newInstance(PRIVATE_CODE, matchDetails.shortTeamA() + " v/s " + matchDetails.shortTeamB(), poolLineupId, shareCode);
                    newFragment.show(fragTransaction, "share");
                }
            }
        }
        if (requestCode == 1122) {
            //If the request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                FragmentTransaction fragTransaction = getFragmentManager().beginTransaction();
                if (AppUtils.requestStoragePermissionsForInvite(this)) {
                    InviteCodeShareDialogFragment newFragment = InviteCodeShareDialogFragment.newInstance(PRIVATE_CODE, matchDetails.shortTeamA() + " v/s " + matchDetails.shortTeamB(), poolLineupId, shareCode);
                    newFragment.show(fragTransaction, "share");
                }
            }
        }
        if (requestCode == 1113) {
            //If the request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Shares the parked PRIVATE_CODE for the contest chosen in onPoolSelected, after
                // the permission check is repeated.
                if (AppUtils.requestStoragePermissions(this)) {
                    AppUtils.shareInvitation(this, matchDetails.shortTeamA() + " v/s " + matchDetails.shortTeamB(), PRIVATE_CODE);
                }
            }
        }
        if (requestCode == 1112) {
            //If the request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                if (AppUtils.requestStoragePermissions(this)) {
                    AppUtils.shareInvitation(this, matchDetails.shortTeamA() + " v/s " + matchDetails.shortTeamB(), PRIVATE_CODE);
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    } catch (Exception e) {
        CrashLogger.logException("onRequestPermissionsResult-matchdetails", e);
    }
    }

    @Override
    public void onFilterApplied(FilterSelection group, FilterSelection price) {
        poolsLoaded = true;

        filterAppliedIcon.setVisibility(View.VISIBLE);
        AnalyticsHelper.logFilterApplied("ContestList");
        minContests = group.min;
        maxContests = group.max;
        minPrice = price.min;
        maxPrice = price.max;
        if (minContests == 0 && maxContests == 0 && minPrice == 0 && maxPrice == 0) {
            filterAppliedIcon.setVisibility(View.GONE);
        }
        contestsAdapter = new PoolFilterPagerAdapter(getSupportFragmentManager(),
                MatchDetailsActivity.this, hasLineup, isUpcoming,
                matchDetails, lineupCount + 1 + "", sortBy, sortGroup, sortDirection, minPrice, maxPrice, minContests, maxContests,
                poolsLoaded, tournament);
        contentViewPager.setAdapter(contestsAdapter);
    }

    @Override
    public void onLineupSubmit(String lineupId, String contestId, Contest contest, Match match, TournamentContestList tournamentList) {
        showLineupsPopup(lineupId, contestId, contest, match , tournamentList);
    }

    @Override
    public void onEdit(String lineupId) {
        // Edit uses mode 2 and passes lineupCount without the +1, since no new lineup is added.
        // The result returns under 1119.
        Intent lineUpNewIntent = CreateLineupActivity.newIntent(MatchDetailsActivity.this, matchDetails,
              2, lineupId, lineupCount  + "",tournament);
        startActivityForResult(lineUpNewIntent, 1119);
    }

    @Override
    public void onClone(String lineupId) {
        // Clone uses mode 3 with the next lineup number, and its result also returns under 1119.
        Intent lineUpIntent = CreateLineupActivity.newIntent(MatchDetailsActivity.this, matchDetails,3,lineupId,
                lineupCount + 1 + "",tournament);
        startActivityForResult(lineUpIntent, 1119);
    }

    @Override
    public void onJoinComplete() {
        // The isFinishing check avoids raising the confirmation dialog on a closing activity.
        if (!isFinishing()) {
            showLineupCreatedDialog();
        }
    }

    @Override
    public void onSortApplied(String advSortBy, String advSortGroup, String advSortDirection) {
        sortBy = advSortBy;
        sortGroup = advSortGroup;
        sortDirection = advSortDirection;
        contestsAdapter = new PoolFilterPagerAdapter(getSupportFragmentManager(),
                MatchDetailsActivity.this, hasLineup, isUpcoming,
                matchDetails, lineupCount + 1 + "", advSortBy, advSortGroup, advSortDirection,
                minPrice, maxPrice, minContests, maxContests, false, tournament);
        contentViewPager.setAdapter(contestsAdapter);
        sortAppliedIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the lineup picker for one contest. A shallow copy of the lineups is taken, and the "+
     * Add" card with lineupId "0" is removed from the copy, so the stored list keeps its
     * placeholder for the pager. A null or empty list shows nothing.
     */
    public final void showLineupsPopup(String match, String poolname, Contest contest, Match matchDetails, TournamentContestList tournament) {
        try {
            if(lineups!=null && lineups.size()>0) {
                ArrayList<Prize> lineup = (ArrayList<Prize>) lineups.clone();
                for (int i = 0; i < lineup.size(); i++) {
                    Prize lineup2 = lineup.get(i);
                    if (lineup2.lineupId.equals("0")) {
                        lineup.remove(lineup.get(i));
                        i--;
                    }
                }
                try {
                    android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    lineupsPopup = LineupListSheet.newInstance(lineup, match,poolname,  contest,matchDetails,tournament);
                    lineupsPopup.listener = this;
                    lineupsPopup.show(ft, "lineups_list");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            CrashLogger.logException("showJoiningPopup", e);
        }
    }
}
