/*
 * Shows the contests for a match, or for a tournament when the arguments carry a tournament
 * contest, in a vertical RecyclerView. onCreate unpacks the arguments into fields, and
 * onCreateView wires up scrolling and swipe-to-refresh and starts the first request. Every request
 * goes through loadPools, which reads the contestFilter, isMyContestFilter and isTatkalFilter
 * fields that applyPoolFilter derives from fragmentType, so applyPoolFilter has to run before the
 * first load. onApiResult either replaces or extends the pools list, depending on isLoadingMore.
 * It then puts synthetic ad, placeholder and tatkal rows at the front before handing the list to
 * PoolListAdapter and telling the host Listener that loading finished.
 */
package com.brinelor.fanapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.MatchDetailsActivity;
import com.brinelor.fanapp.adapters.PoolListAdapter;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.PoolListRequest;
import com.brinelor.fanapp.model.Contest;
import com.brinelor.fanapp.model.Match;
import com.brinelor.fanapp.model.TournamentContestList;
import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.EndlessScrollListener;
import com.brinelor.fanapp.utils.SharedPrefsHelper;

import java.util.ArrayList;

/**
 * Lists the contests of one match or one tournament. It pages more in on scroll and reloads on
 * swipe, and results arrive through onApiResult. The host must implement Listener.
 */
public final class PoolsListFragment extends Fragment implements View.OnClickListener, ApiListener {

    RecyclerView poolsRecyclerView;
    BodyText noDataText;
    CardView noDataCard;
    PoolListAdapter poolsAdapter;
    Context context;
    EndlessScrollListener scrollListener;
    /**
     * The list handed to PoolListAdapter. It stays null until the first successful result, then
     * holds the loaded pages plus any ad, placeholder and tatkal rows inserted at the front.
     */
    ArrayList<Contest> pools;
    Match matchesModel;
    String lineupTitle;
    boolean lineupsAvailable;
    boolean launchedFromUpcoming;
    TournamentContestList tournamentContest;
    SwipeRefreshLayout swipeRefreshLayout;
    Listener listener;
    /**
     * Prize and player bounds, where zero means the bound is not set. Paging sends them only when
     * maxPlayers or maxPrize is positive.
     */
    int minPlayers = 0;
    int maxPlayers = 0;
    int minPrize = 0;
    int maxPrize = 0;
    /**
     * When true, refreshes send the bounds, and every result builds a new adapter instead of
     * notifying the existing one.
     */
    boolean filterApplied = false;
    boolean isTatkalFilter = false;
    AppSession session = AppSession.getInstance();
    ShimmerFrameLayout shimmerContainer;

    String firstPoolDisplayStatus = "";
    String firstPoolStatusCode = "";

    String fragmentType = "";
    /**
     * Taken from the tournament contest's mmgroup in onCreate. When non-empty, loadPools queries
     * by tournament and sends an empty match value.
     */
    String tournamentId;
    int poolType = 0;
    /**
     * Page index reported by the scroll listener's most recent onLoadMore.
     */
    int pageNumber = 0;
    /**
     * True while a scroll-triggered page is in flight, so the next result is appended rather than
     * replacing the list. A refresh clears it, and so does a non-empty page. It stays set when a
     * page comes back empty.
     */
    boolean isLoadingMore = false;
    boolean isMyContestFilter = false;

    String sortingType = "";
    String sortOrder = "";
    String nonSortingType = "";
    /**
     * applyPoolFilter sets this to "ac" for the available-contest type and to "all" for every
     * other type.
     */
    String contestFilter = "ac";

    BodyText submitIndicator;

    public PoolsListFragment() {
    }

