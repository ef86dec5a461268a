/*
 * Callback for loaded ContestTier lists with id, title and match id, and for count changes.
 */
package com.brinelor.fanapp.callback;

import com.brinelor.fanapp.model.ContestTier;

import java.util.ArrayList;

public interface LeaderboardListener {

    void onTeamsLoaded(int id, String title, int matchId, ArrayList<ContestTier> tiers, boolean isNonActive);

    void onCountChanged(int id);
}
