/*
 * Shows, in a bottom sheet, the matches of one tournament contest. newInstance stores the fantasy
 * value, group title, match type and contest in the arguments, onCreate copies them into fields,
 * and setupDialog builds the view, fills the header from them and sends a ContestListRequest for
 * the fantasy value. The reply reaches onApiResult, which hands the returned contest to
 * TournamentMatchBsAdapter, or passes a failure to handleError, which picks a snackbar message
 * from the HTTP status and error code. The close button dismisses the sheet.
 */
package com.brinelor.fanapp.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.adapters.TournamentMatchBsAdapter;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.ContestListRequest;
import com.brinelor.fanapp.model.TournamentContestList;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingBig;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.ErrorMessages;
import com.brinelor.fanapp.utils.JsonParser;

import java.net.HttpURLConnection;

public final class TournamentMatchesBottomSheetDialog extends BottomSheetDialogFragment implements View.OnClickListener, ApiListener {
    RecyclerView recyclerView;
    /**
     * Attached in setupDialog before any data exists; onApiResult later fills it and notifies it.
     */
    TournamentMatchBsAdapter matchesAdapter = new TournamentMatchBsAdapter();
    SubText matchesCount;
    HeadingBig groupTitleText;
    BodyText errorMessageText;
    RelativeLayout noDataLayout;
    Button retryButton;
    ImageView closeButton;
    TournamentContestList contest;
    SubText substituteInstruction;
    String fantasy;
    String title;
    String matchType;

    /**
     * Arguments are kept when the dialog is re-created, and onCreate reads them back under the
     * same keys.
     */
    public static TournamentMatchesBottomSheetDialog newInstance(String fantasy,
                                                                        String groupTitle,
                                                                        String matchType,
                                                                        TournamentContestList contest) {
        TournamentMatchesBottomSheetDialog fragment = new TournamentMatchesBottomSheetDialog();
        Bundle args = new Bundle();
        args.putString("tournament_fantasy", fantasy);
        args.putString("tournament_group_title", groupTitle);
        args.putParcelable("tournament_contest", contest);
        args.putString("tournament_match_type", matchType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is expected non-null, as newInstance always sets it. The title is taken
        // only together with a non-null fantasy value, so without one the header text stays null.
        if(getArguments().getString("tournament_fantasy") != null){
            fantasy = getArguments().getString("tournament_fantasy");
            title = getArguments().getString("tournament_group_title");
        }
        // Each field stays null when its key is missing.
        if(getArguments().getParcelable("tournament_contest") != null)
            contest = getArguments().getParcelable("tournament_contest");
        if(getArguments().getString("tournament_match_type") != null)
            matchType = getArguments().getString("tournament_match_type");
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        // The layout is inflated and set here, on the dialog itself, rather than returned from
        // onCreateView.
        super.setupDialog(dialog, style);
        CrashLogger.logMessage("TournamentMatchesBottomSheetDialog");
        View contentView = View.inflate(getContext(), R.layout.tournament_matches_bottomsheet, null);
        Context context = contentView.getContext();
        dialog.setContentView(contentView);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.tournamentlist_bottomsheet_fragment_recyclerview);
        matchesCount = (SubText) contentView.findViewById(R.id.matches_count);
        noDataLayout = (RelativeLayout)contentView.findViewById(R.id.nodatalayout);
        errorMessageText = (BodyText)contentView.findViewById(R.id.tournament_bottomsheet_fragment_error_message_text);
        groupTitleText = (HeadingBig)contentView.findViewById(R.id.tournament_group_title);
        retryButton = (Button)contentView.findViewById(R.id.tournament_bottomsheet_fragment_retry_button);
        closeButton = (ImageView) contentView.findViewById(R.id.tournamentlist_bottomsheet_fragment_closebutton);
        closeButton.setOnClickListener(this);
        substituteInstruction = (SubText)contentView.findViewById(R.id.bottomSheet_tournament_matches_substituteInstruction);
        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerViewLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(matchesAdapter);
        groupTitleText.setText(title);
        // Example: a contest with matchCount 5 shows "5 Matches"; a count of 0, or no contest,
        // hides the line.
        if(contest != null && contest.matchCount > 0) {
            matchesCount.setVisibility(View.VISIBLE);
            matchesCount.setText(contest.matchCount + " Matches");
        }else{
            matchesCount.setVisibility(View.GONE);
        }
        substituteInstruction.setVisibility(View.VISIBLE);
        substituteInstruction.setText(context.getResources().getString(R.string.tournament_match_subtext));
        // The reply comes back to onApiResult tagged "get_contest_list".
        new ContestListRequest(this, getActivity(), fantasy);
    }

