/*
 * Shows a bottom sheet listing the matches behind one leaderboard entry. newInstance packs the
 * entry, corporate name and tournament code into arguments; onCreate reads them, shows a progress
 * dialog and starts a LeaderboardWinnersRequest with this fragment as listener. setupDialog
 * inflates the sheet, fills its header from the entry and expands it. onApiResult later fills the
 * list, shows the empty layout or shows an error toast, writing to views that setupDialog assigns.
 */
package com.brinelor.fanapp.uiComponents;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.adapters.LeaderMatchesAdapter;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.LeaderboardWinnersRequest;
import com.brinelor.fanapp.model.LeaderboardEntry;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingSmall;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.ErrorMessages;
import com.brinelor.fanapp.utils.AppUtils;
import com.brinelor.fanapp.utils.JsonParser;

import java.util.ArrayList;

public final class LeaderboardWinnersSheet extends BottomSheetDialogFragment implements ApiListener {
    /**
     * Starts as a blank entry and is replaced from the arguments only when a tournament code was
     * passed; its fanId feeds the request, and its name, rank and points feed the header.
     */
    LeaderboardEntry fanData = new LeaderboardEntry();
    BottomSheetBehavior bottomSheetBehavior;
    HeadingSmall winnerNameText;
    SubText winnerRankText;
    RecyclerView recyclerView;
    RelativeLayout noDataLayout;
    ImageButton closeButton;
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    public static String ARG_FAN_DATA = "fan";
    public static String ARG_CORPORATE_NAME = "corporate_name";
    public static String ARG_TOURNAMENT_CODE = "tournament_short_code";

    String corporateName, tournamentShortCode;
    LeaderMatchesAdapter adapter;

    public LeaderboardWinnersSheet() {
    }

    /**
     * The values go into the arguments Bundle, so the fragment keeps them when the system
     * recreates it through the empty constructor.
     */
    public static LeaderboardWinnersSheet newInstance(LeaderboardEntry fan, String corporateName, String tournamentShortCode) {
        LeaderboardWinnersSheet pe = new LeaderboardWinnersSheet();
        Bundle args = new Bundle();
        args.putString(ARG_CORPORATE_NAME, corporateName);
        args.putString(ARG_TOURNAMENT_CODE, tournamentShortCode);
        args.putParcelable(ARG_FAN_DATA, fan);
        pe.setArguments(args);
        return pe;
    }

    @Override
    public void onApiResult(ApiListener.ApiResult ApiResult) {
        // The progress indicator is hidden for every result, before the early return and the tag
        // check, so the one started in onCreate always closes.
        DialogHelper.hideProgress("DATA_LEADERBOARD_WINNER");
        // Returns only when there is no activity and the fragment is also not added; if just one
        // of these holds, handling continues.
        if (getActivity() == null && !isAdded()) {
            return;
        }
        if (ApiResult.tag.equals("DATA_LEADERBOARD_WINNER")) {
            if (ApiResult.status.equals("success")) {
                // On success the data is cast to a list of match summaries; an empty list hides
                // the RecyclerView and shows the no-data layout.
                ArrayList<com.brinelor.fanapp.api.MatchSummary> data = (ArrayList<com.brinelor.fanapp.api.MatchSummary>) ApiResult.data;

                if (data.size() > 0) {
                    adapter = new LeaderMatchesAdapter(getActivity(), data);
                    recyclerView.setAdapter(adapter);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // Failure with data is read as a server reply: the error code in the message is
                // mapped to a string resource id, and a result of 0 or less falls back to the
                // generic server error. Failure with null data shows the network error.
                if (ApiResult.data != null) {
                    String error = JsonParser.extractErrorCode(ApiResult.message);
                    if (ErrorMessages.lookupMessageId(error) > 0) {
                        ToastUtils.makeStyledToast(getActivity(), getString(ErrorMessages.lookupMessageId(error)), Toast.LENGTH_LONG, false).show();
                    } else {
                        ToastUtils.makeStyledToast(getActivity(), getContext().getResources().getString(R.string.ServerError), Toast.LENGTH_LONG, false).show();
                    }
                } else {
                    ToastUtils.makeStyledToast(getActivity(), getContext().getResources().getString(R.string.NetworkError), Toast.LENGTH_LONG, false).show();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are copied only when the tournament code is present; otherwise the names stay
        // null and fanData stays blank, yet the request below is still sent.
        if (getArguments().getString(ARG_TOURNAMENT_CODE) != null) {
            corporateName = getArguments().getString(ARG_CORPORATE_NAME);
            fanData = getArguments().getParcelable(ARG_FAN_DATA);
            tournamentShortCode= getArguments().getString(ARG_TOURNAMENT_CODE);
        }

        DialogHelper.showProgress(getActivity(), "DATA_LEADERBOARD_WINNER");
        // This fragment is the request's ApiListener, so the response arrives in onApiResult;
        // fanId is sent as a string.
        new LeaderboardWinnersRequest(this, getActivity(), String.valueOf(fanData.fanId), tournamentShortCode, corporateName);
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);


        // Inflated with no parent, since dialog.setContentView below attaches it.
        View contentView = View.inflate(getContext(), R.layout.leaderboard_matches_bottom_sheet, null);
        Context context = contentView.getContext();
        winnerNameText = (HeadingSmall) contentView.findViewById(R.id.leaderboard_matches_list_winner_name);
        winnerRankText = (SubText) contentView.findViewById(R.id.leaderboard_matches_list_winner_rank);
        noDataLayout = (RelativeLayout) contentView.findViewById(R.id.leaderboard_nodatalayout);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.leaderboard_matches_list_recyclerView);
        closeButton = (ImageButton) contentView.findViewById(R.id.img_close);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setHasFixedSize(true);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        // Set the data for the particular row
        winnerNameText.setText(fanData.name);
        // Rank and points both pass through formatDecimalValue and fill the
        // rank_points_leaderboard format string, rank first.
        winnerRankText.setText(String.format(context.getResources().getString(R.string.rank_points_leaderboard), AppUtils.formatDecimalValue(fanData.rank), AppUtils.formatDecimalValue(fanData.points)));

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        dialog.setContentView(contentView);
        // The design_bottom_sheet frame is looked up after setContentView, which places the
        // content inside it; expanding opens the sheet at full height.
        bottomSheetBehavior = BottomSheetBehavior.from((FrameLayout) ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet));
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        try {
            // By the time the dialog shows, the sheet has been measured, so its real height
            // becomes the peek height and the sheet does not rest half-collapsed; the outer layout
            // is then asked to lay out again. An exception while registering the listener is
            // ignored.
            getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
                    FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
                    CoordinatorLayout coordinatorLayout = (CoordinatorLayout) bottomSheet.getParent();
                    BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                    int bottomSheetBehaviorPeekHeight = bottomSheet.getHeight();
                    bottomSheetBehavior.setPeekHeight(bottomSheetBehaviorPeekHeight);
                    coordinatorLayout.getParent().requestLayout();
                }
            });
        } catch (Exception e) {
        }
        // Each setup logs a breadcrumb to the crash logger and then a screen view to analytics.
        CrashLogger.logMessage("LeaderboardMatchesListBottomSheet");

        AnalyticsHelper.logScreenView(getActivity(), "LeaderboardWinnersPointBreakupView");
    }
}
