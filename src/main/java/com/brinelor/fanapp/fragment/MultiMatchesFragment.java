/*
 * Shows a vertical list of contest cards for upcoming tournaments and a pop-up of multi-match
 * rules. onCreateView inflates the layout, reads the user profile and session token, then calls
 * loadContests, which sends a ContestListRequest with this fragment as listener. The response
 * arrives in onApiResult, which rebuilds contestList, appends a placeholder entry for a trailing
 * "view all" card, and passes the list to renderMatches to rebuild the container. The rules link
 * builds an AlertDialog and keeps it in the dialog field so the dialog's close icon can dismiss
 * it.
 */
package com.brinelor.fanapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.WebViewActivity;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.ContestListRequest;
import com.brinelor.fanapp.callback.RefreshListener;
import com.brinelor.fanapp.model.AppConfig;
import com.brinelor.fanapp.model.PersonalisationTask;
import com.brinelor.fanapp.model.TournamentContestList;
import com.brinelor.fanapp.model.TournamentData;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.uiComponents.TournamentCardView;
import com.brinelor.fanapp.uiComponents.RulesMatchView;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingMedium;
import com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton;
import com.brinelor.fanapp.uiComponents.uiElements.MicroText;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.AppConstants;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.CountdownText;
import com.brinelor.fanapp.utils.CrashLogger;

import java.util.ArrayList;

/**
 * Serves as the click listener for its own rules button and as the ApiListener that receives the
 * contest-list result.
 */
