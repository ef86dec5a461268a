/*
 * Shows the signed-in user's leaderboard tournaments by merging two asynchronous results. loadData
 * clears the shared list and starts a tournament leaderboard request and a corporate list request,
 * and both report back through onApiResult. Each result appends its tournaments to
 * leaderboardItems, and showLeaderboard runs only once the other list is also non-null, so the
 * list appears after both replies arrive, in either order. Tapping a row opens the winners list
 * for that tournament, with corporate extras added when present. A coming-soon panel replaces the
 * screen unless a stored flag enables it, and a sign-in prompt replaces it when the profile is not
 * social-linked.
 */
package com.brinelor.fanapp.fragment;

import android.content.Context;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.LeaderBoardWinnersListActivity;
import com.brinelor.fanapp.adapters.LeaderTournamentAdapter;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.CorporateListFetcher;
import com.brinelor.fanapp.api.TournamentLeaderboardRequest;
import com.brinelor.fanapp.callback.MessageListener;
import com.brinelor.fanapp.model.PrizeTournament;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.ErrorMessages;
import com.brinelor.fanapp.utils.JsonParser;
import com.brinelor.fanapp.utils.RecyclerItemTouchListener;
import com.brinelor.fanapp.utils.SharedPrefsHelper;

import java.util.ArrayList;

/**
 * Implements ApiListener so that both request objects deliver their results to onApiResult on this
 * instance.
 */
public final class LeaderboardFragment extends Fragment implements ApiListener
{
    /*
    * Fragment listing the individual and corporate leaderboard tournaments.
    * */

    RelativeLayout noDataLayout;
    RelativeLayout notLoggedInLayout;

    RecyclerView leaderboardRecycler;

    SwipeRefreshLayout refreshLayout;

    UserAccount session;

    /**
     * Combined list that backs both the adapter and the click handler; it is cleared at the start
     * of each loadData and filled by both results in the order they arrive.
     */
    ArrayList<PrizeTournament> leaderboardItems = new ArrayList<>();
    /**
     * Null until the tournament leaderboard reply succeeds in the current load; a non-null value
     * tells the corporate branch that this reply is already in.
     */
    ArrayList<PrizeTournament> tournamentLeaders;
    /**
     * Null until the corporate list reply succeeds; each entry is a corporate grouping, and its
     * nested tournaments list is what gets shown.
     */
    ArrayList<PrizeTournament> corporateLeaders;

    BodyText rankText;

    AppSession appSession = AppSession.getInstance();
    LinearLayout selfRankLayout;

    BodyText noMsgText;
    RelativeLayout prizeNoDataLayout;
    RelativeLayout comingSoonLayout;
    TextView prizeDescription;
    BodyText loginButton;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Override to customize the view hierarchy for the fragment.

        CrashLogger.logMessage("NewLeaderBoardFragment");
        AnalyticsHelper.logScreenView(getActivity(), "TournamentListView");