    @Override
    public void onClick(View view){
        // Only the close button is routed here; any other view id does nothing.
        switch (view.getId()) {
            case R.id.tournamentlist_bottomsheet_fragment_closebutton:
                this.dismiss();
                break;
        }
    }

    /**
     * Shows the message at once on the activity's content view; getActivity is dereferenced, so
     * the fragment must be attached.
     */
    private void showSnackbar(String msg, int length) {
        Snackbar snackbar = SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content),
                msg, length, false);
        snackbar.show();
    }

    /**
     * Always returns null; its work is the snackbar it shows. result.data is read as the HTTP
     * status code. For 400 or 403 a non-empty error code in the message is mapped to a string
     * resource, falling back to error_processing_request if the lookup or getString throws; with
     * an empty code the raw server message is shown. Any other status, or a missing message or
     * data, gives error_processing_request. If anything else throws, such as data that is not an
     * Integer, a dialog_header_error snackbar appears instead.
     */
    private String handleError(ApiListener.ApiResult result) {
        String errorString = "";
        Integer serverStatusCode = 0;
        try {
            if (result.message != null && result.data != null) {
                serverStatusCode = (Integer) result.data;
                if (serverStatusCode == HttpURLConnection.HTTP_BAD_REQUEST || serverStatusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                    if (result.message != null && !JsonParser.extractErrorCode(result.message).equals("")) {
                        try {
                            showSnackbar(getString(ErrorMessages.lookupMessageId(JsonParser.extractErrorCode(result.message))),
                                    Snackbar.LENGTH_LONG);
                            return null;
                        } catch (Exception e) {
                            showSnackbar(getString(R.string.error_processing_request), Snackbar.LENGTH_LONG);
                            return null;
                        }
                    } else if (result.message != null) {
                        // get specfic error message
                        errorString = result.message;
                    } else {
                        errorString = getString(R.string.error_processing_request);
                    }

                } else {
                    errorString = getString(R.string.error_processing_request);
                }
            } else {
                errorString = getString(R.string.error_processing_request);
            }
            showSnackbar(errorString, Snackbar.LENGTH_LONG);
        } catch (Exception e) {
            Snackbar bar = SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content),
                    getString(R.string.dialog_header_error), Snackbar.LENGTH_LONG, false);
            bar.show();
        }
        return null;
    }

    @Override
    public void onApiResult(ApiListener.ApiResult result) {
        // Replies that arrive once the sheet has left its activity are dropped.
        if ((getActivity() == null) && (!isAdded())){
            return;
        }
        // Only contest-list replies are handled; other tags are ignored.
        if(result.tag.equals("get_contest_list")){
            if (result.status.equals("success")) {
                TournamentContestList objList = (TournamentContestList) result.data;
                if(objList != null) {
                    matchesAdapter.context = getActivity();
                    // Each successful reply gives the adapter the whole contest and starts it
                    // collapsed; a null payload leaves the adapter unchanged.
                    matchesAdapter.tournament = objList;
                    matchesAdapter.expanded = false;
                    matchesAdapter.notifyDataSetChanged();
                }
            }else{
                handleError(result);
            }
        }
    }
}
