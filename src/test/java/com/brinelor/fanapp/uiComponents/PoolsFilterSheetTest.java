/*
 * Shows the contest filter sheet in a bare activity, taps one entry-fee option and one participant
 * option, and checks that Done hands both picked ranges to the listener as FilterSelection min and
 * max values.
 */
package com.brinelor.fanapp.uiComponents;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.FilterSelection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The contest filter sheet: the picked participant range and entry-fee range reach the listener on
 * Done (the fee buttons go through SelectionHighlightView.ButtonClickListener).
 */
@RunWith(RobolectricTestRunner.class)
public class PoolsFilterSheetTest {

    @Test
    public void doneReportsThePickedRanges() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        // The factory arguments are passed as given, and no starting selection is asserted.
        PoolsFilterSheet sheet = PoolsFilterSheet.newInstance(false, 0, 0, 0, 0, true);
        // Two slots let the lambda keep the participant selection and the fee selection.
        final FilterSelection[] applied = new FilterSelection[2];
        sheet.listener = (players, fee) -> {
            applied[0] = players;
            applied[1] = fee;
        };
        sheet.show(activity.getSupportFragmentManager(), "pools_filter");
        // Runs the show transaction now, so the dialog exists before it is read on the next line.
        activity.getSupportFragmentManager().executePendingTransactions();
        Dialog dialog = sheet.getDialog();

        // second fee range (101 - 500) and third participant range (11 - 50), rows of two
        optionButton(dialog, R.id.bottomSheet_poolsFilter_entryFeeFilterComponentsContainer, 0, 1).performClick();
        optionButton(dialog, R.id.bottomSheet_poolsFilter_playersFilterComponentsContainer, 1, 0).performClick();
        // Done passes both current picks to the listener in one call.
        dialog.findViewById(R.id.bottomSheet_poolFilter_doneButton).performClick();

        // Participant range 11 to 50 and fee range 101 to 500 match the two options tapped above.
        assertEquals(11, applied[0].min);
        assertEquals(50, applied[0].max);
        assertEquals(101, applied[1].min);
        assertEquals(500, applied[1].max);
    }

    /**
     * Finds the option button at a row and column inside a filter container whose children are
     * rows of option items.
     */
    private static android.view.View optionButton(Dialog dialog, int containerId, int row, int column) {
        ViewGroup container = (ViewGroup) dialog.findViewById(containerId);
        ViewGroup item = (ViewGroup) ((ViewGroup) container.getChildAt(row)).getChildAt(column);
        return item.findViewById(R.id.component_poolFilter_button);
    }
}