        session = AppSession.getInstance().getUserProfile();
        View rootView = inflater.inflate(R.layout.new_leaderboard_fragment, container, false);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);

        noDataLayout = (RelativeLayout) rootView.findViewById(R.id.leaderboard_nodatalayout);
        noMsgText = (BodyText) rootView.findViewById(R.id.no_msg);
        notLoggedInLayout = (RelativeLayout) rootView.findViewById(R.id.leaderboard_notloggedin);
        selfRankLayout = (LinearLayout) rootView.findViewById(R.id.activity_leaderboard_selfRank_linearLayout);
        leaderboardRecycler = (RecyclerView) rootView.findViewById(R.id.leaderboard_recyclerview);
        leaderboardRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // Pulling to refresh only dismisses the spinner and sends no request, so data is reloaded
        // only through loadData calls such as the retry action.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(false);
            }
        });

        leaderboardRecycler.addOnItemTouchListener(new RecyclerItemTouchListener(getContext(), leaderboardRecycler, new RecyclerItemTouchListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes leaderboardItems, the same list passed to the adapter, so rows
                // map one to one; the try block catches an index that no longer fits the list,
                // such as a tap after loadData has cleared it.
                if (view != null && leaderboardItems.size()>0) {
                    try {
                        if (leaderboardItems.get(position).tournament != null) {
                            // Corporate extras are only added for corporate tournaments.
                            Intent intent = new Intent(getActivity(), LeaderBoardWinnersListActivity.class);
                            // Corporate name and description extras are added only when corporate
                            // is a non-empty string; for individual tournaments the intent carries
                            // only the short code and name.
                            if (leaderboardItems.get(position).corporate != null && !leaderboardItems.get(position).corporate.equals("")) {
                                intent.putExtra(LeaderBoardWinnersListActivity.corporateNameKey, leaderboardItems.get(position).corporate);
                                intent.putExtra(LeaderBoardWinnersListActivity.corporateDescKey, leaderboardItems.get(position).corpDesc);
                            }
                            intent.putExtra(LeaderBoardWinnersListActivity.tournamentShortCodeKey, leaderboardItems.get(position).tournament);
                            intent.putExtra(LeaderBoardWinnersListActivity.tournamentShortNameKey,leaderboardItems.get(position).name);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }));
        rankText = (BodyText) rootView.findViewById(R.id.user_rank);
        prizeNoDataLayout = (RelativeLayout)rootView.findViewById(R.id.leaderboard_nodatalayout_prize);
        comingSoonLayout = (RelativeLayout)rootView.findViewById(R.id.leaderboard_coming_soon);
        prizeDescription = (TextView)rootView.findViewById(R.id.leaderboard_prize_description);
        loginButton = (BodyText) rootView.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sign-in sheet, as the home screen's logo opens it.
                getActivity().getSupportFragmentManager().beginTransaction().add(LoginPageFragment.newInstance("home"), "LoginDialog").commit();
            }
        });
        //Show coming soon screen and return if leaderboard coming soon.
        if(!(appSession.adConfig != null && SharedPrefsHelper.getBoolean(appSession.adConfig.context, "is_leaderboard_required"))) {
            comingSoonLayout.setVisibility(View.VISIBLE);
            return rootView;
        }

        //Show leaderboard if logged In.
        if(appSession.getUserProfile().isSocialLinked()){
            loadData();
        }else{
            noDataLayout.setVisibility(View.GONE);
            notLoggedInLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            selfRankLayout.setVisibility(View.GONE);
        }

        return rootView;
    }

    private MessageListener homeListener;

    /**
     * Tells the hosting activity that the leaderboard is on screen by sending the fixed message
     * "Leaderboard".
     */
    private void notifyHomeListener() {
        if(null != homeListener) {
            homeListener.onMessage("Leaderboard");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Called when a transaction shows or hides the fragment; notifying only on becoming
        // visible lets the host update for this screen each time it returns.
        if (!hidden) {
            notifyHomeListener();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement MessageListener; any other context fails with a RuntimeException
        // at attach time rather than at the first notification.
        if(!(context instanceof MessageListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement IHomeFragmentInterface");
        }
        homeListener = (MessageListener) context;
        notifyHomeListener();
    }

    private void showLeaderboard(){
        // Builds a fresh adapter over leaderboardItems on each call, so the list reflects the
        // merged contents; an empty list shows the no-data panel and hides the swipe container
        // instead.
        if(leaderboardItems != null && leaderboardItems.size() > 0) {
            // Disable no data screens.
            noDataLayout.setVisibility(View.GONE);
            notLoggedInLayout.setVisibility(View.GONE);
            selfRankLayout.setVisibility(View.GONE);

            refreshLayout.setVisibility(View.VISIBLE);
            //Show leaderboard listing
            RecyclerView.Adapter leaderAdapter = new LeaderTournamentAdapter(getActivity(), leaderboardItems);
            leaderboardRecycler.setAdapter(leaderAdapter);
            leaderAdapter.notifyDataSetChanged();
        }else {
            noDataLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Both lists are reset to null before the requests start, because onApiResult treats non-null
     * as the signal that a reply has arrived. Without the reset, a retry would render as soon as
     * its first reply came in, missing the other reply's items. Both requests share the
     * "loading_discover" progress tag.
     */
    public void loadData(){

        DialogHelper.showProgress(getActivity(),"loading_discover");
        leaderboardItems.clear();
        tournamentLeaders = null;
        corporateLeaders = null;

        new TournamentLeaderboardRequest(this, getActivity());
        new CorporateListFetcher(this,getActivity());
    }

    @Override
    public void onApiResult(ApiResult result) {
        // Returns only when there is no activity and the fragment is not added; results arriving
        // in any other state are processed.
        if (getActivity() == null && !isAdded()) return;

        /*
        * Handles the results of the tournament leaderboard and corporate list requests.
        * */

        result.toString();
        // The progress dialog is hidden on every result, so it closes as soon as the first of the
        // two replies arrives.
        DialogHelper.hideProgress("loading_discover");

        // LEADERBOARD LISTING
        if (result.status.equals("success")) {
            if (result.tag.equals("DATA_LEADERBOARD_TOURNAMENT")){
                // Example: the corporate reply arrives first and sets corporateLeaders while
                // tournamentLeaders is still null, so nothing is shown. This reply then appends
                // its items and, seeing corporateLeaders non-null, calls showLeaderboard once.
                tournamentLeaders =(ArrayList<PrizeTournament>) result.data;
                // Add individuals tournaments into leaderboardItems
                if(tournamentLeaders != null){
                    leaderboardItems.addAll(tournamentLeaders);
                }
                // If corporateLeaders is not null(http request is completed), show the leaderboard
                if(corporateLeaders != null){
                    showLeaderboard();
                }
            }
            if (result.tag.equals("get_corporate_list")) {
                if (result.status.equals("success")) {
                    corporateLeaders = (ArrayList<PrizeTournament>) result.data;
                    // Each corporate entry contributes its nested tournaments, so two corporates
                    // with 3 and 2 tournaments add 5 rows.
                    for(int i = 0;i < corporateLeaders.size(); i++){
                        // Add corporate tournaments into leaderboardItems
                        leaderboardItems.addAll(corporateLeaders.get(i).tournaments);
                    }
                    // If tournamentLeaders is not null(http request is completed), show the leaderboard
                    if(tournamentLeaders != null){
                        showLeaderboard();
                    }
                }
            }
        } else {
            // A failed result that carries data is treated as a server reply. The error code taken
            // from its message selects a specific string resource when lookupMessageId returns a
            // positive id, and a generic server error otherwise. A failure with no data is shown
            // as a network error. Every variant stays until dismissed and offers retry, which
            // reruns loadData and both requests.
            if (result.data != null) {
                String errorCode = JsonParser.extractErrorCode(result.message);
                Snackbar errorSnackbar;
                if(ErrorMessages.lookupMessageId(errorCode) > 0){

                    errorSnackbar = SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content),
                            getString(ErrorMessages.lookupMessageId(errorCode)),
                            Snackbar.LENGTH_INDEFINITE,
                            SnackbarUtils.errorStyle)
                            .setAction(getString(R.string.retry), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadData();
                                }
                            });
                } else {
                    errorSnackbar = SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content),
                            getContext().getResources().getString(R.string.ServerError),
                            Snackbar.LENGTH_INDEFINITE, SnackbarUtils.errorStyle)
                            .setAction(getString(R.string.retry), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadData();
                                }
                            });
                }
                errorSnackbar.show();
            }else{
                SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content),
                        getContext().getResources().getString(R.string.NetworkError),
                        Snackbar.LENGTH_INDEFINITE, SnackbarUtils.errorStyle).setAction(getString(R.string.retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                }).show();
            }
        }
    }
}
