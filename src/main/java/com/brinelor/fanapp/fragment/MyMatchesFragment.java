/*
 * Loads the signed-in user's matches from the API and lists each one as a card. onCreateView reads
 * the user profile from AppSession, sets userId and, if it is present, calls refreshMatches. That
 * method clears old cards and sends a MyMatchesRequest with this fragment as listener. onApiResult
 * then builds one MyMatchCard per match and fills it with the single-match or the match-group
 * layout, using the match state to set texts and visibility. The empty-state card is shown when
 * the request fails or returns no matches. The matches list and matchesContainer are shared
 * between these steps, so the views must exist before a refresh.
 */
package com.brinelor.fanapp.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.api.MyMatchesRequest;
import com.brinelor.fanapp.api.RequestManager;
import com.brinelor.fanapp.model.MyMatch;
import com.brinelor.fanapp.model.PersonalisationTask;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.uiComponents.MyMatchCard;
import com.brinelor.fanapp.uiComponents.RoundedCorner;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingSmall;
import com.brinelor.fanapp.uiComponents.uiElements.MicroText;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.AppUtils;
import com.brinelor.fanapp.utils.CountdownText;
import com.brinelor.fanapp.utils.CrashLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

/**
 * Implements ApiListener so that MyMatchesRequest can deliver its result to onApiResult.
 */
public class MyMatchesFragment extends Fragment implements com.brinelor.fanapp.api.ApiListener {


    /**
     * Shown when the load fails or returns no matches, and hidden once the cards have been built.
     */
    private CardView emptyStateCard;
    /**
     * Holds one MyMatchCard per match; refreshMatches empties it before a new request so that
     * results do not pile up on old cards.
     */
    private LinearLayout matchesContainer;
    com.brinelor.fanapp.callback.RefreshListener matchesAdapterHelper;
    private String userId;
    private UserAccount userInfo;
    /**
     * Replaced as a whole by each successful result; onApiResult reads it and refreshMatches
     * clears it.
     */
    private ArrayList<MyMatch> matches;
    private String firstParam;
    private String secondParam;

