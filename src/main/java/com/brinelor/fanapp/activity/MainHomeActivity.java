/*
 * Runs the app's main home screen: a toolbar title, a left navigation drawer, a bottom navigation
 * bar with a notification badge, and the tab fragments that NavigationFragment swaps in. onCreate
 * reads the shared AppSession user into session and picks the sport from a deep link or the saved
 * personalisation. It then starts the sports request, and onApiResult later builds the drawer menu
 * from the response and opens the matches tab. Login, drawer, title and activity results come back
 * through the listener methods, which reuse session and the AppSession singleton. Request codes
 * 1000 (terms page) and 1128 (settings) link startActivityForResult calls to the branches in
 * onActivityResult.
 */
package com.brinelor.fanapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.base.BaseActivity;
import com.brinelor.fanapp.adapter.NavigationFragment;
import com.brinelor.fanapp.adapters.PoolListAdapter;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.RequestManager;
import com.brinelor.fanapp.api.SportsRequests;
import com.brinelor.fanapp.callback.MessageListener;
import com.brinelor.fanapp.fragment.LoginPageFragment;
import com.brinelor.fanapp.model.Contest;
import com.brinelor.fanapp.model.Match;
import com.brinelor.fanapp.model.PersonalisationTask;
import com.brinelor.fanapp.model.PushNotification;
import com.brinelor.fanapp.model.SportInfo;
import com.brinelor.fanapp.model.TournamentContestList;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.uiComponents.AnimatedNetworkImageView;
import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.brinelor.fanapp.uiComponents.LeftMenuOptionView;
import com.brinelor.fanapp.uiComponents.LeftNavigationMenu;
import com.brinelor.fanapp.uiComponents.MenuOptionItem;
import com.brinelor.fanapp.uiComponents.ReferralCodeDialog;
import com.brinelor.fanapp.uiComponents.RoundedImage;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.uiComponents.SportsMenu;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingBig;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingSmall;
import com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton;
import com.brinelor.fanapp.utils.ActionUrl;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.SharedPrefsHelper;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * The activity is the listener for its own clicks, API responses, title messages, login, the
 * drawer and the referral dialog; the pool, lineup, placeholder and Tatkal callbacks have empty
 * bodies here.
 */
