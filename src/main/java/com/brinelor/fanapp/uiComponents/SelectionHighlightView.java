/*
 * Layout that tracks a single selected SelectionButton across all instances. A static field
 * remembers the view that last handled a click. On each click, the listener resets that view's
 * button to the unselected style, then styles the clicked button and records it on its own view.
 * The label and the padding values are only stored by the constructor.
 */
package com.brinelor.fanapp.uiComponents;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.brinelor.fanapp.uiComponents.uiElements.SelectionButton;

public final class SelectionHighlightView extends LinearLayout {

    /**
     * Shared by every instance; it holds the view whose listener handled the latest click, so the
     * next click anywhere clears that view's selection first.
     */
    public static SelectionHighlightView selectedInstance;
    View underlay;

    SelectionButton selectedButton;
    String label;
    Context context;

    int paddingLeft;
    int paddingTop;
    int paddingRight;
    int paddingBottom;

    /**
     * Set and cleared by ButtonClickListener when buttons are pressed.
     */
    boolean hasSelection = false;
    public SelectionHighlightView(final Context context, final String label,int padding_left,int padding_top,int padding_right,int padding_bottom) {
        super(context);
        this.context = context;
        this.label = label;
        this.paddingLeft = padding_left;
        this.paddingTop = padding_top;
        this.paddingRight = padding_right;
        this.paddingBottom = padding_bottom;
    }

    static final class ButtonClickListener implements View.OnClickListener {
        final SelectionHighlightView highlightView;

        @Override
        public final void onClick(View v) {
            // This cast means the listener must only be attached to SelectionButton views; any
            // other view type throws ClassCastException here.
            SelectionButton newSelection = (SelectionButton) v;
            //This is set globally, so when the user presses another button, we revert to unselected.
            if (SelectionHighlightView.selectedInstance != null) {
                SelectionHighlightView.selectedInstance.selectedButton.setUnselectedStyle();
                SelectionHighlightView.selectedInstance.hasSelection = false;
                SelectionHighlightView.selectedInstance.selectedButton = null;
            }
            if (newSelection != null) {
                newSelection.setSelectedStyle();
                this.highlightView.selectedButton = newSelection;
                this.highlightView.hasSelection = true;
            }
            SelectionHighlightView.selectedInstance = this.highlightView;
        }

        ButtonClickListener(SelectionHighlightView selectionHighlightView) {
            this.highlightView = selectionHighlightView;
        }
    }
}
