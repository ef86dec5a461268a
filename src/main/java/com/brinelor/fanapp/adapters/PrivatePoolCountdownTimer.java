/*
 * Waits the given milliseconds, doing nothing on its once-a-second ticks. It then hides the
 * private pool card of the holder it was created for, if that holder has one.
 */
package com.brinelor.fanapp.adapters;

import android.os.CountDownTimer;
import android.view.View;

final class PrivatePoolCountdownTimer extends CountDownTimer {
    private final PoolListAdapter pla;
    private final PoolListAdapter.PoolViewHolder vh;

    public PrivatePoolCountdownTimer(PoolListAdapter adapter, long millisInFuture, PoolListAdapter.PoolViewHolder vh) {
        super(millisInFuture, 1000);
        this.pla = adapter;
        this.vh = vh;
    }

    @Override
    public final void onFinish() {
        if (vh.privatePoolCard != null) {
            vh.privatePoolCard.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {

    }
}
