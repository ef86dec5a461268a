/*
 * Shows one player's fantasy points for one match in a bottom sheet. newInstance packs the
 * caller's values into arguments, onCreate copies them into fields, and onCreateView binds the
 * views and may start loading at once. loadPlayerPoints queues a GET for the whole match's points,
 * with the endpoint chosen by the user's sport, and the sport listener hands an ApiResult back to
 * onApiResult. On success, onApiResult stores the list in pointsList and calls showPlayerPoints,
 * which finds this player's entry and fills the innings component, bonus line and total. onClick
 * reads pointsList to decide whether a first load is still needed.
 */
package com.brinelor.fanapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import com.android.volley.Request;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.CricketPointsListener;
import com.brinelor.fanapp.api.FootballPointsListener;
import com.brinelor.fanapp.api.KabaddiPointsListener;
import com.brinelor.fanapp.api.RequestManager;
import com.brinelor.fanapp.callback.ActionListener;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.Innings;
import com.brinelor.fanapp.model.PersonalisationTask;
import com.brinelor.fanapp.model.PlayerPoints;
import com.brinelor.fanapp.model.Selection;
import com.brinelor.fanapp.uiComponents.PlayerFantasyPointsView;
import com.brinelor.fanapp.uiComponents.PlayerPointsEarnedComponent;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingMedium;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingSmall;
import com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.AppUtils;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.ErrorMessages;
import com.brinelor.fanapp.utils.JsonParser;

import java.util.ArrayList;

public class FantasyPointByMatchFragment extends BottomSheetDialogFragment implements View.OnClickListener,ApiListener {

    /**
     * Innings breakdown of the matched player, taken from that player's PlayerPoints entry in
     * showPlayerPoints.
     */
    private ArrayList<Innings> Categories;
    private String PlayerCode, MatchCode, MatchTitle, BonusType,playerName;
    /**
     * Points is the total passed in by the caller, and PlayerTotal is the matched player's total
     * from the server; the bonus line shows Points minus PlayerTotal.
     */
    private Double Points,PlayerTotal;
    private ActionListener matchPointsListener;
    private HeadingMedium fragmentHeading;
    private BodyText playerNameText;
    private ImageButton collapseButton;
    private PlayerPointsEarnedComponent playerPointsView;
    private HeadingSmall bonusText,totalText;
    private View separator;
    /**
     * True gives a collapsible inline panel toggled by collapseButton; false gives a sheet that
     * the same button dismisses.
     */
    private Boolean isTournamentFantasy;
    private View rootView;
    private SubText statusText;
    private boolean isTatkalPools, loadDataImmediately;
    /**
     * Null until onApiResult handles a reply for this fragment's tag; onClick uses that to tell
     * whether to load.
     */
    private ArrayList<PlayerPoints> pointsList;


    /**
     * The keys written here must match those read in onCreate. The boxed Boolean and Double
     * arguments must be non-null, because putBoolean and putDouble take primitives and unboxing
     * null throws.
     */
    public static FantasyPointByMatchFragment newInstance(String matchTitle, String playerCode, String bonusType, Double points, String matchCode, Boolean isTatkalPools, Boolean loadDataImmediately, Boolean isTournamentFantasy, String playerName) {
        FantasyPointByMatchFragment frag = new FantasyPointByMatchFragment();

        Bundle bundle = new Bundle();
        bundle.putString("match_code", matchCode);
        bundle.putString("match_title", matchTitle);
        bundle.putString("player_code", playerCode);
        bundle.putBoolean("is_tatkal_pools", isTatkalPools);
        bundle.putBoolean("is_load_data_immediately", loadDataImmediately);
        bundle.putString("bonus_type", bonusType);
        bundle.putDouble("points", points);
        bundle.putBoolean("is_tournament_fantasy", isTournamentFantasy);
        bundle.putString("player_name", playerName);
        frag.setArguments(bundle);
        return frag;
    }


