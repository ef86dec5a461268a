/*
 * Fills the timing label of a match or tournament: based on its state and the current time, the
 * label shows a running countdown, a formatted date, a status string, or is hidden. Model
 * timestamps are in seconds and are multiplied by 1000 before they are compared with
 * System.currentTimeMillis. TIMERS keeps the running CountDownTimer of each label view. Both
 * public entry points cancel the view's earlier timer before they pick a branch, and each call
 * starts at most one new timer, which removes itself from the map when it finishes.
 */
package com.brinelor.fanapp.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.MyMatch;
import com.brinelor.fanapp.model.TournamentContestList;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;

public final class CountdownText {
    /**
     * Keyed by the label view. A put replaces an earlier entry without cancelling it, so a new
     * countdown must only be started after cancelTimer has run for that view.
     */
    private static final Map<View, CountDownTimer> TIMERS = new WeakHashMap<>();

    /**
     * Removes and stops the view's timer; does nothing if none is registered.
     */
    private static void cancelTimer(View view) {
        CountDownTimer timer = TIMERS.remove(view);
        if (timer != null) timer.cancel();
    }
    /**
     * Both times positive: the label shows "start - end". Only the start positive: the start
     * alone. Start zero or negative: the label is left unchanged. For example, start 1700000000
     * and end 0 shows only the start date.
     */
    private static void setDateRangeText(long startTime, long endTime, Context context, BodyText textView) {
        if (startTime <= 0 || endTime <= 0) {
            if (startTime > 0)
                textView.setText(AppUtils.formatDateTimeWithPattern(context, startTime, context.getResources().getString(R.string.day_month_short)));
            return;
        }
        textView.setText(AppUtils.formatDateTimeWithPattern(context, startTime, context.getResources().getString(R.string.day_month_short)) + " - "
                + AppUtils.formatDateTimeWithPattern(context, endTime, context.getResources().getString(R.string.day_month_short)));
    }

