/*
 * Holds public references to the widgets of a match card, which the constructor leaves unset, plus
 * three nested helpers that act on a card. One click listener opens the fixtures screen, a
 * one-second countdown writes into dateScoreText, and another click listener opens a match's
 * details. Each helper reaches a context through getSafeContext, so it works whether or not the
 * stored context is present. Failures in the timer and in the match listener are caught and sent
 * to CrashLogger.
 */
package com.brinelor.fanapp.uiComponents;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.FixturesActivity;
import com.brinelor.fanapp.activity.MatchDetailsActivity;
import com.brinelor.fanapp.model.Match;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton;
import com.brinelor.fanapp.uiComponents.uiElements.MicroText;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;

public final class MatchCardView extends LinearLayout {

    public LinearLayout matchLayout;
    public CardView matchCard;
    public CardView viewAllCard;
    public SubText teamAText;
    public SubText teamBText;
    public RoundedCorner teamAImage;
    public RoundedCorner teamBImage;
    public HyperLinkButton viewAllButton;
    public BodyText dateScoreText;
    public BodyText timeText;
    public MicroText featuredWinningText;
    public MicroText seriesText;
    public MicroText featuredWinningTitle;
    public Context context;
    /**
     * Fetched once when the card is created. FixturesClickListener only tests it for null and
     * reads the sport from a fresh getInstance call.
     */
    com.brinelor.fanapp.utils.AppSession appManager = com.brinelor.fanapp.utils.AppSession.getInstance();
    public CountDownTimer countDownTimer;

    public MatchCardView(Context context) {
        super(context);
        this.context = context;
    }

    public final Context getSafeContext() {
        // Prefers the context passed to the constructor and falls back to the view's own context
        // if that is null.
        return this.context != null ? this.context : this.getContext();
    }

    public static final class FixturesClickListener implements View.OnClickListener {
        final MatchCardView matchCard;

        public FixturesClickListener(MatchCardView matchCard) {
            super();

            this.matchCard = matchCard;
        }

        @Override
        public final void onClick(View view) {
            if ((this.matchCard.appManager != null) && (this.matchCard.getSafeContext() != null)) {
                // Opens fixtures for the sport in the session preferences. Nothing happens if the
                // session or the context is missing.
                Intent intent = FixturesActivity.createIntent(this.matchCard.getSafeContext(), com.brinelor.fanapp.utils.AppSession.getInstance().preferences.sport, false);
                this.matchCard.getSafeContext().startActivity(intent);
            }
        }
    }

    public static final class StartCountdownTimer extends CountDownTimer {
        final MatchCardView matchCard;

        public StartCountdownTimer(MatchCardView matchCard, long millisInFuture) {
            // Ticks every 1000 ms until millisInFuture elapses; the timer does nothing until
            // start() is called.
            super(millisInFuture, 1000L);

            this.matchCard = matchCard;
        }

        @Override
        public final void onFinish() {
            try {
                // A null dateScoreText or context throws here and is logged instead of crashing.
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
                // 21,600,000 ms is six hours. Below that the countdown is red, otherwise it uses
                // the accent colour, and the colour is rechecked on every tick.
                if(millisUntilFinished < 21600000L) {
                    this.matchCard.dateScoreText.setTextColor(this.matchCard.getSafeContext().getResources().getColor(R.color.red_tv_timer));
                    return;
                }

                this.matchCard.dateScoreText.setTextColor(this.matchCard.getSafeContext().getResources().getColor(R.color.colorAccent));
                return;
            }
            catch(Exception e) {
                com.brinelor.fanapp.utils.CrashLogger.logException("match_adapter_countDownTimer", e);
                return;
            }
        }
    }

    public static final class MatchClickListener implements View.OnClickListener {
        final MatchCardView matchCard;
        final Match match;

        public MatchClickListener(MatchCardView matchCard, Match match) {
            super();

            this.matchCard = matchCard;
            this.match = match;
        }

        @Override
        public final void onClick(View view) {
            if(view != null) {
                try {
                    // A PLACEHOLDER venue makes the card do nothing. A null venue or state throws
                    // inside the try and is logged instead.
                    if((this.match != null) && !this.match.venue.equals("PLACEHOLDER")) {
                        if((this.match.featured != null) && (this.match.featured.equals("LP"))) {
                            com.brinelor.fanapp.utils.AnalyticsHelper.logLakhpathiLinkClick();
                        }

                        // Matches in the coming_soon state still log the LP click above but open
                        // no screen. Any other state opens MatchDetailsActivity with the match
                        // passed under CONTEST_MODEL.
                        if((this.match != null) && !this.match.state.equals("coming_soon")) {
                            Intent intent = new Intent(this.matchCard.getSafeContext(), MatchDetailsActivity.class);
                            intent.putExtra(MatchDetailsActivity.CONTEST_MODEL, match);
                            this.matchCard.getSafeContext().startActivity(intent);
                        }
                    }
                }
                catch(Exception e) {
                    e.printStackTrace();
                    com.brinelor.fanapp.utils.CrashLogger.logException("match_adapter_cardView.setOnClickListener", e);
                }
            }
        }
    }
}
