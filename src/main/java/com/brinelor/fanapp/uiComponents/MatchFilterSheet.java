/*
 * Bottom sheet where the user picks a tournament filter, a date filter and a live-only switch for
 * a match list, then reports them through OnFilterApplyListener when Done is tapped. The caller
 * has to set matchStatus, listener and matches before the sheet is shown, because setupDialog
 * reads them to choose the date options and the tournaments offered. Both SubTabMenus call back
 * onTabSelected, which copies their selections into tournamentFilter and dateFilter and maps date
 * labels to the keys today, thisweek, thismonth or All. The fields keep their values between
 * selections, so Done sends whatever was last chosen or preset.
 */
package com.brinelor.fanapp.uiComponents;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewParent;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.LabelPair;
import com.brinelor.fanapp.model.PrizeTournament;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.uiComponents.uiElements.ActionButton;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.AppSession;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Represents a bottom sheet, used to toggle the filters for matches
 */
public final class MatchFilterSheet extends BottomSheetDialogFragment implements SubTabMenu.TabListener {

    /**
     * Current status of matches needs to be displayed.
     * Could be "live", "upcoming", "finished"
     */
    public String matchStatus;

    /**
     * Match Code which is used to further filter matches
     */
    public String tournamentFilter;

    /**
     * Date which is used to further filter matches
     */
    public String dateFilter;

    /**
     * Set to the match status when the date selection matches none of the known options.
     */
    String fallbackDateFilter;

    /**
     * Matches to be filtered are stored here
     */
    public ArrayList<PrizeTournament> matches = new ArrayList<>();

    /**
     * DateOptions to be filtered are stored here
     */
    ArrayList<LabelPair> dateOptions = new ArrayList<>();

    /**
     * Bottom sheet behavior
     */
    BottomSheetBehavior behavior;

    /**
     * Listener for filter change
     */
    public OnFilterApplyListener listener;

    SubTabMenu tournamentMenu;
    SubTabMenu dateMenu;
    public Context context;
    ActionButton doneButton;
    SwitchCompat matchesToggle;
    LinearLayout switchContainer;
    /**
     * Preset by the caller to check the switch when the sheet opens; the switch writes it back on
     * every change.
     */
    public boolean liveOnly = false;
    public boolean isFiltered;

