/*
 * Collects a private contest's title, player count and entry fee, checks them, and asks the server
 * for matching prize tiers. When the view is built it shows a progress dialog and requests how
 * many lineups a user may enter for the match, and onApiResult uses the answer to show or hide the
 * multi-lineup check box. Submitting posts match, fee and players, and a successful prize response
 * is handed to the host activity through LeaderboardListener together with the entered values.
 * Both requests reach this fragment because it sets the static ContestApi.listener to itself,
 * which onDestroy clears if it still points here.
 */
package com.brinelor.fanapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.Toast;
import com.android.volley.Request;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.CreatePrivateContestActivity;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.ContestApi;
import com.brinelor.fanapp.api.MaxLineupCallback;
import com.brinelor.fanapp.api.PrivatePrizesCallback;
import com.brinelor.fanapp.api.RequestManager;
import com.brinelor.fanapp.callback.LeaderboardListener;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.ContestTier;
import com.brinelor.fanapp.model.Selection;
import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.brinelor.fanapp.uiComponents.MaterialEditText;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.uiComponents.ToastUtils;
import com.brinelor.fanapp.uiComponents.uiElements.ActionButton;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.ErrorMessages;
import com.brinelor.fanapp.utils.JsonParser;

import java.util.ArrayList;

import org.json.JSONObject;

