/*
 * Answers isFull and accepts a SquadPlayer together with an int flag.
 */
package com.brinelor.fanapp.callback;

import com.brinelor.fanapp.model.SquadPlayer;

public interface SlotListener {

    boolean isFull();

    void onSlotAssigned(SquadPlayer player, int playerFlag);
}