    /**
     * Shows the waiting text first, then queues a request only when the session's ad config
     * exists, requires fantasy points and a match code is set. If any of these fails, or no
     * activity is attached, nothing is sent and the waiting text stays visible.
     */
    private void loadPlayerPoints() {
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(getString(R.string.wait_loading));

        if (AppSession.getInstance().adConfig != null && AppSession.getInstance().adConfig.fantasyPointsRequired && MatchCode != null) {
            PersonalisationTask pt = AppSession.getInstance().getUserProfile().personalisation;
            // The sport comes from the user's personalisation, so the endpoint follows the user's
            // profile rather than anything passed in the arguments.
            String sport = pt.getSports(getActivity());
            // CRICKET and FOOTBALL have their own endpoints, and any other sport value goes to the
            // kabaddi endpoint. All three use the same tag, so onApiResult handles them alike.
            if(sport.equals("CRICKET")){
                FragmentActivity activity = getActivity();
                ApiResult result = new ApiResult();
                // Builds the query by appending the match code, so a code of M12 gives the
                // endpoint URL followed by ?match=M12.
                String url = String.format("%s?match=%s", ApiEndpoints.getFantasyPoints.url, MatchCode);
                if (activity != null) {
                    Selection requestInfo = new Selection();
                    requestInfo.addsUtmFields = ApiEndpoints.getFantasyPoints.addsUtmFields;
                    requestInfo.url = url;
                    // The sport listener receives the response together with the shared ApiResult
                    // and this fragment; the tag string is what onApiResult checks before it reads
                    // the result.
                    com.android.volley.toolbox.JsonObjectRequest request = RequestManager.newJsonRequest(activity, Request.Method.GET, requestInfo, null,
                            new CricketPointsListener(isTatkalPools, result, this), this, result, "GET_PLAYER_INDIVIDUAL_POINTS");
                    RequestManager.getInstance(activity).addToRequestQueue(request, activity);
                }

            }
            else if(sport.equals("FOOTBALL")){
                FragmentActivity activity = getActivity();
                ApiResult result = new ApiResult();
                String url = String.format("%s?match=%s", ApiEndpoints.getFootballPoints.url, MatchCode);
                if (activity != null) {
                    Selection requestInfo = new Selection();
                    requestInfo.url = url;
                    requestInfo.addsUtmFields = ApiEndpoints.getFootballPoints.addsUtmFields;
                    com.android.volley.toolbox.JsonObjectRequest request = RequestManager.newJsonRequest(activity, Request.Method.GET, requestInfo, null,
                            new FootballPointsListener(isTatkalPools, result, this), this, result, "GET_PLAYER_INDIVIDUAL_POINTS");
                    RequestManager.getInstance(activity).addToRequestQueue(request, activity);
                }

            }
            else{
                FragmentActivity activity = getActivity();
                ApiResult result = new ApiResult();
                String url = String.format("%s?match=%s", ApiEndpoints.getKabaddiPoints.url, MatchCode);
                if (activity != null) {
                    Selection requestInfo = new Selection();
                    requestInfo.url = url;
                    requestInfo.addsUtmFields = ApiEndpoints.getKabaddiPoints.addsUtmFields;
                    com.android.volley.toolbox.JsonObjectRequest request = RequestManager.newJsonRequest(activity, Request.Method.GET, requestInfo, null,
                            new KabaddiPointsListener(isTatkalPools, result, this), this, result, "GET_PLAYER_INDIVIDUAL_POINTS");
                    RequestManager.getInstance(activity).addToRequestQueue(request, activity);
                }

            }
        }

    }