    /**
     * Packs every setting into the argument bundle so the fragment can be recreated with the same
     * state. The tournament contest is stored only when non-null, and onCreate treats its absence
     * as a match list.
     */
    public static PoolsListFragment newInstance(Match matchesModel, boolean lineupsAvailable, boolean launchedFromUpcoming, String lineupTitle, String fragmentType,
                                                String sortingType, String nonSondinttingType, String sortOrder,
                                                int minPrize, int maxPrize, int minPlayers, int maxPlayers,
                                                boolean filterApplied, TournamentContestList tournamentContest) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("matches_model", matchesModel);
        arguments.putBoolean("lineups_available", lineupsAvailable);
        arguments.putBoolean("launched_from_upcoming", launchedFromUpcoming);
        arguments.putString("lineup_title", lineupTitle);
        arguments.putString("fragment_type", fragmentType);
        arguments.putString("sorting_type", sortingType);
        arguments.putString("non_sorting_type", nonSondinttingType);
        arguments.putString("sort_order", sortOrder);
        arguments.putInt("min_prize", minPrize);
        arguments.putInt("max_prize", maxPrize);
        arguments.putInt("min_players", minPlayers);
        arguments.putInt("max_players", maxPlayers);
        arguments.putBoolean("filter_applied", filterApplied);
        if (tournamentContest != null)
            arguments.putParcelable("tournament_contest_model", tournamentContest);
        PoolsListFragment fragment = new PoolsListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is required to implement Listener; any other context throws here at attach
        // time.
        if (context instanceof Listener) {
            listener = (Listener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement PoolsListFragmentLoded");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CrashLogger.logMessage("PoolsListFragment");

        View v = inflater.inflate(R.layout.fragment_poolslist, container, false);
        poolsRecyclerView = (RecyclerView) v.findViewById(R.id.fragment_poolsList_poolsRecyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        poolsRecyclerView.setHasFixedSize(true);

        mLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        poolsRecyclerView.setLayoutManager(mLayoutManager);
        noDataText = (BodyText) v.findViewById(R.id.fragment_poolsList_noDataTextView);
        noDataCard = (CardView) v.findViewById(R.id.fragment_poolsList_noDataCardContainer);

        submitIndicator = (BodyText) v.findViewById(R.id.fragment_submitLineupIndicator);
        submitIndicator.setGravity(Gravity.CENTER);

        shimmerContainer = (ShimmerFrameLayout) v.findViewById(R.id.fragment_poolsList_shimmerViewContainer);
        // The shimmer shows from the start and is stopped only in onApiResult. If neither a match
        // nor a tournament id is present below, no request is made and it keeps running.
        shimmerContainer.setVisibility(View.VISIBLE);
        shimmerContainer.startShimmer();

        // Decides the blinking submit hint before any data arrives; it is checked again after each
        // non-empty result.
        updateSubmitIndicator();

        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.fragment_poolsList_poolsSwipeRefreshLayout);
        // The listener is built with pageNumber, which is still 0 on first creation, and reports
        // later pages through onLoadMore.
        scrollListener = new EndlessScrollListener(pageNumber, mLayoutManager, swipeRefreshLayout) {
            @Override
            public void onLoadMore(int page) {
                // Paging continues only while the last loaded contest is live. Otherwise the
                // snackbar at the end reports that there is nothing more to show.
                boolean isLastPool = false;
                if (pools.size() > 0) {
                    Contest lastPool = pools.get(pools.size() - 1);
                    isLastPool = lastPool.live;
                }

                if (isLastPool) {
                    // Set before loadPools so that it skips the progress dialog and onApiResult
                    // appends this page to pools instead of clearing it.
                    isLoadingMore = true;
                    pageNumber = page;
                    if (pools != null) {
                        if (isLoadingMore) {
                            if (pools.size() > 0) {
                                Contest lastPool = pools.get(pools.size() - 1);
                                // The pool type for the page comes from Contest's static sportsId,
                                // not from the last contest's own fields.
                                poolType = Contest.sportsId;
                            }
                            // Derives the filter fields from fragmentType again so the page
                            // request uses the same filter as the first query.
                            applyPoolFilter();
                            // The bounds are sent only when an upper bound is positive. For
                            // example, maxPrize 500 with maxPlayers 0 sends all four stored
                            // values, while both zero sends zeros.
                            if (maxPlayers > 0 || maxPrize > 0)
                                loadPools(poolType, matchesModel != null ? matchesModel.matchId : null, minPrize, maxPrize, minPlayers, maxPlayers);
                            else
                                loadPools(poolType, matchesModel != null ? matchesModel.matchId : null, 0, 0, 0, 0);
                        } else {
                            DialogHelper.showProgress(context, "loading_discover");
                            contestFilter = "all";
                            isMyContestFilter = false;
                            Match match = matchesModel != null ? matchesModel : null;
                            loadPools(0, match != null ? match.matchId : null, minPrize, maxPrize, minPlayers, maxPlayers);
                        }
                    }
                } else {
                    SnackbarUtils.makeSnackbar(getActivity().findViewById(android.R.id.content), getString(R.string.no_news_to_show), Snackbar.LENGTH_SHORT).show();
                }
            }
        };

        poolsRecyclerView.addOnScrollListener(scrollListener);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the flag makes the result replace pools and lets loadPools show its
                // progress dialog.
                isLoadingMore = false;
                DialogHelper.showProgress(context, "loading_discover");
                // Bounds are sent only when the arguments marked a filter as applied. The pool
                // type is reset to 0 rather than the one paging used.
                if (filterApplied) {
                    Match match = matchesModel != null ? matchesModel : null;
                    loadPools(0, match != null ? match.matchId : null, minPrize, maxPrize, minPlayers, maxPlayers);
                } else {
                    Match match = matchesModel != null ? matchesModel : null;
                    loadPools(0, match != null ? match.matchId : null, 0, 0, 0, 0);
                }

                // The pull indicator is hidden at once because the progress dialog now shows that
                // loading is under way; onApiResult also clears it.
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
            }
        });

        // Sets the filter fields that loadPools reads. A match takes precedence over a tournament
        // id.
        applyPoolFilter();
        if (matchesModel != null)
            loadPools(poolType, matchesModel != null ? matchesModel.matchId : null, minPrize, maxPrize, minPlayers, maxPlayers);
        else if (tournamentId != null) {
            loadPools(poolType, null, minPrize, maxPrize, minPlayers, maxPlayers);
        }

        return v;
    }

    /**
     * Maps fragmentType to the three request fields. The available-contest type gives "ac" with
     * both flags false, and tatkal gives "all" with isTatkalFilter true. My-contest and any
     * unrecognised type give "all" with isMyContestFilter true.
     */
    void applyPoolFilter() {
        if (fragmentType.equals(getString(R.string.poolFilter_myContest))) {
            contestFilter = "all";
            isMyContestFilter = true;
            isTatkalFilter = false;
        } else if (fragmentType.equals(getString(R.string.poolFilter_allContest))) {
            contestFilter = "all";
            isMyContestFilter = false;
            isTatkalFilter = false;
        } else if (fragmentType.equals(getString(R.string.poolFilter_availableContest))) {
            contestFilter = "ac";
            isMyContestFilter = false;
            isTatkalFilter = false;
        } else if (fragmentType.equals(getString(R.string.poolFilter_tatkalContest))) {
            contestFilter = "all";
            isMyContestFilter = false;
            isTatkalFilter = true;
        } else {
            contestFilter = "all";
            isMyContestFilter = true;
            isTatkalFilter = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the activity as the context for progress dialogs, preference reads and the error
        // callback.
        context = getActivity();

        // Each argument is read only when its key is present, so a missing key keeps the field's
        // initial value.
        if (getArguments() != null && getArguments().get("matches_model") != null)
            matchesModel = getArguments().getParcelable("matches_model");

        if (getArguments() != null && getArguments().get("lineups_available") != null)
            lineupsAvailable = getArguments().getBoolean("lineups_available", false);

        if (getArguments() != null && getArguments().get("launched_from_upcoming") != null)
            launchedFromUpcoming = getArguments().getBoolean("launched_from_upcoming", false);

        if (getArguments() != null && getArguments().get("lineup_title") != null)
            lineupTitle = getArguments().getString("lineup_title", "1");

        if (getArguments() != null && getArguments().get("fragment_type") != null)
            fragmentType = getArguments().getString("fragment_type");

        if (getArguments() != null && getArguments().get("sorting_type") != null)
            sortingType = getArguments().getString("sorting_type");

        if (getArguments() != null && getArguments().get("non_sorting_type") != null)
            nonSortingType = getArguments().getString("non_sorting_type");

        if (getArguments() != null && getArguments().get("sort_order") != null)
            sortOrder = getArguments().getString("sort_order");

        if (getArguments() != null && getArguments().get("min_prize") != null)
            minPrize = getArguments().getInt("min_prize");

        if (getArguments() != null && getArguments().get("max_prize") != null)
            maxPrize = getArguments().getInt("max_prize");

        if (getArguments() != null && getArguments().get("min_players") != null)
            minPlayers = getArguments().getInt("min_players");

        if (getArguments() != null && getArguments().get("max_players") != null)
            maxPlayers = getArguments().getInt("max_players");

        if (getArguments() != null && getArguments().get("filter_applied") != null)
            filterApplied = getArguments().getBoolean("filter_applied", false);

        if (getArguments() != null && getArguments().getParcelable("tournament_contest_model") != null) {
            tournamentContest = getArguments().getParcelable("tournament_contest_model");
        }
        // With no tournament contest, tournamentId stays null and loadPools queries by match.
        if (tournamentContest != null)
            tournamentId = tournamentContest.mmgroup;

    }

    @Override
    public void onApiResult(ApiResult result) {
        // Returns early only when there is no activity and the fragment is also not added. Results
        // with any other tag are ignored below.
        if (getActivity() == null && !isAdded())
            return;

        if (result.tag.equals("GET_POOL_LIST")) {
            // Clears the pull indicator for every pool result, whether it succeeded or not.
            swipeRefreshLayout.setRefreshing(false);

            if (result.status.equals("success")) {
                ArrayList<Contest> poolList = (ArrayList<Contest>) result.data;

                if (poolList != null) {
                    // Created lazily on the first successful result that carries a list.
                    if (pools == null) {
                        pools = new ArrayList<Contest>();
                    }

                    // A non-empty page replaces the list on a fresh load and is appended while
                    // paging. For example, 20 rows held plus a page of 10 gives 30.
                    if (poolList.size() > 0) {
                        if (!isLoadingMore) {
                            pools.clear();
                        }

                        pools.addAll(poolList);

                        // The first contest's status is read on a fresh load, before any ad or placeholder row is
                        // inserted at index 0, so it always reflects a real contest.
                        if (!isLoadingMore && pools != null && pools.size() > 0) {
                            Contest lastPool = pools.get(0);
                            firstPoolDisplayStatus = lastPool.displayStatus;
                            firstPoolStatusCode = lastPool.statusCode;
                        }
                        isLoadingMore = false;
                    } else if (poolList.size() == 0) {
                        // An empty page while paging keeps the current rows and shows the no-more
                        // snackbar. An empty fresh load clears the list, so the empty state below
                        // is shown.
                        if (isLoadingMore) {
                            SnackbarUtils.makeSnackbar(getActivity().findViewById(android.R.id.content), getString(R.string.no_news_to_show), Snackbar.LENGTH_SHORT).show();
                        } else {
                            pools.clear();
                        }
                    }

                    // Synthetic rows are added only to a list that already has rows.
                    if (pools != null && pools.size() > 0) {
                        noDataText.setVisibility(View.GONE);
                        noDataCard.setVisibility(View.GONE);
                        updateSubmitIndicator();
                        poolsRecyclerView.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        try {
                            // An ad row goes to the front when the ad preference is set, and
                            // hasRow stops appended pages from adding a second one. Any exception
                            // here leaves the list without the ad row.
                            if (session.adConfig != null) {
                                boolean poolListAdNeeded = SharedPrefsHelper.getBoolean(session.adConfig.context, "isPoolListAdRequired");
                                if (poolListAdNeeded && !hasRow("Advertisement")) {
                                    Contest adPlaceholderContest = new Contest();
                                    adPlaceholderContest.poolType = "Advertisement";
                                    pools.add(0, adPlaceholderContest);
                                }
                            }
                        } catch (Exception e) {
                        }

                        try {
                            // A placeholder row goes to the front only for a match list launched
                            // from upcoming, in the available or all-contest view, before the
                            // match start. Start is stored in seconds, hence the multiplication by
                            // 1000. Because it is inserted after the ad row, it ends up ahead of
                            // it, and the index 0 check stops paging from inserting another.
                            if (tournamentContest == null && (launchedFromUpcoming && (fragmentType.equals(getString(R.string.poolFilter_availableContest)) || fragmentType.equals(getString(R.string.poolFilter_allContest))))) {
                                if (pools.size() > 0 && !pools.get(0).poolType.equals("Placeholder")) {
                                    Contest currentPools = new Contest();
                                    currentPools.poolType = "Placeholder";
                                    if (matchesModel != null && System.currentTimeMillis() < matchesModel.start * 1000L) {
                                        if (pools != null) {
                                            pools.add(0, currentPools);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }

                        try {
                            if (matchesModel != null) {
                                int tatkalStatus = matchesModel.tatkalCount;
                                long toStart = matchesModel.tatkalStart;
                                long start = matchesModel.start;
                                // The Tatkal card follows the private-contest tile in a list of open contests of a match with
                                // tatkal pools, before kickoff, while the bundle allows it; its pools are "coming_soon" until
                                // the tatkal start.
                                int at = pools.get(0).poolType.equals("Placeholder") ? 1 : 0;
                                if (tatkalStatus > 0 && !isMyContestFilter && !isTatkalFilter && System.currentTimeMillis() < start * 1000L
                                        && SharedPrefsHelper.getBoolean(context, "showTatkalInfoCard")
                                        && (pools.size() <= at || !"TatkalInfo".equals(pools.get(at).poolType))) {
                                    Contest tatkalCard = new Contest();
                                    tatkalCard.poolType = "TatkalInfo";
                                    tatkalCard.tatkalPool = true;
                                    // tatkalStart is scaled from seconds like start, so the card
                                    // reads coming_soon until that moment and active after it.
                                    tatkalCard.state = System.currentTimeMillis() < toStart * 1000L ? "coming_soon" : "active";
                                    pools.add(at, tatkalCard);
                                }
                            }
                        } catch (Exception e) {
                        }

                        // A filtered list always gets a new adapter; otherwise the existing
                        // adapter is reused once it has been created.
                        if (poolsAdapter != null && !filterApplied) {
                            // notify the adapter's observers that the data set changed
                            poolsAdapter.notifyDataSetChanged();
                        } else {
                            poolsAdapter = matchesModel != null
                                    ? new PoolListAdapter(getActivity(), pools, matchesModel, lineupsAvailable, launchedFromUpcoming, lineupTitle, tournamentContest)
                                    : new PoolListAdapter(getActivity(), pools, null, lineupsAvailable, launchedFromUpcoming, lineupTitle, tournamentContest);
                            poolsRecyclerView.setAdapter(poolsAdapter);
                        }

                        // The cast requires the host to be a MatchDetailsActivity, which becomes
                        // both the adapter's pt and its action listener after every non-empty
                        // result.
                        MatchDetailsActivity matchDetailsActivity = (MatchDetailsActivity) getActivity();
                        if (matchDetailsActivity != null) {
                            poolsAdapter.pt = matchDetailsActivity;
                            poolsAdapter.setActionListener(matchDetailsActivity);

                        }
                    } else {
                        // With no rows the list and the refresh layout are hidden and the no-data
                        // card is shown. Its message depends on whether this is the my-contest
                        // view and whether it was launched from upcoming.
                        poolsRecyclerView.setVisibility(View.GONE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        noDataCard.setVisibility(View.VISIBLE);
                        if (fragmentType.equals(getString(R.string.poolFilter_myContest))) {
                            noDataText.setText((launchedFromUpcoming) ? getString(R.string.noMyContestAvailable) : getString(R.string.myContestNoDataMessage));
                        } else {
                            noDataText.setText(getString(R.string.noPoolsAvailable));
                        }
                        submitIndicator.setVisibility(View.GONE);
                    }
                }

                // The progress dialog is hidden on this path even when the result carried a null
                // list.
                DialogHelper.hideProgress("loading_discover");
            } else {
                // Errors are handed to the host activity, which again has to be a
                // MatchDetailsActivity.
                DialogHelper.hideProgress("loading_discover");
                ((MatchDetailsActivity) context).showFollowError(result);
            }

            // The shimmer stops and the host is notified after every pool result, successful or
            // not.
            shimmerContainer.stopShimmer();
            shimmerContainer.setVisibility(View.GONE);

            if (listener != null)
                listener.onPoolsListLoaded();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * A progress dialog appears only on fresh loads, not while paging. Passing this as the
     * ApiListener routes the result to onApiResult.
     */
    final void loadPools(int poolType, String matchName, int minPrize, int maxPrize, int minPlayers, int maxPlayers) {
        if (!isLoadingMore)
            DialogHelper.showProgress(context, "loading_discover");

        // A non-empty tournamentId sends the tournament id with an empty match value. Otherwise
        // the matchName argument, which callers fill with the match id, is sent and the tournament
        // slot is empty.
        if (tournamentId != null && !tournamentId.isEmpty())
            new PoolListRequest(this, getActivity(), contestFilter, "", isMyContestFilter, poolType, minPrize, maxPrize, minPlayers, maxPlayers, sortingType, sortOrder, nonSortingType, "", isTatkalFilter, tournamentId);
        else
            new PoolListRequest(this, getActivity(), contestFilter, matchName, isMyContestFilter, poolType, minPrize, maxPrize, minPlayers, maxPlayers, sortingType, sortOrder, nonSortingType, "", isTatkalFilter, "");
    }

    /**
     * Implemented by the host activity to learn when a pool result has been processed.
     */
    public interface Listener {
        void onPoolsListLoaded();
    }

    /**
     * Linear scan over pools. Because equals is called on the argument, rows whose poolType is
     * null do not match.
     */
    private boolean hasRow(String poolType) {
        for (Contest c : pools) {
            if (poolType.equals(c.poolType))
                return true;
        }
        return false;
    }

    /**
     * Shows the submit hint only when the stored lineup flag is 0, the list was launched from
     * upcoming with lineups available, and the view is not my-contest. Every other case hides it.
     */
    private void updateSubmitIndicator() {
        if (SharedPrefsHelper.getInt(context.getApplicationContext(), "is_lineup_created") == 0) {
            if (launchedFromUpcoming && lineupsAvailable && !fragmentType.equals(getString(R.string.poolFilter_myContest))) {
                submitIndicator.setVisibility(View.VISIBLE);
                // Fades from invisible to opaque over 600 ms after a 50 ms offset and reverses
                // forever, so one full blink takes 1200 ms.
                AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
                animation.setDuration(600);
                animation.setStartOffset(50);
                animation.setRepeatMode(Animation.REVERSE);
                animation.setRepeatCount(Animation.INFINITE);
                submitIndicator.startAnimation(animation);
            } else {
                submitIndicator.setVisibility(View.GONE);
            }
        } else {
            submitIndicator.setVisibility(View.GONE);
        }
    }
}
