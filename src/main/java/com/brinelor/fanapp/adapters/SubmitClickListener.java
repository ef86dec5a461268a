/*
 * Decides what a submit tap does through a chain of checks: the profile is socially linked, the
 * adapter allows submitting, the start is still ahead, and the pool is open. The first failed
 * check shows its message, and passing them all sends the line-up to the action listener.
 */
package com.brinelor.fanapp.adapters;

import android.view.View;

import com.brinelor.fanapp.R;

final class SubmitClickListener implements View.OnClickListener {
    private final PoolListAdapter pla;
    private final int position;

    public SubmitClickListener(PoolListAdapter adapter, int position) {
        pla = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (pla.appSession.getUserProfile().isSocialLinked()) {
            if (pla.canSubmit) {
                // The user contest's start takes precedence over the pool's startTime. Both are in
                // seconds, so for example 1,700,000,000 becomes 1,700,000,000,000 ms before being
                // compared with the clock.
                long start = pla.userContest != null ? pla.userContest.start : pla.pools.get(position).startTime;
                long startMillis = start * 1000L;
                if (System.currentTimeMillis() < startMillis) {
                    // Category PR passes whatever its state is, while any other category needs the
                    // state active.
                    if (pla.pools.get(position).category.equals("PR") || pla.pools.get(position).state.equals("active")) {
                        // Without a user contest, the match id and match are sent. With one, an
                        // empty id and a null match go with the user contest, and with neither
                        // nothing happens.
                        if (pla.userContest == null && pla.match != null) {
                            if (pla.poolActionListener != null) {
                                pla.poolActionListener.onLineupSubmit(pla.match.matchId,pla.pools.get(position).poolId,pla.pools.get(position) ,pla.match, null);
                            }
                        } else if (pla.userContest != null) {
                            if (pla.poolActionListener != null) {
                                pla.poolActionListener.onLineupSubmit("",pla.pools.get(position).poolId,pla.pools.get(position) ,null, pla.userContest);
                            }
                        }
                    } else {
                        if (pla.poolActionListener != null) {
                            pla.poolActionListener.showMessage(pla.context.getString(R.string.poolNotActive));
                        }
                    }
                } else {
                    if (pla.poolActionListener != null) {
                        pla.poolActionListener.showMessage(pla.context.getString(R.string.poolNotActive));
                    }
                }
            } else {
                if (pla.poolActionListener != null) {
                    pla.poolActionListener.showMessage(pla.context.getString(R.string.createLineupToSubmit));
                }
            }

        } else {
            if (pla.poolActionListener != null) {
                pla.poolActionListener.showMessage(pla.context.getString(R.string.loginToViewLineups));
            }
        }
    }
}
