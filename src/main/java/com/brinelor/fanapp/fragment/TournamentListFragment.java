/*
 * Lists the contests of one section, fetched from the server in pages of 40 with
 * ContestListRequest and shown through TournamentAdapter, with a shimmer during the first load and
 * a no-data layout when nothing comes back. onCreateView sends the first request, and
 * swipe-to-refresh, the retry button, snackbar retry actions and the endless scroll listener all
 * call fetchContests again. The loadingMore flag is set before a fetch and read both by
 * fetchContests and, when the reply arrives, by onApiResult, which appends to or replaces
 * contestList and then calls showContests. An advertisement reply adds a placeholder row at the
 * top of the list.
 */
package com.brinelor.fanapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.adapters.TournamentAdapter;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.ContestListRequest;
import com.brinelor.fanapp.model.Advertisement;
import com.brinelor.fanapp.model.PrizeTournament;
import com.brinelor.fanapp.model.TournamentContestList;
import com.brinelor.fanapp.model.TournamentData;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.EndlessScrollListener;
import com.brinelor.fanapp.utils.ErrorMessages;
import com.brinelor.fanapp.utils.JsonParser;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows one section of tournament contests in a list. Pages of 40 are fetched through
 * ContestListRequest, and every reply comes back through onApiResult, told apart by its tag.
 */
public final class TournamentListFragment extends Fragment implements ApiListener {
    // Store instance variables
    RecyclerView recyclerView;
    /**
     * Created once with the fragment and attached in onCreateView; showContests hands it the
     * current list and notifies it, so the same adapter instance serves every reply.
     */
    TournamentAdapter adapter = new TournamentAdapter();
    RelativeLayout noDataLayout;
    BodyText errorMessageText;
    SwipeRefreshLayout swipeRefresh;
    Button retryButton;
    Context context;
    ShimmerFrameLayout shimmerContainer;
    /**
     * Last successful contest-list reply, null until the first one arrives; its contests list is
     * what the adapter displays, and its total and offset drive paging.
     */
    TournamentData contestList;
    /**
     * Marker row labelled PLACEHOLDER, created only when an advertisement reply holds at least one
     * advert.
     */
    TournamentContestList placeholderContest;
    ArrayList<Advertisement> advertisements;
    String sectionNumber;
    String sportsSelected;
    String selectedDate;
    String selectedTournament;
    UserAccount userAccount;
    EndlessScrollListener scrollListener;
    /**
     * Start offset of the next page, recomputed by fetchContests on each load-more call.
     */
    int offset = 0;
    /**
     * Page number handed to EndlessScrollListener when it is built and updated from onLoadMore.
     */
    int scrollPage = 0;
    /**
     * True while a next-page request is pending: fetchContests then sends the stored offset, and
     * onApiResult appends the reply instead of replacing the list. It is reset only after a
     * successful contest-list reply with a non-null payload.
     */
    boolean loadingMore = false;
    boolean refreshing = false;
    boolean filter = false;
    boolean isMine = false;
    ArrayList<PrizeTournament> tournamentList = new ArrayList<PrizeTournament>();
    AppSession sessionManager = AppSession.getInstance();

