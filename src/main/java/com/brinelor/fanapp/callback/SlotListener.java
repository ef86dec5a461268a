package com.brinelor.fanapp.callback;

import com.brinelor.fanapp.model.Player2;

/**
 * Exposes isFull beside assignment, so capacity can be checked before assigning.
 */
public interface SlotListener {

    boolean isFull();

    void onSlotAssigned(Player2 player, int playerFlag);
}
