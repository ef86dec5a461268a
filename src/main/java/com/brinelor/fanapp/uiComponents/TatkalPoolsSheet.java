/*
 * A bottom sheet that lists pools (contests) for one match or one tournament group, with paging as
 * the list scrolls. newInstance packs the inputs into the fragment arguments, and setupDialog
 * reads them back, builds the RecyclerView with an endless-scroll listener, expands the sheet and
 * requests page 0. Requests go through loadPools, and each result returns through onApiResult
 * under the tag GET_POOL_LIST. There the loadingMore flag, set by the scroll listener, decides
 * whether a page replaces or extends the shared pools list. The same handler creates the adapter
 * once, refreshes it afterwards, and switches between the list and the no-data card.
 */
package com.brinelor.fanapp.uiComponents;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.adapters.PoolListAdapter;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.PoolListRequest;
import com.brinelor.fanapp.model.Contest;
import com.brinelor.fanapp.model.Match;
import com.brinelor.fanapp.model.TournamentContestList;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.utils.EndlessScrollListener;

import java.util.ArrayList;

public final class TatkalPoolsSheet extends BottomSheetDialogFragment implements ApiListener {
    BottomSheetBehavior sheetBehavior;
    Match matchModel;
    TournamentContestList tournamentContest;
    PoolListAdapter poolsAdapter;
    RecyclerView recyclerView;
    BodyText noDataText;
    /**
     * Handed to the adapter when it is created; later pages clear or extend this same list and
     * then call notifyDataSetChanged.
     */
    ArrayList<Contest> pools = new ArrayList<>();
    CardView noDataCard;
    EndlessScrollListener scrollListener;
    /**
     * True while a next-page request is pending; loadPools then skips the progress dialog, and
     * onApiResult appends instead of replacing.
     */
    boolean loadingMore = false;
    boolean lineupsAvailable = false;
    String contestTitle;
    /**
     * Replaced in setupDialog by the "lineup_title" argument whenever arguments exist.
     */
    String lineupTitle = "1";
    int nextPage = 0;
    int scrollOffset = 0;

    /**
     * The Bundle keys written here must match the keys read in setupDialog. Storing them as
     * arguments lets the values survive the fragment being recreated.
     */
    public static TatkalPoolsSheet newInstance(final Match match, final boolean lineupsAvailable, final String lineupTitle,
                                               final TournamentContestList tournamentContest) {
        final TatkalPoolsSheet tatkalPoolsSheet = new TatkalPoolsSheet();
        final Bundle arguments = new Bundle();
        arguments.putParcelable("matches_model", match);
        arguments.putBoolean("lineups_available", lineupsAvailable);
        arguments.putString("lineup_title", lineupTitle);
        arguments.putParcelable("tournament_contest_model", tournamentContest);
        tatkalPoolsSheet.setArguments(arguments);
        return tatkalPoolsSheet;
    }

    /**
     * With an empty or null groupName, pools are filtered by matchName; otherwise the group name
     * is sent and the match name is blank. The request reports back to onApiResult through this
     * listener.
     */
    private void loadPools(final int page, final String matchName, final String groupName, final Context context) {
        if (!this.loadingMore) {
            DialogHelper.showProgress(context, "loading_discover");
        }
        if (groupName == null || groupName.isEmpty()) {
            new PoolListRequest(this, this.getActivity(), "all", matchName, false, page, 0, 0, 0, 0, "", "", "", "", true, "");
        } else {
            new PoolListRequest(this, this.getActivity(), "all", "", false, page, 0, 0, 0, 0, "", "", "", "", true, groupName);
        }
    }