    public interface OnFilterApplyListener {
        void onFilterApplied(String tournamentFilter, String dateFilter, boolean liveOnly);
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        final View view = View.inflate(getContext(), R.layout.bottom_sheet_match_filter, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

        final SubText subText = (SubText) view.findViewById(R.id.matchfilter_textview_tournament);
        tournamentMenu = (SubTabMenu) view.findViewById(R.id.subtab_menu_tournament);
        dateMenu = (SubTabMenu) view.findViewById(R.id.subtab_menu_dates);
        doneButton = (ActionButton) view.findViewById(R.id.bottomSheet_matchFilter_doneButton);
        matchesToggle = (SwitchCompat) view.findViewById(R.id.matches_toggle);
        switchContainer = (LinearLayout) view.findViewById(R.id.linear_switch_container);

        UserAccount userProfile = AppSession.getInstance().getUserProfile();
        // The live-only switch is shown only to users whose profile is social-linked.
        if (userProfile.isSocialLinked()) {
            switchContainer.setVisibility(View.VISIBLE);
        } else {
            switchContainer.setVisibility(View.GONE);
        }


        matchesToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                liveOnly = b;

            }
        });


        // Runs after the change listener is registered, so any change this makes is written back
        // to liveOnly through it.
        if (liveOnly) {
            matchesToggle.setChecked(true);
        } else {
            matchesToggle.setChecked(false);
        }


        // Live matches get only All and Today; any other status also gets This week and This
        // month. Each option uses its display string as both label and value, which onTabSelected
        // later maps to a key.
        if (matchStatus.equalsIgnoreCase("live")) {
            dateOptions.clear();
            dateOptions.add(new LabelPair(getString(R.string.option_all), getString(R.string.option_all)));
            dateOptions.add(new LabelPair(getString(R.string.option_game_today), getString(R.string.option_game_today)));
        } else {
            dateOptions.clear();
            dateOptions.add(new LabelPair(getString(R.string.option_all), getString(R.string.option_all)));
            dateOptions.add(new LabelPair(getString(R.string.option_game_today), getString(R.string.option_game_today)));
            dateOptions.add(new LabelPair(getString(R.string.option_game_this_week), getString(R.string.option_game_this_week)));
            dateOptions.add(new LabelPair(getString(R.string.option_game_this_month), getString(R.string.option_game_this_month)));
        }

        // End values are seconds and are multiplied by 1000 before comparing with the millisecond
        // clock. Example: at a current time of 1,700,000,000 s, an end of 1,700,000,500 or of 0
        // passes for upcoming or live, while an end of 1,699,999,000 passes only for finished. A
        // status outside these three lets no tournament through.
        ArrayList<PrizeTournament> matchFilter = new ArrayList<>();
        if (matches.size() > 0) {

            Calendar calendar = Calendar.getInstance();
            for (int i = 0; i < matches.size(); i++) {
                long time = matches.get(i).end;

                if (matchStatus.equalsIgnoreCase("upcoming") || matchStatus.equalsIgnoreCase("live")) {
                    if (time == 0 || time * 1000 > calendar.getTimeInMillis()) {
                        matchFilter.add(matches.get(i));
                    }
                } else if (matchStatus.equalsIgnoreCase("finished")) {
                    if (time != 0 && time * 1000 < calendar.getTimeInMillis()) {
                        matchFilter.add(matches.get(i));
                    }
                }


            }
            // The tournament menu and its heading hide when no tournament passes the status check.
            if (matchFilter.size() > 0) {
                tournamentMenu.setVisibility(View.VISIBLE);
                subText.setVisibility(View.VISIBLE);
            } else {
                tournamentMenu.setVisibility(View.GONE);
                subText.setVisibility(View.GONE);
            }


        } else {
            tournamentMenu.setVisibility(View.GONE);
            subText.setVisibility(View.GONE);

        }

        dateMenu.populateTabs(dateOptions, dateFilter);
        dateMenu.listener = this;
        tournamentMenu.populateTabs(matchFilter, tournamentFilter);
        tournamentMenu.listener = this;

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Done reports the fields as they stand, then closes the dialog only if it is
                // still showing.
                listener.onFilterApplied(tournamentFilter, dateFilter, liveOnly);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        behavior = BottomSheetBehavior.from(
                (FrameLayout) ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet));

        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        try {
            // Once shown, the peek height is set to the sheet's full measured height and the
            // parent is asked to lay out again; a failure to register this is swallowed.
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

        dialog.show();
    }

    @Override
    public void onTabSelected() {


        // Exceptions are caught and printed, so a failed lookup leaves the earlier filter values
        // in place.
        try {

            // A menu with no selection keeps its previous filter value.
            if (tournamentMenu.getSelected_menu_option() != null) {
                tournamentFilter = tournamentMenu.getSelected_menu_option().getSubtitle();
            }

            if (dateMenu.getSelected_menu_option() != null) {
                dateFilter = dateMenu.getSelected_menu_option().getSubtitle();
            }

            // Example: the This week label becomes thisweek and the Today label becomes today; the
            // All label or any other text becomes All and records the match status, while a null
            // or empty value becomes All without recording it.
            if (dateFilter != null && !dateFilter.equals("")) {
                if (dateFilter.equals(getString(R.string.option_game_this_week))) {
                    dateFilter = "thisweek";
                } else if (dateFilter.equals(getString(R.string.option_game_today))) {
                    dateFilter = "today";
                } else if (dateFilter.equals(getString(R.string.option_game_this_month))) {
                    dateFilter = "thismonth";
                } else {
                    dateFilter = "All";
                    fallbackDateFilter = matchStatus;
                }
            } else {
                dateFilter = "All";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
