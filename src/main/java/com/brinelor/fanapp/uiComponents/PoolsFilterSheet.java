/*
 * A bottom sheet for choosing one players range and one entry-fee range, each drawn from a
 * constant table and laid out as rows of two buttons. newInstance packs the previously applied
 * bounds into arguments, and setupDialog reads them and preselects any button whose range matches
 * exactly. The chosen items live in static fields, PoolFilterItem.activeItem and
 * SelectionHighlightView.selectedInstance, which are reset each time the grids are built. Done
 * turns them into two FilterSelection objects for the listener, Clear sends zeros, and both then
 * dismiss the sheet.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.FilterSelection;
import com.brinelor.fanapp.uiComponents.uiElements.ActionButton;
import com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton;
import com.brinelor.fanapp.uiComponents.uiElements.SelectionButton;
import com.brinelor.fanapp.utils.AppConstants;

import java.util.ArrayList;

public final class PoolsFilterSheet extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Argument keys written by newInstance and read back in setupDialog.
     */
    static String IS_FILTER_APPLIED_KEY = "isFilterApplied";
    static String SELECTED_MIN_PLAYERS_KEY = "selected_min_players";
    static String SELECTED_MAX_PLAYERS_KEY = "selected_max_players";
    static String SELECTED_MIN_PRIZE_KEY = "selected_min_prize";
    static String SELECTED_MAX_PRIZE_KEY = "selected_max_prize";
    static String LAUNCHED_FROM_UPCOMING_KEY = "launched_from_upcoming";
    static String IS_TATKAL_POOL_AVAILABLE_KEY = "is_tatkal_pool_available";

    BottomSheetBehavior behavior;
    ActionButton doneButton;
    HyperLinkButton clearButton;
    LinearLayout playersContainer;
    LinearLayout entryFeeContainer;
    public FilterApplyListener listener;

    /**
     * Values handed to the listener; they start at 0, so a group with no selected item is reported
     * as 0 and 0.
     */
    int selectedMinPlayers = 0;
    int selectedMaxPlayers = 0;
    int selectedMinFee = 0;
    int selectedMaxFee = 0;
    /**
     * Read from the arguments in setupDialog; newInstance always stores false here.
     */
    boolean tatkalPoolAvailable;

    /**
     * Note the parameter order: the prize bounds come before the player bounds, unlike the order
     * in which the keys are written.
     */
    public static PoolsFilterSheet newInstance(boolean isFilterApplied, int selectedMinPrize, int selectedMaxPrize, int selectedMinPlayers, int selectedMaxPlayers, boolean launchedFromUpcoming) {
        PoolsFilterSheet fragment = new PoolsFilterSheet();
        Bundle args = new Bundle();
        args.putBoolean(IS_FILTER_APPLIED_KEY, isFilterApplied);
        args.putInt(SELECTED_MIN_PLAYERS_KEY, selectedMinPlayers);
        args.putInt(SELECTED_MAX_PLAYERS_KEY, selectedMaxPlayers);
        args.putInt(SELECTED_MIN_PRIZE_KEY, selectedMinPrize);
        args.putInt(SELECTED_MAX_PRIZE_KEY, selectedMaxPrize);
        args.putBoolean(LAUNCHED_FROM_UPCOMING_KEY, launchedFromUpcoming);
        args.putBoolean(IS_TATKAL_POOL_AVAILABLE_KEY, false);
        fragment.setArguments(args);
        return fragment;


    }

    public PoolsFilterSheet() {

    }

    /**
     * Builds the players grid into playersContainer, which setupDialog must look up first. The
     * outer loop makes exactly two rows of up to two items, so at most four ranges appear: with
     * three ranges the rows hold 2 and 1, with five the fifth is not shown, and with one the
     * second row is added empty.
     */
    private void addFilterOptions(Context context, int selectedMinPlayers,int selectedMaxPlayers) {
        final int ITEMS_PER_ROW = 2;
        // Cleared so that an item from an earlier sheet is not read by Done; it is set again only
        // if a range matches the passed bounds.
        PoolFilterItem.activeItem = null;
        FilterSelection[] ranges = AppConstants.ENTRANT_RANGES;
        ArrayList<FilterSelection> rangesArray = new ArrayList<>();

        // A null or empty table leaves the list empty, and then no rows are built.
        if (ranges != null) {
            if (ranges.length > 0) {
                for (int i = 0; i < ranges.length; i++) {
                    rangesArray.add(ranges[i]);
                }
            }
        }

        if (rangesArray.size() > 0) {
            int rangeIndex = 0;
            for (int i = 0; i < ITEMS_PER_ROW; i++) {
                LinearLayout rowLayout = new LinearLayout(context);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rowLayout.setLayoutParams(params);

                int columnIndex = 0;

                // Stops a row at two items or when the ranges run out; rangeIndex carries over
                // from one row to the next.
                while (rangeIndex < rangesArray.size() && columnIndex != ITEMS_PER_ROW) {
                    FilterSelection range = rangesArray.get(rangeIndex);

                    final PoolFilterItem filterItem = new PoolFilterItem(context, range.title, range.min, range.max, selectedMinPlayers, selectedMaxPlayers );
                    // Inflating with the item as the root attaches the layout to it and returns
                    // the item itself, so the button lookup searches inside it.
                    filterItem.view = LayoutInflater.from(filterItem.context).inflate(R.layout.component_poolfilter, filterItem);



                    final SelectionButton button = (SelectionButton) filterItem.view.findViewById(R.id.component_poolFilter_button);
                    button.setText(filterItem.title);

                    // Preselects only an exact match: a range of 2 to 10 is selected when the
                    // applied bounds are 2 and 10, but not when they are 2 and 20.
                    if (filterItem.lowerValue == filterItem.selectedLower && filterItem.upperValue == filterItem.selectedUpper) {
                        button.setSelectedStyle();
                        filterItem.selected = true;
                        filterItem.selectedButton = button;
                        PoolFilterItem.activeItem = filterItem;
                    }
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            SelectionButton selectedButton = (SelectionButton) v;

                            // Unstyles the previous active item of this sheet. Clicking the active
                            // button again unselects it and then reselects it.
                            if (PoolFilterItem.activeItem != null) {
                                PoolFilterItem.activeItem.selectedButton.setUnselectedStyle();
                                PoolFilterItem.activeItem.selected = false;
                                PoolFilterItem.activeItem.selectedButton = null;
                            }

                            if (selectedButton != null) {
                                selectedButton.setSelectedStyle();
                                filterItem.selectedButton = selectedButton;
                                filterItem.selected = true;
                            }

                            // Set after styling so that Done reads this item's bounds and selected
                            // flag.
                            PoolFilterItem.activeItem = filterItem;
                        }
                    });


                    rowLayout.addView(filterItem);

                    rangeIndex++;
                    columnIndex++;
                }

                playersContainer.addView(rowLayout);
            }
        }
    }

    /**
     * Receives the chosen players and entry-fee bounds; Clear reports 0 and 0 for both.
     */
    public interface FilterApplyListener {
        void onFilterApplied(FilterSelection playersFilter, FilterSelection entryFeeFilter);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the sheet: reads the arguments, fills the fee grid inline and the players grid
     * through addFilterOptions, wires Done and Clear, then opens the dialog expanded.
     */
    @Override
    public final void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.bottomsheet_poolsfilter, null);
        Context context = contentView.getContext();

        boolean isFilteringApplied = false;

        int selectedMinPlayers = 0;
        int selectedMaxPlayers = 0;
        int selectedMinPrize = 0;
        int selectedMaxPrize = 0;
        boolean launchedFromUpcoming = false;


        // Without arguments every bound stays 0, so no button starts selected unless a range is 0
        // to 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isFilteringApplied = bundle.getBoolean(IS_FILTER_APPLIED_KEY);
            selectedMinPlayers = bundle.getInt(SELECTED_MIN_PLAYERS_KEY);
            selectedMaxPlayers = bundle.getInt(SELECTED_MAX_PLAYERS_KEY);
            selectedMinPrize = bundle.getInt(SELECTED_MIN_PRIZE_KEY);
            selectedMaxPrize = bundle.getInt(SELECTED_MAX_PRIZE_KEY);
            launchedFromUpcoming = bundle.getBoolean(LAUNCHED_FROM_UPCOMING_KEY);

            tatkalPoolAvailable = bundle.getBoolean(IS_TATKAL_POOL_AVAILABLE_KEY);
        }

        playersContainer = (LinearLayout) contentView.findViewById(R.id.bottomSheet_poolsFilter_playersFilterComponentsContainer);
        entryFeeContainer = (LinearLayout) contentView.findViewById(R.id.bottomSheet_poolsFilter_entryFeeFilterComponentsContainer);

        final int ITEMS_PER_ROW = 2;
        // Cleared for the same reason as the players static: only a fee item built in this pass
        // may be read by Done.
        SelectionHighlightView.selectedInstance = null;
        FilterSelection[] ranges = AppConstants.FEE_RANGES;
        ArrayList<FilterSelection> rangesArray = new ArrayList<>();

        if (ranges != null) {
            if (ranges.length > 0) {
                for (int i = 0; i < ranges.length; i++) {
                    FilterSelection range = ranges[i];
                    rangesArray.add(range);
                }
            }
        }

        if (rangesArray.size() > 0) {
            int rangeIndex = 0;

            // Same layout rule as the players grid: two rows of up to two, so at most four fee
            // ranges are shown.
            for (int i = 0; i < ITEMS_PER_ROW; i++) {
                LinearLayout rowLayout = new LinearLayout(context);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rowLayout.setLayoutParams(params);

                int columnIndex = 0;

                while (rangeIndex < rangesArray.size() && columnIndex != ITEMS_PER_ROW) {
                    FilterSelection range = rangesArray.get(rangeIndex);

                    // Fee items keep their values in SelectionHighlightView fields, which Done
                    // reads as paddingLeft for the minimum fee and paddingTop for the maximum.
                    SelectionHighlightView filterItem = new SelectionHighlightView(context, range.title, range.min, range.max, selectedMinPrize, selectedMaxPrize);
                    filterItem.underlay = LayoutInflater.from(filterItem.context).inflate(R.layout.component_poolfilter, filterItem);

                    final SelectionButton button = (SelectionButton) filterItem.underlay.findViewById(R.id.component_poolFilter_button);
                    button.setText(filterItem.label);

                    // Starts selected when paddingRight equals paddingLeft and paddingBottom
                    // equals paddingTop, and the item then becomes the static selectedInstance.
                    if (filterItem.paddingRight == filterItem.paddingLeft && filterItem.paddingBottom == filterItem.paddingTop) {
                        button.setSelectedStyle();
                        filterItem.hasSelection = true;
                        filterItem.selectedButton = button;
                        SelectionHighlightView.selectedInstance = filterItem;
                    }

                    // Selection changes for fee items are handled inside
                    // SelectionHighlightView.ButtonClickListener, not here.
                    button.setOnClickListener(new SelectionHighlightView.ButtonClickListener(filterItem));

                    rowLayout.addView(filterItem);

                    rangeIndex++;
                    columnIndex++;
                }

                entryFeeContainer.addView(rowLayout);
            }
        }

        // Runs after playersContainer is assigned above, since addFilterOptions adds its rows
        // there.
        addFilterOptions(context, selectedMinPlayers,selectedMaxPlayers);

        doneButton = (ActionButton) contentView.findViewById(R.id.bottomSheet_poolFilter_doneButton);
        // Both buttons share this fragment's onClick, which tells them apart by view id.
        doneButton.setOnClickListener(PoolsFilterSheet.this);

        clearButton = (HyperLinkButton) contentView.findViewById(R.id.bottomSheet_poolsFilter_clearButton);
        clearButton.setOnClickListener(this);

        // Set before the lookup below so that the dialog's design_bottom_sheet frame already holds
        // this content.
        dialog.setContentView(contentView);

        behavior = BottomSheetBehavior.from((FrameLayout) ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet));
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        try {
            // Once the sheet is shown, its peek height is set to its measured height so that a
            // collapse settles at full height, and layout is requested above the coordinator to
            // apply it. An exception while registering this listener is ignored.
            getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
                    CoordinatorLayout coordinatorLayout = (CoordinatorLayout) bottomSheet.getParent();
                    BottomSheetBehavior bsb = BottomSheetBehavior.from(bottomSheet);
                    bsb.setPeekHeight(bottomSheet.getHeight());
                    coordinatorLayout.getParent().requestLayout();

                }

            });
        } catch (Exception e) {
        }

    }


    /**
     * Handles Clear and Done. Each reports to the listener and then dismisses, so the listener
     * must be assigned before the sheet is shown, since it is called without a null check.
     */
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottomSheet_poolsFilter_clearButton:
                selectedMinPlayers = 0;
                selectedMaxPlayers = 0;
                selectedMinFee = 0;
                selectedMaxFee = 0;

                // Also zeroes the active players item's bounds and the fee fields that Done reads,
                // so they no longer hold the cleared range.
                if (PoolFilterItem.activeItem != null) {
                    PoolFilterItem.activeItem.lowerValue = 0;
                    PoolFilterItem.activeItem.upperValue = 0;
                }
                if (SelectionHighlightView.selectedInstance != null) {
                    SelectionHighlightView.selectedInstance.paddingLeft = 0;
                    SelectionHighlightView.selectedInstance.paddingTop =0;
                }
                FilterSelection playersFilter = new FilterSelection("players", selectedMinPlayers, selectedMaxPlayers);

                FilterSelection entryFeeFilter = new FilterSelection("entryFee", selectedMinFee, selectedMaxFee);
                listener.onFilterApplied(playersFilter, entryFeeFilter);

                dismiss();
                break;

            case R.id.bottomSheet_poolFilter_doneButton:
                // Only a selected active item updates the players bounds; otherwise the fields
                // keep their value, which is 0 on a new sheet. For example, arguments of 2 and 10
                // that match a range, left untouched, yield 2 and 10 here.
                if (PoolFilterItem.activeItem != null && PoolFilterItem.activeItem.selected)
                {
                    selectedMinPlayers = PoolFilterItem.activeItem.lowerValue;
                    selectedMaxPlayers = PoolFilterItem.activeItem.upperValue;
                }

                // Same rule for fees: the static instance must exist and report hasSelection.
                if (SelectionHighlightView.selectedInstance != null && SelectionHighlightView.selectedInstance.hasSelection)
                {
                    selectedMinFee = SelectionHighlightView.selectedInstance.paddingLeft;
                    selectedMaxFee = SelectionHighlightView.selectedInstance.paddingTop;
                }

                playersFilter = new FilterSelection("players", selectedMinPlayers, selectedMaxPlayers);
                entryFeeFilter = new FilterSelection("entryFee", selectedMinFee, selectedMaxFee);

                listener.onFilterApplied(playersFilter, entryFeeFilter);

                dismiss();
                break;
        }
    }
}
