/*
 * Handles a tap on a pool row. It first logs a match centre visit tagged by the hosting activity
 * type. It then either opens the winning line-ups screen for live or completed pools, or asks the
 * action listener to enter the pool. The pool is read from the adapter's list at the position
 * captured at bind time.
 */
package com.brinelor.fanapp.adapters;

import android.content.Intent;
import android.view.View;

import com.brinelor.fanapp.activity.MainHomeActivity;
import com.brinelor.fanapp.activity.MatchDetailsActivity;
import com.brinelor.fanapp.activity.WinningLineUpsActivity;
import com.brinelor.fanapp.utils.AnalyticsHelper;

final class PoolRowClickListener implements View.OnClickListener {
    private final PoolListAdapter pla;
    private final int position;

    public PoolRowClickListener(PoolListAdapter adapter, int position) {
        pla = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {

        if (pla.context != null) {
            if (pla.context instanceof MainHomeActivity) {
                AnalyticsHelper.logMatchCentreVisit("home");
            } else if (pla.context instanceof MatchDetailsActivity) {
                AnalyticsHelper.logMatchCentreVisit("fixture");
            }
        }
        // state must be non-null here. Live and completed pools go to the line-ups screen, and
        // every other state takes the entry path.
        if (pla.pools.get(position).state.equals("live") || pla.pools.get(position).state.equals("completed")) {
            // A match id takes precedence over the contest code. With neither, no screen opens,
            // but the leaderboard visit below is still logged.
            if (pla.match != null && pla.match.matchId != null) {
                Intent intent = WinningLineUpsActivity.createIntent(pla.context, pla.pools.get(position), pla.match.matchId, "");
                pla.context.startActivity(intent);
            } else if (pla.contestCode != null) {
                Intent intent = WinningLineUpsActivity.createIntent(pla.context, pla.pools.get(position), "", pla.contestCode);
                pla.context.startActivity(intent);
            }
            if (pla.context != null) {
                if (pla.context instanceof MainHomeActivity) {
                    AnalyticsHelper.logLeaderboardVisit("home");
                } else if (pla.context instanceof MatchDetailsActivity) {
                    AnalyticsHelper.logLeaderboardVisit("fixture");
                }
            }
        } else {
            // Cancelled pools, or a missing listener, make the tap do nothing. With a match, the
            // entry sends it and no user contest; without one, it sends the user contest, and with
            // neither nothing is sent.
            if (!pla.pools.get(position).state.equals("cancelled") && pla.poolActionListener != null) {
                if (pla.match != null) {
                    pla.poolActionListener.onPoolEntry(pla.pools.get(position), pla.match, pla.contestKey, pla.showPlaceholder , null);
                }else if (pla.userContest != null){
                    pla.poolActionListener.onPoolEntry(pla.pools.get(position), null, pla.contestKey, pla.showPlaceholder, pla.userContest);
                }
            }
        }
    }
}
