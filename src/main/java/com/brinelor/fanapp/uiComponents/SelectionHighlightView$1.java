package com.brinelor.fanapp.uiComponents;

import android.view.View;

import com.brinelor.fanapp.uiComponents.uiElements.SelectionButton;

final class SelectionHighlightView$1 implements View.OnClickListener {
    final SelectionHighlightView highlightView;

    @Override
    public final void onClick(View v) {
        // The clicked view must be a SelectionButton, or this cast throws.
        SelectionButton newSelection = (SelectionButton) v;
        //This is set globally, so when the user presses another button, we revert to unselected.
        if (SelectionHighlightView.selectedInstance != null) {
            // Reverts whichever button was last selected, even when it belongs to another
            // highlight view.
            SelectionHighlightView.selectedInstance.selectedButton.setUnselectedStyle();
            SelectionHighlightView.selectedInstance.hasSelection = false;
            SelectionHighlightView.selectedInstance.selectedButton = null;
        }
        if (newSelection != null) {
            newSelection.setSelectedStyle();
            this.highlightView.selectedButton = newSelection;
            this.highlightView.hasSelection = true;
        }
        // Becomes the shared instance even when no new button was selected.
        SelectionHighlightView.selectedInstance = this.highlightView;
    }

    SelectionHighlightView$1(SelectionHighlightView selectionHighlightView) {
        this.highlightView = selectionHighlightView;
    }
}
