/*
 * Bottom sheet fragment that lists the user's saved lineups for one pool, lets the user pick one
 * to join, and offers an add-lineup row while the saved count is under the configured limit.
 * newInstance packs the pool, match and lineup data into the arguments, and setupDialog unpacks
 * them before it builds one LineupRowView per lineup, with this sheet as each row's selection
 * listener. Picking a lineup for a pool with no entry fee posts the join request through
 * PostPoolSubmit, and onApiResult handles both that reply and the reply of the tax initialization
 * that follows a password prompt. Errors become snackbars through ErrorMessages, with two codes
 * routed to a profile screen or to the password sheet.
 */
package com.brinelor.fanapp.uiComponents;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.CreateLineupActivity;
import com.brinelor.fanapp.activity.CreatePrivateContestActivity;
import com.brinelor.fanapp.activity.ManageProfileActivity;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.PostPoolSubmit;
import com.brinelor.fanapp.api.TaxInitializer;
import com.brinelor.fanapp.model.Contest;
import com.brinelor.fanapp.model.Match;
import com.brinelor.fanapp.model.Prize;
import com.brinelor.fanapp.model.TournamentContestList;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.ErrorMessages;
import com.brinelor.fanapp.utils.JsonParser;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Bottom sheet listing the saved lineups, used to pick one for joining a pool
 */
public final class LineupListSheet extends BottomSheetDialogFragment implements View.OnClickListener, ApiListener, VerifyPasswordBottomSheet.PasswordListener, LineupRowView.LineupSelectedListener {

    /**
     * Player list
     */
    ArrayList<Prize> players;

    /**
     * Match code whose matches needs to be displayed
     */
    String matchCode;

    /**
     * Pool name
     */
    String poolName;
    /**
     * Pool being joined; its title fills the tag header and its joinedLineup decides which rows go
     * last.
     */
    Contest poolModel;

    /**
     * Match model having info about the match
     */
    Match matchesModel;
    /**
     * Present when the pool belongs to a tournament; its mmgroup switches the join request from
     * match-based to group-based.
     */
    TournamentContestList tournamentContestModel;

    Context context;

    /**
     * Stays empty unless the tournament contest model carries an mmgroup; a non-empty value makes
     * the join a league contest.
     */
    String mmGroup = "";

    LinearLayout lineupContainer;

    /**
     * The profile is read once, when the sheet object is created.
     */
    UserAccount userInfo = AppSession.getInstance().getUserProfile();

    /**
     * Holds the most recently created sheet; each newInstance call replaces it.
     */
    static LineupListSheet current;

    /**
     * Creates the sheet and also stores it in the static current field.
     */
    public static LineupListSheet newInstance(ArrayList<Prize> players, String matchCode, String poolName, Contest poolModel, Match matchesModel, TournamentContestList tournamentContestModel) {
        current = new LineupListSheet();
        Bundle bundle = new Bundle();
        // These keys must match the ones read back in setupDialog, since the sheet's data comes
        // from its arguments rather than from fields set by the caller.
        bundle.putParcelableArrayList("players_model", players);
        bundle.putString("match_code", matchCode);
        bundle.putString("pool_name", poolName);
        bundle.putParcelable("pool_model", poolModel);
        bundle.putParcelable("matches_model", matchesModel);
        bundle.putParcelable("tournament_contest_model", tournamentContestModel);
        current.setArguments(bundle);
        return current;
    }

    /**
     * Bottom sheet behavior
     */
    BottomSheetBehavior behavior;

    /**
     * Notified after a successful join reply; it may be left null, which onApiResult checks.
     */
    public OnLineupJoinListener listener;

    public interface OnLineupJoinListener {
        void onJoinComplete();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        final View view = View.inflate(getContext(), R.layout.bottomsheet_lineuplist, null);

        final Bundle args = getArguments();
        if (args != null) {
            players = args.getParcelableArrayList("players_model");
            matchCode = args.getString("match_code");
            poolName = args.getString("pool_name");
            poolModel = args.getParcelable("pool_model");
            matchesModel = args.getParcelable("matches_model");
            tournamentContestModel = args.getParcelable("tournament_contest_model");
            // mmGroup keeps its empty default when no tournament contest model was passed.
            if (tournamentContestModel != null)
                mmGroup = tournamentContestModel.mmgroup;
        }

        final ArrayList<Prize> playerList = players;
        context = view.getContext();

        final BodyText tagText = (BodyText) view.findViewById(R.id.bottomSheet_lineupLis_tagTextView);
        final RelativeLayout tagContainer = (RelativeLayout) view.findViewById(R.id.bottomSheet_lineupList_tagContainer);
        lineupContainer = (LinearLayout) view.findViewById(R.id.bottomSheet_lineupList_container);