    /**
     * Scans pointsList in order and keeps the first entry whose playerCode equals PlayerCode, so a
     * duplicate later in the list is ignored. It must only run after pointsList is assigned. The
     * component is built only while the activity is alive, but the bonus and total lines are set
     * whenever the player is found.
     */
    private void showPlayerPoints() {
        boolean isPlayerFound = false;
        // For example, with three entries where the second matches, the loop stops at j = 1 and
        // copies that entry's innings and points.
        for (int j = 0; j < pointsList.size(); j++) {
            if (PlayerCode != null && PlayerCode.equals(pointsList.get(j).playerCode)) {
                isPlayerFound = true;
                Categories = pointsList.get(j).innings;
                PlayerTotal = pointsList.get(j).points;
                break;
            }
        }

        if (isPlayerFound) {
            if (getActivity() != null && isAdded() && !getActivity().isFinishing()) {
                playerPointsView.context = getActivity();
                playerPointsView.inningsList = Categories;
                // With attachToRoot set to true, inflate returns the component itself, so both
                // layout lookups search inside playerPointsView.
                View view = LayoutInflater.from(playerPointsView.context).inflate(R.layout.player_points_earned, playerPointsView, true);
                playerPointsView.inningsLayout = (LinearLayout) view.findViewById(R.id.linear_player_innings);
                playerPointsView.categoryLayout = (LinearLayout) view.findViewById(R.id.linear_player_category);
                try {
                    if (Categories != null && Categories.size() > 0) {
                        if (playerPointsView.inningsLayout != null) {
                            // Clears buttons left from an earlier fill before new ones are added.
                            playerPointsView.inningsLayout.removeAllViews();
                        }
                        if (playerPointsView.inningsList.size() > 0) {
                            for (int i = 0; i < playerPointsView.inningsList.size(); i++) {
                                // innings buttons are only shown when there is more than one innings
                                if (playerPointsView.inningsList.size() > 1) {
                                    // Zero width with weight 2.5 makes the buttons share the row
                                    // width evenly, whatever their text length.
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2.5f);
                                    HyperLinkButton button = new HyperLinkButton(playerPointsView.context);
                                    button.setLayoutParams(params);
                                    button.setId(i);
                                    button.setText(playerPointsView.inningsList.get(i).name);
                                    button.setOnClickListener(new com.brinelor.fanapp.uiComponents.PointsTabClickListener(playerPointsView));
                                    if (playerPointsView.inningsLayout != null) {
                                        playerPointsView.inningsLayout.addView(button);
                                    }
                                    // The first innings starts selected in the accent colour and
                                    // the rest are dark; with two innings, button 0 is accent and
                                    // button 1 is dark.
                                    if (i == 0) {
                                        playerPointsView.selectedButton = button;
                                        playerPointsView.selectedButton.setTextColor(playerPointsView.context.getResources().getColor(R.color.colorAccent));
                                    } else {
                                        button.setTextColor(playerPointsView.context.getResources().getColor(R.color.colorDark));
                                    }
                                }
                            }
                            // The category content is left to PointsLayoutListener, which runs
                            // on the component's next global layout pass.
                            playerPointsView.categoryLayout.getViewTreeObserver()
                                    .addOnGlobalLayoutListener(new com.brinelor.fanapp.uiComponents.PointsLayoutListener(playerPointsView));
                        }
                    } else {
                        // A null or empty innings list shows a single no-data label in place of
                        // the category content.
                        if (playerPointsView.categoryLayout != null) {
                            playerPointsView.categoryLayout.removeAllViews();
                        }
                        playerPointsView.noDataView = new PlayerFantasyPointsView(playerPointsView.context);
                        playerPointsView.noDataView.setTextLabel(playerPointsView.context.getResources().getString(R.string.no_data_found));
                        if (playerPointsView.categoryLayout != null) {
                            playerPointsView.categoryLayout.addView(playerPointsView.noDataView);
                        }
                    }
                } catch (Exception e) {
                    // failures while building the points views are ignored
                }
            }

            // The bonus line appears only when BonusType is non-empty. For example, Points 58.0
            // and PlayerTotal 50.0 give a bonus of 8.0, which AppUtils.formatDecimal formats.
            if (BonusType != null && !BonusType.equals("")) {
                bonusText.setVisibility(View.VISIBLE);
                separator.setVisibility(View.VISIBLE);
                bonusText.setText(String.format(getString(R.string.bonus_point), BonusType, AppUtils.formatDecimal(String.valueOf(Points - PlayerTotal))));
                bonusText.setTextColor(getResources().getColor(R.color.colorAccent));

            }
            // Tournament mode shows the server total for the player, and other modes show the
            // total passed in; with the numbers above, that is 50.0 versus 58.0.
            totalText.setText(String.format(getString(R.string.total), AppUtils.formatDecimal(String.valueOf(isTournamentFantasy ? PlayerTotal : Points))));
            statusText.setVisibility(View.GONE);

        } else {
            // A reply that does not contain this player keeps the sheet open with a not-found
            // message.
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(getString(R.string.fantasy_point_not_found));
        }
    }

    /**
     * Replies that arrive after the fragment is detached, or before it is added, are dropped so
     * that no view or resource lookup touches a missing activity.
     */
    @Override
    public final void onApiResult(ApiResult result) {
        if (getActivity() == null || !isAdded()) {
            return;
        }

        if (result.tag.equals("GET_PLAYER_INDIVIDUAL_POINTS")) {
              // The list is reset before the status check, so a failed reply leaves it empty
              // rather than null, and onClick will not load again.
              pointsList = new ArrayList<>();
            if (result.status.equals("success")) {
                // The cast assumes the sport listener stored a list of PlayerPoints in result.data
                // on success.
                pointsList = (ArrayList<PlayerPoints>) result.data;

                showPlayerPoints();

            } else {
                Snackbar snackbar;

                statusText.setVisibility(View.VISIBLE);
                statusText.setText(getActivity().getResources().getString(R.string.fantasy_point_not_found));
                // When data is present, the error code is taken from result.message and mapped to
                // a string resource. A mapped id above zero gives a long error snackbar; otherwise
                // an indefinite snackbar with a retry action is shown. Null data gives the network
                // error message instead.
                if (result.data != null) {
                    String error_code = JsonParser.extractErrorCode(result.message);
                    if (ErrorMessages.lookupMessageId(error_code) > 0) {
                        snackbar = SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content), getString(ErrorMessages.lookupMessageId(error_code)), Snackbar.LENGTH_LONG, SnackbarUtils.errorStyle);

                    } else {
                        snackbar = SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content), getString(R.string.could_not_unfollow_brand), Snackbar.LENGTH_INDEFINITE, false).setAction(getString(R.string.retry), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });

                    }
                } else {
                    snackbar = SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content), getString(R.string.NetworkError), Snackbar.LENGTH_INDEFINITE, false).setAction(getString(R.string.retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });

                }
                // The snackbar is attached to the activity's content view rather than to the
                // sheet, so it stays visible after dismiss closes the sheet.
                snackbar.show();
                dismiss();
            }
        }
    }


    /**
     * The host activity must implement ActionListener; any other host makes attachment fail with a
     * RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ActionListener) {
            matchPointsListener = (ActionListener) context;

        } else {
            throw new RuntimeException(context.toString() + " must implement IMatchPointsInterface");
        }
    }

    /**
     * Each field is copied only when its key is present, so a missing key leaves the default: null
     * for the String and boxed fields, false for the primitive flags. getArguments must be
     * non-null, which newInstance ensures.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments().containsKey("match_title")) {
            MatchTitle = getArguments().getString("match_title");
        }
        if (getArguments().containsKey("match_code")) {
            MatchCode = getArguments().getString("match_code");
        }

        if (getArguments().containsKey("player_code")) {
            PlayerCode = getArguments().getString("player_code");
        }

        if (getArguments().containsKey("is_tatkal_pools")) {
            isTatkalPools = getArguments().getBoolean("is_tatkal_pools");
        }

        if (getArguments().containsKey("is_load_data_immediately")) {
            loadDataImmediately = getArguments().getBoolean("is_load_data_immediately");
        }

        if (getArguments().containsKey("bonus_type")) {
            BonusType = getArguments().getString("bonus_type");
        }
        if (getArguments().containsKey("points")) {
            Points = getArguments().getDouble("points");
        }
        if (getArguments().containsKey("is_tournament_fantasy")) {
            isTournamentFantasy = getArguments().getBoolean("is_tournament_fantasy");
        }
        if (getArguments().containsKey("player_name")) {
            playerName = getArguments().getString("player_name");
        }
    }

    /**
     * Binds the views and points collapseButton at onClick. Non-tournament mode shows the player's
     * name and a close icon, while tournament mode hides the name and keeps the layout's own icon
     * until the panel opens.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CrashLogger.logMessage("FantasyPointByMatchFragment");
        rootView = inflater.inflate(R.layout.fragment_fantasy_point, container, false);
        fragmentHeading = (HeadingMedium) rootView.findViewById(R.id.fragmentHeading);
        playerNameText = (BodyText) rootView.findViewById(R.id.fantasy_points_player_name);
        collapseButton = (ImageButton) rootView.findViewById(R.id.brinelor_point_collapse_btn);
        collapseButton.setOnClickListener(FantasyPointByMatchFragment.this);
        playerPointsView = (PlayerPointsEarnedComponent) rootView.findViewById(R.id.player_fantasy_points_inline_stats);
        bonusText = (HeadingSmall) rootView.findViewById(R.id.bonusText);
        separator = rootView.findViewById(R.id.separator);
        totalText = (HeadingSmall) rootView.findViewById(R.id.totalText);
        statusText = (SubText) rootView.findViewById(R.id.fantasy_point_status);

        fragmentHeading.setText(MatchTitle);
        // Unboxing here needs the is_tournament_fantasy argument, since onCreate leaves the field
        // null without it.
        if (!isTournamentFantasy) {
            collapseButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.close));
            playerNameText.setVisibility(View.VISIBLE);
            playerNameText.setText(playerName);

        } else {
            playerNameText.setVisibility(View.GONE);
        }

        // The layout starts closed. Without this flag nothing loads until the first expand in onClick.
        if (loadDataImmediately) {
            // The feature-use event is logged only on this immediate path, not when loading starts
            // from onClick.
            AnalyticsHelper.logFeatureUsed("feature_fantasy_point");
            loadPlayerPoints();
            playerPointsView.setVisibility(View.VISIBLE);
            if (isTournamentFantasy) collapseButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_keyboard_arrow_up_black_24dp));
        }

        return rootView;
    }


    /**
     * Only collapseButton routes here. In tournament mode it toggles the inline panel and swaps
     * the arrow icon; in any other mode it closes the sheet.
     */
    @Override
    public void onClick(View view) {
        if (isTournamentFantasy) {
            if (playerPointsView.getVisibility() == View.VISIBLE) {
                playerPointsView.setVisibility(View.GONE);
                collapseButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_drop_down_arrow_primary));

            } else {

                // Loads only when no reply has been handled yet; later expands reuse the views
                // that showPlayerPoints already built.
                if (pointsList == null) {
                    loadPlayerPoints();
                }
                collapseButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_keyboard_arrow_up_black_24dp));
                playerPointsView.setVisibility(View.VISIBLE);
            }

        } else {
            dismiss();
        }
    }
}
