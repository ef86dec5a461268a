/*
 * Renders a header bar for either a single match or a tournament, showing a title, countdown or
 * status text, and blinking live markers. bind must run first: it inflates the layout, finds every
 * child view and takes the match path when a match is given, using the tournament only when match
 * is null. For a match, setDFSData picks a display by state. When the pool close time is still
 * ahead, refreshDfsTimer and setDFSCountDownTimer run a one-second countdown that reports through
 * MatchInfoBarListener. That countdown is cancelled on detach and rebuilt on reattach.
 */
package com.brinelor.fanapp.uiComponents;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.Match;
import com.brinelor.fanapp.model.TournamentContestList;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.MicroText;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;

public final class MatchInfoBar extends LinearLayout {
    View rootView;
    Context context;
    android.support.v4.app.FragmentActivity fragmentManager;
    Match match;
    TournamentContestList tournamentMatch;
    BodyText titleText;
    BodyText timerText;
    SubText liveText;
    SubText liveIndicatorText;
    MicroText poolCloseText;
    LinearLayout poolTimerContainer;
    CountDownTimer countDownTimer;
    MatchInfoBarListener listener;
    /**
     * True only for an "active" match whose pool close time is still in the future. It makes
     * setDFSData run the countdown.
     */
    boolean timerRunning = false;
    boolean hasActiveTimer = false;
    /**
     * Set only when onDetachedFromWindow cancels a running countdown, so that onAttachedToWindow
     * knows to rebuild it.
     */
    boolean timerPausedOnDetach = false;

    public MatchInfoBar(Context context) {
        super(context);
    }

    public final void bind(Context context, android.support.v4.app.FragmentActivity fragmentManager, Match match, TournamentContestList tournamentMatch, MatchInfoBarListener listener) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.match = match;
        this.tournamentMatch = tournamentMatch;
        this.listener = listener;

        // Inflates into this bar and returns it, so rootView is this view and the finds below
        // search the inflated children. Every other method reads these fields, so none works
        // before bind.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.component_infobar, this);

        this.titleText = rootView.findViewById(R.id.component_infoBar_matchTitleBodyText);
        this.timerText = rootView.findViewById(R.id.component_infoBar_matchTimerBodyText);
        this.liveText = rootView.findViewById(R.id.component_infoBar_match_liveSubText);
        this.liveIndicatorText = rootView.findViewById(R.id.component_infoBar_liveIndicatorSubText);
        this.poolCloseText = rootView.findViewById(R.id.component_infoBar_poolCloseTitleMicroText);
        this.poolTimerContainer = rootView.findViewById(R.id.component_infoBar_poolTimerContainer);

        if(this.match != null) {
            if(this.match.state.equals("active")) {
                if(this.match.tatkalCount > 0) {
                    long tatkalStart = this.match.tatkalStart;
                }
                // Times are stored in seconds and become milliseconds here. The target is
                // tatkalStart only when tatkal is set and match start has already passed;
                // otherwise it is start. Example: start 1,000,000 s is 1,000,000,000 ms, so at
                // 999,400,000 ms now, timeDiff is 600,000 ms and timerRunning becomes true.
                long timeDiff = ((this.match.tatkalCount > 0 && this.match.tatkalStart > 0) && isPastStartTime(this.match) ? this.match.tatkalStart : this.match.start) * 1000L - System.currentTimeMillis();
                if(timeDiff > 0) {
                    this.timerRunning = true;
                }
                else if(timeDiff <= 0) {
                    this.timerRunning = false;
                }

                this.hasActiveTimer = true;
            }

            this.setDFSData(this.match);
            return;
        }

