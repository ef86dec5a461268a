/*
 * Shows one section of a paged match list, driven by arguments from newInstance such as section,
 * sport, date, tournament and an own-matches flag. loadMatches sends a LobbyListRequest for 20
 * matches. It either starts from offset 0 after clearing the list or, when the scroll listener has
 * set loadingMore, from the last match's groupPosition. onApiResult appends returned matches to
 * the shared list, and updateViews toggles the empty panel and creates the adapter once; an
 * advertisement result inserts a placeholder entry at the top. Pull-to-refresh, the retry button
 * and snackbar retry actions all go back through loadMatches, whose behaviour depends on the
 * loadingMore flag at that moment.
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
import android.widget.RelativeLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.adapters.MatchListAdapter;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.LobbyListRequest;
import com.brinelor.fanapp.model.Advertisement;
import com.brinelor.fanapp.model.Match;
import com.brinelor.fanapp.model.PrizeTournament;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.EndlessScrollListener;
import com.brinelor.fanapp.utils.ErrorMessages;
import com.brinelor.fanapp.utils.JsonParser;

import java.util.ArrayList;

public final class MatchesListFragment extends Fragment implements ApiListener
{
    /**
     * Creates a matches list fragment with the given arguments.
     */
    public static Fragment newInstance(
            int sectionNumber, String section, String sportsSelected, ArrayList<PrizeTournament> tournaments,
            String selectedDate, String selectedTournament, boolean filter, boolean isMe) {
        Bundle arguments = new Bundle();
        arguments.putInt("match_page", sectionNumber);
        arguments.putString("section_number", section);
        arguments.putString("sports_selected", sportsSelected);
        arguments.putBoolean("filter", filter);
        arguments.putString("selected_date", selectedDate);
        arguments.putString("selected_tournament", selectedTournament);
        arguments.putParcelableArrayList("tournament_list", tournaments);
        arguments.putBoolean("isMIne", isMe);
        Fragment fragment = new MatchesListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    Context context;
    String sectionNumber;

    String sportsSelected;

    // The contents displayed in recycler view.
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    MatchListAdapter adapter;
    BodyText errorText;
    EndlessScrollListener scrollListener;
    RelativeLayout noDataLayout;
    /**
     * Offset for the next page request; loadMatches recomputes it from the last match's
     * groupPosition when loading more, and it is 0 otherwise.
     */
    int matchOffset = 0;
    UserAccount session;
    /**
     * Single list shared with the adapter; it is cleared and appended in place rather than
     * replaced, so the adapter created in updateViews keeps seeing the current contents.
     */
    ArrayList<Match> matches = new ArrayList<>();
    /**
     * Last successful page; the advertisement branch uses a non-null value here to know that a
     * match page has already arrived before redrawing.
     */
    ArrayList<Match> newMatches;
    int currentPage = 0;
    /**
     * Selects the paging path in loadMatches; onLoadMore sets it, and refresh and each successful
     * page clear it.
     */
    boolean loadingMore = false;
    boolean refreshing = false;
    boolean filterEnabled = false;
    boolean isMine = false;
    String selectedDate;
    String selectedTournament;
    HyperLinkButton retryButton;
    ShimmerFrameLayout shimmerContainer;
    ArrayList<PrizeTournament> tournaments = new ArrayList<>();
    ArrayList<Advertisement> advertisements;

    AppSession appSession = AppSession.getInstance();

    /**
     * Reads the fragment arguments.
     */

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The arguments are read before super.onCreate; tournaments is replaced by the bundled
        // list, so it is null if that argument is absent.
        context = getActivity();
        if(getArguments() != null){
            sectionNumber = getArguments().getString("section_number");
            sportsSelected = getArguments().getString("sports_selected");
            tournaments = getArguments().getParcelableArrayList("tournament_list");
            selectedDate = getArguments().getString("selected_date");
            selectedTournament = getArguments().getString("selected_tournament");
            filterEnabled = getArguments().getBoolean("filter");
            isMine = getArguments().getBoolean("isMIne");
        }
        super.onCreate(savedInstanceState);

    }

    /**
     * Override to customize the view hierarchy for the fragment.
     */

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        CrashLogger.logMessage("MatchesListFragment");
        View rootView = inflater.inflate(R.layout.fragment_matches_list, container, false);

        session = appSession.getUserProfile();

        // Initialize recycler view.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.matches_fragment_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        errorText = (BodyText) rootView.findViewById(R.id.matches_fragment_error_message_text);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.matches_fragment_mswiperl);

        noDataLayout = (RelativeLayout) rootView.findViewById(R.id.nodatalayout);
        retryButton = (HyperLinkButton) rootView.findViewById(R.id.matches_fragment_retry_button);

        // Loads the next page of matches when the list is scrolled to its end.
        scrollListener = new EndlessScrollListener(currentPage, layoutManager, refreshLayout){
            @Override
            public void onLoadMore(int page){
                boolean isMore = false;
                int matchIndex = 0;

                // check if data exists
                if(matches.size() > 0){
                    // The last match's groupIndex is compared with the number of matches loaded.
                    // With groupIndex 45 and 20 matches, 45 > 20, so another page is requested.
                    // With groupIndex 20 and 20 matches, no request is made and a snackbar reports
                    // that there is nothing more.
                    matchIndex = matches.get(matches.size() - 1).groupIndex;
                }
                if (matchIndex > matches.size()){
                    isMore = true;
                }
                if(isMore){
                    new StringBuilder("MatchResult Pagination ").append(sectionNumber);
                    refreshing = false;
                    loadingMore = true;
                    filterEnabled = false;
                    currentPage = page;
                    loadMatches();
                }else{
                    SnackbarUtils.makeSnackbar(getView(), getString(R.string.no_news_to_show), Snackbar.LENGTH_SHORT).show();
                }
            }
        };
        // Attach event listener to recycler view for pagination.
        recyclerView.addOnScrollListener(scrollListener);
        // Pull to refresh setup
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh clears loadingMore, so loadMatches empties the list and requests from
                // offset 0. The spinner is dismissed right away and the shimmer is not shown, so
                // only the reloaded list signals completion.
                refreshing = true;
                loadingMore = false;
                filterEnabled = false;
                loadMatches();
                if(refreshLayout != null && refreshLayout.isRefreshing()){
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        shimmerContainer = (ShimmerFrameLayout) rootView.findViewById(R.id.fragment_matchList_shimmerViewContainer);
        shimmerContainer.setVisibility(View.VISIBLE);
        // The shimmer placeholder stays until the first DATA_MATCHES_LIST result, which stops and
        // hides it whether the request succeeded or not.
        shimmerContainer.startShimmer();
        loadMatches();

        // Retry reuses the current loadingMore flag, so after a failed page load it requests the
        // same next page rather than starting over.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadMatches();

            }
        });
        return rootView;
    }

    // Update the data/view from API results.
    private void updateViews(){

        // check if data exists
        if(matches != null && matches.size() > 0){
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }else{
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            if(sectionNumber != null && sectionNumber.equals("LIVE")){
                errorText.setText(context.getResources().getString(R.string.no_matches_live));
                errorText.setGravity(Gravity.CENTER);
            }
        }
        // The adapter is created only once, and only when there is something to show; later calls
        // just notify it, since it holds the same matches list.
        if (adapter == null) {
            if(matches.size() > 0){
                adapter = new MatchListAdapter(getActivity(), matches, advertisements, sportsSelected);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        } else if(matches.size() > 0){
            adapter.notifyDataSetChanged();
        }
    }

    // Builds the error snackbar for a failed API result.
    private Snackbar createErrorSnackbar(ApiResult result){
        // Returns null when result.data is null or when building the snackbar throws, so callers
        // show nothing for those failures. A known error code gives a long snackbar with its
        // mapped text; an unknown one gives an indefinite server-error snackbar.
        try{
            if(result.data != null){
                String errorCode = JsonParser.extractErrorCode(result.message);
                Snackbar errorSnackbar = null;
                if(ErrorMessages.lookupMessageId(errorCode) > 0){
                    errorSnackbar = SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content),
                            getString(ErrorMessages.lookupMessageId(errorCode)),
                            Snackbar.LENGTH_LONG,
                            SnackbarUtils.errorStyle);
                } else {
                    errorSnackbar = SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content),
                            context.getResources().getString(R.string.ServerError),
                            Snackbar.LENGTH_INDEFINITE, false);
                }
                return errorSnackbar;
            }
        }catch(Exception ex){
            CrashLogger.logException("Error rendering error in match fragment", ex);
        }
        return null;
    }

    // Load match data.
    void loadMatches(){
        // Paging example: with 40 matches loaded and a last groupPosition of 40, the next request
        // asks for 20 matches from offset 40. A non-paging call first clears the list and notifies
        // the adapter, so stale rows disappear before the first page arrives.
        if(loadingMore){
            matchOffset = 0;
            if(matches.size() > 0){
                matchOffset = matches.get(matches.size() - 1).groupPosition;
            }
            new LobbyListRequest(this, getActivity(), sectionNumber, isMine, matchOffset, 20, selectedDate, selectedTournament, sportsSelected);
        }else{
            if(matches != null && matches.size() > 0){
                matches.clear();
                if(adapter != null){
                    adapter.notifyDataSetChanged();
                }
            }
            new LobbyListRequest(this, getActivity(), sectionNumber, isMine, 0, 20, selectedDate, selectedTournament, sportsSelected);
        }

    }

    // Override handlers for the result.
    @Override
    public void onApiResult(ApiResult result) {
        if (getActivity() == null && !isAdded()) return;

        // Any DATA_MATCHES_LIST result ends the loading state: the spinner and shimmer are stopped
        // before success or failure is checked.
        if (result.tag.equals("DATA_MATCHES_LIST")) {
            refreshLayout.setRefreshing(false);
            shimmerContainer.stopShimmer();
            shimmerContainer.setVisibility(View.GONE);
            if (result.status.equals("success"))
            {
                // Only a non-null page resets the flags and is appended, so a success with a null
                // payload leaves loadingMore set for the next call.
                newMatches = (ArrayList<Match>)result.data;
                if(newMatches != null){
                    refreshing = false;
                    loadingMore = false;
                    filterEnabled = false;
                    matches.addAll(newMatches);
                    updateViews();
                }
            }
            else
            {
                Snackbar mSnackbar = createErrorSnackbar(result);
                if(mSnackbar != null){
                    mSnackbar.setAction(getString(R.string.retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadMatches();
                        }
                    }).show();
                }
            }
        }
        else if(result.tag.equals("DATA_BRANDS_ADVERTISEMENT")){
            if (result.status.equals("success"))
            {
                advertisements = (ArrayList<Advertisement>)result.data;
                if (advertisements != null) {
                    if (advertisements.size() > 0) {
                        // A Match whose venue is "PLACEHOLDER" is added to the list alongside the
                        // advertisements given to the adapter. It goes to index 0 when matches
                        // exist and the first entry's venue is non-null and not that marker, or is
                        // added alone to an empty list.
                        Match sampleGroup = new Match();
                        sampleGroup.venue = "PLACEHOLDER";
                        if (matches.size() > 0) {
                            if (matches.get(0).venue != null && matches.get(0).venue != "PLACEHOLDER") {
                                matches.add(0, sampleGroup);
                            }
                        } else {
                            matches.add(sampleGroup);
                        }
                    }
                    // The list is redrawn only if a match page has already arrived; otherwise the
                    // next match result calls updateViews.
                    if (newMatches != null) {
                        updateViews();
                    }
                }
            }
            else
            {
                // A failed advertisement request leaves an empty list, so an adapter created later
                // still receives a non-null advertisements list.
                advertisements = new ArrayList<>();
                Snackbar mSnackbar = createErrorSnackbar(result);
                if(mSnackbar != null){
                    mSnackbar.show();
                }
            }
        }else{
            // Results with any other tag go through the error snackbar builder without a retry
            // action.
            Snackbar mSnackbar = createErrorSnackbar(result);
            if(mSnackbar != null){
                mSnackbar.show();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Logs a screen view named after the section each time the fragment becomes the visible
        // menu page, such as when a pager selects it.
        if(menuVisible){
            AnalyticsHelper.logScreenView(getActivity(), sectionNumber);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
