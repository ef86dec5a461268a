/*
 * A bottom sheet with four single-choice sort buttons, fee or winning in ascending or descending
 * order, plus an Apply button. newInstance stores the current sort in arguments, onCreate copies
 * it into fields, and setupDialog wires the buttons and then replays a click on the matching one
 * to restore the selection. Each sort click unstyles the previous button and styles the new one.
 * Apply maps the selected button to a sort key, the other key and "A" or "D", reports them to the
 * listener, and dismisses.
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
import android.view.View;
import android.widget.FrameLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.uiComponents.uiElements.ActionButton;
import com.brinelor.fanapp.uiComponents.uiElements.SelectionButton;

public final class PoolsSortSheet extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * The button currently selected in this sheet, or null when nothing is selected.
     */
    SelectionButton selectedButton;

    BottomSheetBehavior behavior;
    ActionButton applyButton;

    SelectionButton lowToHighFeeButton;
    SelectionButton highToLowFeeButton;
    SelectionButton lowToHighWinningButton;
    SelectionButton highToLowWinningButton;

    /**
     * Empty strings mean there is no earlier choice; if any of the three is empty, setupDialog
     * restores nothing.
     */
    String sortingType = "";
    String sortOrder = "";
    String nonSortingType = "";

    /**
     * crossSortingType is stored under "non_sorting_type" and read back into nonSortingType.
     */
    public static PoolsSortSheet newInstance(String sortingType, String crossSortingType, String sortingOrder) {
        PoolsSortSheet fragment = new PoolsSortSheet();
        Bundle args = new Bundle();
        args.putString("sorting_type", sortingType);
        args.putString("non_sorting_type", crossSortingType);
        args.putString("sort_order", sortingOrder);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only unstyles; selectedButton is replaced by the selectButton call that always follows.
     */
    private void clearSelection() {
        if (selectedButton != null) {
            selectedButton.setUnselectedStyle();
        }
    }

    /**
     * Stores the button even when it is null, which leaves nothing selected for Apply.
     */
    private void selectButton(SelectionButton button) {
        if (button != null) {
            button.setSelectedStyle();
        }
        selectedButton = button;
    }

    /**
     * sortType is "sort_fee" or "sort_winning", crossSortType is the other of the two, and
     * sortOrder is "A" for low to high or "D" for high to low.
     */
    public interface SortApplyListener {
        void onSortApplied(String sortType, String crossSortType, String sortOrder);
    }

    /**
     * Must be assigned before Apply is pressed with a selection, since it is called without a null
     * check.
     */
    public SortApplyListener listener;

    public PoolsSortSheet() {

    }

    @Override
    public final void onClick(View v) {
        // Clicking the button that is already selected unstyles and then restyles it, so it stays
        // selected.
        switch (v.getId()) {
            case R.id.bottomSheet_poolsSorting_feeLowToHighButton:
                clearSelection();
                selectButton(this.lowToHighFeeButton);
                break;

            case R.id.bottomSheet_poolsSorting_feeHighToLowButton:
                clearSelection();
                selectButton(this.highToLowFeeButton);
                break;

            case R.id.bottomSheet_poolsSorting_winningLowToHighButton:
                clearSelection();
                selectButton(this.lowToHighWinningButton);
                break;

            case R.id.bottomSheet_poolsSorting_winningHighToLowButton:
                clearSelection();
                selectButton(this.highToLowWinningButton);
                break;

            case R.id.bottomSheet_poolsSorting_applyButton:

                // These defaults stay empty only if the selected id matches no case;
                // selectedButton is only ever one of the four buttons wired in setupDialog.
                String sort = "";
                String nonSort = "";
                String order = "";

                if (selectedButton != null) {
                    // For example, the winning high-to-low button yields "sort_winning",
                    // "sort_fee" and "D".
                    switch (selectedButton.getId()) {
                        case R.id.bottomSheet_poolsSorting_winningHighToLowButton:
                            sort = "sort_winning";
                            nonSort = "sort_fee";
                            order = "D";
                            break;

                        case R.id.bottomSheet_poolsSorting_winningLowToHighButton:
                            sort = "sort_winning";
                            nonSort = "sort_fee";
                            order = "A";
                            break;

                        case R.id.bottomSheet_poolsSorting_feeHighToLowButton:
                            sort = "sort_fee";
                            nonSort = "sort_winning";
                            order = "D";
                            break;

                        case R.id.bottomSheet_poolsSorting_feeLowToHighButton:
                            sort = "sort_fee";
                            nonSort = "sort_winning";
                            order = "A";
                            break;
                    }

                    // Apply button click
                    this.listener.onSortApplied(sort, nonSort, order);

                }

                // Dismisses even when nothing was selected; in that case the listener is not
                // called.
                dismiss();
                break;
        }
    }

    /**
     * Runs before setupDialog in the fragment lifecycle, so these fields are filled before the
     * restore there.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sortingType = getArguments().getString("sorting_type");
            nonSortingType = getArguments().getString("non_sorting_type");
            sortOrder = getArguments().getString("sort_order");
        }
    }

    @Override
    public final void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.bottomsheet_poolssorting, null);
        Bundle bundle = getArguments();
        Context context = contentView.getContext();

        applyButton = (ActionButton) contentView.findViewById(R.id.bottomSheet_poolsSorting_applyButton);
        // All five buttons route into this fragment's onClick, which switches on view id.
        applyButton.setOnClickListener(this);

        lowToHighFeeButton = (SelectionButton) contentView.findViewById(R.id.bottomSheet_poolsSorting_feeLowToHighButton);
        lowToHighFeeButton.setOnClickListener(this);

        highToLowFeeButton = (SelectionButton) contentView.findViewById(R.id.bottomSheet_poolsSorting_feeHighToLowButton);
        highToLowFeeButton.setOnClickListener(this);

        lowToHighWinningButton = (SelectionButton) contentView.findViewById(R.id.bottomSheet_poolsSorting_winningLowToHighButton);
        lowToHighWinningButton.setOnClickListener(this);

        highToLowWinningButton = (SelectionButton) contentView.findViewById(R.id.bottomSheet_poolsSorting_winningHighToLowButton);
        highToLowWinningButton.setOnClickListener(this);

        dialog.setContentView(contentView);

        // The dialog's bottom sheet frame is found after the content is set and is opened
        // expanded; the show listener then sets the peek height to the sheet's height.
        behavior = BottomSheetBehavior.from((FrameLayout) ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet));
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        // An exception while registering the show listener is ignored, and the sheet then keeps
        // its default peek height.
        try {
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
        }catch (Exception e){
        }


        // Restores the previous choice by simulating a click, so onClick updates
        // selectedButton. Any sortingType other than "sort_fee" picks a winning button, and any
        // order other than "A" picks high-to-low.
        if (!sortingType.equals("") && !nonSortingType.equals("") && !sortOrder.equals("")) {
            if (sortingType.equals("sort_fee")) {
                if (sortOrder.equals("A")) {
                    // performClick runs onClick at once, so the listeners must be wired above
                    // before this restore sets selectedButton.
                    lowToHighFeeButton.performClick();
                } else {
                    highToLowFeeButton.performClick();
                }
            } else {
                if (sortOrder.equals("A")) {
                    lowToHighWinningButton.performClick();
                } else {
                    highToLowWinningButton.performClick();
                }
            }
        }
    }
}
