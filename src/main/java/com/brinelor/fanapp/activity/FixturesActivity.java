/*
 * Shows a list of matches for one sport, in either single-match or multi-match mode, inside one
 * fragment container. The sport and mode come from createIntent's extras. When a "LocalLink" deep
 * link is present, they come from its "sports" query parameter and its action instead, and that
 * sport is also saved into the user's personalisation. onCreate sets the title for the mode, and
 * loadFragment reuses a fragment already registered under the mode's tag or creates a new
 * MatchListFragment, then puts it into the container.
 */
package com.brinelor.fanapp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.base.BaseActivity;
import com.brinelor.fanapp.fragment.MatchListFragment;
import com.brinelor.fanapp.model.AppConfig;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingBig;
import com.brinelor.fanapp.utils.ActionUrl;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.CrashLogger;

public class FixturesActivity extends BaseActivity {

    String selectedSport;
    boolean isMultiMatch = false;
    AppSession appContext = AppSession.getInstance();
    UserAccount userProfile;
    CoordinatorLayout coordinatorLayout;
    HeadingBig titleView;
    AppConfig appConfig = AppSession.getInstance().adConfig;
    FrameLayout fragmentContainer;
    ActionUrl deepLink;
    /**
     * Both tags are final fields set to literals, which makes them constant expressions and lets
     * them serve as switch case labels in loadFragment.
     */
    private final String tournamentFragmentTag = "tournament_fragment";
    private final String matchesFragmentTag = "matches_fragment";
    Fragment currentFragment;
    FragmentTransaction fragmentTransaction;

    public static Intent createIntent(Context context, String sport, boolean isMultiMatch) {
        Intent intent = new Intent(context, FixturesActivity.class);
        intent.putExtra("selected_sport", sport);
        intent.putExtra("is_multi_match", isMultiMatch);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_screen_home);
        CrashLogger.logMessage(getClass().getSimpleName());

        if (getIntent().hasExtra("selected_sport")) {
            selectedSport = getIntent().getStringExtra("selected_sport");
        }
        if (getIntent().hasExtra("is_multi_match")) {
            // Defaults to false when the extra is absent.
            isMultiMatch = getIntent().getBooleanExtra("is_multi_match", false);
        }

        userProfile = appContext.getUserProfile();
        deepLink = getIntent().getParcelableExtra("LocalLink");
        if (deepLink != null) {
            // When there is a deep link, its "sports" parameter overrides the sport from the
            // extras.
            selectedSport = deepLink.getQueryParam("sports");
            if (deepLink.action != null && !deepLink.action.equals("")) {
                // Multi-match mode needs both the MULTI_MATCH action and the CRICKET sport,
                // compared ignoring case. For example, action "multi_match" with sport "football"
                // gives single-match mode. A null or empty action keeps the mode from the extras.
                if (deepLink.action.equalsIgnoreCase("MULTI_MATCH") && selectedSport != null && selectedSport.equalsIgnoreCase("CRICKET")) {
                    isMultiMatch = true;
                } else {
                    isMultiMatch = false;
                }
            }
            // Saves the deep link's sport into personalisation, which needs the session's user
            // profile to be non-null.
            userProfile.personalisation.setSports(this, selectedSport);
        }

        Toolbar toolbar = findViewById(R.id.activity_new_screen_home_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);

        getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_navigate_before_white_24dp);

        coordinatorLayout = findViewById(R.id.activity_new_screen_home_coordinatorLayout);
        titleView = findViewById(R.id.activity_new_screen_home_toolbarTeamTitleTextView);
        fragmentContainer = findViewById(R.id.activity_new_home_screen_container);

        String fragmentTag = "";
        // The mode decides both the title text and which fragment tag is loaded.
        if (isMultiMatch) {
            titleView.setText(getString(R.string.multi_match));
            fragmentTag = tournamentFragmentTag;
        } else {
            titleView.setText(getString(R.string.single_match));
            fragmentTag = matchesFragmentTag;
        }
        loadFragment(fragmentTag);
    }

    private void loadFragment(String tag) {
        try {
            switch (tag) {
                case tournamentFragmentTag:
                    if (fragmentContainer != null) {
                        // Looking up by tag picks up a fragment the FragmentManager restored after
                        // the activity was recreated, so a second instance is not created. Both
                        // cases build the same fragment type with the same arguments, and only the
                        // tag differs.
                        currentFragment = getSupportFragmentManager().findFragmentByTag(tournamentFragmentTag);
                        if (currentFragment == null) {
                            currentFragment = MatchListFragment.newInstance(selectedSport, isMultiMatch);
                        }
                    }
                    break;
                case matchesFragmentTag:
                    if (fragmentContainer != null) {
                        currentFragment = getSupportFragmentManager().findFragmentByTag(matchesFragmentTag);
                        if (currentFragment == null) {
                            currentFragment = MatchListFragment.newInstance(selectedSport, isMultiMatch);
                        }
                    }
                    break;
            }
            // currentFragment stays null when the container view is missing, and then no
            // transaction is run.
            if (currentFragment != null) {
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // Replace removes whatever the container held, and the tag is what later lookups
                // search for.
                fragmentTransaction.replace(R.id.activity_new_home_screen_container, currentFragment, tag);
                fragmentTransaction.commit();
            }
        } catch (final Exception ex) {
            // Any failure is logged, and the screen is left with no fragment in the container.
            CrashLogger.logException("-loadFragment-", ex);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
