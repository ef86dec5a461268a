/*
 * Callback contract for a PoolLeader being selected or removed, and for errors passed as text.
 */
package com.brinelor.fanapp.callback;

import com.brinelor.fanapp.model.PoolLeader;

public interface ContestListener {

    void onContestSelected(PoolLeader contest);

    void onContestRemoved(PoolLeader contest);

    void onError(String errorMessage);
}