        // The tag header shows only for a pool with a non-empty title.
        if (poolModel != null && poolModel.title != null && !poolModel.title.isEmpty()) {
            tagContainer.setVisibility(View.VISIBLE);
            tagText.setText(poolModel.title);
        }
        else
            tagContainer.setVisibility(View.GONE);

        // lineups already joined to this pool are listed after the others
        ArrayList<Prize> removeData = new ArrayList<>();
        // Every lineup gets a bound row, and a lineup counts as joined when the pool's
        // joinedLineup contains its title.
        for (int i = 0; i < playerList.size(); i++) {
            LineupRowView lineup = new LineupRowView(context);
            lineup.bind(context, getActivity(), matchCode, playerList.get(i).lineupId, playerList.get(i), poolModel, poolName, matchesModel, mmGroup);
            lineup.setLineupSelectedListener(this);
            if (poolModel.joinedLineup != null && poolModel.joinedLineup.contains(playerList.get(i).title)) {
                removeData.add(playerList.get(i));
            } else {
                lineupContainer.addView(lineup);
            }
        }
        for (int i = 0; i < removeData.size(); i++) {
            LineupRowView lineup = new LineupRowView(context);
            lineup.bind(context, getActivity(), matchCode, removeData.get(i).lineupId, removeData.get(i), poolModel, poolName, matchesModel, mmGroup);
            lineup.setLineupSelectedListener(this);
            lineupContainer.addView(lineup);
        }