    /**
     * Packs the section and filter values into the argument Bundle under the keys onCreate reads
     * back, so they are kept when the system re-creates the fragment.
     */
    public static Fragment newInstance(int page,
                                       String title,
                                       String sportsPrefix,
                                       ArrayList<PrizeTournament> tournamentListFiter,
                                       String dateFilter,
                                       String tournamentIdFilter,
                                       boolean haveFilter,
                                       boolean isMine) {
        Bundle args = new Bundle();
        args.putInt("match_page", page);
        args.putString("section_number", title);
        args.putString("sports_selected", sportsPrefix);
        args.putBoolean("filter", haveFilter);
        args.putString("selected_date", dateFilter);
        args.putString("selected_tournament", tournamentIdFilter);
        args.putParcelableArrayList("tournament_list", tournamentListFiter);
        args.putBoolean("isMIne", isMine);
        TournamentListFragment fragment = new TournamentListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    // Store instance variables based on arguments passed
    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = getActivity();
        context = getActivity();
        // Arguments are read before super.onCreate; without a Bundle the fields keep their
        // defaults, and tournamentList takes whatever the Bundle holds under tournament_list,
        // which can be null.
        if (getArguments() != null) {
            sectionNumber = getArguments().getString("section_number");
            sportsSelected = getArguments().getString("sports_selected");
            tournamentList = getArguments().getParcelableArrayList("tournament_list");
            selectedDate = getArguments().getString("selected_date");
            selectedTournament = getArguments().getString("selected_tournament");
            filter = getArguments().getBoolean("filter");
            isMine = getArguments().getBoolean("isMIne");
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs only after onApiResult has stored a non-null contestList. The advert placeholder, once it
     * exists, is put at index 0 of the contest list itself.
     */
    private void showContests() {
        // Put the advertisement placeholder at the top of the list
        if(placeholderContest != null) {
            // Insertion needs a non-empty list whose first row has a non-null label; with an empty
            // list no placeholder is added and the no-data branch below runs.
            if(contestList.contests != null && contestList.contests.size() > 0)
                if(contestList.contests.get(0).label != null && contestList.contests.get(0).label != "PLACEHOLDER")
                    contestList.contests.add(0, placeholderContest);
        }
        if(contestList.contests != null && contestList.contests.size() > 0){
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.context = getActivity();
            // The adapter keeps a reference to this list, so rows appended to it later appear
            // after the next notifyDataSetChanged.
            adapter.matches = contestList.contests;
            adapter.sectionNumber = sectionNumber;
            adapter.contests = advertisements;
            adapter.notifyDataSetChanged();
        }else{
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            // Only the LIVE section swaps in its own empty-state text; other sections keep the
            // text the layout sets.
            if(sectionNumber != null && sectionNumber.equals("LIVE")){
                errorMessageText.setText(context.getResources().getString(R.string.no_tournament_matches_live));
                errorMessageText.setGravity(Gravity.CENTER);
            }
        }
    }
    // Inflate the view for the fragment based on layout XML
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CrashLogger.logMessage("TournamentListFragment");
        View view = inflater.inflate(R.layout.tournament_list_fragment, container, false);
        userAccount = sessionManager.getUserProfile();
        recyclerView = (RecyclerView) view.findViewById(R.id.tournamentlist_fragment_recyclerview);
        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerViewLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        errorMessageText = (BodyText)view.findViewById(R.id.tournament_fragment_error_message_text);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.tournament_fragment_mswiperl);
        noDataLayout = (RelativeLayout)view.findViewById(R.id.nodatalayout);
        retryButton = (Button)view.findViewById(R.id.tournament_fragment_retry_button);
        // Built with the layout manager so it can tell when the last rows come into view;
        // onLoadMore reads contestList, so it relies on a first contest-list reply having been
        // stored.
        scrollListener = new EndlessScrollListener(scrollPage, recyclerViewLayoutManager, swipeRefresh) {
            @Override
            public void onLoadMore(int page) {
                int total = 0;
                // total stays 0 for an empty list, so the check below stops paging at once.
                // Example: total 100 with 40 rows loaded fetches more; with 100 rows loaded the
                // no-more snackbar shows instead.
                if(contestList.contests.size() > 0){
                    total = contestList.total;
                }
                if(total <= contestList.contests.size()) {
                    SnackbarUtils.makeSnackbar(getView(), getString(R.string.no_news_to_show), Snackbar.LENGTH_SHORT).show();
                    return;
                }
                new StringBuilder("tournament Pagination ").append(sectionNumber);
                // These flags make fetchContests send the stored offset and make onApiResult
                // append the reply to the rows already shown.
                refreshing = false;
                loadingMore = true;
                filter = false;
                scrollPage = page;
                fetchContests();
            }
        };

        recyclerView.addOnScrollListener(scrollListener);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh asks for the first page again, and with loadingMore false its reply
                // replaces the current list.
                refreshing = true;
                loadingMore = false;
                filter = false;
                fetchContests();
                // The indicator is cleared as soon as the request is issued. onApiResult clears it
                // again when the reply arrives.
                if(swipeRefresh != null && swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
            }
        });
        shimmerContainer = (ShimmerFrameLayout) view.findViewById(R.id.tournament_matchList_shimmerViewContainer);
        // The shimmer covers the first load. onApiResult stops and hides it on any contest-list
        // reply, success or failure.
        shimmerContainer.setVisibility(View.VISIBLE);
        shimmerContainer.startShimmer();
        // First load: loadingMore is still false, so this asks for offset 0.
        fetchContests();
        // Retry re-sends with whatever loadingMore currently holds.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchContests();
            }
        });
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * Sends one request for 40 contests of this section; the reply comes back to onApiResult
     * tagged get_contest_list. The section name is lower-cased with Locale.ROOT so the value does
     * not depend on the device language, and a date of All, or none, sends null so no date filter
     * applies. sectionNumber must be non-null.
     */
    final void fetchContests() {
        if(loadingMore){
            offset = 0;
            // The next page starts at the offset reported in the last stored reply; an empty list
            // starts again from 0.
            if(contestList.contests.size() > 0)
                offset = contestList.offset;
            new ContestListRequest(this, getActivity(), sportsSelected, offset, 40,
                    sectionNumber.toLowerCase(Locale.ROOT), isMine, (selectedDate != null && !selectedDate.equals("All")) ? selectedDate : null, selectedTournament);
        } else {
            new ContestListRequest(this, getActivity(), sportsSelected, 0, 40,
                    sectionNumber.toLowerCase(Locale.ROOT), isMine, (selectedDate != null && !selectedDate.equals("All")) ? selectedDate : null, selectedTournament);
        }
    }

    /**
     * Builds, but does not show, a snackbar for a failed reply, so callers can add an action
     * first. The server message is reduced to an error code and looked up: a known code gives a
     * long error-styled snackbar, an unknown one an indefinite ServerError snackbar. Returns null
     * when result.data is null or building fails, and callers then show nothing.
     */
    private Snackbar showError(ApiResult result) {
        try {
            if (result.data != null) {
                String message = JsonParser.extractErrorCode(result.message);
                int errorResId = ErrorMessages.lookupMessageId(message);
                if (errorResId > 0) {
                    return SnackbarUtils.makeStyledSnackbar(
                                getActivity().findViewById(android.R.id.content),
                                getString(ErrorMessages.lookupMessageId(message)),
                                Snackbar.LENGTH_LONG,
                                SnackbarUtils.errorStyle
                        );
                } else {
                    return SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content),
                            context.getResources().getString(R.string.ServerError), Snackbar.LENGTH_INDEFINITE, false);
                }
            }
        } catch (Exception e) {
            CrashLogger.logException("Error rendering error in match fragment", e);
        }
        return null;
    }

    @Override
    public void onApiResult(ApiResult result) {
        // Replies that arrive after the fragment has left its activity are dropped.
        if (getActivity() == null && !isAdded()) return;
        if (result.tag.equals("get_contest_list")) {
            // Every contest-list reply ends the refresh indicator and the first-load shimmer,
            // whether it succeeded or not.
            swipeRefresh.setRefreshing(false);
            shimmerContainer.stopShimmer();
            shimmerContainer.setVisibility(View.GONE);
            if (!result.status.equals("success")) {
                // On failure the flags stay as they were, so a retry from the snackbar repeats the
                // same kind of request, for example the same next page.
                Snackbar snackbar = showError(result);
                if(snackbar != null) {
                    snackbar .setAction(getString(R.string.retry),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    fetchContests();
                                }
                            })
                            .show();
                }
                return;
            }
            // A "load more" reply has its contests appended to those already shown; any other
            // successful reply replaces contestList whole. The adapter is then pointed at that list.
            TournamentData previous = contestList;
            contestList = (TournamentData) result.data;
            // Example: 40 rows shown and a reply of 40 more give one list of 80, now held by the
            // new contestList, whose total and offset are used for the next page.
            if(loadingMore && previous != null && previous.contests != null
                    && contestList != null && contestList.contests != null) {
                previous.contests.addAll(contestList.contests);
                contestList.contests = previous.contests;
            }
            if(contestList != null) {
                // Flags are cleared only when the reply carried data; a null payload leaves
                // loadingMore set.
                refreshing = false;
                loadingMore = false;
                filter = false;
                showContests();
            }
        }else if(result.tag.equals("DATA_BRANDS_ADVERTISEMENT")) {
            // A failed advertisement reply leaves an empty list, so no placeholder is created from
            // it.
            if (!result.status.equals("success")) {
                advertisements = new ArrayList<Advertisement>();
                Snackbar snackbar = showError(result);
                if(snackbar != null)
                    snackbar.show();
                return;
            }
            advertisements = (ArrayList<Advertisement>) result.data;
            if(advertisements != null){
                if(advertisements.size() > 0){
                    placeholderContest = new TournamentContestList();
                    placeholderContest.label = "PLACEHOLDER";
                }
                // Contests are redrawn only when some are already stored, so the placeholder goes
                // in at the top of the current list; otherwise the next contest-list reply inserts
                // it.
                if(contestList != null) {
                    if(contestList.contests != null && contestList.contests.size() > 0)
                        showContests();
                }
            }
        }else{
            // Replies with any other tag go to showError whatever their status, and a snackbar
            // appears only when their data is non-null.
            Snackbar snackbar = showError(result);
            if(snackbar != null)
                snackbar.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Logs a screen view under the section name each time this fragment's menu is made visible.
     */
    @Override
    public void setMenuVisibility(boolean visibility) {
        super.setMenuVisibility(visibility);
        if (visibility){
            AnalyticsHelper.logScreenView(getActivity(), sectionNumber);
        }
    }
}