    /**
     * Must run after onCreateView, because it touches matchesContainer. Old cards are removed only
     * when the previous list was non-empty, and a request is sent only when a profile exists and
     * is social-linked; otherwise nothing is loaded.
     */
    public final void refreshMatches() {

        if (this.matches != null && this.matches.size() > 0) {

            matches.clear();
            matchesContainer.removeAllViews();
        }
        if(userInfo != null && userInfo.isSocialLinked())
        {
            // This fragment is passed as the listener, and onApiResult handles the result.
            new MyMatchesRequest(this, getActivity(), userId);
        }
    }
    @Override
    public final void onApiResult(com.brinelor.fanapp.api.ApiListener.ApiResult apiResult) {

        // Returns early only when there is no activity and the fragment is also not added; the
        // per-card check below catches detachment that happens while cards are built.
        if (getActivity() == null && !isAdded()) {
            return;
        }

        // Results with any other tag are ignored and leave the screen as it is.
        if (apiResult.tag.equals("data_my_matches_list")) {

            if (apiResult.status.equals("success")){

                // The payload is cast to ArrayList<MyMatch>; a null or empty list shows the empty
                // state below.
                this.matches = (ArrayList<MyMatch>) apiResult.data;

                if (this.matches != null && this.matches.size() > 0) {

                    Iterator iterator = this.matches.iterator();

                    // The outer loop runs only once: the inner loop uses up the iterator, and then
                    // the empty state is hidden and the method returns.
                    while (true) {

                        while (iterator.hasNext()) {

                            MyMatch matchesReq = (MyMatch) iterator.next();
                            // The card is added to the container before the attach check, so a
                            // card skipped by the continue below stays in the container unfilled.
                            MyMatchCard matchCard = new MyMatchCard(getActivity(), getActivity(), getFragmentManager());
                            this.matchesContainer.addView(matchCard);

                            // cards are only bound while the fragment is attached
                            if (getActivity() == null || !isAdded()) {
                                continue;
                            }

                            LayoutInflater inflater = LayoutInflater.from(matchCard.context);
                            matchCard.matchInfo = matchesReq;

                            // True when matchInfo is non-null and matchGroup is null, which
                            // selects the single-match layout. A null matchInfo or a set
                            // matchGroup goes to the match-group layout in the else branch.
                            if (!(matchCard.matchInfo == null || matchCard.matchInfo.matchGroup != null)) {

                                // Inflating with matchCard as root attaches the layout to the card
                                // and returns the card itself, so the lookups below search inside
                                // it and the views are kept on the card's fields.
                                View view = inflater.inflate(R.layout.my_matches_single_component, matchCard);
                                matchCard.subtitleText = view.findViewById(R.id.my_matches_single_component_team_a_text);
                                matchCard.detailText = view.findViewById(R.id.my_matches_single_component_team_b_text);
                                matchCard.statusText = view.findViewById(R.id.my_matches_single_component_bottom_joined_contests);
                                matchCard.timerText = view.findViewById(R.id.my_matches_single_component_date_text);
                                matchCard.titleText = view.findViewById(R.id.my_matches_single_component_time_text);
                                matchCard.awayTeamText = view.findViewById(R.id.my_matches_single_component_live_text);
                                matchCard.homeTeamText = view.findViewById(R.id.my_matches_single_won_text);
                                matchCard.cardView = view.findViewById(R.id.my_matches_single_adpater_cardview);
                                matchCard.contentLayout = view.findViewById(R.id.my_matches_single_contest_won_container);
                                matchCard.footerText = view.findViewById(R.id.my_matches_single_component_series_related_text);
                                matchCard.leftCorner = view.findViewById(R.id.my_matches_single_component_team_a_imageview);
                                matchCard.rightCorner = view.findViewById(R.id.my_matches_single_component_team_b_imageview);
                                // The card handles its own clicks.
                                matchCard.cardView.setOnClickListener(matchCard);

                                // Both flag images load through the shared Volley ImageLoader
                                // taken from RequestManager.
                                com.android.volley.toolbox.ImageLoader imageCache = RequestManager.getInstance(matchCard.getContext()).imageLoader;
                                matchCard.leftCorner.setImageUrl(matchCard.matchInfo.matchInfo.aTeamFlagUrl(), imageCache);
                                matchCard.rightCorner.setImageUrl(matchCard.matchInfo.matchInfo.bTeamFlagUrl(), imageCache);

                                matchCard.subtitleText.setText(matchCard.matchInfo.matchInfo.shortTeamA());
                                matchCard.detailText.setText(matchCard.matchInfo.matchInfo.shortTeamB());
                                matchCard.footerText.setText(matchCard.matchInfo.matchInfo.shortTournamentDesc());

                                // The plural string is used only when more than one contest was
                                // joined; 0 and 1 both use the singular. For example, joined = 3
                                // formats contests_joined with "3".
                                if (matchCard.matchInfo.matchInfo.joined > 1) {
                                    matchCard.statusText.setText(String.format(matchCard.getSafeContext().getResources().getString(R.string.contests_joined), new Object[]{String.valueOf(matchCard.matchInfo.matchInfo.joined)}));
                                } else {
                                    matchCard.statusText.setText(String.format(matchCard.getSafeContext().getResources().getString(R.string.contest_joined), new Object[]{String.valueOf(matchCard.matchInfo.matchInfo.joined)}));
                                }
                                // The four state checks ("active", "live", "coming_soon",
                                // "completed") are separate ifs. A state matching none of them
                                // keeps the layout's default visibility, and contentLayout is then
                                // hidden by the final else.
                                if (matchCard.matchInfo.matchInfo.state.equals("active")) {
                                    matchCard.titleText.setVisibility(View.VISIBLE);
                                    matchCard.awayTeamText.setVisibility(View.GONE);
                                    matchCard.timerText.setVisibility(View.VISIBLE);
                                    if (matchCard.matchInfo.matchInfo.tatkalCount > 0)
                                    {
                                        long delayTime = matchCard.matchInfo.matchInfo.tatkalEnd;
                                    }
                                    long startSeconds = matchCard.matchInfo.matchInfo.start;
                                    // start is in seconds and is turned into milliseconds; for
                                    // example, start = 3600 gives 3,600,000 ms.
                                    long matchTiming = 1000L * startSeconds;

                                    // matches starting soon get a live countdown
                                    if (matchTiming > AppUtils.getNowMillis() && matchTiming < AppUtils.getEndOfNext24hMillis())
                                    {
                                        Calendar calendar = Calendar.getInstance();
                                        // The gap is measured again against the current clock; the
                                        // positive check means a timer is never started for a
                                        // start time that has just passed.
                                        long timeDiff = matchTiming - calendar.getTime().getTime();
                                        if (timeDiff > 0)
                                        {
                                            // Ticks every second, showing the remaining seconds as
                                            // elapsed time; 5,025,000 ms left shows as 1:23:45.
                                            // When it finishes it switches to the "match started"
                                            // text.
                                            matchCard.countDownTimer = new CountDownTimer(timeDiff, 1000L) {

                                                @Override
                                                public void onTick(long millisUntilFinished) {
                                                    matchCard.timerText.setText(DateUtils.formatElapsedTime(millisUntilFinished / 1000L));
                                                }

                                                @Override
                                                public void onFinish() {
                                                    matchCard.timerText.setText(matchCard.getSafeContext().getString(R.string.match_started));
                                                }
                                            };
                                            matchCard.countDownTimer.start();
                                        }
                                    } else if (matchTiming <= AppUtils.getNowMillis()) {
                                        matchCard.timerText.setText(matchCard.getSafeContext().getString(R.string.match_started));
                                    } else {
                                        matchCard.timerText.setText(AppUtils.formatDateTimeWithPattern(matchCard.getSafeContext(), startSeconds, matchCard.getSafeContext().getString(R.string.date_time_short)));
                                    }
                                    if (matchCard.matchInfo.matchInfo.tatkalCount > 0) {
                                        long delayTime2 = matchCard.matchInfo.matchInfo.tatkalEnd;
                                    }
                                    // Active cards also get the start time in the
                                    // match_time_format pattern in the title view.
                                    matchCard.titleText.setText(AppUtils.formatDateTimeWithPattern(matchCard.getSafeContext(), matchCard.matchInfo.matchInfo.start, matchCard.getSafeContext().getString(R.string.match_time_format)));
                                }
                                if (matchCard.matchInfo.matchInfo.state.equals("live")) {
                                    matchCard.titleText.setVisibility(View.GONE);
                                    matchCard.timerText.setVisibility(View.GONE);
                                    matchCard.awayTeamText.setVisibility(View.VISIBLE);
                                    matchCard.awayTeamText.setText(matchCard.getSafeContext().getResources().getString(R.string.live_text));
                                }
                                if (matchCard.matchInfo.matchInfo.state.equals("coming_soon")) {
                                    matchCard.titleText.setVisibility(View.GONE);
                                    matchCard.timerText.setVisibility(View.VISIBLE);
                                    matchCard.awayTeamText.setVisibility(View.VISIBLE);
                                    matchCard.awayTeamText.setText(matchCard.getSafeContext().getResources().getString(R.string.coming_soon));
                                }

                                // Completed matches show the won-contests row when at least one
                                // contest was won; otherwise the joined count is written again.
                                // All non-completed states hide that row.
                                if (matchCard.matchInfo.matchInfo.state.equals("completed")) {

                                    matchCard.titleText.setVisibility(View.GONE);
                                    matchCard.awayTeamText.setVisibility(View.VISIBLE);
                                    matchCard.timerText.setVisibility(View.GONE);

                                    if (matchCard.matchInfo.matchInfo.won > 0) {
                                        matchCard.contentLayout.setVisibility(View.VISIBLE);
                                        matchCard.homeTeamText.setText(String.format(matchCard.getSafeContext().getResources().getString(R.string.contest_won_my_matches), new Object[]{String.valueOf(matchCard.matchInfo.matchInfo.won)}));
                                    } else {
                                        if (matchCard.matchInfo.matchInfo.joined > 1) {
                                            matchCard.statusText.setText(String.format(matchCard.getSafeContext().getResources().getString(R.string.contests_joined), new Object[]{String.valueOf(matchCard.matchInfo.matchInfo.joined)}));
                                        } else {
                                            matchCard.statusText.setText(String.format(matchCard.getSafeContext().getResources().getString(R.string.contest_joined), new Object[]{String.valueOf(matchCard.matchInfo.matchInfo.joined)}));
                                        }
                                    }
                                    matchCard.awayTeamText.setText(matchCard.getSafeContext().getResources().getString(R.string.match_finished));
                                } else {
                                    matchCard.contentLayout.setVisibility(View.GONE);
                                }
                            } else {

                                // Match-group layout: its views are kept in local variables, not
                                // on the card, and only the outer card view is wired to the card's
                                // click handler.
                                View view = inflater.inflate(R.layout.my_matches_multi_component, matchCard);
                                MicroText seriesNameText = view.findViewById(R.id.my_matches_multi_component_series_related_text);
                                RoundedCorner leftImg = view.findViewById(R.id.my_matches_multi_component_team_a_imageview);
                                RoundedCorner rightImg = view.findViewById(R.id.my_matches_multi_component_team_b_imageview);
                                SubText leftTeamText = view.findViewById(R.id.my_matches_multi_component_team_a_text);
                                SubText rightTeamText = view.findViewById(R.id.my_matches_multi_component_team_b_text);
                                SubText dateText2 = view.findViewById(R.id.my_matches_multi_component_date_text);
                                BodyText timeText = view.findViewById(R.id.my_matches_multi_component_time_text);
                                MicroText nextMatchText = view.findViewById(R.id.my_multi_matches_component_next_match_teams);
                                LinearLayout contestWonContainer2 = view.findViewById(R.id.my_matches_multi_contest_won_container);
                                HeadingSmall contestWonText = view.findViewById(R.id.my_matches_multi_won_text);
                                MicroText contestcountText = view.findViewById(R.id.my_matches_multi_component_bottom_joined_contests);
                                SubText contestCountSubsText = view.findViewById(R.id.my_multi_matches_contest_count_subs_time);
                                LinearLayout nextMatchContainer = view.findViewById(R.id.my_matches_multi_next_match_container);
                                BodyText liveTime = view.findViewById(R.id.my_matches_multi_component_live_text);
                                ((CardView) view.findViewById(R.id.my_matches_multi_adpater_cardview)).setOnClickListener(matchCard);
                                // Everything below needs a non-empty matchGroup; with a null
                                // matchInfo or an empty group, only the inflated layout and click
                                // handler remain.
                                if (matchCard.matchInfo != null && matchCard.matchInfo.matchGroup != null && !matchCard.matchInfo.matchGroup.equals("")) {
                                    // Same rule as the single-match card: the plural string only
                                    // when joinedCount is above 1.
                                    if (matchCard.matchInfo.joinedCount > 1) {
                                        contestcountText.setText(String.format(matchCard.getSafeContext().getResources().getString(R.string.contests_joined), new Object[]{String.valueOf(matchCard.matchInfo.joinedCount)}));
                                    } else {
                                        contestcountText.setText(String.format(matchCard.getSafeContext().getResources().getString(R.string.contest_joined), new Object[]{String.valueOf(matchCard.matchInfo.joinedCount)}));
                                    }
                                    com.android.volley.toolbox.ImageLoader imageCache2 = RequestManager.getInstance(matchCard.getSafeContext()).imageLoader;
                                    // An active group whose next match is also active shows that
                                    // next match's teams, flags and start time.
                                    if (matchCard.matchInfo.state.equals("active") && matchCard.matchInfo.nextMatch != null && matchCard.matchInfo.nextMatch.state.equals("active")) {
                                        dateText2.setVisibility(View.VISIBLE);
                                        timeText.setVisibility(View.VISIBLE);
                                        nextMatchContainer.setVisibility(View.GONE);
                                        contestWonContainer2.setVisibility(View.GONE);
                                        liveTime.setVisibility(View.GONE);
                                        leftImg.setImageUrl(matchCard.matchInfo.nextMatch.aTeamFlagUrl(), imageCache2);
                                        rightImg.setImageUrl(matchCard.matchInfo.nextMatch.bTeamFlagUrl(), imageCache2);
                                        // multi_match_desc is filled with the group description
                                        // and the match index, formatted through
                                        // AppUtils.formatDecimalValue.
                                        seriesNameText.setText(String.format(matchCard.getSafeContext().getResources().getString(R.string.multi_match_desc), new Object[]{matchCard.matchInfo.description, AppUtils.formatDecimalValue(String.valueOf(matchCard.matchInfo.nextMatch.matchIndex))}));
                                        leftTeamText.setText(matchCard.matchInfo.nextMatch.shortTeamA());
                                        rightTeamText.setText(matchCard.matchInfo.nextMatch.shortTeamB());
                                        // A startTime of 0 or less leaves the time view with its
                                        // layout text.
                                        if (matchCard.matchInfo.startTime > 0L) {
                                            timeText.setText(AppUtils.formatDateTimeWithPattern(matchCard.getSafeContext(), matchCard.matchInfo.startTime, matchCard.getSafeContext().getString(R.string.match_time_format)));
                                        }
                                        // CountdownText fills dateText2 from the group's data.
                                        CountdownText.setSubstituteTimer(matchCard.matchInfo, dateText2, matchCard.getSafeContext());
                                    }
                                    // A live group with a live current match shows that match. The
                                    // next-match line is turned on only when a next match exists.
                                    if (matchCard.matchInfo.state.equals("live") && matchCard.matchInfo.liveMatch != null && matchCard.matchInfo.liveMatch.state.equals("live")) {
                                        nextMatchContainer.setVisibility(View.GONE);
                                        liveTime.setVisibility(View.VISIBLE);
                                        dateText2.setVisibility(View.GONE);
                                        timeText.setVisibility(View.GONE);
                                        contestWonContainer2.setVisibility(View.GONE);
                                        if (matchCard.matchInfo.nextMatch != null) {
                                            nextMatchContainer.setVisibility(View.VISIBLE);
                                            nextMatchText.setText(String.format(matchCard.getSafeContext().getResources().getString(R.string.team_vs), new Object[]{matchCard.matchInfo.nextMatch.shortTeamA(), matchCard.matchInfo.nextMatch.shortTeamB()}));
                                        }
                                        seriesNameText.setText(String.format(matchCard.getSafeContext().getResources().getString(R.string.multi_match_desc), new Object[]{matchCard.matchInfo.description, AppUtils.formatDecimalValue(String.valueOf(matchCard.matchInfo.liveMatch.matchIndex))}));
                                        leftImg.setImageUrl(matchCard.matchInfo.liveMatch.aTeamFlagUrl(), imageCache2);
                                        rightImg.setImageUrl(matchCard.matchInfo.liveMatch.bTeamFlagUrl(), imageCache2);
                                        leftTeamText.setText(matchCard.matchInfo.liveMatch.shortTeamA());
                                        rightTeamText.setText(matchCard.matchInfo.liveMatch.shortTeamB());
                                        timeText.setText(matchCard.getSafeContext().getResources().getString(R.string.live_text));
                                    }
                                    // A live group with no live match but an active next match is
                                    // shown between matches: the last match's teams, when known,
                                    // plus the next pairing and the timer in contestCountSubsText.
                                    if (matchCard.matchInfo.state.equals("live")) {
                                        if (matchCard.matchInfo.liveMatch == null && matchCard.matchInfo.nextMatch != null && matchCard.matchInfo.nextMatch.state.equals("active")) {
                                            nextMatchContainer.setVisibility(View.VISIBLE);
                                            liveTime.setVisibility(View.GONE);
                                            dateText2.setVisibility(View.GONE);
                                            timeText.setVisibility(View.GONE);
                                            contestWonContainer2.setVisibility(View.GONE);
                                            if (matchCard.matchInfo.lastMatch != null) {
                                                seriesNameText.setText(String.format(matchCard.getSafeContext().getResources().getString(R.string.multi_match_desc), new Object[]{matchCard.matchInfo.description, AppUtils.formatDecimalValue(String.valueOf(matchCard.matchInfo.lastMatch.matchIndex))}));
                                                leftTeamText.setText(matchCard.matchInfo.lastMatch.shortTeamA());
                                                rightTeamText.setText(matchCard.matchInfo.lastMatch.shortTeamB());
                                                leftImg.setImageUrl(matchCard.matchInfo.lastMatch.aTeamFlagUrl(), imageCache2);
                                                rightImg.setImageUrl(matchCard.matchInfo.lastMatch.bTeamFlagUrl(), imageCache2);
                                            }
                                            nextMatchText.setText(String.format(matchCard.getSafeContext().getString(R.string.team_vs), new Object[]{matchCard.matchInfo.nextMatch.shortTeamA(), matchCard.matchInfo.nextMatch.shortTeamB()}));
                                            long nowMillis = System.currentTimeMillis();
                                            // Substitute start and end are stored in seconds and
                                            // are multiplied by 1000 to compare with the clock in
                                            // milliseconds.
                                            long startMillis = matchCard.matchInfo.substituteStart * 1000L;
                                            long endMillis = matchCard.matchInfo.substituteEnd * 1000L;
                                            if ((startMillis <= nowMillis || !matchCard.matchInfo.substitute) && nowMillis < endMillis) {
                                                boolean bl = matchCard.matchInfo.substitute;
                                            }
                                            CountdownText.setSubstituteTimer(matchCard.matchInfo, contestCountSubsText, matchCard.getSafeContext());
                                        }
                                    }
                                    // A completed group shows its last match, if any, and the
                                    // "finished" text in the live view.
                                    if (matchCard.matchInfo.state.equals("completed")) {
                                        liveTime.setVisibility(View.VISIBLE);
                                        dateText2.setVisibility(View.GONE);
                                        timeText.setVisibility(View.GONE);
                                        nextMatchContainer.setVisibility(View.GONE);
                                        if (matchCard.matchInfo.lastMatch != null) {
                                            seriesNameText.setText(String.format(matchCard.getSafeContext().getResources().getString(R.string.multi_match_desc), new Object[]{matchCard.matchInfo.description, AppUtils.formatDecimalValue(String.valueOf(matchCard.matchInfo.lastMatch.matchIndex))}));
                                            leftTeamText.setText(matchCard.matchInfo.lastMatch.shortTeamA());
                                            rightTeamText.setText(matchCard.matchInfo.lastMatch.shortTeamB());
                                            leftImg.setImageUrl(matchCard.matchInfo.lastMatch.aTeamFlagUrl(), imageCache2);
                                            rightImg.setImageUrl(matchCard.matchInfo.lastMatch.bTeamFlagUrl(), imageCache2);
                                        }
                                        // The won row appears only when at least one contest in
                                        // the group was won.
                                        if (matchCard.matchInfo.wonCount > 0) {
                                            contestWonContainer2.setVisibility(View.VISIBLE);
                                            contestWonText.setText(String.format(matchCard.getSafeContext().getResources().getString(R.string.contest_won_my_matches), new Object[]{String.valueOf(matchCard.matchInfo.wonCount)}));
                                        } else {
                                            contestWonContainer2.setVisibility(View.GONE);
                                        }
                                        liveTime.setText(matchCard.getSafeContext().getResources().getString(R.string.match_finished));
                                    }
                                }
                            }
                        }
                        // Reached only after every match has a card, so a non-empty result always
                        // hides the empty state.
                        this.emptyStateCard.setVisibility(View.GONE);
                        return;
                    }
                } else {
                    // A successful but empty or null list.
                    this.emptyStateCard.setVisibility(View.VISIBLE);
                }
            } else {
                // Any status other than "success" also shows the empty state.
                this.emptyStateCard.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // param1 and param2 are read only when arguments were supplied; otherwise both stay null.
        if (getArguments() != null) {
            this.firstParam = getArguments().getString("param1");
            this.secondParam = getArguments().getString("param2");
        }
    }

    /**
     * Read when the fragment is constructed; onCreateView takes the user profile from this
     * session.
     */
    AppSession sessionManager = AppSession.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        CrashLogger.logMessage("MyMatchesFragment");

        // The profile is read again each time the view is created, so a refresh uses the latest
        // session data.
        View view = inflater.inflate(R.layout.fragment_my_matches, container, false);
        userInfo = sessionManager.getUserProfile();

        if (userInfo != null && userInfo.personalisation != null) {
            PersonalisationTask personalisation = userInfo.personalisation;
            // userId is set only when the profile has personalisation. Without it, userId stays as it
            // was and the load below may be skipped.
            userId = PersonalisationTask.getSports(MyMatchesFragment.this.getActivity());
        }

        // These lookups must come before refreshMatches, because it and onApiResult write into
        // these two views.
        matchesContainer = view.findViewById(R.id.my_matches_container);
        emptyStateCard = view.findViewById(R.id.fragment_my_matches_cardview);

        // A null or empty userId skips the load; the empty-state card then keeps the visibility it
        // has in the layout.
        if (userId != null && !userId.equals("")) {
            refreshMatches();
        }
        return view;
    }
}