public class CreatePrivateContestFragment extends Fragment
        implements View.OnClickListener, ApiListener {

    /**
     * Crash-log tag used by onApiResult and by the submit path in onClick.
     */
    public static String TAG = "am";

    /**
     * Values are read as text and parsed with Integer.parseInt only after the length and blank
     * checks in onClick pass.
     */
    MaterialEditText titleEditText, playersEditText, entryFeeEditText;
    ActionButton submitButton;
    String matchCode;
    LeaderboardListener prizeListener;
    /**
     * Starts false, is reset to false by the max-lineup response, flips on each check box click,
     * and is sent to the listener with the prizes.
     */
    boolean multipleLineups = false;
    CheckBox multiLineupCheckBox;
    /**
     * Server limit shown in the check box label; it stays 0 until the max-lineup response parses.
     */
    int maxLineups;
    /**
     * Title, fee and player count are captured at submit time, before the prize request, so
     * onApiResult forwards what the user actually submitted.
     */
    private String poolTitle;
    private int entryFee;
    int playerCount;

    /**
     * The match code goes into the arguments under "match_short_code", and onCreate reads it back
     * into matchCode.
     */
    public static Fragment newInstance(String matchCode) {
        Fragment fragment = new CreatePrivateContestFragment();
        Bundle args = new Bundle();
        args.putString("match_short_code", matchCode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reports a failed response in a snackbar and returns null on every path. result.data is read
     * as an Integer HTTP status, and any exception raised on the way, such as a failing cast,
     * shows the dialog_header_error text instead.
     */
    private String handleResponseError(ApiResult result) {
        Integer errorCode;
        String errorMessage = "";
        try {
            if(result.message != null && result.data != null){
                errorCode = (Integer) result.data;
                // Any status other than 400 or 403 gets the generic error_processing_request text.
                if(errorCode != 400 && errorCode != 403) {
                    errorMessage = getString(R.string.error_processing_request);
                } else {
                    // For 400 or 403, a non-empty code pulled from the message is mapped to a
                    // localized string resource; if that lookup throws, the generic text is shown.
                    if(result.message != null
                            && !JsonParser.extractErrorCode(result.message).equals("")) {
                        try {
                            errorMessage = getString(ErrorMessages.lookupMessageId(JsonParser.extractErrorCode(result.message)));
                            showSnackbar(errorMessage);
                            return null;
                        } catch (Exception e) {
                            showSnackbar(getString(R.string.error_processing_request));
                            return null;
                        }
                    } else if(result.message != null) {
                        // With no extractable code, the raw server message is shown as it is.
                        errorMessage = result.message;
                    } else {
                        errorMessage = getString(R.string.error_processing_request);
                    }
                }
            }else{
                // A null message or null data also falls back to the generic text.
                errorMessage = getString(R.string.error_processing_request);
            }
            showSnackbar(errorMessage);
        } catch (Exception e) {
            showSnackbar(getString(R.string.dialog_header_error));
        }
        return null;
    }

    /**
     * Anchors the snackbar to the activity's content view, so the fragment must be attached when
     * this runs.
     */
    private void showSnackbar(String message) {
        SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG,false).show();
    }

    /**
     * Dispatches on result.tag. The progress dialog is hidden before the tag check, so either
     * response closes it.
     */
    @Override
    public final void onApiResult(ApiResult result) {
        try {
            // Returns early only when there is no activity and the fragment is also not added.
            if (getActivity() == null && !isAdded()) {
                return;
            }
            DialogHelper.hideProgress("post_private_prizes");
            if(result != null) {
                if(result.tag.equals("post_private_prizes")) {
                    if(result.status.equals("success")) {
                        // The data is cast without a check and must hold the ContestTier list for
                        // this tag.
                        ArrayList<ContestTier> prizes =
                                (ArrayList<ContestTier>) result.data;
                        final CreatePrivateContestActivity activity =
                                (CreatePrivateContestActivity) getActivity();
                        if(activity != null) {
                            // Passes the values captured at submit time, plus the current
                            // multi-lineup choice, to the host activity.
                            prizeListener.onTeamsLoaded(playerCount, poolTitle, entryFee,
                                    prizes, multipleLineups);
                        }
                    } else{
                        // A prize response with a status other than "success" is reported through
                        // handleResponseError.
                        handleResponseError(result);
                    }
                } else if(result.tag.equals("get_private_max_lineup")) {
                    if (result.status.equals("success")) {
                        if(result.data != null) {
                            try {
                                // The limit arrives as a String. For example, "3" sets maxLineups
                                // to 3 and shows the box labelled with 3, while "1" hides the box.
                                // Non-numeric text throws, is logged under its own tag and leaves
                                // the box as it was.
                                String players = (String) result.data;
                                maxLineups = Integer.parseInt(players);
                                if (players != null && !players.isEmpty()) {
                                    multipleLineups = maxLineups > 1;
                                    if (multipleLineups) {
                                        // The flag is reset so the box starts unchecked, and a
                                        // submit stays single-lineup until the user taps it.
                                        multipleLineups = false;
                                        multiLineupCheckBox.setVisibility(View.VISIBLE);
                                        multiLineupCheckBox
                                                .setText(String.format(
                                                        getString(R.string.multiple_lineups),
                                                        maxLineups));
                                    } else {
                                        multiLineupCheckBox.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception e)
                            {
                                CrashLogger.logException("privatecontestdetailsmultilineup", e);
                            }
                        } else {
                            // Success with null data is reported here, which ends in the generic
                            // text because data is null. A max-lineup response that is not
                            // "success" shows nothing.
                            handleResponseError(result);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any other exception in the dispatch is logged, not rethrown.
            CrashLogger.logException(TAG, ex);
        }
    }



    /**
     * The host must implement LeaderboardListener, otherwise attaching throws, so prizeListener is
     * set before any prize response arrives.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LeaderboardListener) {
            prizeListener = (LeaderboardListener) context;
        } else {
            throw new RuntimeException(context.toString() +
                    " must implement IPrizeTemplate");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.create_privatecontestfrg_button_submit:
                // Checks run in order: title not blank, then players and fee at most 9 characters.
                // Nine digits, at most 999,999,999, keep the later parseInt calls within int
                // range.
                if (titleEditText.validate("blank",
                        getString(R.string.pool_title_err))) {
                    if (playersEditText.getValue().length() > 9) {
                        playersEditText.validate("err", getString(R.string.max_players_added));
                        return;
                    } else if(entryFeeEditText.getValue().length() > 9){
                        entryFeeEditText.validate("err", getString(R.string.max_prices_added));
                        return;
                    }

                    // Players must be present and at least 2. For example, "1" shows the
                    // minimum_players_need error.
                    if (playersEditText.validate("blank",
                            getString(R.string.noof_player_err))) {

                        if (!(playersEditText.getValue().isEmpty()) && Integer.parseInt(playersEditText.getValue()) >= 2) {

                            // The fee must be present and at least 10. For example, "5" shows
                            // minimum_priceforpool.
                            if (entryFeeEditText.validate("blank",
                                    getString(R.string.pool_entry_amont_empty))) {
                                if (!(entryFeeEditText.getValue().isEmpty()) && Integer.parseInt(entryFeeEditText.getValue()) >= 10) {
                                    // The title length is checked only after both numbers pass, so
                                    // a title over 30 characters is rejected at this point.
                                    if(titleEditText.getValue().length() > 30){
                                        titleEditText.validate("err", getString(R.string.pool_title_length));
                                        return;
                                    }
                                    // Stored before the request so onApiResult can forward these
                                    // exact values.
                                    poolTitle = titleEditText.getValue();
                                    playerCount = Integer.parseInt(playersEditText.getValue());
                                    entryFee = Integer.parseInt(entryFeeEditText.getValue());
                                    if (!(playerCount == 0 || entryFee == 0)) {
                                        try {
                                            // Fee and players are sent as the raw field text, not
                                            // as the parsed integers.
                                            JSONObject body = new JSONObject();
                                            body.put("match", matchCode);
                                            body.put("entry_fee", entryFeeEditText.getValue());
                                            body.put("players", playersEditText.getValue());
                                            // The progress key matches the request tag, and
                                            // onApiResult dismisses the dialog with it.
                                            DialogHelper.showProgress(getActivity(), "post_private_prizes");
                                            // Request the prize templates for the entered contest details
                                            FragmentActivity activity = getActivity();
                                            // The same static listener is passed to newJsonRequest,
                                            // so the response reaches onApiResult of this fragment.
                                            ContestApi.listener = CreatePrivateContestFragment.this;
                                            // The same ApiResult goes to the response listener and
                                            // to the request, which fill it for onApiResult.
                                            ApiResult result = new ApiResult();
                                            Selection endpoint = ApiEndpoints.postPrivatePrize;
                                            if (activity != null) {
                                                com.android.volley.toolbox.JsonObjectRequest request = RequestManager.newJsonRequest(activity, Request.Method.POST, endpoint, body,
                                                        new PrivatePrizesCallback(result, activity),
                                                        ContestApi.listener, result, "post_private_prizes");
                                                RequestManager.getInstance(activity).addToRequestQueue(request, activity);
                                            }
                                        } catch (Exception e) {
                                            // JSON or request-building failures are only logged.
                                            CrashLogger.logException(TAG, e);
                                        }
                                    } else {
                                        if (playerCount == 0) ToastUtils.makeStyledToast(getActivity(), getString(R.string.participants_count_empty), Toast.LENGTH_LONG, false).show();
                                    }
                                } else {
                                    entryFeeEditText.validate("err", getString(R.string.minimum_priceforpool));
                                }

                            }
                        } else {
                            playersEditText.validate("err", getString(R.string.minimum_players_need));
                        }
                    }
                }
                break;
            // The check box toggles itself on click, so the field is flipped and written back with
            // setChecked to keep the two in step, and the label is rebuilt with maxLineups.
            case R.id.create_privatecontestfrg_rbc_multiselection:
                multipleLineups = !multipleLineups;
                multiLineupCheckBox.setChecked(multipleLineups);
                multiLineupCheckBox.setText(String.format(getString(R.string.multiple_lineups), maxLineups));
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // matchCode stays null when the arguments lack the key.
        if (getArguments() != null && getArguments().getString("match_short_code") != null) {
            matchCode = getArguments().getString("match_short_code");
        }
    }

    @Override
    public void onDestroy() {
        // Clears the static listener only when it still refers to this fragment, so a listener set
        // by another screen is kept and the static field does not keep this destroyed fragment
        // reachable.
        if (ContestApi.listener == this) {
            ContestApi.listener = null;
        }
        super.onDestroy();
    }

    /**
     * Logs the screen, inflates the form, wires the inputs and fires the max-lineup request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        CrashLogger.logMessage("PrivateContestDetailsFragment");
        AnalyticsHelper.logScreenView(getActivity(), "PrivateContestDetailView");
        View rootView = inflater.inflate(R.layout.create_privatecontest_fragment, container, false);
        titleEditText = rootView.findViewById(R.id.create_privatecontestfrg_materialedittext_title);
        titleEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        titleEditText.setEt_hint(getActivity().getResources().getString(R.string.pool_title));
        titleEditText.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override

            public void onFocusChange(View v, boolean hasFocus) {
                // Runs on every focus change, gained or lost, and asks for the keyboard to be
                // shown with the window resized.
                getActivity().getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        });

        // Uses the prize request's key so onApiResult's single dismiss closes it.
        DialogHelper.showProgress(getActivity(), "post_private_prizes");
        // Ask how many lineups a user may enter for this match
        FragmentActivity activity = getActivity();
        ContestApi.listener = this;
        ApiResult result = new ApiResult();
        // A fresh Endpoint carries the query string, so the shared ApiEndpoints.getPrivateMaxLineup
        // is left unchanged.
        String url = ApiEndpoints.getPrivateMaxLineup.url + "?match=" + matchCode;
        Selection endpoint = new Selection();
        endpoint.url = url;
        endpoint.addsUtmFields = ApiEndpoints.getPrivateMaxLineup.addsUtmFields;
        if (activity != null) {
            com.android.volley.toolbox.JsonObjectRequest request = RequestManager.newJsonRequest(activity, Request.Method.GET, endpoint, null,
                    new MaxLineupCallback(result, activity),
                    ContestApi.listener, result, "get_private_max_lineup");
            RequestManager.getInstance(activity).addToRequestQueue(request, activity);
        }
        // poolTitle is set only by a submit, so this refills the title when the view is rebuilt on
        // the same instance after one.
        if(poolTitle != null && !poolTitle.isEmpty()) {
            titleEditText.editText.setText(poolTitle);
        }

        playersEditText = rootView.findViewById(R.id.create_privatecontestfrg_materialedittext_noofplayer);
        playersEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        playersEditText.setEt_hint(getActivity().getResources().getString(R.string.noof_player));

        entryFeeEditText = rootView.findViewById(R.id.create_privatecontestfrg_materialedittext_entryfee);
        entryFeeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        entryFeeEditText.setEt_hint(getActivity().getResources().getString(R.string.pool_entry_amont_empty));

        submitButton = rootView.findViewById(R.id.create_privatecontestfrg_button_submit);
        // Submit and check box clicks both go to onClick, which tells them apart by view id.
        submitButton.setOnClickListener(this);

        multiLineupCheckBox = rootView.findViewById(R.id.create_privatecontestfrg_rbc_multiselection);
        // Uses a click listener rather than a checked-change listener, so only user taps toggle
        // multipleLineups.
        multiLineupCheckBox.setOnClickListener(this);

        return rootView;
    }
}
