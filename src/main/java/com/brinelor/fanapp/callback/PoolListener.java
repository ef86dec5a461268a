/*
 * Serializable callback for a changed SquadPlayer list with its FantasyRule, a pool chosen by
 * position, loaded players, and captain-selection changes.
 */
package com.brinelor.fanapp.callback;

import com.brinelor.fanapp.model.FantasyRule;
import com.brinelor.fanapp.model.SquadPlayer;

import java.io.Serializable;
import java.util.ArrayList;

public interface PoolListener extends Serializable {

    void onPlayersChanged(ArrayList<SquadPlayer> players, FantasyRule rule);

    void onPoolSelected(FantasyRule pool, int position);

    void onPlayersLoaded(ArrayList<SquadPlayer> players);

    void onCaptainSelectionChanged();
}