    @Override
    public void onApiResult(final ApiListener.ApiResult apiResult) {
        // Returns early only when there is no activity and the fragment is not added.
        if (this.getActivity() == null && !this.isAdded()) {
            return;
        }
        if (apiResult.tag.equals("GET_POOL_LIST")) {
            DialogHelper.hideProgress("loading_discover");
            // On a non-success status the progress dialog is hidden but the list and views are
            // left as they were.
            if (apiResult.status.equals("success")) {
                final ArrayList<Contest> pools = (ArrayList<Contest>) apiResult.data;
                if (pools != null) {
                    if (this.pools == null) {
                        this.pools = new ArrayList<Contest>();
                    }
                    // A non-empty page replaces the list on a first load and is appended while
                    // loading more. For example, 10 shown plus a next page of 10 gives 20 rows,
                    // and loadingMore is reset to false.
                    if (pools.size() > 0) {
                        if (!this.loadingMore) {
                            this.pools.clear();
                        }
                        this.pools.addAll(pools);
                        this.loadingMore = false;
                    } else if (pools.size() == 0) {
                        if (this.loadingMore) {
                            SnackbarUtils.makeSnackbar(this.getActivity().findViewById(android.R.id.content), this.getString(R.string.no_news_to_show), Snackbar.LENGTH_SHORT).show();
                        } else {
                            this.pools.clear();
                        }
                    }
                    if (this.pools != null && this.pools.size() > 0) {
                        this.noDataText.setVisibility(View.GONE);
                        this.noDataCard.setVisibility(View.GONE);
                        this.recyclerView.setVisibility(View.VISIBLE);
                        // The adapter is built once, in match mode when a match exists and in
                        // tournament mode otherwise. The hosting activity must implement
                        // PoolActionListener, or the cast fails.
                        if (this.poolsAdapter == null) {
                            if (this.matchModel != null) {
                                this.poolsAdapter = new PoolListAdapter(this.getActivity(), this.pools, this.matchModel, this.lineupsAvailable, true, this.lineupTitle, null);
                            } else {
                                this.poolsAdapter = new PoolListAdapter(this.getActivity(), this.pools, null, this.lineupsAvailable, true, this.lineupTitle, this.tournamentContest);
                            }
                            this.poolsAdapter.setActionListener((PoolListAdapter.PoolActionListener) this.getActivity());
                            this.recyclerView.setAdapter(poolsAdapter);
                        } else {
                            this.poolsAdapter.notifyDataSetChanged();
                        }
                    } else {
                        this.recyclerView.setVisibility(View.GONE);
                        this.noDataText.setVisibility(View.VISIBLE);
                        this.noDataCard.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void setupDialog(final Dialog dialog, final int style) {
        super.setupDialog(dialog, style);
        final View contentView = View.inflate(this.getContext(), R.layout.bottomsheet_tatkalpools, null);
        if (this.getArguments() != null) {
            this.matchModel = (Match) this.getArguments().getParcelable("matches_model");
            this.lineupsAvailable = this.getArguments().getBoolean("lineups_available");
            this.lineupTitle = this.getArguments().getString("lineup_title");
            this.tournamentContest = (TournamentContestList) this.getArguments().getParcelable("tournament_contest_model");
            // A tournament's mmgroup becomes the group name used to page pools when there is no
            // match.
            if (this.tournamentContest != null) {
                this.contestTitle = this.tournamentContest.mmgroup;
            }
        }
        this.recyclerView = (RecyclerView) contentView.findViewById(R.id.bottomSheet_tatkalpools_recyclerView);
        this.noDataText = (BodyText) contentView.findViewById(R.id.bottomSheet_tatkalpoolsList_noDataTextView);
        this.noDataCard = (CardView) contentView.findViewById(R.id.bottomSheet_tatkalpoolsList_noDataCardContainer);
        final LinearLayoutManager mLayout = new LinearLayoutManager(this.getActivity());
        this.recyclerView.setHasFixedSize(true);
        mLayout.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(mLayout);
        // scrollOffset is passed in when the listener is built and updated from each onLoadMore
        // call.
        scrollListener = new EndlessScrollListener(scrollOffset, mLayout) {
            @Override
            public void onLoadMore(final int scrollOffset) {
                // Only page further while the last loaded contest reports more results
                if (pools.size() > 0 ? pools.get(pools.size() - 1).live : false) {
                    loadingMore = true;
                    final int scrollOffset2 = scrollOffset;
                    TatkalPoolsSheet.this.scrollOffset = scrollOffset2;
                    final Context context = contentView.getContext();
                    String matchName = null;
                    if (pools != null) {
                        int page;
                        if (loadingMore) {
                            if (pools.size() > 0) {
                                pools.get(pools.size() - 1);
                                nextPage = Contest.sportsId;
                            }
                            // Tournament mode requests the next page by group only when a group
                            // name exists. It returns in every case, so the match-based request
                            // below never runs without a match.
                            if (matchModel == null) {
                                if (contestTitle != null && !contestTitle.isEmpty()) {
                                    loadPools(nextPage, "", contestTitle, context);
                                }
                                return;
                            }
                            // Match mode requests the next page filtered by the match id.
                            page = nextPage;
                            matchName = matchModel.matchId;
                        } else {
                            DialogHelper.showProgress(contentView.getContext(), "loading_discover");
                            page = 0;
                            if (matchModel != null) {
                                matchName = matchModel.matchId;
                            }
                        }
                        loadPools(page, matchName, "", context);
                    }
                } else {
                    // When the last contest does not report live, or the list is empty, no request
                    // is made and a snackbar is shown instead.
                    SnackbarUtils.makeSnackbar(getActivity().findViewById(android.R.id.content), TatkalPoolsSheet.this.getString(R.string.no_news_to_show), Snackbar.LENGTH_SHORT).show();
                }
            }
        };
        this.recyclerView.addOnScrollListener(scrollListener);
        dialog.setContentView(contentView);
        this.sheetBehavior = BottomSheetBehavior.from((FrameLayout) ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet));
        // An initial peek of 400 pixels, with the sheet opening fully expanded.
        this.sheetBehavior.setPeekHeight(400);
        this.sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        try {
            // Once shown, the peek height is set to the sheet's measured height and the layout is
            // requested again. Any exception here is swallowed, which leaves the 400-pixel peek in
            // place.
            this.getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(final DialogInterface dialogInterface) {
                    final FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
                    final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) bottomSheet.getParent();
                    BottomSheetBehavior.from(bottomSheet).setPeekHeight(bottomSheet.getHeight());
                    coordinatorLayout.getParent().requestLayout();
                }
            });
        } catch (Exception ex) {
        }
        // The first page is requested by match id if a match exists, otherwise by tournament
        // group; with neither, no request is made.
        if (this.matchModel != null) {
            this.loadPools(0, this.matchModel.matchId, "", contentView.getContext());
        } else if (this.contestTitle != null && !this.contestTitle.isEmpty()) {
            this.loadPools(0, "", this.contestTitle, contentView.getContext());
        }
        // onApiResult hides this progress dialog when the GET_POOL_LIST result arrives.
        DialogHelper.showProgress(contentView.getContext(), "loading_discover");
    }
}
