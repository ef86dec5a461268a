package com.brinelor.fanapp.uiComponents;

import android.os.CountDownTimer;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.utils.AppUtils;

/**
 * Countdown for a card's timerText that ticks every 1000 ms.
 */
public final class MyMatchCard$1 extends CountDownTimer {
   final MyMatchCard this$0;

   public MyMatchCard$1(final MyMatchCard myMatchCard, long millisInFuture) {
      super(millisInFuture, 1000L);
      this.this$0 = myMatchCard;
   }

   @Override
   public final void onFinish() {
      this.this$0.timerText.setText(this.this$0.getSafeContext().getString(R.string.match_started));
   }

   @Override
   public final void onTick(long millisecondsUntilDone) {
      this.this$0.timerText.setText(AppUtils.formatDuration(millisecondsUntilDone));
      int timerMsg;
      // Less than six hours left turns the timer red
      if (millisecondsUntilDone < 21600000L) {
         timerMsg = R.color.red_tv_timer;
         this.this$0.timerText.setTextColor(this.this$0.getSafeContext().getResources().getColor(timerMsg));
      } else {
         timerMsg = R.color.colorAccent;
         this.this$0.timerText.setTextColor(this.this$0.getSafeContext().getResources().getColor(timerMsg));
      }

   }
}