public class MultiMatchesFragment extends Fragment implements View.OnClickListener, ApiListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    RefreshListener apiClient;
    AlertDialog dialog;
    /**
     * Read once when the fragment object is constructed; the rules pop-up later takes its
     * read-more URL from it and checks it for null at tap time.
     */
    AppConfig appConfig = AppSession.getInstance().adConfig;
    AppSession appManager = AppSession.getInstance();
    UserAccount userData;
    private String paramOne;
    private String paramTwo;
    private LinearLayout matchesContainer;
    private HyperLinkButton rulesButton;
    /**
     * Stays null when there is no user profile, and the request is then sent with null.
     */
    private String sessionToken;
    /**
     * Holds the latest contest result; its list is cleared when a new response arrives and always
     * gets the placeholder entry appended.
     */
    TournamentData contestList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them both params stay null.
        if (getArguments() != null) {
            paramOne = getArguments().getString(ARG_PARAM1);
            paramTwo = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CrashLogger.logMessage("MultiMatchesFragment");
        userData = appManager.getUserProfile();
        View x = inflater.inflate(R.layout.fragment_multi_matches, container, false);
        matchesContainer = (LinearLayout) x.findViewById(R.id.multi_matches_container);
        rulesButton = (HyperLinkButton) x.findViewById(R.id.multi_matches_rules);
        rulesButton.setOnClickListener(this);
        // The session token is only filled in when a profile exists.
        if (userData != null) {
            PersonalisationTask i = userData.personalisation;
            sessionToken = PersonalisationTask.getSports(getActivity());
        }
        // The request is sent on every view creation, so returning to this fragment reloads the
        // list.
        loadContests();
        return x;
    }

    public void loadContests() {
        // Passing this fragment as the listener means the outcome comes back through onApiResult.
        new ContestListRequest(this, getActivity(), sessionToken, 0, 5, "upcoming", false, null, null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onApiResult(ApiListener.ApiResult response) {
        // Returns early only when there is no activity and the fragment is also not added.
        if (getActivity() == null && !isAdded()) {
            return;
        }
        // Responses with any other tag are ignored.
        if (response.tag.equals("get_contest_list")) {
            // Clears the previous list before contestList is replaced below.
            if (contestList != null && contestList.contests != null) {
                contestList.contests.clear();
            }
            // On success the data becomes the new list, with a null contests list swapped for an
            // empty one so the append below cannot fail; any other status gives an empty list. For
            // example, success with 3 contests renders 4 cards with "view all" last, while a
            // failure renders only the "view all" card.
            if (response.status.equals("success")) {
                contestList = (TournamentData) response.data;
                if (contestList.contests == null) {
                    contestList.contests = new ArrayList<>();
                }
            } else {
                contestList = new TournamentData();
                contestList.contests = new ArrayList<>();
            }
            // Trailing card that links to the full contest list
            TournamentContestList c = new TournamentContestList();
            // renderMatches matches this label to choose the "view all" layout.
            c.label = "view_all_contests_placeholder";
            contestList.contests.add(c);
            renderMatches(contestList.contests);
        }
    }

    private void renderMatches(ArrayList<TournamentContestList> data) {
        // Clearing first makes a repeat response replace the cards instead of stacking a second
        // set.
        matchesContainer.removeAllViews();
        for (TournamentContestList c : data) {
            TournamentCardView v = new TournamentCardView(getActivity());
            // The card is added before the activity check, so if the fragment is detached an empty
            // card still lands in the container.
            matchesContainer.addView(v);
            if (getActivity() != null && isAdded()) {
                // Inflating with the card as root attaches the layout to it, so all child lookups
                // below are made within this card.
                View view = LayoutInflater.from(v.context).inflate(R.layout.tournament_match_vertical, v);
                v.parentLayout = (LinearLayout) view.findViewById(R.id.tournament_parent_layout);
                v.description = (SubText) view.findViewById(R.id.tournament_bt_discription);
                v.matchesCount = (MicroText) view.findViewById(R.id.tournament_bt_matchescount);
                v.tournamentCard = (CardView) view.findViewById(R.id.tournament_adpater_cardview);
                v.countdownTimer = (BodyText) view.findViewById(R.id.tournament_bt_countdown_timer);
                v.comingSoon = (MicroText) view.findViewById(R.id.tournament_bt_commingsoon);
                v.viewAllCard = (CardView) view.findViewById(R.id.tournament_match_TFCard);
                v.infoCard = (CardView) view.findViewById(R.id.tournament_match_info_card);
                v.infoFantasyLayout = (LinearLayout) view.findViewById(R.id.layout_info_fantasy_cardview);
                v.viewAllContestsButton = (HyperLinkButton) view.findViewById(R.id.view_all_contests_button);
                // Each card shows exactly one of its three sub-cards, chosen by label: "view all",
                // info, or a real tournament.
                if (c.label.equals("view_all_contests_placeholder")) {
                    v.viewAllCard.setVisibility(View.VISIBLE);
                    v.tournamentCard.setVisibility(View.GONE);
                    v.infoCard.setVisibility(View.GONE);
                    try {
                        v.viewAllContestsButton.setOnClickListener(new com.brinelor.fanapp.uiComponents.TournamentCardView.FixturesClickListener(v));
                    } catch (Exception e) {
                        CrashLogger.logException("viewAllContests", e);
                    }
                } else if (c.label.equals("info_contest_placeholder")) {
                    v.viewAllCard.setVisibility(View.GONE);
                    v.infoCard.setVisibility(View.VISIBLE);
                    v.tournamentCard.setVisibility(View.GONE);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    v.parentLayout.setLayoutParams(params);
                    try {
                        v.infoFantasyLayout.setOnClickListener(new com.brinelor.fanapp.uiComponents.TournamentCardView.FantasyInfoClickListener(v));
                    } catch (Exception e) {
                        CrashLogger.logException("layout_info_fantasy_cardview", e);
                    }
                } else {
                    v.tournamentCard.setVisibility(View.VISIBLE);
                    v.viewAllCard.setVisibility(View.GONE);
                    v.infoCard.setVisibility(View.GONE);
                    // Removes any view held in loadedView from the parent layout before the card
                    // is bound.
                    if (v.loadedView != null) {
                        v.parentLayout.removeView(v.loadedView);
                    }
                    if (c == null) {
                        continue;
                    }
                    // Any exception while binding is logged and the card is left partly filled,
                    // and the loop continues with the next entry.
                    try {
                        v.description.setText(c.getTruncatedDescription());
                        // The match count is filled into the tournamenttotalmatch format string,
                        // for example 12 matches giving that string with 12 in it.
                        v.matchesCount.setText(String.format(v.getSafeContext().getString(R.string.tournamenttotalmatch),
                                Integer.valueOf(c.matchCount)));
                        // Active, live and completed hide the coming-soon tag and coming_soon
                        // shows it; any other state leaves the tag as inflated.
                        if (c != null && (c.state.equals("active") || c.state.equals("live") || c.state.equals("completed"))) {
                            v.comingSoon.setVisibility(View.GONE);
                        } else if (c != null && c.state.equals("coming_soon")) {
                            v.comingSoon.setVisibility(View.VISIBLE);
                        }
                        // Tapping the card hands both the card view and its contest entry to
                        // TournamentClickListener.
                        v.tournamentCard.setOnClickListener(new com.brinelor.fanapp.uiComponents.TournamentCardView.TournamentClickListener(v, c));
                        CountdownText.setTournamentTimer(c, v.countdownTimer, v.getSafeContext(), false);
                    } catch (Exception e) {
                        CrashLogger.logException("MultiMatchComponent-one", e);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the rules button is handled; clicks from any other view fall through and do
        // nothing.
        switch (v.getId()) {
            case R.id.multi_matches_rules:
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    View view = getLayoutInflater().inflate(R.layout.rules_match_pop_up, null, false);
                    builder.setView(view);
                    builder.setCancelable(true);
                    HeadingMedium title = (HeadingMedium) view.findViewById(R.id.rules_match_pop_up_title);
                    LinearLayout rulesLayout = (LinearLayout) view.findViewById(R.id.linear_rules_match_layout);
                    HyperLinkButton readMoreRulesMatch = (HyperLinkButton) view.findViewById(R.id.read_more_rules_match);
                    ImageView rulesMatchImage = (ImageView) view.findViewById(R.id.rules_match_image);
                    ImageView imgClose = (ImageView) view.findViewById(R.id.img_close);
                    // Dismisses through the dialog field, which is assigned before show, so it is
                    // set by the time the icon can be tapped.
                    imgClose.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    title.setText(getActivity().getResources().getString(R.string.multi_match_fantasy));
                    rulesMatchImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.rules_match_pop_up));
                    // Adds one rule row per entry of MULTI_MATCH_RULES, in array order.
                    for (int i = 0; i < AppConstants.MULTI_MATCH_RULES.length; i++) {
                        RulesMatchView rulesMatchView = new RulesMatchView(getActivity());
                        rulesLayout.addView(rulesMatchView);
                        rulesMatchView.setRuleText(AppConstants.MULTI_MATCH_RULES[i]);
                    }
                    readMoreRulesMatch.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the web view only when the configured URL is non-null and
                            // non-empty; otherwise the tap does nothing.
                            if (appConfig != null && appConfig.getRulesMultiMatchUrl() != null && !appConfig.getRulesMultiMatchUrl().equals("")) {
                                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                intent.putExtra("source_url", appConfig.getRulesMultiMatchUrl());
                                intent.putExtra("page_name", "MultiMatches");
                                getActivity().startActivity(intent);
                            }
                        }
                    });
                    dialog = builder.create();
                    // The animation and transparent background are set on the window after create
                    // and before show, so they apply from the first frame.
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogBubleAnimation;
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.show();
                    dialog.setCancelable(true);
                } catch (Exception e) {
                    CrashLogger.logException("showAlertDialog-home", e);
                }
                // Logged outside the try, so the feature use is recorded even when building the
                // dialog threw.
                AnalyticsHelper.logFeatureUsed("feature_rules_tournament");
                break;
        }
    }


}
