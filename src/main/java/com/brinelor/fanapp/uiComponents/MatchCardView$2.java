package com.brinelor.fanapp.uiComponents;

import android.os.CountDownTimer;

import com.brinelor.fanapp.R;

/**
 * Countdown shown on a match card. It ticks every 1000 ms until the given time has run out.
 */
public final class MatchCardView$2 extends CountDownTimer {
    final MatchCardView matchCard;

    public MatchCardView$2(MatchCardView matchCard, long millisInFuture) {
        super(millisInFuture, 1000L);

        this.matchCard = matchCard;
    }

    @Override
    public final void onFinish() {
        // Errors are logged, not thrown, so a card without views or context cannot crash the timer
        // callback.
        try {
            this.matchCard.dateScoreText.setText(this.matchCard.getSafeContext().getResources().getString(R.string.match_started));
            return;
        }
        catch(Exception e) {
            com.brinelor.fanapp.utils.CrashLogger.logException("onFinish", e);
            return;
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        try {
            this.matchCard.dateScoreText.setText(com.brinelor.fanapp.utils.AppUtils.formatDuration(millisUntilFinished));
            // 21600000 ms is 6 × 60 × 60 × 1000, so the text turns red in the last six hours.
            if(millisUntilFinished < 21600000L) {
                this.matchCard.dateScoreText.setTextColor(this.matchCard.getSafeContext().getResources().getColor(R.color.red_tv_timer));
                return;
            }

            // Every tick sets the colour again, so a timer that restarts above six hours goes back
            // to the accent colour.
            this.matchCard.dateScoreText.setTextColor(this.matchCard.getSafeContext().getResources().getColor(R.color.colorAccent));
            return;
        }
        catch(Exception e) {
            com.brinelor.fanapp.utils.CrashLogger.logException("match_adapter_countDownTimer", e);
            return;
        }
    }
}
