/*
 * Shows a match's lineups in a bottom-sheet fragment and joins a chosen lineup to a pool.
 * newInstance packs the lineups, match code, pool name, pool and match into arguments, and
 * onCreateView reads them back, letting saved state override them. It then calls populateLineups,
 * which builds one LineupRowView per lineup with this fragment as the selection listener.
 * onLineupSelected posts PostPoolSubmit for free pools, and onApiResult either logs the join and
 * tells LineupListener or sends errors to showError. showError can open VerifyPasswordBottomSheet,
 * whose password goes to TaxInitializer and comes back through onApiResult. The context field is
 * set only in populateLineups, so the callbacks need it to have run first.
 */
package com.brinelor.fanapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.uiComponents.AddTeamView;
import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.brinelor.fanapp.uiComponents.LineupRowView;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.uiComponents.VerifyPasswordBottomSheet;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.ErrorMessages;
import com.brinelor.fanapp.utils.JsonParser;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Acts as the listener for its own API calls, for the password sheet and for every lineup row it
 * creates.
 */
public class LineupListBottomSheet extends Fragment implements View.OnClickListener,
        ApiListener, VerifyPasswordBottomSheet.PasswordListener,
        LineupRowView.LineupSelectedListener {
    /**
     * Replaced by each newInstance call, so it holds only the most recent sheet.
     */
    static LineupListBottomSheet instance;
    public static String TAG = "aa";
    public View rootView;
    public LinearLayout lineupContainer;
    UserAccount session = AppSession.getInstance().getUserProfile();
    String matchCode;
    ArrayList<Prize> players;
    Match matchesModel;
    Contest poolModel;
    String poolName;
    Context context;
    /**
     * Set by the host; gets the title of the lineup whose id the submit response returns.
     */
    public LineupListener listener;


    /**
     * These argument keys must match the ones read in onCreateView and written in
     * onSaveInstanceState.
     */
    public static LineupListBottomSheet newInstance(ArrayList<Prize> players, String matchCode, String poolName, Contest poolModel, Match matchesModel) {
        instance = new LineupListBottomSheet();

        Bundle args = new Bundle();
        args.putParcelableArrayList("players_model", players);
        args.putString("match_code", matchCode);
        args.putString("pool_name", poolName);
        args.putParcelable("pool_model", poolModel);
        args.putParcelable("matches_model", matchesModel);

        instance.setArguments(args);

        return instance;
    }

    /**
     * Acts only when result.data is non-null; the error code comes from result.message, and a
     * positive lookupMessageId means the code has a known message. E123 shows an indefinite
     * snackbar whose action opens the profile screen's pan_fragment for request code 1009, on the
     * host activity. E124 opens the password sheet instead. Other known codes show a short error
     * snackbar, and unknown codes show a fixed string. The context must be an Activity with a
     * global_root_view.
     */
    private void showError(ApiResult result) {
        if(result.data != null){
            String errorCode = JsonParser.extractErrorCode(result.message);
            if(ErrorMessages.lookupMessageId(errorCode)>0){
                if(errorCode.equals("E123")) {
                    SnackbarUtils.makeStyledSnackbar(((Activity) context).findViewById(R.id.global_root_view), context.getResources().getString(ErrorMessages.lookupMessageId(errorCode)), Snackbar.LENGTH_INDEFINITE, false).setAction(context.getResources().getString(R.string.update_pan_details), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = ManageProfileActivity.createFragmentIntent(context, "pan_fragment");
                            ((Activity) context).startActivityForResult(intent, 1009);
                        }
                    }).show();
                }
                else if(errorCode.equals("E124")){
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    VerifyPasswordBottomSheet passwordBottomsheet = VerifyPasswordBottomSheet.newInstance();
                    // This links the sheet back to onPasswordEntered, which starts the tax
                    // initialisation.
                    passwordBottomsheet.listener = this;
                    passwordBottomsheet.show(transaction, "dialog_password");
                }

                else {
                    SnackbarUtils.makeStyledSnackbar(((Activity) context).findViewById(R.id.global_root_view),context.getResources().getString(ErrorMessages.lookupMessageId(errorCode)), Snackbar.LENGTH_SHORT, SnackbarUtils.errorStyle).show();
                }

            }else{
                SnackbarUtils.makeStyledSnackbar(((Activity) context).findViewById(R.id.global_root_view),context.getResources().getString(R.string.could_not_unfollow_brand), Snackbar.LENGTH_SHORT,SnackbarUtils.errorStyle).show();
            }
        }
    }

    /**
     * Also sets this.context, which showError, onLineupSelected and onApiResult rely on. The tag bar
     * is shown only for a non-null, non-empty pool title.
     */
    public final void populateLineups(View view, final ArrayList<Prize> lineups) {
        this.context = view.getContext();
        BodyText tagview = (BodyText) view.findViewById(R.id.bottomSheet_lineupLis_tagTextView);
        RelativeLayout tagContainer = (RelativeLayout) view.findViewById(R.id.bottomSheet_lineupList_tagContainer);

        if (poolModel != null && poolModel.title != null && !poolModel.title.isEmpty()) {
            tagContainer.setVisibility(View.VISIBLE);
            tagview.setText(poolModel.title);
        } else {
            tagContainer.setVisibility(View.GONE);
        }

        lineupContainer = (LinearLayout) view.findViewById(R.id.bottomSheet_lineupList_container);
        // The title bar above is already set, so this only fills rows into the container.
        int lSize = lineups.size();
        ArrayList<Prize> joinedlineups = new ArrayList<>();

        // lineups already joined to this pool are shown after the others
        for (int i = 0; i < lSize; i++) {
            LineupRowView row = new LineupRowView(context);
            row.bind(context, getActivity(), matchCode, lineups.get(i).lineupId, lineups.get(i), poolModel, poolName, matchesModel, null);
            row.setLineupSelectedListener(this);
            // The match is by lineup title against the pool's joinedLineup, not by lineupId. For
            // lineups A, B, C with B joined, the order shown is A, C, B.
            if(poolModel != null && poolModel.joinedLineup != null && poolModel.joinedLineup.contains(lineups.get(i).title)){
                joinedlineups.add(lineups.get(i));
            }
            else {
                lineupContainer.addView(row);
            }
        }

        int jSize = joinedlineups.size();

        for (int j = 0; j < jSize; j++) {
            LineupRowView row = new LineupRowView(context);
            row.bind(context, getActivity(), matchCode, joinedlineups.get(j).lineupId, joinedlineups.get(j), poolModel, poolName, matchesModel, null);
            row.setLineupSelectedListener(this);
            lineupContainer.addView(row);
        }
        // The add button appears only while the count is below the configured maximum. With a
        // limit of 6 and 5 lineups, it is labelled as team 6.
        if(lineups.size() < AppSession.getInstance().adConfig.getMaxLineupLimit()) {
            AddTeamView createTeamButton = new AddTeamView(context, matchesModel, lineups.size() + 1);
            createTeamButton.inflateLayout();
            lineupContainer.addView(createTeamButton);
            createTeamButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = CreateLineupActivity.newIntent(context, matchesModel,1,"",String.valueOf(lineups.size()+1), null);
                    // When the host is CreatePrivateContestActivity, creation is started for
                    // result 1120 with the from and poolmodel extras, so the host gets the
                    // outcome. Any other context just starts the activity.
                    if(context != null && context instanceof CreatePrivateContestActivity){
                        intent.putExtra("from",CreatePrivateContestActivity.CLASS_NAME);
                        intent.putExtra("poolmodel",poolModel);
                        ((Activity) context).startActivityForResult(intent,1120);
                    }
                    else if(context!=null)

                        context.startActivity(intent);

                }
            });
        }


    }

    @Override
    public void onClick(View view) {
        view.getId();
    }


    @Override
    public void onApiResult(ApiResult result) {
        if (result.tag.equals("POST_POOL_SUBMIT")) {
            // Hides the progress dialog keyed loading_discover before either outcome is handled.
            DialogHelper.hideProgress("loading_discover");

            if (result.status.equals("success")) {
                try {
                    JSONObject obj = (JSONObject) result.data;

                    // Prefers the match model's id, then matchCode, and otherwise stays empty.
                    // Match id m42 gives the topic fantasy_pool_joined_m42.
                    String matchKey = "";
                    if (matchesModel != null) {
                        matchKey = matchesModel.matchId;
                    } else if (matchCode != null)
                        matchKey = matchCode;

                    String provider = AppSession.getInstance().getUserProfile().fanId;


                    // getString throws when the key is missing; the catch then skips analytics and
                    // the topic subscription, but the listener loop below still runs.
                    String lineupId = obj.getString("lineup");

                    AnalyticsHelper.logJoinFreePoolSuccess(matchKey, poolName, lineupId);
                    FirebaseMessaging.getInstance().subscribeToTopic("fantasy_pool_joined_" + matchKey);

                } catch (Exception e) {
                }


                // The loop uses optString, so a missing lineup key matches no entry. players must
                // be non-null here.
                if (listener != null) {
                    // the host gets the team that joined, by its title
                    for (Prize lineup : players) {
                        if (lineup.lineupId.equals(((JSONObject) result.data).optString("lineup"))) listener.onPoolSubmitted(lineup.title);
                    }
                }

            } else if (result.status.equals("error")) {
                // Failure analytics are logged only for known codes and need matchesModel
                // non-null. Any exception is swallowed so that showError still runs.
                try {
                    if (result.data != null) {
                        String errorCode = JsonParser.extractErrorCode(result.message);
                        if (ErrorMessages.lookupMessageId(errorCode) > 0) {
                            String errorMessage = getString(ErrorMessages.lookupMessageId(errorCode));
                            AnalyticsHelper.logJoinFreePoolFailed(matchesModel.matchId, poolName, errorMessage);
                        }
                    }
                } catch (Exception e) {
                }
                showError(result);
            }
        } else if (result.tag.equals("post_tax_initialize")) {
            if (result.status.equals("success")) {
                Toast.makeText(getActivity(), context.getResources().getString(R.string.tax_intialize_sucess), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), context.getResources().getString(R.string.tax_intialize_fail), Toast.LENGTH_LONG).show();

                showError(result);
            }
        }
    }

    @Override
    public void onLineupSelected(Contest poolModel, String poolCode, String lineupId) {

        // Pools with an entry fee are not joined from here; a snackbar is shown and no request is
        // sent.
        if (poolModel.entryFee > 0) {

            SnackbarUtils.makeSnackbar(((Activity) context).findViewById(R.id.global_root_view).findViewById(R.id.global_root_view), context.getResources().getString(R.string.try_new_version), Snackbar.LENGTH_SHORT).show();
            return;
        }

        // This local copies the field, which this method's parameters do not shadow.
        String matchCode = this.matchCode;

        // join the pool with the selected lineup
        try {
            // Request body keys are match, lineup and pool. The pool code is the one passed in by
            // the row, not the pool model's poolId.
            JSONObject obj = new JSONObject();
            obj.put("match", matchCode);
            obj.put("lineup", lineupId);
            obj.put("pool", poolCode);

            // The response is handled in onApiResult under the tag POST_POOL_SUBMIT.
            new PostPoolSubmit(this, getActivity(), obj, false);

        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Called by the password sheet opened for error E124; the result returns under the tag
     * post_tax_initialize.
     */
    @Override
    public void onPasswordEntered(String password) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("password", password);
            new TaxInitializer(this, getActivity(), obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent, so the layout's root parameters are not applied against the
        // container.
        rootView = View.inflate(getContext(), R.layout.bottomsheet_lineuplist_fragment, null);

        Bundle args = this.getArguments();
        if (args != null) {
            players = args.getParcelableArrayList("players_model");
            matchCode = args.getString("match_code");
            poolName = args.getString("pool_name");
            poolModel = args.getParcelable("pool_model");
            matchesModel = args.getParcelable("matches_model");

        }

        // Saved values replace the argument values, and a missing key leaves that field null.
        if (savedInstanceState != null) {

            savedInstanceState.containsKey("players_model");
            players = savedInstanceState.getParcelableArrayList("players_model");
            savedInstanceState.containsKey("match_code");
            matchCode = savedInstanceState.getString("match_code");
            savedInstanceState.containsKey("pool_name");
            poolName = savedInstanceState.getString("pool_name");
            savedInstanceState.containsKey("pool_model");
            poolModel = savedInstanceState.getParcelable("pool_model");
            savedInstanceState.containsKey("matches_model");
            matchesModel = savedInstanceState.getParcelable("matches_model");

        }

        // players must be non-null, because populateLineups calls size() on it.
        populateLineups(rootView, players);

        return rootView;
}

    /**
     * Its one method receives a lineup title, not an id.
     */
    public interface LineupListener {
        void onPoolSubmitted(String poolLineupId);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
            // Writes the same keys that newInstance uses, so onCreateView can restore with either
            // bundle.
            outState.putParcelableArrayList("players_model", players);
            outState.putString("match_code", matchCode);
            outState.putString("pool_name", poolName);
            outState.putParcelable("pool_model", poolModel);
            outState.putParcelable("matches_model", matchesModel);

        super.onSaveInstanceState(outState);

    }


}