        // Example: with a limit of 5 and 3 saved lineups the add row appears and is numbered 4;
        // with 5 saved lineups no add row is added.
        int savedLineupsCount = playerList.size();
        if (savedLineupsCount < AppSession.getInstance().adConfig.getMaxLineupLimit()) {
            AddTeamView addTeamView = new AddTeamView(context , matchesModel, savedLineupsCount + 1);
            addTeamView.inflateLayout();
            lineupContainer.addView(addTeamView);
            addTeamView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // intent for CreateLineupActivity with flag 1, carrying the tournament contest model
                    Intent intent = CreateLineupActivity.newIntent(context, matchesModel, 1, "", String.valueOf(playerList.size() + 1), tournamentContestModel);
                    // From the private-contest screen the intent also carries the source and the
                    // pool and uses request code 1120; any other host uses 1121 without those
                    // extras. Both paths close the sheet.
                    if (context != null && context instanceof CreatePrivateContestActivity) {
                        intent.putExtra("from", CreatePrivateContestActivity.CLASS_NAME);
                        intent.putExtra("poolmodel", poolModel);
                        ((Activity)context).startActivityForResult(intent, 1120);
                        dismiss();
                        return;
                    }
                    if(context != null)
                    {
                        ((Activity)context).startActivityForResult(intent, 1121);
                        dismiss();
                    }
                }
            });
        }

        // The content is set before the bottom sheet frame is looked up below.
        dialog.setContentView(view);

        behavior = BottomSheetBehavior.from(
                (FrameLayout) ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet));

        // Opens fully expanded rather than at the peek height.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        try {
            // Once shown, the peek height is set to the sheet's measured height so the collapsed
            // state still shows the whole sheet, and the parent is asked to lay out again; an
            // exception while registering this listener is swallowed.
            getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
                    CoordinatorLayout coordinatorLayout = (CoordinatorLayout) bottomSheet.getParent();
                    BottomSheetBehavior b = BottomSheetBehavior.from(bottomSheet);
                    b.setPeekHeight(bottomSheet.getHeight());
                    ViewParent upperView = coordinatorLayout.getParent();
                    upperView.requestLayout();
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Only the edit view id dismisses the sheet; other clicks are ignored.
        switch (v.getId()) {
            case R.id.bottomSheet_viewLineup_lineupEditTextView:
                dismiss();
                break;
        }
    }

    @Override
    public void onApiResult(ApiResult result) {
        String matchName;
        // Replies are told apart by tag: the pool submit or the tax initialization.
        if (result.tag.equals("POST_POOL_SUBMIT")) {
            // The progress shown under this key is hidden before either outcome is handled.
            DialogHelper.hideProgress("loading_discover");
            if (result.status.equals("success")) {
                try {

                    JSONObject payload = (JSONObject) result.data;

                    // The match name comes from the match model, else the match code, else stays
                    // empty; it names both the analytics event and the push topic.
                    matchName = "";
                    if (matchesModel != null)
                        matchName = matchesModel.matchId;
                    else if (matchCode != null)
                        matchName = matchCode;

                    String provider = AppSession.getInstance().getUserProfile().fanId;
                    AnalyticsHelper.logJoinFreePoolSuccess(matchName, poolName, payload.getString("lineup"));

                    // Example: a match id of m42 subscribes to the topic fantasy_pool_joined_m42.
                    FirebaseMessaging.getInstance().subscribeToTopic("fantasy_pool_joined_" + matchName);

                } catch (Exception e) {
                }

                // Runs even when analytics or the topic subscription above threw, since those
                // errors are swallowed.
                if (listener != null) {
                    listener.onJoinComplete();
                }

            } else if (result.status.equals("error")) {

                try {
                    if (result.data != null) {

                        // A failure is logged to analytics only for error codes with a known
                        // message; showError runs in either case.
                        String errorCode = JsonParser.extractErrorCode(result.message);
                        if (ErrorMessages.lookupMessageId(errorCode) > 0) {

                            String errorMsg = getString(ErrorMessages.lookupMessageId(errorCode));
                            matchName = matchesModel != null ? matchesModel.matchId : (matchCode != null ? matchCode : "");
                            AnalyticsHelper.logJoinFreePoolFailed(matchName, poolName, errorMsg);

                        }

                    }
                } catch (Exception e) {
                }

                showError(result);
            }
        }
        else if(result.tag.equals("post_tax_initialize")){
            if(result.status.equals("success")){
                // A successful tax initialization only shows a toast; the join is not sent again
                // here.
                Toast.makeText(context,context.getResources().getString(R.string.tax_intialize_sucess),Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(context,context.getResources().getString(R.string.tax_intialize_fail),Toast.LENGTH_LONG).show();
            showError(result);
        }

    }

    /**
     * Does nothing when the result has no data; otherwise maps the error code in the message to a
     * string resource. E123 shows an indefinite snackbar whose action opens the profile screen
     * with request code 1009, E124 opens the password sheet, other known codes show a long error
     * snackbar, and unknown codes show a fixed fallback string. Every snackbar attaches to
     * global_root_view of the host, so context must be an Activity.
     */
    private void showError(ApiResult result) {

        if (result.data != null) {
            String errorCode = JsonParser.extractErrorCode(result.message);

            if (ErrorMessages.lookupMessageId(errorCode) > 0) {
                // PAN details have to be updated in the profile
                if(errorCode.equals("E123")){
                    SnackbarUtils.makeStyledSnackbar(((Activity)context).findViewById(R.id.global_root_view), context.getResources().getString(ErrorMessages.lookupMessageId(errorCode)), Snackbar.LENGTH_INDEFINITE, false)
                            .setAction(context.getResources().getString(R.string.update_pan_details), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = ManageProfileActivity.createFragmentIntent(context,"pan_fragment");
                        ((Activity)context).startActivityForResult(intent,1009);
                    }
                }).show();
                    return;
                }
                // password is asked before initializing tax details
                if(errorCode.equals("E124")){
                    // Needs a FragmentActivity host; this sheet becomes the password listener, so
                    // the entered password comes back through onPasswordEntered.
                    FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    VerifyPasswordBottomSheet verifyPasswordDialog = new VerifyPasswordBottomSheet();
                    verifyPasswordDialog.listener = this;
                    verifyPasswordDialog.show(ft, "dialog_password");
                    return;
                }
                SnackbarUtils.makeStyledSnackbar(((Activity)context).findViewById(R.id.global_root_view), context.getResources().getString(ErrorMessages.lookupMessageId(errorCode)), Snackbar.LENGTH_LONG, SnackbarUtils.errorStyle).show();
            } else {
                SnackbarUtils.makeStyledSnackbar(((Activity)context).findViewById(R.id.global_root_view), context.getResources().getString(R.string.could_not_unfollow_brand), Snackbar.LENGTH_LONG, SnackbarUtils.errorStyle).show();
            }
        }
    }

    @Override
    public void onLineupSelected(Contest contest, String poolCode, String lineupId) {
        // The sheet closes before the fee check, so the message below appears over the host
        // screen.
        dismiss();

        int entryFee = contest.entryFee;
        // Pools with any entry fee are not joined from this sheet; only a message is shown.
        if (entryFee > 0) {
            SnackbarUtils.makeSnackbar(((Activity) context).findViewById(R.id.global_root_view).findViewById(R.id.global_root_view),
                    context.getResources().getString(R.string.try_new_version),
                    Snackbar.LENGTH_LONG).show();
            return;
        }

        String matchId = matchCode;
        String mmGroupId = mmGroup;

        try {

            JSONObject data = new JSONObject();

            boolean isLeagueContest;

            // Example: an mmGroup of g1 sends mmgroup g1 with the lineup and pool as a league
            // contest; an empty mmGroup sends the match code instead.
            if (mmGroupId != null && !mmGroupId.isEmpty()) {
                data.put("mmgroup", mmGroupId);
                isLeagueContest = true;
            } else {
                data.put("match", matchId);
                isLeagueContest = false;
            }

            data.put("lineup", lineupId);
            data.put("pool", poolCode);

            // This sheet is passed as the ApiListener, so the reply reaches onApiResult.
            new PostPoolSubmit(this, getActivity(), data, isLeagueContest);

        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public void onPasswordEntered(String password) {

        try{
            JSONObject object = new JSONObject();
            object.put("password", password);
            new TaxInitializer(this, (Activity) context, object);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