    /**
     * Starts a countdown that rewrites the label every 1000 ms. The timer is kept per view so
     * that the next bind of the same view can cancel it.
     */
    private static void startTournamentCountdown(long duration, final String prefix, final BodyText textView, final TournamentContestList tournament, final Context context, final boolean isSpecial) {
        try {
            TIMERS.put(textView, new CountDownTimer(duration, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Each tick, roughly once a second, writes the remaining time formatted by
                    // AppUtils.formatDuration.
                    String leftTimeStr = String.valueOf(AppUtils.formatDuration(millisUntilFinished));
                    // A non-empty prefix is used as a format string that receives the remaining
                    // time as its argument; an empty or null prefix shows the bare duration.
                    if (prefix != null && !prefix.isEmpty()) {
                        leftTimeStr = String.format(prefix, leftTimeStr);
                    }
                    textView.setText(leftTimeStr);
                }

                // At zero the label keeps the text of the last tick.
                @Override
                public void onFinish() {
                    // Dropping the finished timer means a later cancelTimer on this view finds
                    // nothing to stop.
                    TIMERS.remove(textView);
                }
            }.start());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ticks and finishes the same way as startTournamentCountdown, but writes to a SubText label.
     */
    private static void startSubCountdown(long duration, final String prefix, final SubText textView, final MyMatch match, final Context context) {
        try {
            TIMERS.put(textView, new CountDownTimer(duration, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String leftTimeStr = String.valueOf(AppUtils.formatDuration(millisUntilFinished));
                    if (prefix != null && !prefix.isEmpty()) {
                        leftTimeStr = String.format(prefix, leftTimeStr);
                    }
                    textView.setText(leftTimeStr);
                }

                @Override
                public void onFinish() {
                    TIMERS.remove(textView);
                }
            }.start());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setSubstituteTimer(MyMatch match, SubText textView, Context context) {
        long currentMillis = System.currentTimeMillis();
        // Cancelling first stops an earlier bind's countdown from overwriting the text chosen
        // below.
        cancelTimer(textView);
        textView.setVisibility(View.VISIBLE);
        if (match!= null && match.state.equals("active")) {
            if (currentMillis < match.startTime*1000L) {
                long duration = match.startTime*1000L - currentMillis;
                // 86400000 ms is 24 hours: a start 2 hours away (7200000 ms) counts down, and one
                // 30 hours away shows a date built from the stored seconds.
                if (duration < 86400000L) {
                    textView.setTextColor(R.color.red);
                    startSubCountdown(duration, "", textView, match, context);
                } else {
                    textView.setText(AppUtils.formatDateTimeWithPattern(context, match.startTime, context.getResources().getString(R.string.date_time_short)));
                }
            } else if (currentMillis > match.startTime*1000L) {
                textView.setText(context.getResources().getString(R.string.submission_closed));
            }
        } else if (match != null && match.state.equals("live")) {
            // For a live match the substitution window runs from substituteStart to substituteEnd,
            // and nextMatch.start is the cut-off. nextMatch must be non-null here.
            long start = match.substituteStart*1000L, end = match.substituteEnd*1000L, matchEnd = match.nextMatch.start*1000L;
            if (currentMillis < matchEnd) {
                // The comparisons are strict, so a moment exactly at start or end falls through to
                // the last else and hides the label.
                if (currentMillis > start && currentMillis < end) {
                    startSubCountdown(end - currentMillis, context.getResources().getString(R.string.tournament_substitute_ends), textView, match, context);
                }else if (currentMillis < start) {
                    long duration = start - currentMillis;
                    // The countdown always runs; only the red color depends on the start being
                    // before the end of today.
                    if (start < AppUtils.getEndOfTodayMillis()) {
                        textView.setTextColor(R.color.red);
                    }
                    startSubCountdown(duration, context.getResources().getString(R.string.tournament_substitute_at), textView, match, context);
                } else if(currentMillis > start && currentMillis > end){
                    textView.setText(context.getResources().getString(R.string.tournament_substitute_closed));
                }else{
                    textView.setVisibility(View.GONE);
                }
            }else{
                textView.setVisibility(View.GONE);
            }
        } else if (match != null && match.nextMatch.contentText.equals("abandoned")) {
            textView.setText(context.getResources().getString(R.string.abandoned));
        } else if (match != null && match.nextMatch.contentText.equals("cancelled")) {
            textView.setText(context.getResources().getString(R.string.canceled));
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Same kind of decision as setSubstituteTimer, but for tournaments. Any exception inside is
     * logged through CrashLogger, and the label keeps whatever was already set on it.
     */
    public static void setTournamentTimer(TournamentContestList tournament, BodyText textView, Context context, boolean isSpecial) {
        long currentMillis = System.currentTimeMillis();
        textView.setVisibility(View.VISIBLE);
        cancelTimer(textView);
        // A null tournament gives zero times; the null branch below hides the label.
        long startTime = tournament != null ? tournament.start : 0, endTime = tournament != null ? tournament.end : 0;
        try {
            if (tournament != null) {
                if (tournament.state.equals("active")) {
                    long start = startTime*1000;
                    if (currentMillis < start) {
                        long duration = start - currentMillis;
                        // A start within 24 hours and before the end of today counts down in red.
                        // Within 24 hours but after midnight, it shows the day_month_short date.
                        // Beyond 24 hours, it uses the tatkal_timer_format pattern. For example,
                        // at 22:00 a start at 02:00 tomorrow is 4 hours away but past today's end,
                        // so it shows the date.
                        if (duration < 86400000L) {
                            if (start < AppUtils.getEndOfTodayMillis()) {
                                textView.setTextColor(context.getResources().getColor(R.color.red));
                                startTournamentCountdown(duration, "", textView, tournament,context , isSpecial);
                            } else {
                                textView.setText(AppUtils.formatDateTimeWithPattern(context, startTime, context.getResources().getString(R.string.day_month_short)));
                            }
                        } else {
                            textView.setText(AppUtils.formatDateTimeWithPattern(context, startTime, context.getResources().getString(R.string.tatkal_timer_format)));
                        }
                    } else if (currentMillis > start) {
                        textView.setText(context.getResources().getString(R.string.submission_closed));
                    }
                } else if (tournament.state.equals("live")) {
                    long start = tournament.substituteStart*1000L, end = tournament.substituteEnd*1000L, matchEnd = tournament.nextMatch.start*1000L;
                    // Substitution text is shown only when the tournament allows substitutes, the
                    // nextMatch.start cut-off is still ahead and a window start is set. Otherwise
                    // the fixture or the start date is shown.
                    if(tournament.substitute && currentMillis < matchEnd && start>0) {
                        // Inside the open window the label counts down to the window's end in red,
                        // formatted through tournament_substitute_ends.
                        if (currentMillis > start && currentMillis < end) {
                            textView.setTextColor(context.getResources().getColor(R.color.red));
                            startTournamentCountdown(end - currentMillis, context.getResources().getString(R.string.tournament_substitute_ends), textView, tournament,context, isSpecial);
                        } else if (currentMillis < start) {
                            long duration = start - currentMillis;
                            // The same 24‑hour and end-of-today split as the active state, but a
                            // start later than today within 24 hours is shown as a fixed time
                            // through the tournament_substitute_at format.
                            if (duration < 86400000L) {
                                if (start < AppUtils.getEndOfTodayMillis()) {
                                    textView.setTextColor(context.getResources().getColor(R.color.red));
                                    startTournamentCountdown(duration, context.getResources().getString(R.string.tournament_substitute_at), textView, tournament,context, isSpecial);
                                } else {
                                    // formatShortDateTime receives milliseconds here, while
                                    // formatDateTimeWithPattern receives the stored seconds.
                                    textView.setText(String.format(context.getResources().getString(R.string.tournament_substitute_at), AppUtils.formatShortDateTime(start)));
                                }
                            }else{
                                // More than a day before the window opens, the label shows only
                                // the start time, with no prefix.
                                textView.setText(AppUtils.formatShortDateTime(start));
                            }
                        } else if (start > 0 && end > 0 && currentMillis > start && currentMillis > end) {
                            textView.setText(context.getResources().getString(R.string.tournament_substitute_closed));
                        } else {
                            textView.setVisibility(View.GONE);
                        }
                    } else {
                        // Special tournaments and a zero start time hide the label. Otherwise it
                        // shows the next fixture when nothing is live, the live fixture with a
                        // "Live : " prefix, or the start date if neither match is set.
                        if(startTime > 0 && !isSpecial) {
                            if(tournament.liveMatch==null&&tournament.nextMatch!=null){
                                textView.setText(tournament.nextMatch.shortTeamA()+ " vs " + tournament.nextMatch.shortTeamB());
                            }else if(tournament.liveMatch!=null){
                                textView.setText("Live : "+tournament.liveMatch.shortTeamA()+ " vs " + tournament.liveMatch.shortTeamB());
                            }else {
                                textView.setText(AppUtils.formatDateTimeWithPattern(context, startTime, context.getResources().getString(R.string.day_month_short)));
                            }

                        }else {
                            textView.setVisibility(View.GONE);
                        }
                    }

                } else if (tournament.state.equals("coming_soon")) {
                    // Both coming_soon and completed show the start–end range through
                    // setDateRangeText.
                    setDateRangeText(startTime, endTime, context, textView);
                } else if (tournament.state.equals("completed")) {
                    setDateRangeText(startTime, endTime, context, textView);
                } else if (tournament.nextMatch.contentText.equals("abandoned")) {
                    textView.setText(context.getResources().getString(R.string.pool_abandoned));
                } else if (tournament.nextMatch.contentText.equals("cancelled")) {
                    textView.setText(context.getResources().getString(R.string.canceled));
                }
            } else {
                // With no tournament the label is hidden; the timer was already cancelled above.
                textView.setVisibility(View.GONE);
            }
        }catch (Exception e){
            CrashLogger.logException("setTournamentTimer",e);
        }
    }
}
