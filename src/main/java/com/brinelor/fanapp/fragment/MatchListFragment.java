/*
 * Shows the match lobby as tabs backed by a ViewPager, with optional tournament, date and
 * live-only filters. onCreate reads the sport code and tournament flag from the arguments.
 * onCreateView wires the tabs and buttons, replaces the sport code with the personalised sports
 * value and, if that is non-null, sends a LeaderboardRequest. onApiResult stores the returned
 * matches and calls setupPager, which builds a fresh LobbyPagerAdapter from the matches, the
 * filter fields and selectedTab. The filter sheet callback and the clear button change those
 * fields and then call updateFilterIcon and setupPager, and page changes keep selectedTab and
 * status current for the next sheet.
 */
package com.brinelor.fanapp.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.MainHomeActivity;
import com.brinelor.fanapp.adapter.LobbyPagerAdapter;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.LeaderboardRequest;
import com.brinelor.fanapp.model.PersonalisationTask;
import com.brinelor.fanapp.model.PrizeTournament;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.brinelor.fanapp.uiComponents.MatchFilterSheet;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.AppConstants;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.ErrorMessages;
import com.brinelor.fanapp.utils.JsonParser;

import java.util.ArrayList;

/**
 * Acts as the listener for its own tabs, pager, leaderboard request and filter sheet.
 */
public final class MatchListFragment extends Fragment implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener, ApiListener, MatchFilterSheet.OnFilterApplyListener {
    public boolean tournamentFantasy = false;
    TabLayout tabs;
    ViewPager pager;
    UserAccount session;
    AppSession userManager = AppSession.getInstance();
    /**
     * Filled only from a successful leaderboard result; both the adapter and the filter sheet read
     * it.
     */
    ArrayList<PrizeTournament> matches = new ArrayList<>();
    LinearLayout tabContainer;
    /**
     * Holds the current tab's title, which the filter button may replace with UPCOMING or FINISHED
     * before passing it to the sheet.
     */
    String status;
    /**
     * filterKey holds the tournament filter, filterValue the date, filterFlag the live-only
     * choice, and filtersApplied says whether any filter is active.
     */
    String filterKey;
    String filterValue;
    boolean filtersApplied = false;
    boolean filterFlag = false;
    Button clearFilterButton;
    ImageButton filterButton;
    RelativeLayout container;
    /**
     * Restored by setupPager so that rebuilding the adapter keeps the page the user was on.
     */
    int selectedTab = 0;
    private String sportCode;

