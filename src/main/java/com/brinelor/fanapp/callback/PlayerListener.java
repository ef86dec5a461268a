package com.brinelor.fanapp.callback;

import com.brinelor.fanapp.model.Player2;

/**
 * Pairs a selection query with a toggle callback that receives a selection flag.
 */
public interface PlayerListener {

    boolean isPlayerSelected(Player2 player);

    void onPlayerToggled(Player2 player, boolean isSelected);
}
