/*
 * Shows a pool's winners in a scrolling list with pull-to-refresh, end-of-list paging and a retry
 * button. The pool, match code and a flag arrive through newInstance's arguments. onCreateView
 * starts the first PoolWinnersRequest, and later requests from refresh, scroll-to-end and retry
 * all go through loadWinners. Replies land in onApiResult, which flattens each PrizeRank's winners
 * into the shared winnerLineups list and shows the list, an empty state or an error state. The
 * refreshing and loadingMore flags, set before a request, decide whether the next reply replaces
 * or extends the list and which offset is requested.
 */
package com.brinelor.fanapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.adapters.WinnersListAdapter;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.PoolWinnersRequest;
import com.brinelor.fanapp.callback.ContestListener;
import com.brinelor.fanapp.model.Contest;
import com.brinelor.fanapp.model.PoolLeader;
import com.brinelor.fanapp.model.PrizeRank;
import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.EndlessScrollListener;
import com.brinelor.fanapp.utils.ErrorMessages;
import com.brinelor.fanapp.utils.JsonParser;
import com.brinelor.fanapp.utils.RecyclerItemTouchListener;

import java.util.ArrayList;

public final class WinnersListAllFragment extends Fragment implements View.OnClickListener,ApiListener {

    RecyclerView winnersRecyclerView;
    WinnersListAdapter winnersAdapter;
    EndlessScrollListener scrollListener;
    SwipeRefreshLayout swipeRefresh;
    Context context;
    ContestListener listener;
    LinearLayout noDataLayout;
    BodyText noDataMessage;
    HyperLinkButton retryButton;
    Contest poolModel;
    String matchCode;
    /**
     * Given to EndlessScrollListener as its starting page and overwritten with each page it
     * reports.
     */
    int scrollPage = 0;
    /**
     * Holds the PrizeRank groups from the latest successful reply; their winners are copied into
     * winnerLineups.
     */
    ArrayList<PrizeRank> winners;
    /**
     * Set just before a request and cleared only after a successful, non-null reply, so they
     * describe the request still in flight.
     */
    boolean loadingMore = false,refreshing = false;
    /**
     * Keeps the last offset sent by a load-more request; requests sent with offset 0 do not change
     * it.
     */
    int requestType =0;
    /**
     * These are the rows actually displayed, with every group's winners in the order received. The
     * adapter, the tap handler and the paging check all work from this list.
     */
    ArrayList<PoolLeader>winnerLineups = new ArrayList<>();
    boolean isTfs = false;

    /**
     * The three argument keys written here are the ones onCreate reads back.
     */
    public final static WinnersListAllFragment newInstance(Contest poolModel,String matchCode,boolean isTfs)
    {
        Bundle args = new Bundle();
        args.putParcelable("pool_model",poolModel);
        args.putString("match_code",matchCode);
        args.putBoolean("is_tfs",isTfs);

        WinnersListAllFragment newInstance = new WinnersListAllFragment();
        newInstance.setArguments(args);
        return newInstance;
    }


    public WinnersListAllFragment() {
        // Required empty public constructor
    }

    @Override
    public final void onAttach (Context context)
    {
        super.onAttach(context);
        // The host activity must implement ContestListener, because row taps are forwarded to it.
        // Attaching to any other context fails at once with a RuntimeException.
        if (context instanceof ContestListener)
        {
            listener = (ContestListener) context;
        }
        else
        {
            throw new RuntimeException(context.toString() + " must implement IFantasyPointInterface");
        }
    }

