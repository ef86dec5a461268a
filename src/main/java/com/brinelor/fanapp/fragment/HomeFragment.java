/*
 * Hosts the home screen: four child fragments declared in the layout (ad roll, my matches,
 * multi-match and daily matches) inside a swipe-to-refresh container. onCreateView finds each
 * child and hands it this fragment as a callback. It hides some children depending on the user and
 * the preferences, and it may replace their layout params so they stack at fixed heights. A swipe
 * reloads all four children. The host activity must implement MessageListener; syncLocation sends
 * it a region string on attach and whenever the fragment is shown again.
 */
package com.brinelor.fanapp.fragment;

import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.callback.MessageListener;
import com.brinelor.fanapp.callback.RefreshListener;
import com.brinelor.fanapp.model.PersonalisationTask;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.SharedPrefsHelper;

public final class HomeFragment extends Fragment implements RefreshListener {

    SwipeRefreshLayout swipeRefreshLayout;
    AppSession appController = AppSession.getInstance();
    /**
     * Last region string from PersonalisationTask; it keeps its earlier value when the profile is
     * later null.
     */
    String region;
    private MessageListener homeListener;
    private HomeViewModel homeViewModel;
    private AdRollFragment adRollFragment;
    private MyMatchesFragment myMatchesFragment;
    private MultiMatchesFragment multiMatchesFragment;
    private DailyMatches dailyMatchesFragment;
    private UserAccount userProfile;


    /**
     * Converts dp to whole pixels using the display metrics and truncates the result: 176 dp at
     * density 2.0 gives 352 px. Any exception yields 0.
     */
    private int dpToPx(int dp) {
        try {
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    dp,
                    getResources().getDisplayMetrics());
            return (int) px;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Refreshes the cached profile, recomputes region only when a profile exists, and passes
     * region to the host listener only when it is non-null.
     */
    private void syncLocation() {

        userProfile = appController.getUserProfile();
        if (userProfile != null) {
            region = PersonalisationTask.getSports(this.getActivity());
        }
        if (homeListener != null) {
            if (region != null)
                homeListener.onMessage(region);
        }
    }

    @Override
    public void onRefresh() {
        // RefreshListener callback; the ad roll child holds this fragment as its listener. This
        // hides the ad roll child in a child-fragment transaction.
        getChildFragmentManager().beginTransaction()
                .hide(adRollFragment)
                .commit();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is scoped to this fragment and built with the application's
        // AndroidViewModelFactory, so the activity has to be attached here.
        this.homeViewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication())).get(HomeViewModel.class);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement MessageListener; any other host makes attach throw a
        // RuntimeException.
        if (context instanceof MessageListener) {
            homeListener = (MessageListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement IHomeFragmentInterface");
        }
        syncLocation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        CrashLogger.logMessage("HomeFragment");
        final View rootView =
                inflater.inflate(R.layout.home_fragment, container, false);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_home_fragment);

        userProfile = appController.getUserProfile();

        // Each child is looked up by id in the child fragment manager and has to exist in
        // home_fragment before this fragment is set on it.
        adRollFragment = (AdRollFragment) getChildFragmentManager()
                .findFragmentById(R.id.fragmentAdRoll);
        adRollFragment.listener = this;

        myMatchesFragment = (MyMatchesFragment) getChildFragmentManager()
                .findFragmentById(R.id.fragmentMatches);
        myMatchesFragment.matchesAdapterHelper = this;

        // Users who aren't social-linked don't see the my-matches child; a null profile leaves it
        // visible.
        if (userProfile != null && !userProfile.isSocialLinked()) {
            Boolean myMatchesHidden = false;
            getChildFragmentManager().beginTransaction()
                    .hide(myMatchesFragment)
                    .commit();
        }

        multiMatchesFragment = (MultiMatchesFragment) getChildFragmentManager()
                .findFragmentById(R.id.fragmentMultiMatches);
        multiMatchesFragment.apiClient = this;
        // The multi-match child is hidden when preferences turn multimatch off; a missing session
        // or missing preferences leave it visible.
        if (appController != null && appController.preferences != null && !appController.preferences.multimatch) {
            Boolean multiMatchesHidden = true;
            getChildFragmentManager().beginTransaction()
                    .hide(multiMatchesFragment)
                    .commit();
        }

        dailyMatchesFragment = (DailyMatches) getChildFragmentManager()
                .findFragmentById(R.id.fragmentDailyFantasyMatches);
        dailyMatchesFragment.countdown = this;

        // When the multi_match_priority flag is false, the three match children get new params
        // that stack them from the top: my matches at 176 dp, daily matches below it at 176 dp,
        // and multi-match below that at 166 dp. The new params replace whatever sizes and rules
        // the layout declared.
        if (appController != null && appController.adConfig != null
                && !SharedPrefsHelper.getBoolean(
                appController.adConfig.context, "multi_match_priority")) {
            RelativeLayout.LayoutParams myMatchesFragmentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(176));
            getChildFragmentManager().findFragmentById(R.id.fragmentMatches).getView().setLayoutParams(myMatchesFragmentParams);

            RelativeLayout.LayoutParams dailyMatchesFragmentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(176));
            dailyMatchesFragmentParams.addRule(RelativeLayout.BELOW, R.id.fragmentMatches);
            getChildFragmentManager().findFragmentById(R.id.fragmentDailyFantasyMatches).getView().setLayoutParams(dailyMatchesFragmentParams);

            RelativeLayout.LayoutParams multiMatchesFragmentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(166));
            multiMatchesFragmentParams.addRule(RelativeLayout.BELOW, R.id.fragmentDailyFantasyMatches);
            getChildFragmentManager().findFragmentById(R.id.fragmentMultiMatches).getView().setLayoutParams(multiMatchesFragmentParams);

        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Work runs only while the spinner is showing. The spinner is stopped at once, and
                // each child then reloads its own data.
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                    adRollFragment.setupAdapter();
                    myMatchesFragment.refreshMatches();
                    multiMatchesFragment.loadContests();
                    dailyMatchesFragment.fetchMatches();
                }

            }
        });

        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {

        super.onHiddenChanged(isHidden);
        // Being shown again re-sends the region to the host and rebuilds the ad roll adapter;
        // being hidden does nothing beyond the superclass call.
        if (!isHidden) {
            syncLocation();
            adRollFragment.setupAdapter();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
