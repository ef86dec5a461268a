/*
 * Shows the wallet balance and the date a withdrawal should be processed, and closes its activity
 * when the button is tapped. onCreate shows a progress dialog and starts a balance request.
 * onCreateView fills the balance from the cached profile when its total is non-zero. onApiResult
 * hides the progress and rewrites the balance. When adConfig.withdrawalProcessDays is set, it also
 * counts forward from today to the next flagged weekday and shows that date. A failed balance
 * request goes to resolveErrorMessage for a snackbar.
 */
package com.brinelor.fanapp.fragment;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.MoneyBalanceRequest;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.NameMatch;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.uiComponents.uiElements.ActionButton;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingMedium;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingSmall;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.AppUtils;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the balance after a withdrawal and the date it is expected to be processed. The date is
 * derived from the panDetails day list.
 */
public final class WithdrawalConfirmationFragment extends Fragment implements ApiListener {
    HeadingMedium balanceText;
    ActionButton saveButton;
    HeadingSmall dateText;
    AppSession sessionManager = AppSession.getInstance();
    /**
     * Captured when the fragment object is built. Both balance texts are formatted from it, though
     * the check in onCreateView reads the profile again.
     */
    UserAccount userData = sessionManager.getUserProfile();


    private void showSnackbar(String message) {
        Snackbar snackbar = SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content),
                message, Snackbar.LENGTH_LONG, false);
        snackbar.show();
    }

    public static Fragment newInstance() {
        return new WithdrawalConfirmationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CrashLogger.logMessage("WithdrawalConfirmationFragment");

        View rootView = inflater.inflate(R.layout.withdrawalconfirmationfragment, container, false);

        saveButton = (ActionButton) rootView.findViewById(R.id.withdrawfragment_save_btn);
        dateText = (HeadingSmall) rootView.findViewById(R.id.withdrawalconfirmationfragment_text_one);
        balanceText = (HeadingMedium) rootView.findViewById(R.id.withdrawalconfirmationfragment_text_two);
        // With a zero total the label keeps its layout text until onApiResult fills it. The total
        // is cut to an int, the winnings are not.
        if (AppSession.getInstance().getUserProfile().budget.total != 0.0) {
            balanceText.setText(String.format(getActivity().getResources().getString(R.string.wallete_balance), AppUtils.formatDecimal(String.valueOf((int) userData.budget.total)), AppUtils.formatDecimal(String.valueOf(userData.budget.winnings))));
        }
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The button closes the host activity outright.
                WithdrawalConfirmationFragment.this.getActivity().finish();
            }
        });

        return rootView;
    }


    /**
     * Maps four server error codes to strings. The message is parsed as JSON, its data field as a
     * JSON string, and error_code is read from that. A known code is shown and returned; an
     * unknown one shows the raw message.
     */
    private String resolveErrorMessage(ApiResult apiRes) {
        Integer errorCode = 0;
        Map<String, Integer> messages = new HashMap<>();
        messages.put("E055", R.string.E055);
        messages.put("E067", R.string.unverified_fan);
        messages.put("E068", R.string.transaction_unknown);
        messages.put("E069", R.string.transaction_e069);

        try {
            if (apiRes.message != null && apiRes.data != null) {
                errorCode = (Integer) apiRes.data;
                // Other status values get the generic error snackbar and null.
                if (errorCode == 400 || errorCode == 403) {
                    JSONObject entireResponse = new JSONObject(apiRes.message);
                    String data = JsonParser.getString(entireResponse, "data");
                    if (data != null) {
                        JSONObject dataObj = new JSONObject(data);
                        // JSONObject.getString throws when error_code is absent. The JSONException
                        // catch turns that into the dialog_header_error snackbar.
                        String errorCode2 = dataObj.getString("error_code");

                        if (messages.get(errorCode2) != null) {
                            showSnackbar(getString(messages.get(errorCode2)));
                            return getActivity().getResources().getString(messages.get(errorCode2));
                        } else {
                            showSnackbar(apiRes.message != null ? apiRes.message : getString(R.string.error_processing_request));
                        }
                    } else {
                        showSnackbar(apiRes.message != null ? apiRes.message : getString(R.string.error_processing_request));
                    }
                } else {
                    SnackbarUtils.makeStyledSnackbar(
                            getActivity().findViewById(android.R.id.content),
                            getActivity().getResources().getString(R.string.error_processing_request),
                            Snackbar.LENGTH_LONG, false).show();
                }
            } else {
                if (apiRes.message != null) {
                    SnackbarUtils.makeStyledSnackbar(
                            getActivity().findViewById(android.R.id.content),
                            apiRes.message,
                            Snackbar.LENGTH_LONG, false).show();
                } else {
                    SnackbarUtils.makeStyledSnackbar(
                            getActivity().findViewById(android.R.id.content),
                            getString(R.string.error_processing_request),
                            Snackbar.LENGTH_LONG, false).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();

            SnackbarUtils.makeStyledSnackbar(
                    getActivity().findViewById(android.R.id.content),
                    String.format(getActivity().getResources().getString(R.string.dialog_header_error)),
                    Snackbar.LENGTH_LONG, false).show();
        }

        return null;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onApiResult hides the progress under this same tag, whatever the result.
        DialogHelper.showProgress(getActivity(), ApiEndpoints.getMoneyBalance.url);
        // The request starts before any view exists; the views are filled in onCreateView and
        // onApiResult.
        new MoneyBalanceRequest(this, getActivity()); // get balance
    }

    @Override
    public void onApiResult(ApiResult result) {

        if (getActivity() == null && !isAdded())
            return;

        // The progress is hidden under the endpoint url tag, while the result tag is compared with
        // "get_money_balance" below.
        DialogHelper.hideProgress(ApiEndpoints.getMoneyBalance.url);
        if (result != null) {
            // Any other tag is reported as a balance data error.
            if (!result.tag.equals("get_money_balance")) {
                SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content),
                        String.format(getActivity().getResources().getString(R.string.dialog_data_error),
                                getActivity().getResources().getString(R.string.fanaccount_balance)), Snackbar.LENGTH_LONG, false).show();
            } else {
                if (result.status.equals("success")) {
                    balanceText.setText(String.format(getActivity().getResources().getString(R.string.wallete_balance), AppUtils.formatDecimal(String.valueOf((int) userData.budget.total)), AppUtils.formatDecimal(String.valueOf(userData.budget.winnings))));

                    // The processing date is derived only from this comma-separated config value;
                    // without it the date label is left as it is.
                    if (sessionManager.adConfig.withdrawalProcessDays != null && !sessionManager.adConfig.withdrawalProcessDays.equals("")) {

                        String awayTeams = sessionManager.adConfig.withdrawalProcessDays;
                        String s = awayTeams;
                        if (s != null && !s.isEmpty()) {
                            // Entries are split on commas, upper-cased and trimmed, so " mon"
                            // becomes "MON".
                            ArrayList<String> teamlist = new ArrayList<>(Arrays.asList(s.split(",")));

                            for (int i = 0; i < teamlist.size(); i++) {
                                teamlist.set(i, teamlist.get(i).toUpperCase().trim());
                            }
                            // Builds one entry per weekday, starting from Sunday, each given the
                            // parsed list. The loops below read their inList flags.
                            List<NameMatch> weekdays = new ArrayList<>();
                            weekdays.add(new NameMatch("SUN", teamlist));
                            weekdays.add(new NameMatch("MON", teamlist));
                            weekdays.add(new NameMatch("TUE", teamlist));
                            weekdays.add(new NameMatch("WED", teamlist));
                            weekdays.add(new NameMatch("THU", teamlist));
                            weekdays.add(new NameMatch("FRI", teamlist));
                            weekdays.add(new NameMatch("SAT", teamlist));


                            Calendar calendar = Calendar.getInstance();
                            // English day names, to match the list above
                            String dayOfTheWeek = new SimpleDateFormat("EEE", Locale.US).format(calendar.getTime());

                            // dayM counts days forward from today to the next weekday whose inList
                            // is set, scanning the rest of this week first. Example: today WED
                            // with flags on MON and FRI steps THU (1), then FRI (2), and stops, so
                            // the date is two days ahead.
                            boolean matchDay = false;
                            int dayM = 0;
                            for (int i = 0; i < weekdays.size(); i++) {
                                if (weekdays.get(i).name.equalsIgnoreCase(dayOfTheWeek)) {
                                    for (int j = i + 1; j < weekdays.size(); j++) {
                                        dayM++;
                                        if (weekdays.get(j).inList) {
                                            matchDay = true;
                                            break;
                                        }
                                    }
                                }
                                // Stops the outer loop once today was found and counting began. On
                                // SAT the inner loop has nothing to scan, so dayM stays 0 and the
                                // wrap-around below takes over.
                                if (dayM>0) break;
                            }
                            // Wraps to SUN and keeps counting. Example: today FRI with only MON
                            // flagged counts SAT (1), then SUN (2) and MON (3), giving three days
                            // ahead. With no flag set, seven more days are added.
                            if (!matchDay) {
                                for (int i = 0; i < weekdays.size(); i++) {
                                    dayM++;
                                    if (weekdays.get(i).inList) {
                                        break;
                                    }
                                }
                            }

                            // This pattern uses the default locale, unlike the US day name read
                            // above.
                            SimpleDateFormat sdf=new SimpleDateFormat("EEE,dd MMM,yyyy");
                            // calendar still holds the current time, so the shown date is today
                            // plus dayM days.
                            calendar.add(Calendar.DATE,dayM);
                            String onDate = sdf.format(new Date(calendar.getTimeInMillis()));
                            dateText.setText(String.format(getContext().getResources().getString(R.string.withdrawal_intiated), onDate));
                        }
                    }
                } else {
                    // The returned text is not used; only the snackbar appears.
                    resolveErrorMessage(result);
                }
            }
        } else {
            // A null result shows the same data error as an unknown tag.
            SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content),
                    String.format(getActivity().getResources().getString(R.string.dialog_data_error),
                            getActivity().getResources().getString(R.string.fanaccount_balance)), Snackbar.LENGTH_LONG, false).show();
        }
    }
}