        // Reached only when match is null. The live test below also dereferences nextMatch, so it
        // must be non-null here.
        if(this.tournamentMatch != null) {
            if(this.tournamentMatch.state.equals("active")) {
                this.poolCloseText.setVisibility(View.VISIBLE);
                this.poolTimerContainer.setVisibility(View.VISIBLE);
            }
            else if(this.tournamentMatch.state.equals("live") && this.tournamentMatch.nextMatch.state.equals("live")) {
                this.poolCloseText.setVisibility(View.GONE);
                this.poolTimerContainer.setVisibility(View.GONE);
            }
            else {
                this.poolCloseText.setVisibility(View.GONE);
                this.poolTimerContainer.setVisibility(View.VISIBLE);
            }

            this.setTFSData(this.tournamentMatch);
        }
    }

    private static void startBlinkAnimation(View view) {
        // Fades alpha from 0 to 1 over 600 ms after a 50 ms offset, then reverses without end,
        // giving a continuous blink until the view's animation is replaced.
        Animation anim = new AlphaAnimation(0.0F, 1.0F);
        anim.setDuration(600L);
        anim.setStartOffset(50L);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        view.startAnimation(anim);
    }

    private void updateLiveIndicators() {
        // The null guard makes this harmless before bind. hideLiveIndicators has no such guard and
        // needs bind to have run.
        if(this.liveText != null && this.liveIndicatorText != null) {
            this.liveText.setVisibility(View.VISIBLE);
            this.liveIndicatorText.setVisibility(View.VISIBLE);
            startBlinkAnimation(this.liveText);
            startBlinkAnimation(this.liveIndicatorText);
        }
    }

    // True once the pool close time (tatkal start if set, otherwise match start) has passed.
    private static boolean isCountdownOver(Match match) {
        if(match != null) {
            // Unlike refreshDfsTimer, this takes tatkalStart whenever tatkal is set, without
            // waiting for match start to pass.
            long timerMilliDiff = ((match.tatkalCount > 0 && match.tatkalStart > 0) ? match.tatkalStart : match.start) * 1000L;
            if(System.currentTimeMillis() > timerMilliDiff) {
                return true;
            }
        }
        return false;
    }

    private void hideLiveIndicators() {
        this.liveText.setVisibility(View.GONE);
        this.liveIndicatorText.setVisibility(View.GONE);
    }

    private void refreshDfsTimer() {
        // Needs a non-null match. Before match start it counts to start; once start has passed and
        // tatkal is set, it counts to tatkalStart. The seconds value is scaled to milliseconds for
        // setDFSCountDownTimer.
        long timeDiff = (this.match.tatkalCount > 0 && this.match.tatkalStart > 0) && isPastStartTime(this.match) ? this.match.tatkalStart : this.match.start;
        long timerEnd = timeDiff * 1000;
        this.setDFSCountDownTimer(timerEnd);
    }

    /**
     * Called from the countdown's onFinish. onMatchUpdated fires every time the countdown ends,
     * and onTimerFinished fires only when the close time has passed and timerRunning was set in
     * bind.
     */
    public interface MatchInfoBarListener {
        void onTimerFinished();

        void onMatchUpdated(Match match);
    }

    private void setDFSData(Match match) {
        // timerRunning is checked before state, so an active match with time left always counts
        // down.
        if(this.timerRunning) {
            this.timerText.setVisibility(View.VISIBLE);
            this.poolTimerContainer.setVisibility(View.VISIBLE);
            this.refreshDfsTimer();
            this.hideLiveIndicators();
        }
        else if(match.state.equals("live")) {
            this.timerText.setVisibility(View.GONE);
            this.poolCloseText.setVisibility(View.GONE);
            this.poolTimerContainer.setVisibility(View.GONE);
            this.updateLiveIndicators();
        }
        else if(!match.state.equals("abandoned") && !match.state.equals("cancelled")) {
            if(match.state.equals("completed")) {
                // won supplies the count and the plural suffix: won 1 gives "1" and "", and won 3
                // gives "3" and "s". Zero or less hides the text.
                if(match.won > 0) {
                    this.timerText.setVisibility(View.VISIBLE);
                    if(match.won == 1) {
                        this.timerText.setText(String.format(this.context.getResources().getString(R.string.contests_won), new Object[]{String.valueOf(match.won), ""}));
                    }
                    else if(match.won > 1) {
                        this.timerText.setText(String.format(this.context.getResources().getString(R.string.contests_won), new Object[]{String.valueOf(match.won), "s"}));
                    }
                }
                else {
                    this.timerText.setVisibility(View.GONE);
                }

                this.hideLiveIndicators();
                this.poolCloseText.setVisibility(View.GONE);
                this.poolTimerContainer.setVisibility(View.VISIBLE);
            }
        }
        else {
            this.timerText.setVisibility(View.VISIBLE);
            // Only abandoned and cancelled reach here. Abandoned shows pool_abandoned and
            // cancelled shows cancelled.
            String statusMessage = !match.state.equals("abandoned") ? this.context.getResources().getString(R.string.cancelled) : this.context.getResources().getString(R.string.pool_abandoned);
            this.timerText.setText(statusMessage);
            this.poolCloseText.setVisibility(View.GONE);
            this.poolTimerContainer.setVisibility(View.VISIBLE);
            this.hideLiveIndicators();
        }

        this.titleText.setText(match.shortTitle());
    }

    /**
     * The argument is the target time in epoch milliseconds; zero or less leaves the bar
     * untouched.
     */
    private void setDFSCountDownTimer(long currentDateTimeLong) {
        if(currentDateTimeLong > 0) {
            long remainingMillis = currentDateTimeLong - System.currentTimeMillis();
            this.timerText.setVisibility(View.VISIBLE);
            this.timerText.getTextView().setGravity(Gravity.RIGHT);
            // A target at or beyond getEndOfNext24hMillis shows the start date instead of a
            // countdown. The date always uses match.start, even when the target is tatkalStart.
            if(currentDateTimeLong >= com.brinelor.fanapp.utils.AppUtils.getEndOfNext24hMillis()) {
                this.poolCloseText.setVisibility(View.GONE);
                this.timerText.setText(com.brinelor.fanapp.utils.AppUtils.formatDateTimeWithPattern(this.context, this.match.start, this.getResources().getString(R.string.date_format_4)));
            }
            else if(remainingMillis > 0) {
                this.poolCloseText.setVisibility(View.VISIBLE);
                // Cancelling first keeps a single live timer when this runs again from onFinish or
                // on reattach.
                if(this.countDownTimer != null) {
                    this.countDownTimer.cancel();
                }

                this.countDownTimer = new CountDownTimer(remainingMillis, 1000) {
                    @Override
                    public void onFinish() {
                        MatchInfoBar.this.countDownTimer = null;
                        // listener must be non-null here, since bind stores it unchecked.
                        MatchInfoBar.this.listener.onMatchUpdated(MatchInfoBar.this.match);
                        // Once the pool close time has passed, show "match started".
                        // onTimerFinished is called only if the bar was bound while the pool close
                        // time was still ahead.
                        if(MatchInfoBar.isCountdownOver(MatchInfoBar.this.match)) {
                            MatchInfoBar.this.poolCloseText.setVisibility(View.GONE);
                            MatchInfoBar.this.timerText.setText(MatchInfoBar.this.context.getResources().getString(R.string.match_started));
                            MatchInfoBar.this.timerText.setTextColor(MatchInfoBar.this.context.getResources().getColor(R.color.colorAccent));

                            if(MatchInfoBar.this.timerRunning) {
                                MatchInfoBar.this.listener.onTimerFinished();
                            }
                        }
                        else if(MatchInfoBar.isPastStartTime(MatchInfoBar.this.match)) {
                            // Reached when the countdown ran to match start while tatkalStart is
                            // still ahead; refreshDfsTimer now picks tatkalStart and starts a
                            // second countdown. Example: with start 1000 s and tatkalStart 1600 s,
                            // the first timer ends near 1000 s. isCountdownOver then compares
                            // against 1600 s and returns false, so a 600 s countdown follows.
                            MatchInfoBar.this.poolCloseText.setVisibility(View.VISIBLE);
                            MatchInfoBar.this.refreshDfsTimer();
                        }
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        String timeDiff = String.valueOf(com.brinelor.fanapp.utils.AppUtils.formatDuration(millisUntilFinished));
                        // 21,600,000 ms is six hours; under that the timer text turns red.
                        if(millisUntilFinished < 21600000L) {
                            MatchInfoBar.this.timerText.setTextColor(MatchInfoBar.this.context.getResources().getColor(R.color.red_tv_timer));
                        }

                        MatchInfoBar.this.timerText.setText(String.format(MatchInfoBar.this.context.getResources().getString(R.string.time_left), timeDiff));
                    }
                };
                this.countDownTimer.start();
            }
            else {
                // The target has already passed, so the start date is shown with no countdown.
                this.poolCloseText.setVisibility(View.GONE);
                this.timerText.setText(com.brinelor.fanapp.utils.AppUtils.formatDateTimeWithPattern(this.context, this.match.start, this.getResources().getString(R.string.date_format_4)));
            }
        }
    }

    private static boolean isPastStartTime(Match match) {
        // start is in seconds and is scaled to milliseconds before comparing; an exactly equal
        // time counts as not past.
        return System.currentTimeMillis() > match.start * 1000L;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds only the countdown through refreshDfsTimer. The state-based visibilities set by
        // setDFSData stay as they were.
        if(this.timerPausedOnDetach && this.match != null) {
            this.timerPausedOnDetach = false;
            this.refreshDfsTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops ticks from updating a bar that is off screen. The flag is set only when
        // a timer was actually running.
        if(this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
            this.timerPausedOnDetach = true;
        }
        super.onDetachedFromWindow();
    }

    private void setTFSData(TournamentContestList tournamentMatch) {
        // The live markers blink only when both the tournament and its next match are live.
        if(this.tournamentMatch.state.equals("live") && this.tournamentMatch.nextMatch.state.equals("live")) {
            this.updateLiveIndicators();
        }
        else {
            this.hideLiveIndicators();
        }

        // The title is set only when both team names are non-empty; otherwise any earlier text
        // stays.
        if(tournamentMatch.nextMatch.aTeam != null && !tournamentMatch.nextMatch.aTeam.isEmpty() && tournamentMatch.nextMatch.bTeam != null && !tournamentMatch.nextMatch.bTeam.isEmpty()) {
            this.titleText.setText(String.format(this.context.getResources().getString(R.string.toolbarTeamTitle), new Object[]{tournamentMatch.nextMatch.shortTeamA(), tournamentMatch.nextMatch.shortTeamB()}));
        }

        // Tournament timer text is delegated to CountdownText rather than to this bar's
        // countDownTimer.
        com.brinelor.fanapp.utils.CountdownText.setTournamentTimer(tournamentMatch, this.timerText, this.context, true);
    }
}
