package com.brinelor.fanapp.utils;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Calls onLoadMore with the next page number when a scroll settles near the end of the list. It
 * also allows pull-to-refresh only while the first item is fully visible.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    public int currentPage = 0;
    RecyclerView.LayoutManager layoutManager;
    // The total number of items in the dataset after the last load
    private int previousTotalItemCount = 0;
    // True if we are still waiting for the last set of data to load.
    private boolean loading = true;
    // Sets the starting page index
    private int startingPageIndex = 0;
    private boolean refreshEnabled = true;

    SwipeRefreshLayout swipeRefreshLayout;

    public EndlessScrollListener(int currentPage, LinearLayoutManager layoutManager) {
        this.currentPage = currentPage;
        this.layoutManager = layoutManager;
    }

    public EndlessScrollListener(int currentPage, LinearLayoutManager layoutManager, SwipeRefreshLayout layout) {
        this.currentPage = currentPage;
        this.layoutManager = layoutManager;
        swipeRefreshLayout = layout;
    }

    public abstract void onLoadMore(int page);

    /**
     * Runs only on scroll state changes, so the end of the list is checked when a scroll starts or
     * stops, not on every pixel moved.
     */
    @Override
    public final void onScrollStateChanged(RecyclerView view, int newState) {
        int visibleThreshold = 5;

        RecyclerView.Adapter mAdapter = null;
        RecyclerView.LayoutManager mLayoutManager = this.layoutManager;
        mAdapter = view.getAdapter();
        // Without an attached adapter the list counts as empty.
        final int totalItemCount = mAdapter != null ? mAdapter.getItemCount() : 0;
        if (swipeRefreshLayout != null) {
            // Both constructors take a LinearLayoutManager, so this cast holds.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

            int Bid = linearLayoutManager.findFirstCompletelyVisibleItemPosition();

            // Pull-to-refresh is only allowed while the first item is fully visible
            swipeRefreshLayout.setEnabled(Bid == 0 && refreshEnabled);
        }

        int lastVisibleItem = 0;

        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager stagLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] lastVisibleItemPositions = stagLayoutManager.findLastVisibleItemPositions(null);

            // With several spans, the furthest position across all spans counts as the last
            // visible item.
            for (int i = 0; i < lastVisibleItemPositions.length; i++) {
                if (i == 0) {
                    lastVisibleItem = lastVisibleItemPositions[i];
                } else if (lastVisibleItemPositions[i] > lastVisibleItem) {
                    lastVisibleItem = lastVisibleItemPositions[i];
                }
            }

        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        }

        // If the total item count dropped, assume the
        // list is invalidated and should be reset back to initial state
        if (totalItemCount < previousTotalItemCount) {
            // Page numbering restarts from startingPageIndex. loading is re-armed only when the
            // list is empty.
            currentPage = startingPageIndex;
            previousTotalItemCount = totalItemCount;
            new StringBuilder().append(this.currentPage).append(" - ").append(this.previousTotalItemCount);
            if (totalItemCount == 0) {
                loading = true;
            }
        }

        // If it’s still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the current page
        // number and total item count.
        if (loading && (totalItemCount > previousTotalItemCount)) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }

        // If it isn’t currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        if (!loading && (lastVisibleItem > visibleThreshold) && (lastVisibleItem + visibleThreshold > totalItemCount)) {
            currentPage++;
            onLoadMore(currentPage);
            // Stays true until the item count grows, so no further page is requested while one is
            // pending.
            loading = true;
        }
    }
}