    public static Fragment newInstance(String selectedSportCode, boolean isTournamentFantasy) {
        Bundle args = new Bundle();
        args.putString("selected_sport_code", selectedSportCode);
        args.putBoolean("is_tournament_fantasy", isTournamentFantasy);
        MatchListFragment fragment = new MatchListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A new adapter is built on each call, which is how new filter values reach the pages.
     */
    final void setupPager() {

        LobbyPagerAdapter pagerAdapter = new LobbyPagerAdapter(getChildFragmentManager(), getActivity(), sportCode, matches, filterValue, filterKey, filtersApplied, filterFlag, tournamentFantasy);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(selectedTab);
    }

    /**
     * Returns null when result.data is null or building the bar throws, so the caller checks for
     * null. Known codes give a short error bar, and unknown codes give an indefinite server error
     * bar.
     */
    private Snackbar showErrorSnackbar(ApiResult result) {
        try {
            if (result.data != null) {
                String errorCode = JsonParser.extractErrorCode(result.message);
                if (ErrorMessages.lookupMessageId(errorCode) > 0) {
                    return SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content), getString(ErrorMessages.lookupMessageId(errorCode)), Snackbar.LENGTH_SHORT, SnackbarUtils.errorStyle);
                } else {
                    return SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content), getContext().getResources().getString(R.string.ServerError), Snackbar.LENGTH_INDEFINITE, false);
                }
            }
        } catch (Exception e) {
            CrashLogger.logException("Error rendering error in match fragment", e);
        }

        return null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The arguments are read before super.onCreate, but the sport code is later replaced in
        // onCreateView.
        Bundle args = this.getArguments();
        if (args != null) {
            sportCode = args.getString("selected_sport_code");
            tournamentFantasy = args.getBoolean("is_tournament_fantasy");
        }

        super.onCreate(savedInstanceState);
    }


    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        CrashLogger.logMessage("MatchFragment");
        FragmentActivity activity = getActivity();
        AnalyticsHelper.logScreenView(activity, "MatchListView");
        session = userManager.getUserProfile();
        // Starts at the first lobby tab, matching the pager's initial page.
        status = getString(AppConstants.LOBBY_TAB_TITLES[0]);
        View root = inflater.inflate(R.layout.fragment_match, container, false);

        tabs = (TabLayout) root.findViewById(R.id.matches_tabs);
        pager = (ViewPager) root.findViewById(R.id.matches_viewpager);

        tabs.setTabGravity(TabLayout.GRAVITY_CENTER);
        pager.addOnPageChangeListener(this);

        tabs.setupWithViewPager(pager);

        tabContainer = (LinearLayout) root.findViewById(R.id.tab_lin);
        this.container = (RelativeLayout) root.findViewById(R.id.fragment_match_relative_container);

        PersonalisationTask personalisationTask = session.personalisation;
        // Overwrites the sport code from the arguments; when it is null, no request is sent and
        // the pager is never set up.
        sportCode = PersonalisationTask.getSports(getActivity());
        if (sportCode != null) {
            if (status != null && !status.equalsIgnoreCase("LIVE")) {
                status.equalsIgnoreCase("UPCOMING");
            }
            // Its response is handled in onApiResult under the tag DATA_LEADERBOARD_TOURNAMENT.
            new LeaderboardRequest(this, getActivity(), sportCode, tournamentFantasy);
        }

        clearFilterButton = (Button) root.findViewById(R.id.clear_filter_button_match);
        clearFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets all four filter fields together, so the icon and the rebuilt pager show
                // no filter.
                filterKey = null;
                filterValue = null;
                filtersApplied = false;
                filterFlag = false;
                updateFilterIcon();
                setupPager();
            }
        });


        filterButton = (ImageButton) root.findViewById(R.id.filter_button_match);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MatchFilterSheet filterSheet = new MatchFilterSheet();
                    filterSheet.listener = MatchListFragment.this;
                    if (matches != null && matches.size() > 0)
                        filterSheet.matches.addAll(matches);
                    // A null status becomes UPCOMING, and a title equal to the lobby_result
                    // string, ignoring case, becomes FINISHED. The field itself is changed, so the
                    // change lasts until the next page change.
                    if (status == null) {
                        status = "UPCOMING";
                    } else if (status.toLowerCase().equals(getContext().getResources().getString(R.string.lobby_result).toLowerCase())) {
                        status = "FINISHED";
                    }
                    filterSheet.context = getContext();
                    filterSheet.dateFilter = filterValue;
                    filterSheet.tournamentFilter = filterKey;
                    filterSheet.matchStatus = status;
                    filterSheet.isFiltered = true;
                    filterSheet.liveOnly = filterFlag;
                    filterSheet.show(getFragmentManager(), filterSheet.getTag());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        updateFilterIcon();

        tabs.addOnTabSelectedListener(this);

        return root;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {


    }


    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(final int position) {

        try { 
            selectedTab = position;
            // Maps the page index to its tab title. A bad index, or a host that is not
            // MainHomeActivity, throws into the outer catch.
            status = getString(AppConstants.LOBBY_TAB_TITLES[selectedTab]);
            MainHomeActivity activity = (MainHomeActivity) getActivity();
            if (activity != null) {
                try {
                    if (activity.bottomNavigation != null) {
                        // Moves the bottom navigation back to its resting position when the page
                        // changes.
                        activity.bottomNavigation.animate().translationY(0);
                    }
                } catch (Exception e) {
                    CrashLogger.logException("changefragment-MainHome", e);
                }
            }
        } catch (Exception e) {

        }
    }


    @Override
    public final void onTabSelected(TabLayout.Tab p) {
        // The tab strip is child 0 of the TabLayout, and each tab's text is child 1 of its layout.
        // The selected tab's text turns colorLight and bold.
        TextView textView = (TextView) ((LinearLayout) ((ViewGroup) tabs.getChildAt(0)).getChildAt(p.getPosition())).getChildAt(1);
        textView.setTextColor(getActivity().getResources().getColor(R.color.colorLight));
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
    }


    @Override
    public final void onTabUnselected(TabLayout.Tab p) {
        TextView textView = (TextView) ((LinearLayout) ((ViewGroup) tabs.getChildAt(0)).getChildAt(p.getPosition())).getChildAt(1);
        // Resets the text to the tab style and sets normal weight, undoing onTabSelected.
        textView.setTextAppearance(getActivity(), R.style.MyTabTextAppearance);
        textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);

    }


    @Override
    public final void onTabReselected(TabLayout.Tab p) {
        // Reselecting applies the same styling as selecting.
        TextView textView = (TextView) ((LinearLayout) ((ViewGroup) tabs.getChildAt(0)).getChildAt(p.getPosition())).getChildAt(1);
        textView.setTextColor(getActivity().getResources().getColor(R.color.colorLight));
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
    }


    @Override
    public final void onApiResult(ApiResult result) {
        try {

            DialogHelper.hideProgress("loading_discover");
            // Every other tag is treated as an error and shown through showErrorSnackbar.
            if (result.tag.equals("DATA_LEADERBOARD_TOURNAMENT")) {
                if (result.status.equals("success")) {
                    ArrayList<PrizeTournament> output = (ArrayList<PrizeTournament>)
                            result.data;
                    // Matches are replaced only on success. setupPager still runs on failure, so
                    // the pager shows the previous list.
                    matches.clear();
                    matches.addAll(output);
                }

                setupPager();

            } else {
                Snackbar errorBar = showErrorSnackbar(result);
                if (errorBar != null) {
                    errorBar.show();
                }
            }
        } catch (Exception e) {
            CrashLogger.logException("Error handling result in match fragment", e);
        }

    }

    /**
     * Both the clear button and the filter icon follow filtersApplied alone; the clear button is
     * made INVISIBLE, so it keeps its space.
     */
    final void updateFilterIcon() {
        if (filtersApplied) {
            clearFilterButton.setVisibility(View.VISIBLE);
        } else {
            clearFilterButton.setVisibility(View.INVISIBLE);
        }

        if (filtersApplied) {
            filterButton.setBackground(getResources().getDrawable(R.drawable.ic_filter_new_selected_2_24_dp));
        } else {
            filterButton.setBackground(getResources().getDrawable(R.drawable.ic_filter_new_white_24_dp));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public final void onFilterApplied(String tournamentId, String date, boolean live) {
        AnalyticsHelper.logFilterApplied("Matches");
        filterKey = tournamentId;
        filterValue = date;
        filtersApplied = true;
        filterFlag = live;
        updateFilterIcon();
        setupPager();

    }


}