    @Override
    public final void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // A missing pool leaves poolModel null. onCreateView then shows an error instead of
        // loading, and pull-to-refresh just stops its spinner.
        if(getArguments().getParcelable("pool_model")!=null)
        {
            this.poolModel = getArguments().getParcelable("pool_model");
        }
        if(getArguments().getString("match_code")!=null)
        {
            this.matchCode = getArguments().getString("match_code");
        }
        // getBoolean returns false when "is_tfs" is absent.
        this.isTfs = getArguments().getBoolean("is_tfs");
    }


    @Override
    public final View onCreateView (LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
        CrashLogger.logMessage("WinnersListAllFragment");
        AnalyticsHelper.logScreenView(getActivity(),"PoolWinnersView");
        View rootView = inflater.inflate(R.layout.fragment_winners_list_all, container, false);
        winnersRecyclerView =(RecyclerView) rootView.findViewById(R.id.winning_lineup_recyclerview);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        // The same layout manager is handed to the scroll listener, which uses it to detect when
        // the list end is reached.
        final LinearLayoutManager linearlayout = new LinearLayoutManager(getActivity());
        winnersRecyclerView.setHasFixedSize(true);
        linearlayout.setOrientation(LinearLayoutManager.VERTICAL);
        winnersRecyclerView.setLayoutManager(linearlayout);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.winning_lineup_winner_list_nodatalayout);
        noDataMessage = (BodyText)rootView.findViewById(R.id.winning_lineup_nodatalayout_message_textView);
        retryButton = (HyperLinkButton) rootView.findViewById(R.id.winning_lineup_retry_button);
        retryButton.setOnClickListener(this);

        scrollListener = new EndlessScrollListener(scrollPage, linearlayout, swipeRefresh) {
            @Override
            public final void onLoadMore(int page) {
                // Loads more only while fewer rows are loaded than PrizeRank.winnersTotal. Past that,
                // a short "nothing more" snackbar is shown (-1 is Snackbar.LENGTH_SHORT).
                if(PrizeRank.winnersTotal>winnerLineups.size())
                {
                    WinnersListAllFragment.this.refreshing = false;
                    WinnersListAllFragment.this.loadingMore = true;
                    // The page is stored, but the request sends PrizeRank.winnersOffset instead of it.
                    WinnersListAllFragment.this.scrollPage = page;
                    loadWinners(poolModel.poolId);
                }else
                {
                    SnackbarUtils.makeSnackbar(getView(),getString(R.string.no_news_to_show),Snackbar.LENGTH_SHORT).show();
                }
            }
        };
        winnersRecyclerView.addOnScrollListener(scrollListener);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh()  {
                // Marking a refresh makes the next successful reply clear the list before
                // appending, and turning off loadingMore makes the request use offset 0.
                refreshing = true;
                loadingMore = false;
                if(poolModel!=null)
                {
                    loadWinners(poolModel.poolId);
                }
                else
                {
                    // With no pool there is nothing to fetch, so the spinner is stopped
                    // immediately.
                    swipeRefresh.setRefreshing(false);
                }
            }
        });

        winnersRecyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(getContext(), winnersRecyclerView, new RecyclerItemTouchListener.ItemClickListener() {
            @Override
            public final void onItemClick(View view, int position) {
                if(view!=null)
                {
                    // The tapped position indexes winnerLineups directly. An empty list shows "No
                    // data Found" instead of passing a row.
                    if(winnerLineups.size()>0)
                    {
                        PoolLeader newEntry = winnerLineups.get(position);
                        // The tapped winner's PoolLeader entry is handed to the host activity
                        // through onContestRemoved.
                        listener.onContestRemoved(newEntry);
                    }
                    else
                    {
                        SnackbarUtils.makeSnackbar(getActivity().findViewById(android.R.id.content),"No data Found",Snackbar.LENGTH_SHORT).show();
                    }
                }
            }
        }));
        if(poolModel!=null)
        {
            // The "loading_discover" key is shared with the retry button and hidden in onApiResult.
            DialogHelper.showProgress(getActivity(),"loading_discover");
            loadWinners(poolModel.poolId);
        }
        else
        {

            if(getActivity()!=null)
            {
                // With no pool, no request is sent and no progress dialog is opened; the error
                // stays on screen until dismissed.
                SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content), getString(R.string.error_claimprize_pool_not_found), Snackbar.LENGTH_INDEFINITE,SnackbarUtils.errorStyle).show();
            }
        }
        return rootView;
    }

    @Override
    public final void onApiResult(ApiResult apiResult)
    {
        if(getActivity()==null&&!isAdded())return;
        // The dialog is hidden for every tag, but only GET_POOL_WINNERS replies change the list.
        DialogHelper.hideProgress("loading_discover");
        if(apiResult.tag.equals("GET_POOL_WINNERS"))
        {
            // The spinner stops on both success and failure of the winners request.
            if(swipeRefresh!=null&&swipeRefresh.isRefreshing())
            {
                swipeRefresh.setRefreshing(false);
            }
            if(apiResult.status.equals("success"))
            {
                winners=(ArrayList<PrizeRank>)apiResult.data;

                // A successful reply with null data changes nothing, and both flags keep their
                // values.
                if(winners!=null)
                {
                    // For example, 5 shown rows plus a refresh returning groups of 3 and 1 winners
                    // gives 4 rows. A load-more returning 4 winners instead gives 9 rows.
                    if(refreshing)
                    {
                        winnerLineups.clear();
                    }
                    for(int i =0;i<winners.size();i++)
                    {
                        winnerLineups.addAll(winners.get(i).winners);
                    }
                    loadingMore = false;refreshing = false;

                    if(winnerLineups.size()>0)
                    {
                        noDataLayout.setVisibility(View.GONE);//View.GONE
                        winnersRecyclerView.setVisibility(View.VISIBLE);//View.VISIBLE
                        swipeRefresh.setVisibility(View.VISIBLE);//View.VISIBLE

                        // The adapter is built once, on the first non-empty result; later results
                        // only notify it of the changes.
                        if(winnersAdapter==null)
                        {
                            winnersAdapter =  new WinnersListAdapter(getActivity(),winnerLineups,poolModel,matchCode, isTfs);
                            winnersRecyclerView.setAdapter(winnersAdapter);
                        }
                        winnersAdapter.notifyDataSetChanged();
                    }else
                    {
                        // The empty state only sets its message; the retry button keeps whatever
                        // visibility it already had.
                        noDataLayout.setVisibility(View.VISIBLE);//View.VISIBLE
                        noDataMessage.setText(getString(R.string.no_winner_to_display));
                        winnersRecyclerView.setVisibility(View.GONE);//View.GONE
                        swipeRefresh.setVisibility(View.GONE);//View.GONE
                    }


                }
            }else
            {

                // A failure carrying data is treated as a server reply with an error code, while
                // null data is reported as a network error.
                if(apiResult.data!=null)
                {
                    String errorCode = JsonParser.extractErrorCode(apiResult.message);
                    // A positive id means the code maps to a known message. The message is shown
                    // in a snackbar and the list is hidden, but neither the empty layout nor retry
                    // is shown.
                    if(ErrorMessages.lookupMessageId(errorCode)>0)
                    {
                        SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content),getString(ErrorMessages.lookupMessageId(errorCode)), Snackbar.LENGTH_LONG,SnackbarUtils.errorStyle).show();
                        winnersRecyclerView.setVisibility(View.GONE);//View.GONE
                        swipeRefresh.setVisibility(View.GONE);//View.GONE
                    }
                    else
                    {
                        // For an unknown code, the server-error state is shown with retry.
                        noDataLayout.setVisibility(View.VISIBLE);//View.VISIBLE
                        retryButton.setVisibility(View.VISIBLE);
                        noDataMessage.setText(getString(R.string.ServerError));
                        winnersRecyclerView.setVisibility(View.GONE);//View.GONE
                        swipeRefresh.setVisibility(View.GONE);//View.GONE
                    }

                }else
                {
                    // With no data at all, the network-error state is shown with retry.
                    noDataLayout.setVisibility(View.VISIBLE);//View.VISIBLE
                    retryButton.setVisibility(View.VISIBLE);
                    noDataMessage.setText(getString(R.string.NetworkError));
                    winnersRecyclerView.setVisibility(View.GONE);//View.GONE
                    swipeRefresh.setVisibility(View.GONE);//View.GONE
                }


            }

        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.winning_lineup_retry_button:
                // The dialog is opened under the same key that onApiResult hides. The flags are
                // left as they were, so after a failed load-more, loadingMore is still true and
                // retry requests PrizeRank.winnersOffset again.
                DialogHelper.showProgress(getActivity(),"loading_discover");
                if(poolModel!=null)
                {
                    loadWinners(poolModel.poolId);
                }
                break;
        }
    }


    /**
     * loadingMore requests PrizeRank.winnersOffset and stores it in requestType. Any other call (first
     * load, refresh, retry) requests type 0.
     */
    private void loadWinners(String poolId) {
        if(loadingMore)
        {
            requestType = PrizeRank.winnersOffset;
            new PoolWinnersRequest(this,getActivity(),poolId,requestType);
        }
        else
        {
            new PoolWinnersRequest(this,getActivity(),poolId,0);
        }
    }

}