public class MainHomeActivity extends BaseActivity implements View.OnClickListener,PoolListAdapter.PoolActionListener,ApiListener, MessageListener, LoginPageFragment.OnLoggedinListener,LeftNavigationMenu.LeftNavigationListener,
        ReferralCodeDialog.ReferralCodeListener
{

	DrawerLayout drawerLayout;
	LeftNavigationMenu leftNavigation;
    public BottomNavigationView bottomNavigation;

    private HeadingBig screenTitle;
    private RoundedImage logoImage, profileImage;
    /**
     * Filled only by onApiResult from the sports response; null until then.
     */
    ArrayList<SportInfo> sports;
    /**
     * Chosen in onApiResult by matching sportName, or the first sport when no name is set.
     */
    SportInfo selectedSport;
    private ImageLoader imageLoader;
    /**
     * Holds the personalisation dialog so its close and OK buttons can dismiss it; assigned just
     * before it is shown.
     */
    AlertDialog alertDialog;
    /**
     * Set from appState.getUserProfile() at the start of onCreate; every callback that reads it
     * depends on onCreate having run first.
     */
    private UserAccount session;
    ActionUrl localLink;
    /**
     * Inflated in onCreate inside the reflection block, so it stays null if that block throws
     * before the inflate; updateNotificationBadge checks for this.
     */
    private View notificationBadge;
    /**
     * Recomputed from zero by countNotifications and shown as the badge text.
     */
    int notificationCount;
    /**
     * Comes from the deep link's "sports" parameter or the saved personalisation, and is matched
     * case-insensitively against the sports list in onApiResult.
     */
    String sportName=null;
    AppSession appState = AppSession.getInstance();

    /**
     * Every selection returns true, so the tapped item is always shown as selected; only the
     * notifications item does extra work.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {

            if(item.getItemId() == R.id.nav_notification)
            {
                // The tab is switched before the badges are cleared, so the fragment is on screen
                // even if clearing finds nothing.
                NavigationFragment.showTabReusingExisting(getSupportFragmentManager(), item.getItemId(), isFinishing());

                ArrayList<PushNotification> notifications = null;
                // Linked users get all their notifications and others only non-private ones;
                // countNotifications uses the same split, so the cleared set matches the counted
                // set.
                if (AppSession.getInstance().getUserProfile().isSocialLinked()) {

                    notifications = PushNotification.loadForUser(MainHomeActivity.this);
                } else {
                    notifications = PushNotification.loadNonPrivate(MainHomeActivity.this);
                }

                if (notifications != null && notifications.size() > 0) {

                    for (int j = 0; j < notifications.size(); j++) {
                        PushNotification object = notifications.get(j);

                        // The badge flag is a string, and only the exact value "true" counts; null
                        // or any other value is skipped.
                        if (object.badge != null && object.badge.equals("true")) {
                            object.badge = "false";
                            object.setBadgeVisibility(View.GONE);

                            PushNotification.toContentValues(object);
                            // The cleared flag is written back by messageId, so the next
                            // countNotifications no longer counts this entry.
                            PushNotification.clearBadge(object.messageId, MainHomeActivity.this);
                        }
                    }
                }

                // Hides the badge even when no entry was cleared; notificationCount is left as is
                // until countNotifications runs again.
                MainHomeActivity.this.updateNotificationBadge(false);
            }
            else
            {
                NavigationFragment.showTabReusingExisting(getSupportFragmentManager(), item.getItemId(), isFinishing());
            }
            return true;
        }
    };

	 // Show or hide the unread count badge on the notifications tab
    private void updateNotificationBadge(boolean status)
    {
        // The badge is shown only when status is true and the view exists; any other call hides it
        // if it exists.
        if(notificationBadge != null && status)
        {
            notificationBadge.setVisibility(View.VISIBLE);
            TextView tv = (TextView)notificationBadge.findViewById(R.id.notification_badge_text);
            // A count of zero leaves whatever text the badge had before.
            if(tv != null && notificationCount > 0)
            {
                tv.setText(String.valueOf(notificationCount));
            }
        }
        else if(notificationBadge != null)
            notificationBadge.setVisibility(View.GONE);
    }

    /**
     * Adds the login fragment under the tag "LoginDialog" without a container view and without a
     * back stack entry; onLoggedIn below is this activity's side of that fragment's listener.
     */
    private void showLoginDialog() {

        FragmentManager fm = getSupportFragmentManager();

        LoginPageFragment addDeviceFragment = LoginPageFragment.newInstance("home");
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(addDeviceFragment, "LoginDialog");
        ft.commit();

    }

    /**
     * Counts entries whose badge is "true" and shows the badge for each one found, so the final
     * text is the full count; with no such entry the badge keeps its current visibility. Example:
     * badges "true", "false", "true" give notificationCount 2 and the text "2".
     */
    private void countNotifications()
    {
        // Reset first so repeated calls, from onCreate and onLoggedIn, do not add up.
        notificationCount = 0;

        ArrayList<PushNotification> notifications = null;
        if( AppSession.getInstance().getUserProfile().isSocialLinked()) {

            notifications = PushNotification.loadForUser(MainHomeActivity.this);
        }
        else
        {
            notifications = PushNotification.loadNonPrivate(MainHomeActivity.this);
        }

        if( notifications != null && notifications.size() > 0)
        {

            for (int i = 0; i < notifications.size(); i++) {
                PushNotification object = notifications.get(i);

                if( object != null && object.badge != null && object.badge.equals( "true"))
                {
                    notificationCount++;
                    updateNotificationBadge(true);
                }
            }
        }

    }

    /**
     * Show Promotion code Notification
     */
    private void showPromoCodeNotification() {

        // Any exception is swallowed, so a missing config or profile never stops the callers.
        try {
            long triggerSchedule = AppSession.getInstance().adConfig.getPromotionCodeTriggerTime();

            // A schedule is made only with a positive trigger offset, a non-empty configured
            // promotion code and a non-empty saved "promotion_code".
            if( triggerSchedule > 0 && AppSession.getInstance().adConfig != null && AppSession.getInstance().adConfig.getPromotionCode() != null && !AppSession.getInstance().adConfig.getPromotionCode().isEmpty() && SharedPrefsHelper.getString(this,"promotion_code") != null &&
                    !SharedPrefsHelper.getString(this,"promotion_code").equals("") ) {
                // Setting "promotions" to "true" makes the guards in onCreate and onLoggedIn skip
                // this method from then on.
                SharedPrefsHelper.putString( this, "promotions", "true" );
                // createdAt is multiplied by 1000L to get milliseconds before the offset is added.
                // Example: createdAt 1,000,000 and an offset of 5,000 give a trigger time of
                // 1,000,005,000 ms.
                long triggerTime = (AppSession.getInstance().getUserProfile().createdAt * 1000L) + triggerSchedule;
                PushNotification.scheduleNotification( getString(R.string.use_promocode), String.format(getString(R.string.promotioncode), AppSession.getInstance().adConfig.getPromotionCode()), triggerTime, "fanapp://PROMOTION", this );
            }

        }
        catch(Exception e)
        {

        }
    }

    @Override
    public void onApiResult(ApiResult result)
    {

        // Hidden for every result, whatever its tag or status, so the progress shown in onCreate
        // never stays up.
        DialogHelper.hideProgress("loading_discover");

        try {
            // Only a successful DATA_ALL_SPORTS_DETAILS result changes anything; any other tag or
            // status only hides the progress.
            if (result.tag.equals("DATA_ALL_SPORTS_DETAILS")) {
                if (result.status.equals("success")) {
                    sports = (ArrayList<SportInfo>) result.data;

                    if (sports != null && sports.size() > 0) {

                        if( sportName != null && !sportName.equals("")) {
                            for (int i = 0; i < sports.size(); i++) {
                                // Comparison is case-insensitive and the loop does not stop, so
                                // the last match wins; with no match selectedSport keeps its
                                // earlier value, which is null on the first response.
                                if( sports.get(i).sport.toUpperCase().equals(sportName.toUpperCase()))
                                    selectedSport = sports.get(i);
                            }
                        }
                        else {

                            selectedSport = sports.get(0);
                            // Only the fallback to the first sport is saved; a sport named by the
                            // deep link was already saved in onCreate.
                            session.personalisation.setSports(MainHomeActivity.this, selectedSport.sport);
                        }

                        // Fill the left navigation menu; the sports entry gets the sports list
                        new StringBuilder("Menu : Received sports data : Count : ").append(sports.size());
                        leftNavigation.listener = this;

                        MenuOptionItem[] menuItems;
                        // Linked users get linkedMenuItems and all others, including a missing
                        // profile, get guestMenuItems.
                        if (AppSession.getInstance() != null && AppSession.getInstance().getUserProfile() != null && AppSession.getInstance().getUserProfile().isSocialLinked())
                            menuItems = leftNavigation.linkedMenuItems;
                        else
                            menuItems = leftNavigation.guestMenuItems;

                        for (MenuOptionItem menuItem : menuItems) {
                            // Items are matched by their resolved label text against the "sports"
                            // string, so the sports entry becomes a SportsMenu holding the whole
                            // list and every other entry becomes a clickable LeftMenuOptionView.
                            if (leftNavigation.context.getResources().getString(menuItem.labelRes)
                                    .equals(leftNavigation.context.getResources().getString(R.string.sports))) {
                                SportsMenu sportsMenu = new SportsMenu(leftNavigation.context);
                                leftNavigation.container.addView(sportsMenu);
                                sportsMenu.listener = leftNavigation;
                                sportsMenu.setSportsData(sports);
                            } else {
                                LeftMenuOptionView optionView = new LeftMenuOptionView(leftNavigation.context);
                                leftNavigation.container.addView(optionView);
                                optionView.bind(menuItem);
                                optionView.setOnClickListener(leftNavigation);
                            }
                        }

                        // Shared through AppSession so the tab fragments can read the chosen
                        // sport.
                        appState.preferences = selectedSport;

                        // The matches tab is opened only after the menu and the preferences are
                        // set.
                        NavigationFragment.showTabReusingExisting(getSupportFragmentManager(), R.id.nav_matches, isFinishing());
                    }
                }
            }
        }
        catch(Exception e)
        {
            // Failures while building the menu are logged and leave the screen as it is.
            CrashLogger.logException("dataFetched-home", e);
        }
    }


    @Override
    public void onPoolSelected(Contest pool, Match match) {

    }

    @Override
    public void onPoolEntry(Contest pool, Match match, String lineup, boolean collection, TournamentContestList tournamentContestList) {

    }

    @Override
    public void onSportSelected(SportInfo sport) {

        // The choice is saved to personalisation and AppSession before the tab is rebuilt, so the
        // matches tab reads the new sport.
        session.personalisation.setSports(this, sport.sport);

        appState.preferences = sport;
        AnalyticsHelper.logFeatureUsed(sport.sport);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        }
        // Selecting the item fires navigationListener, which switches the tab; showTab is then
        // also called for the same tab.
        bottomNavigation.setSelectedItemId(R.id.nav_matches);
        NavigationFragment.showTab(getSupportFragmentManager(), R.id.nav_matches);
    }

    @Override
    public void onMessage(String message) {


        if( message != null) {
            try {
                // The title text set here is what onLoggedIn later reads to decide which tab to
                // reopen.
                screenTitle.setText(message);
            }
            catch(Exception e)
            {
            }
        }
    }

    @Override
    public void onLoggedIn(String from, Intent dialog)
    {
        try
        {
            // Only linked users have their toolbar images replaced; guests keep the current ones.
            if( session.isSocialLinked())
            {

                // With a non-empty picture URL the profile image loads it; otherwise both images
                // get the default profile image.
                if( profileImage != null && imageLoader != null && session.profilePictureUrl != null && !session.profilePictureUrl.equals("")) {
                    logoImage.loadUrl("https://static.example/images/app/default_profile_image.png", imageLoader);
                    profileImage.loadUrl(session.profilePictureUrl != null ? session.profilePictureUrl : null, imageLoader);
                }
                else
                {
                    logoImage.loadUrl("https://static.example/images/app/default_profile_image.png", imageLoader);
                    profileImage.loadUrl("https://static.example/images/app/default_profile_image.png", imageLoader);
                }

            }

            // The tab to reopen is chosen from the current title text, matched without regard to
            // case: "LEADERBOARD", "NOTIFICATIONS" or "CONTENT", and the matches tab for anything
            // else.
            if(screenTitle.getTextView().getText().toString().toUpperCase().equals("LEADERBOARD"))
                NavigationFragment.showTab(getSupportFragmentManager(), R.id.nav_leaders);
            else if (screenTitle.getTextView().getText().toString().equalsIgnoreCase("NOTIFICATIONS"))
                NavigationFragment.showTab(getSupportFragmentManager(), R.id.nav_notification);
            else if (screenTitle.getTextView().getText().toString().toUpperCase().equals("CONTENT"))
                NavigationFragment.showTab(getSupportFragmentManager(), R.id.nav_content);
            else
                NavigationFragment.showTab(getSupportFragmentManager(), R.id.nav_matches);

            // Users without termsAccepted are sent to the terms page. Request code 1000 ties the
            // result to the referral dialog in onActivityResult.
            if( !session.termsAccepted ) {
                // Ask the user to accept the terms of use
                Intent intent = new Intent(this, WebViewActivity.class);
                // These extras tell WebViewActivity to show the terms page for acceptance; the URL
                // is added only when adConfig exists.
                intent.putExtra("is_accept_terms", true );
                intent.putExtra("page_name", "TermsOfUsePage");

                if( AppSession.getInstance().adConfig != null )
                    intent.putExtra("source_url", AppSession.getInstance().adConfig.termsUrl );

                startActivityForResult(intent, 1000);
            }
            if( from == "goto_deep_link" && dialog != null)
            {
                // The deep link intent passed in by the caller is started after login.
                startActivity(dialog);
            }

            // Same guard as in onCreate: a promo user, linked, with "promotions" not yet "true",
            // and still inside the window. Example: createdAt 1,000,000 s is 1,000,000,000 ms;
            // plus a 3,600,000 offset and 259,200,000 gives 1,262,800,000, and the notification is
            // scheduled only while the current time is below that.
            if (AppSession.getInstance().getUserProfile().hasPromo && AppSession.getInstance().getUserProfile().isSocialLinked() && SharedPrefsHelper.getString(this,"promotions") != null &&
                    !SharedPrefsHelper.getString(this,"promotions").equals( "true" ) && ((AppSession.getInstance().getUserProfile().createdAt * 1000L) + AppSession.getInstance().adConfig.getPromotionCodeTriggerTime() + 259200000) > System.currentTimeMillis() ) {
                showPromoCodeNotification();
            }

            // set notification
            countNotifications();
        }
        catch(Exception e)
        {
            // Any failure in this refresh is logged and the login still stands.
            CrashLogger.logException( "onLoggedInReturn-", e );
        }
    }

    /**
     * Back on the home screen (e.g. from the profile, where the picture may have been changed): the
     * picture is loaded again from email, where ProfilePictureRequest keeps its address.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // The image comes from session.profilePictureUrl; guests and an empty URL leave the
        // current image untouched.
        if (session.isSocialLinked() && profileImage != null && session.profilePictureUrl != null && !session.profilePictureUrl.equals("")) {
            profileImage.loadUrl(session.profilePictureUrl, imageLoader);
        }
    }

    @Override
    public void onLineupSubmit(String lineupId, String lineups, Contest pool, Match match, TournamentContestList tournamentContestList) {}

    @Override
    public void onSupportOptionSelected(String option)
    {
        // The drawer is closed first so the next screen is not covered by it.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        }

        // Options are matched against localised strings. Support opens WebViewActivity only when a
        // support URL is configured, so otherwise the tap does nothing.
        if( option.equals(getString(R.string.support)) ) {

            if (appState.adConfig != null && appState.adConfig.getSupportUrl() != null) {
                AnalyticsHelper.logFeatureUsed( "feature_support" );

                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("source_url", appState.adConfig.getSupportUrl());
                intent.putExtra("page_name", "SupportHelp");

                startActivity(intent);
            }
        }
        else if( option.equals(getString(R.string.settingsupport) ) )
        {
            AnalyticsHelper.logFeatureUsed( "feature_settings" );

            Intent intent = new Intent( this, SettingsActivity.class );
            // Request code 1128 makes onActivityResult restart the home screen when settings
            // returns OK.
            startActivityForResult(intent, 1128);
        }
    }

    @Override
    public void showMessage(String message) {
        // Shown on the window's content root so it works whatever tab fragment is on screen.
        SnackbarUtils.makeSnackbar(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onTatkalViewPoolsRequested() {

    }


    @Override
    public void onPlaceholderTapped() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results from either request code are ignored.
        if (resultCode == Activity.RESULT_OK) {
            // referralOption is cleared before the dialog is shown, so the referral dialog appears at
            // most once per opt-in.
            if( requestCode == 1000 && session.referralOption && session.termsAccepted ) {
                session.setReferralOption(false);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ReferralCodeDialog dialog = ReferralCodeDialog.newInstance();
                // The activity receives the dialog's callbacks as its ReferralCodeListener.
                dialog.listener = this;
                dialog.show(ft, dialog.getTag());
            }

            if(requestCode == 1128 )
            {
                // Relaunches this activity with its own intent and closes it along with the
                // activities below it in the task, with no transition animation, so the home
                // screen is rebuilt from onCreate.
                startActivity(getIntent());
                finishAffinity();
                overridePendingTransition(0, 0);
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back is handled only while the fragment back stack has entries; with an empty stack the
        // press does nothing.
        if( getSupportFragmentManager().getBackStackEntryCount() > 0 )
        {
            // A second press while busy is set logs the close and finishes; the first press sets
            // busy, shows a hint and posts resetRunnable after 2000 ms.
            if(busy)
            {
                AnalyticsHelper.logAppClose();
                finish();
            }
            else
            {
                busy = true;

                SnackbarUtils.makeSnackbar(findViewById(android.R.id.content), getString(R.string.press_back_again_to_exit), Snackbar.LENGTH_SHORT).show();

                // Any earlier pending resetRunnable is removed, so only one delayed reset is ever
                // pending.
                if(handler != null)
                {
                    handler.removeCallbacks(resetRunnable);
                    handler = null;
                }

                handler = new Handler();
                handler.postDelayed(resetRunnable, 2000);
            }
        }
    }

    /**
     * Callback for implementing onclick on views
     */
    @Override
    public void onClick(View view)
    {
        try
        {
            switch (view.getId()) {
                // The logo opens login only for guests; for linked users tapping it does nothing.
                case R.id.home_activity_iv_fantainlogo:
                    if (!session.isSocialLinked()) {
                        showLoginDialog();
                    }
                    break;
                case R.id.profile_CImageview_profile_pic:
                    // Linked users go to their profile and guests get the login dialog.
                    if (session.isSocialLinked()) {
                        Intent intent = new Intent(this, ProfileActivity.class);
                        startActivity(intent);
                    } else {
                        showLoginDialog();
                    }
                    break;
                default:
                    // Do Nothing
            }
        }
        catch(Exception e)
        {
            // Failures are logged so that a click never crashes the screen.
            CrashLogger.logException("onClick-home", e);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The window feature and fullscreen flags are set before super.onCreate and
        // setContentView, because a feature request after content is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        CrashLogger.logMessage(getClass().getSimpleName());

        // Read first, since the deep link handling and everything below use session.
        session = appState.getUserProfile();

        localLink = getIntent().getParcelableExtra("LocalLink");
        // A deep link's "sports" parameter overrides and replaces the saved sport; without a link
        // the saved one is used.
        if( localLink != null )
        {
            sportName = localLink.getQueryParam("sports");
            session.personalisation.setSports(this, sportName);
        }
        else
            sportName = session.personalisation.getSports(this);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setTitle("");
        mToolbar.setTitleTextColor(Color.WHITE);

        getSupportActionBar();

        // The up button shows the menu icon, and onOptionsItemSelected turns its press into
        // opening the drawer.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_black_24dp);


        drawerLayout = (DrawerLayout) findViewById(R.id.timeline_drawer_layout);
        leftNavigation = (LeftNavigationMenu) findViewById(R.id.leftNavigation);

        bottomNavigation =(BottomNavigationView)findViewById(R.id.navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(navigationListener);

        BottomNavigationView bnv = bottomNavigation;

        // The default message is the one logged for IllegalAccessException; a missing field
        // replaces it.
        String errorMessage = "Unable to change value of shift mode";

        try {
            BottomNavigationMenuView menuView = (BottomNavigationMenuView) bnv.getChildAt(0);
            // The private field "labelVisibilityMode" (design 28; "mShiftingMode" before) is set to
            // LABEL_VISIBILITY_LABELED (1) through reflection so every item keeps a fixed width and
            // its label. Each item is then updated and its checked state reapplied.
            Field shiftingMode = menuView.getClass().getDeclaredField("labelVisibilityMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setInt(menuView, 1);
            // Access is turned off again once the value is written.
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                //noinspection RestrictedApi
                item.setShifting(false);
                // Reapplying the checked state makes each item redraw with the new mode.
                item.setChecked(item.getItemData().isChecked());
            }



			// add notification alert

            BottomNavigationItemView itemView = (BottomNavigationItemView)menuView.getChildAt(2);
            // The badge is inflated against menuView for layout parameters but not attached to it;
            // it is added to the third item view only.
            notificationBadge = LayoutInflater.from(this).inflate(R.layout.view_notification_badge, menuView, false);
            if(notificationBadge != null)
            {
                itemView.addView(notificationBadge);
            }

            // Starts hidden until countNotifications finds flagged entries.
            updateNotificationBadge(false);

        } catch (NoSuchFieldException e) {
            // If the field is missing the loop and the badge inflate are skipped,
            // notificationBadge stays null and later badge updates do nothing.
            errorMessage = "Unable to get shift mode field";
            CrashLogger.logException(errorMessage, e);

        } catch (IllegalAccessException e) {
            CrashLogger.logException(errorMessage, e);
        }

        screenTitle = (HeadingBig) findViewById(R.id.screenTitle);


        logoImage = (RoundedImage) findViewById(R.id.home_activity_iv_fantainlogo);
        logoImage.setOnClickListener(this);


        profileImage = (RoundedImage) findViewById(R.id.profile_CImageview_profile_pic);
        // The profile image may be absent from the layout, so it is null-checked here and in later
        // uses; the logo is used without a check.
        if(profileImage != null) {
            profileImage.setOnClickListener(this);
        }

        imageLoader = RequestManager.getInstance(this).imageLoader;
        // The logo starts with the account icon; for linked users with a picture it is replaced
        // below by the default profile image.
        logoImage.loadUrl("https://static.example/images/app/ic_account_circle_white_48dp.png", imageLoader);

        if( session.isSocialLinked())
        {

            if( profileImage != null && imageLoader != null && session.profilePictureUrl != null && !session.profilePictureUrl.equals("")) {
                logoImage.loadUrl("https://static.example/images/app/default_profile_image.png", imageLoader);
                profileImage.loadUrl(session.profilePictureUrl != null ? session.profilePictureUrl : null, imageLoader);
            }
            else
                profileImage.loadUrl("https://static.example/images/app/default_profile_image.png", imageLoader);
        }


        // default the promotions flag to false
        if (  SharedPrefsHelper.getString(this,"promotions") == null ||
                SharedPrefsHelper.getString(this,"promotions").isEmpty() )

            SharedPrefsHelper.putString(this, "promotions", "false");

        // Same promo window check as in onLoggedIn; it relies on "promotions" having just been
        // given a default value.
        if (AppSession.getInstance().getUserProfile().hasPromo && AppSession.getInstance().getUserProfile().isSocialLinked() && SharedPrefsHelper.getString(this, "promotions") != null &&
                !SharedPrefsHelper.getString(this, "promotions").equals("true") && ((AppSession.getInstance().getUserProfile().createdAt * 1000L) + AppSession.getInstance().adConfig.getPromotionCodeTriggerTime() + 259200000) > System.currentTimeMillis())
        {
            showPromoCodeNotification();
        }

        // Sets the badge from stored notifications before any tab is opened.
        countNotifications();

        // if coming from the webview, show the referral dialog
        if( getIntent() != null && getIntent().getBooleanExtra("webview_activity",false) &&
                session.referralOption && session.termsAccepted && session.hasPromo)
        {
            // The flag is cleared before the dialog appears, so this path shows it at most once.
            session.setReferralOption(false);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ReferralCodeDialog dialog = ReferralCodeDialog.newInstance();
            dialog.listener = this;
            dialog.show(ft, dialog.getTag());
        }

        // Hidden in onApiResult, which receives the sports response because this activity is
        // passed as the listener.
        DialogHelper.showProgress(this, "loading_discover");

        // Load Sports details
        new SportsRequests(this,this);

        // Only linked users are offered an incomplete personalisation task, and popIncompleteTask
        // takes it from the stored ones.
        if( session != null && session.isSocialLinked() ) {

            PersonalisationTask personalisationTask = PersonalisationTask.popIncompleteTask(this);
            if( personalisationTask != null ) {

                try
                {

                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

                    LayoutInflater inflater = this.getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.personalisation_dialog, null);

                    dialogBuilder.setView(dialogView);
                    // The dialog cannot be dismissed by back or outside taps; only the close and
                    // OK buttons end it.
                    dialogBuilder.setCancelable(false);

                    final HeadingSmall title = (HeadingSmall) dialogView.findViewById(R.id.textview_personalisation_heading);
                    final BodyText message = (BodyText) dialogView.findViewById(R.id.textview_personalisation_message);
                    final ImageView close = (ImageView) dialogView.findViewById(R.id.image_cancel_personalisation);

                    final AnimatedNetworkImageView personalisationImageDialog;

                    personalisationImageDialog = (AnimatedNetworkImageView) dialogView.findViewById(R.id.personalisation_image_dialog);


                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // alertDialog is assigned further below before show, so it is set by
                            // the time any tap can happen.
                            alertDialog.dismiss();
                        }
                    });


                    final ImageLoader cache = RequestManager.getInstance(this).imageLoader;

                    if( personalisationTask.personalisationImage != null ) {
                        personalisationImageDialog.setImageUrl(personalisationTask.personalisationImage, cache);
                    }

                    title.setText(personalisationTask.title);
                    message.setText(personalisationTask.description);

                    final HyperLinkButton ok = (HyperLinkButton) dialogView.findViewById(R.id.btn_ok_personalisation);

                    // Deposit tasks get a retry label and all other types a plain OK.
                    ok.setText( personalisationTask.type.equals("deposit") ? getString(R.string.try_deposit_again) : getString(R.string.btn_ok) );

                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try
                            {
                                // For create_team, detailedData must be JSON with a "matchesModel"
                                // object and a "lineup_title" string; a parse error jumps to the
                                // catch and leaves the dialog open.
                                if (personalisationTask.type.equals("create_team"))
                                {
                                    String detailedData = personalisationTask.detailedData;

                                    JSONObject json = new JSONObject(detailedData);

                                    JSONObject jsonObjMatches = (JSONObject)json.get("matchesModel");

                                    Match match = Match.fromJson( jsonObjMatches );

                                    String lineupName = json.getString("lineup_title");

                                    Intent intent = null;
                                    intent = CreateLineupActivity.newIntent(MainHomeActivity.this, match, 2, "", lineupName, null);
                                    // The task travels with the intent so the next screen can
                                    // resume it.
                                    intent.putExtra( "personalisation", personalisationTask );
                                    startActivity(intent);
                                }
                                else if( personalisationTask.type.equals("deposit") ) {

                                    Intent intent = ManageProfileActivity.createFragmentIntent(MainHomeActivity.this, "deposit_fragment");
                                    intent.putExtra("personalisation", personalisationTask);
                                    startActivity(intent);
                                }

                                // Reached only when the branch above did not throw; task types
                                // other than create_team and deposit just close the dialog.
                                alertDialog.cancel();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });


                    alertDialog = dialogBuilder.create();
                    // The custom animation and transparent background are set on the window before
                    // show.
                    alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogBubleAnimation;
                    alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                    alertDialog.show();
                    // Set again after show, as well as on the builder, so the shown dialog stays
                    // non-cancelable.
                    alertDialog.setCancelable(false);
                }
                catch(Exception e)
                {
                    CrashLogger.logException( "showAlertDialog-home",e);
                }
            }

            PersonalisationTask personalisation = session.personalisation;
            // Logs the saved language of linked users for crash reports.
            CrashLogger.logMessage("User Language : " + personalisation.getLanguage(MainHomeActivity.this));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button shows the navigation drawer
        switch (item.getItemId()) {
            // The up button set in onCreate arrives here as android.R.id.home.
            case android.R.id.home:
                DrawerLayout mDrawerLayout = this.drawerLayout;

                // The drawer on the start side is looked
                // up. A layout without it raises IllegalArgumentException.
                mDrawerLayout.openDrawer(GravityCompat.START);
                return true;
            default:
                // All other menu items go to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }

}
