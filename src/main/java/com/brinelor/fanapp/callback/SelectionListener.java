package com.brinelor.fanapp.callback;

import com.brinelor.fanapp.model.Player;

/**
 * Receives a Player, not a SquadPlayer like the other player callbacks.
 */
public interface SelectionListener {

    void onMatchSelected(Player matchPlayed);
}
