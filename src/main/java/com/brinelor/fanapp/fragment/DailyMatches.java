/*
 * Shows today's upcoming matches as a horizontal row of cards and opens a single-match rules
 * dialog on demand. onCreateView binds the views and calls fetchMatches, which sends a
 * LobbyListRequest with this fragment as its listener. onApiResult takes the matches-list result,
 * appends a placeholder entry and passes the list to addMatchViews. addMatchViews inflates one
 * card per entry, showing either the "view all contests" card or the teams, flags, series and
 * start time. Cards and the list are rebuilt on every result, and per-card countdown timers live
 * on the MatchCardView objects.
 */
package com.brinelor.fanapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.WebViewActivity;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.LobbyListRequest;
import com.brinelor.fanapp.api.RequestManager;
import com.brinelor.fanapp.callback.RefreshListener;
import com.brinelor.fanapp.model.AppConfig;
import com.brinelor.fanapp.model.Match;
import com.brinelor.fanapp.model.PersonalisationTask;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.uiComponents.MatchCardView;
import com.brinelor.fanapp.uiComponents.RoundedCorner;
import com.brinelor.fanapp.uiComponents.RulesMatchView;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingMedium;
import com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton;
import com.brinelor.fanapp.uiComponents.uiElements.MicroText;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.AppConstants;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class DailyMatches extends Fragment implements View.OnClickListener, ApiListener{

    /**
     * Copied from the fragment arguments in onCreate, if any were given.
     */
    private String param1;
    private String param2;
    HorizontalScrollView scrollView;
    private HyperLinkButton rulesButton;
    RefreshListener countdown;
    ArrayList<Match> matches;
    AlertDialog rulesDialog;
    private UserAccount session;
    private LinearLayout matchesContainer;
    /**
     * Both are read once when the fragment object is built, so appConfig keeps whatever adConfig
     * held at that moment.
     */
    AppSession appManager = AppSession.getInstance();
    AppConfig appConfig = AppSession.getInstance().adConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both params stay null.
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Records the fragment name with CrashLogger before the layout is inflated.
        CrashLogger.logMessage("DailyMatches");
        View result = inflater.inflate(R.layout.fragment_daily_matches, container, false);
        scrollView = (HorizontalScrollView)result.findViewById(R.id.daily_matches_scrollview);
        matchesContainer = (LinearLayout) result.findViewById(R.id.daily_matches_container);
        rulesButton = (HyperLinkButton)result.findViewById(R.id.daily_matches_rules);
        rulesButton.setOnClickListener(this);
        // Must be set before fetchMatches, which reads session.personalisation.
        session = appManager.getUserProfile();
        fetchMatches();
        return result;
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Adds one MatchCardView to matchesContainer per list entry, in list order, so the placeholder
     * added last in onApiResult ends up at the far end of the scroll row.
     */
    private void addMatchViews(ArrayList<Match> matches){
        for (int i = 0; i < matches.size(); i++){
            Match match = matches.get(i);
            MatchCardView matchCardView = new MatchCardView(getActivity());
            matchesContainer.addView(matchCardView);
            // The card is already in the container, but it is only inflated and filled while the
            // fragment is still attached to an activity.
            if(getActivity() != null && isAdded()) {
                View view = LayoutInflater.from(matchCardView.context).inflate(R.layout.daily_match_component, matchCardView);
                matchCardView.matchLayout = (LinearLayout) view.findViewById(R.id.match_adapter_linear);
                matchCardView.teamAText = (SubText) view.findViewById(R.id.match_adapter_team_a_text);
                matchCardView.teamBText = (SubText) view.findViewById(R.id.match_adapter_team_b_text);
                matchCardView.teamAImage = (RoundedCorner) view.findViewById(R.id.match_adapter_team_a_imageview);
                matchCardView.teamBImage = (RoundedCorner) view.findViewById(R.id.match_adapter_team_b_imageview);
                matchCardView.featuredWinningText = (MicroText) view.findViewById(R.id.daily_match_featured_winning);
                matchCardView.seriesText = (MicroText) view.findViewById(R.id.match_adapter_series_textview);
                matchCardView.dateScoreText = (BodyText) view.findViewById(R.id.match_adapter_middle_date_score_team_won_text);
                matchCardView.timeText = (BodyText) view.findViewById(R.id.match_adapter_time_strike_date_text);
                matchCardView.matchCard = (CardView) view.findViewById(R.id.match_adpater_cardview);
                matchCardView.featuredWinningTitle = (MicroText) view.findViewById(R.id.adapter_match_featured_winningTitleMicroText);
                matchCardView.viewAllCard = (CardView) view.findViewById(R.id.adapter_match_view_all_card);
                matchCardView.viewAllButton = (HyperLinkButton) view.findViewById(R.id.view_all_contests_button);
                // The placeholder entry only shows the "view all contests" card
                if (match.venue.equals("view_all_contests_placeholder")) {
                    matchCardView.viewAllCard.setVisibility(View.VISIBLE);
                    matchCardView.matchCard.setVisibility(View.GONE);
                    matchCardView.viewAllButton.setOnClickListener(new MatchCardView.FixturesClickListener(matchCardView));
                    // Skips the team, time and click bindings, which apply only to real matches.
                    continue;
                }
                matchCardView.matchCard.setVisibility(View.VISIBLE);
                matchCardView.viewAllCard.setVisibility(View.GONE);
                if (match.featured != null && !match.featured.isEmpty()) {
                    matchCardView.featuredWinningText.setVisibility(View.VISIBLE);
                    matchCardView.featuredWinningText.setText(match.featuredMsg);
                } else {
                    matchCardView.featuredWinningText.setVisibility(View.GONE);
                    ((ViewGroup.MarginLayoutParams) matchCardView.matchLayout.getLayoutParams()).setMargins(0, 30, 0, 0);
                }
                matchCardView.teamAText.setText(match.shortTeamA());
                // One ImageLoader instance serves both flag images on the card.
                com.android.volley.toolbox.ImageLoader imageLoader = RequestManager.getInstance(matchCardView.getSafeContext()).imageLoader;
                matchCardView.teamAImage.setImageUrl(match.aTeamFlagUrl(), imageLoader);
                matchCardView.teamBText.setText(match.shortTeamB());
                matchCardView.teamBImage.setImageUrl(match.bTeamFlagUrl(), imageLoader);
                matchCardView.seriesText.setText(match.shortTournamentDesc());
                matchCardView.seriesText.setGravity(4);
                // Both texts start hidden, so a match whose state is not "active" shows neither
                // date, score nor time.
                matchCardView.dateScoreText.setVisibility(View.GONE);
                matchCardView.timeText.setVisibility(View.GONE);
                // Any timer already on this card is stopped before a new one may be assigned
                // below.
                if (matchCardView.countDownTimer != null) {
                    matchCardView.countDownTimer.cancel();
                }
                if (match.state.equals("active")) {
                    if (match.tatkalCount > 0) {
                        long postponedStart = match.tatkalEnd;
                    }
                    long startTime = match.start;
                    matchCardView.dateScoreText.setVisibility(View.VISIBLE);
                    long startMillis = 1000L * startTime;
                    // start is in seconds, so it is scaled to milliseconds first; e.g. start
                    // 1,700,000,000 becomes 1,700,000,000,000. A start later today gets a
                    // countdown, a start already passed shows "match started", and a start after
                    // today shows a formatted date.
                    if (startMillis > AppUtils.getNowMillis() && startMillis < AppUtils.getEndOfTodayMillis()) {
                        // Checked again against the current time because time may have passed
                        // since the test above, and a timer needs a positive duration.
                        long remaining = startMillis - Calendar.getInstance().getTime().getTime();
                        if (remaining > 0L) {
                            matchCardView.countDownTimer = new MatchCardView.StartCountdownTimer(matchCardView, remaining);
                            matchCardView.countDownTimer.start();
                        }
                    } else {
                        try {
                            if (startMillis <= AppUtils.getNowMillis()) {
                                matchCardView.dateScoreText.setText(matchCardView.getSafeContext().getString(R.string.match_started));
                            } else {
                                // formatDateTimeWithPattern is given the seconds value, not startMillis.
                                String date = AppUtils.formatDateTimeWithPattern(matchCardView.getSafeContext(), startTime,
                                        matchCardView.getSafeContext().getString(R.string.date_format_4));
                                matchCardView.dateScoreText.setTextColor(matchCardView.getSafeContext().getResources().getColor(R.color.cloud_black));
                                matchCardView.dateScoreText.setText(date);
                            }
                        } catch (Exception ex) {
                            // A formatting or resource failure is logged, and the date text stays
                            // empty but visible.
                            CrashLogger.logException("DailyMatchComponent_One", ex);
                        }
                    }
                    if (match.tatkalCount > 0) {
                        long postponedStart = match.tatkalEnd;
                    }
                    // The time line is filled for every active match, including ones that also
                    // show a countdown.
                    long matchTime = match.start;
                    try {
                        String time = AppUtils.formatDateTimeWithPattern(matchCardView.getSafeContext(), matchTime,
                                matchCardView.getSafeContext().getString(R.string.match_time_format));
                        matchCardView.timeText.setVisibility(View.VISIBLE);
                        matchCardView.timeText.setText(time);
                    } catch (Exception ex) {
                        CrashLogger.logException("DailyMatchComponent_two", ex);
                    }
                }
                // Null-checked because the layout may not contain this view.
                if (matchCardView.featuredWinningTitle != null) {
                    matchCardView.featuredWinningTitle.setText(match.featuredMsg);
                }
                // Only real match cards get MatchClickListener; the placeholder card gets
                // FixturesClickListener instead.
                matchCardView.matchCard.setOnClickListener(new MatchCardView.MatchClickListener(matchCardView, match));
            }
        }
    }

    /**
     * Relies on session being set in onCreateView; it does nothing if the fragment is detached or
     * its activity is finishing. The result is delivered to onApiResult because this fragment is
     * passed as the listener.
     */
    public final void fetchMatches(){
        if(getActivity() != null && isAdded() && !getActivity().isFinishing()) {
            PersonalisationTask personalisation = session.personalisation;
            new LobbyListRequest(this, getActivity(), "UPCOMING", false, 0, 3,"All", "",  PersonalisationTask.getSports(getActivity()) );
        }

    }

    /**
     * Only results tagged "DATA_MATCHES_LIST" are handled, and only while an activity is present.
     */
    @Override
    public final void onApiResult(ApiListener.ApiResult result) {
        if (result.tag.equals("DATA_MATCHES_LIST") && getActivity()!=null) {
            if(!isAdded())
                return;
            // The previous list and its cards are cleared first so that a repeated result does not
            // stack duplicate cards.
            if(matches != null){
                matches.clear();
                matchesContainer.removeAllViews();
            }
            if (result.status.equals("success")) {
                matches = (ArrayList<Match>) result.data;
                new StringBuilder("FRAGMENT_LOADED : match data loaded (").append(matches.size()).append(")");
            } else {
                // On any non-"success" status the list is empty, so the row shows only the "view
                // all contests" card.
                matches = new ArrayList<Match>();
            }
            // This entry carries only the venue marker that addMatchViews checks; e.g. a success
            // with 3 matches yields 4 cards, the last being "view all".
            Match viewContestsPlaceholderSpecialCard = new Match();
            viewContestsPlaceholderSpecialCard.venue = "view_all_contests_placeholder";
            if(matches !=null)
                matches.add(matches.size(),viewContestsPlaceholderSpecialCard);
            if(getActivity() != null && isAdded() && !getActivity().isFinishing())
                addMatchViews(matches);

        }
    }

    @Override
    public void onClick(View v) {
        // Only the rules button is routed here.
        switch (v.getId()) {
            case R.id.daily_matches_rules:
                AlertDialog.Builder pinDialogb = null;
                try {
                    pinDialogb = new AlertDialog.Builder(getActivity());
                    LayoutInflater factory = getLayoutInflater();
                    View view = factory.inflate(R.layout.rules_match_pop_up, null, false);
                    pinDialogb.setView(view);
                    pinDialogb.setCancelable(true);

                    HeadingMedium title = (HeadingMedium)view.findViewById(R.id.rules_match_pop_up_title);
                    LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.linear_rules_match_layout);
                    HyperLinkButton readMoreRules = (HyperLinkButton)view.findViewById(R.id.read_more_rules_match);
                    ImageView matchImage = (ImageView)view.findViewById(R.id.rules_match_image);
                    ImageView imgClose = (ImageView)view.findViewById(R.id.img_close);

                    // Reads the rulesDialog field at click time, which works because the field is
                    // assigned below before the dialog is shown.
                    imgClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rulesDialog.dismiss();
                        }
                    });

                    if (getActivity()!=null)
                        title.setText(getActivity().getResources().getString(R.string.single_match_fantasy));

                    if (getActivity()!=null)
                        matchImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.single_fantasy_pop_up));

                    // Adds one RulesMatchView per entry of SINGLE_MATCH_RULES, in array order.
                    for (int i = 0; i < AppConstants.SINGLE_MATCH_RULES.length; i++) {
                        RulesMatchView rulesMatchView = new RulesMatchView(getActivity());
                        linearLayout.addView(rulesMatchView);
                        rulesMatchView.setRuleText(AppConstants.SINGLE_MATCH_RULES[i]);
                    }

                    readMoreRules.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the web view only when the configured rules URL is non-null
                            // and non-empty; otherwise the tap does nothing.
                            if(appConfig != null && appConfig.getRulesSingleMatchUrl() != null && !appConfig.getRulesSingleMatchUrl().equals("")){
                                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                intent.putExtra("source_url",appConfig.getRulesSingleMatchUrl());
                                intent.putExtra("page_name","DailyMatches");
                                getActivity().startActivity(intent);
                            }
                        }
                    });

                    rulesDialog = pinDialogb.create();
                    // Sets the dialog's show/hide animation, and clears the window background so
                    // only the inflated layout's own background is seen.
                    rulesDialog.getWindow().getAttributes().windowAnimations = R.style.DialogBubleAnimation;
                    rulesDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    rulesDialog.show();
                    rulesDialog.setCancelable(true);
                } catch (Exception ex) {
                    // Any failure while building or showing the dialog is logged, and no dialog
                    // appears.
                    CrashLogger.logException("showAlertDialog-home", ex);
                }
                // Outside the try block, so the feature usage is logged even when the dialog
                // failed to open.
                AnalyticsHelper.logFeatureUsed("feature_rules_daily");
                break;
        }
    }
}
