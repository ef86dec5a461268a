/*
 * Shows the leaderboard of one pool in a RecyclerView, loading it through LeadersRequest and
 * handling the response in onApiResult under the "GET_LEADERS_LIST" tag. newInstance packs the
 * Contest, match code, tournament code and fantasy flag into the arguments. onCreate unpacks them,
 * and onCreateView wires the views and starts the first load. The flag isLoadingMore, set by the
 * endless-scroll listener and cleared by swipe-to-refresh, decides whether a response replaces the
 * leaders list or is appended to it. Tapping a row hands its PoolLeader to the host activity,
 * which onAttach requires to implement ContestListener. The first load and the retry button show
 * the "loading_discover" progress, and every result hides it.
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
import com.brinelor.fanapp.adapters.PoolLeadersAdapter;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.LeadersRequest;
import com.brinelor.fanapp.callback.ContestListener;
import com.brinelor.fanapp.model.Contest;
import com.brinelor.fanapp.model.PoolLeader;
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

public final class LeadersFragment extends Fragment implements View.OnClickListener , ApiListener {
    /**
     * Contest whose poolId is sent with every leaders request; when it is null, no request is
     * made.
     */
    Contest poolModel;
    boolean isRefreshing = false;
    HyperLinkButton retryButton;
    String matchCode;
    EndlessScrollListener endlessScrollListener;
    String tournamentShortCode;
    PoolLeadersAdapter adapter;
    BodyText noDataMessage;
    Context context;
    LinearLayout noDataLayout;
    /**
     * Starting page passed to the EndlessScrollListener, then updated to the page number reported
     * by each load-more.
     */
    int page = 0;
    /**
     * True from a load-more trigger until a successful response. While it is set, loadLeaders
     * sends the offset and onApiResult appends rather than replaces.
     */
    boolean isLoadingMore = false;
    SwipeRefreshLayout swipeRefresh;
    ContestListener pointListener;
    RecyclerView winnersRecycler;
    boolean isFantasy = false;
    /**
     * Request type last used for a load-more, taken from PoolLeader.leadersOffset.
     */
    int requestType = 0;
    /**
     * Rows given to the adapter. The list is cleared and refilled in place rather than reassigned,
     * so the adapter keeps working on the same object.
     */
    ArrayList<PoolLeader> leaders = new ArrayList<>();


    /**
     * The fantasy flag is stored under "tournament _fantasy", space included, and onCreate must
     * read it with exactly that key.
     */
    public static LeadersFragment newInstance(Contest poolModel , String matchCode , String tournamentShortCode , boolean isFantasy)
    {
        Bundle args = new Bundle();
        args.putParcelable("pool_model", poolModel);
        args.putString("match_code", matchCode);
        args.putString("tournament_short_code", tournamentShortCode);
        args.putBoolean("tournament _fantasy", isFantasy);
        LeadersFragment fragment = new LeadersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Load-more requests pass PoolLeader.leadersOffset as the request type. The first load and
     * a refresh always pass 0.
     */
    void loadLeaders(String poolId, boolean isfantasyPool) {
        // A load-more sends the current PoolLeader.leadersOffset, while the first load, a refresh
        // or a retry sends 0.
        if (isLoadingMore) {
            requestType = PoolLeader.leadersOffset;

            if (isfantasyPool) {
                new LeadersRequest(this, getActivity(), poolId, requestType, isfantasyPool);
            } else {
                new LeadersRequest(this, getActivity(), poolId, requestType, isfantasyPool);
            }
        } else {
            new LeadersRequest(this, getActivity(), poolId, 0, isfantasyPool);
        }
    }

    @Override
    public void onApiResult(ApiResult Api) {
        // The progress is hidden before any other check, so it is dismissed whatever the tag or
        // status.
        DialogHelper.hideProgress("loading_discover");
        if (getActivity() == null && !isAdded()) {
            return;
        }

        if (Api.tag.equals("GET_LEADERS_LIST")) {
            // The pull-to-refresh spinner stops on both success and failure.
            if (swipeRefresh != null) {
                if (swipeRefresh.isRefreshing())
                    swipeRefresh.setRefreshing(false);
            }

            if (Api.status.equals("success")) {
                ArrayList<PoolLeader> leaderTemp = (ArrayList<PoolLeader>) Api.data;
                // A first load or refresh replaces the rows, and a load-more appends them. For
                // example, 100 rows plus a page of 20 gives 120.
                if (!isLoadingMore){
                    leaders.clear();
                }
                leaders.addAll(leaderTemp);
                isRefreshing = false;
                isLoadingMore = false;

                if (leaders.size() > 0) {
                    noDataLayout.setVisibility(View.GONE);
                    winnersRecycler.setVisibility(View.VISIBLE);
                    swipeRefresh.setVisibility(View.VISIBLE);
                    // The adapter is created on the first non-empty result, and later results only
                    // notify it. The recycled view pool is cleared in both paths so views holding
                    // earlier rows are not reused.
                    if (adapter ==null) {
                        adapter = new PoolLeadersAdapter(getActivity(), leaders , poolModel);
                        winnersRecycler.getRecycledViewPool().clear();
                        winnersRecycler.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        winnersRecycler.getRecycledViewPool().clear();
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty result shows the no-winner message and hides both the list and the
                    // refresh layout, so pull-to-refresh is not reachable from this state.
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataMessage.setText(getString(R.string.no_winner_to_display));
                    winnersRecycler.setVisibility(View.GONE);
                    swipeRefresh.setVisibility(View.GONE);
                }
            } else {
                // With data present, a known error code (one with a message id above 0) shows only
                // a snackbar. An unknown code shows the server-error message with the retry
                // button, and null data shows the network-error message with retry.
                if (Api.data != null) {
                    String errorCode = JsonParser.extractErrorCode(Api.message);

                    if (ErrorMessages.lookupMessageId(errorCode) > 0) {

                        SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content), getString(ErrorMessages.lookupMessageId(errorCode)), Snackbar.LENGTH_LONG, SnackbarUtils.errorStyle).show();
                        winnersRecycler.setVisibility(View.GONE);
                    } else {
                        noDataLayout.setVisibility(View.VISIBLE);
                        retryButton.setVisibility(View.VISIBLE);
                        noDataMessage.setText(getString(R.string.ServerError));
                        winnersRecycler.setVisibility(View.GONE);
                        swipeRefresh.setVisibility(View.GONE);
                    }
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                    retryButton.setVisibility(View.VISIBLE);
                    noDataMessage.setText(getString(R.string.NetworkError));
                    winnersRecycler.setVisibility(View.GONE);
                    swipeRefresh.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ContestListener; otherwise attaching throws a RuntimeException.
        if (!(context instanceof ContestListener)){
            throw new RuntimeException(context.toString() + " must implement IFantasyPointInterface");
        }
        pointListener = (ContestListener) context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry shows the shared progress and calls loadLeaders, which reads the current
            // isLoadingMore to choose between the offset and 0.
            case R.id.winning_lineup_retry_button:
                DialogHelper.showProgress(getActivity(), "loading_discover");
                if (poolModel != null) {
                    loadLeaders(poolModel.poolId, isFantasy);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Each argument is read only when present, so a missing one leaves the field null.
        // isFantasy is false if its key is absent.
        if (getArguments().getParcelable("pool_model") != null) {
            poolModel = getArguments().getParcelable("pool_model");
        }
        if (getArguments().getString("match_code") != null) {
            matchCode = getArguments().getString("match_code");
        }
        if (getArguments().getString("tournament_short_code") != null) {
            tournamentShortCode = getArguments().getString("tournament_short_code");
        }
        isFantasy = getArguments().getBoolean("tournament _fantasy");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CrashLogger.logMessage("LeadersFragment");
        AnalyticsHelper.logScreenView(getActivity(),"PoolLeaderboardView");
        View rootView = inflater.inflate(R.layout.fragment_winners_list_all, container, false);

        winnersRecycler = (RecyclerView) rootView.findViewById(R.id.winning_lineup_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        winnersRecycler.setHasFixedSize(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        winnersRecycler.setLayoutManager(linearLayoutManager);

        noDataLayout = (LinearLayout) rootView.findViewById(R.id.winning_lineup_winner_list_nodatalayout);
        noDataMessage = (BodyText) rootView.findViewById(R.id.winning_lineup_nodatalayout_message_textView);
        retryButton = (HyperLinkButton) rootView.findViewById(R.id.winning_lineup_retry_button);
        swipeRefresh  = (SwipeRefreshLayout)  rootView.findViewById(R.id.swipe_refresh);
        retryButton.setOnClickListener(this);

        // The listener receives the starting page, the layout manager and the refresh layout, and
        // it calls onLoadMore with the next page number.
        endlessScrollListener = new EndlessScrollListener(page,linearLayoutManager,swipeRefresh){
            @Override
            public void onLoadMore(int page) {
                // Pages are requested only while the reported leadersTotal exceeds the rows held.
                // With leadersTotal 120 and 100 rows loaded, another page is fetched. At 120 rows the
                // snackbar is shown instead.
                if (PoolLeader.leadersTotal> leaders.size()) {
                    isRefreshing = false;
                    isLoadingMore = true;
                    // The qualified name is needed because the parameter page shadows the field.
                    LeadersFragment.this.page = page;
                    loadLeaders(poolModel.poolId, isFantasy);
                } else {
                    SnackbarUtils.makeSnackbar(getView() , getString(R.string.no_news_to_show), Snackbar.LENGTH_SHORT).show();
                }
            }
        };

        winnersRecycler.addOnScrollListener(endlessScrollListener);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh clears isLoadingMore so the response replaces the list. Without a pool
                // no response will arrive to stop the spinner, so it is stopped here.
                isRefreshing =true;
                isLoadingMore=false;
                if (poolModel != null) {
                    loadLeaders(poolModel.poolId, isFantasy);
                } else {
                    swipeRefresh.setRefreshing(false);
                }
            }
        });

        winnersRecycler.addOnItemTouchListener(new RecyclerItemTouchListener(getContext(), winnersRecycler, new RecyclerItemTouchListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    if (view != null) {
                        if (leaders != null && leaders.size() > 0) {
                            // The adapter position indexes leaders directly. An exception, such as
                            // a position past the end, is logged together with the list size and
                            // the position.
                            PoolLeader model = leaders.get(position);
                            pointListener.onContestSelected(model);
                        } else {
                            SnackbarUtils.makeSnackbar(getActivity().findViewById(android.R.id.content), "No data Found", Snackbar.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    if (leaders != null) {
                        CrashLogger.logException("LeadersFragment-onItemClick-" + leaders.size() + "--" + position , e );
                    } else {
                        CrashLogger.logException("LeadersFragment-onItemClick Leader array was null" + position , e);
                    }
                }
            }
        }));

        // Both pool types show the "loading_discover" progress that onApiResult hides. Without a
        // pool no request is made.
        if (poolModel != null && !isFantasy) {
            DialogHelper.showProgress(getActivity(), "loading_discover");
            loadLeaders(poolModel.poolId,false);

        } else if(poolModel != null && isFantasy){
            DialogHelper.showProgress(getActivity(), "loading_discover");
            loadLeaders(poolModel.poolId, true);

        }else{
            // The pool-not-found snackbar is indefinite and needs the activity's content view, so
            // it is shown only while an activity is present.
            if(getActivity()!=null) {
                SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content), getString(R.string.error_claimprize_pool_not_found), Snackbar.LENGTH_INDEFINITE, SnackbarUtils.errorStyle).show();
            }
        }
        return rootView;
    }
}
