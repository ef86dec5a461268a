/*
 * Asks whether a SquadPlayer is selected and reports when its selection toggles.
 */
package com.brinelor.fanapp.callback;

import com.brinelor.fanapp.model.SquadPlayer;

public interface PlayerListener {

    boolean isPlayerSelected(SquadPlayer player);

    void onPlayerToggled(SquadPlayer player, boolean isSelected);
}
