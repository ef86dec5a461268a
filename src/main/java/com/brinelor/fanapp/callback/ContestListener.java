package com.brinelor.fanapp.callback;

import com.brinelor.fanapp.model.LeaderboardEntry2;

/**
 * Implementations receive the selected or removed entry, or an error message.
 */
public interface ContestListener {

    void onContestSelected(LeaderboardEntry2 contest);

    void onContestRemoved(LeaderboardEntry2 contest);

    void onError(String errorMessage);
}
