/*
 * Counts down to a point in the future and rewrites a label with the remaining time on each tick.
 * When time runs out, it hides the label and its detail text and shows the button. Nothing here
 * calls start(), so the caller must start it.
 */
package com.brinelor.fanapp.adapters;

import android.content.res.Resources;
import android.os.CountDownTimer;
import android.view.View;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.uiComponents.uiElements.MicroText;
import com.brinelor.fanapp.uiComponents.uiElements.SelectionButton;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.AppUtils;

public final class LabelCountdownTimer extends CountDownTimer {
    private final SubText label;
    private final MicroText detailText;
    private final SelectionButton button;

    public LabelCountdownTimer(long millisInFuture, SubText label, MicroText detailText, SelectionButton button) {
        // The 1000 ms interval makes onTick run about once a second with the milliseconds still
        // remaining.
        super(millisInFuture, 1000);
        this.label = label;
        this.detailText = detailText;
        this.button = button;

    }

    @Override
    public final void onFinish() {
        label.setVisibility(View.GONE);
        detailText.setVisibility(View.GONE);
        button.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // String.valueOf turns the formatted duration into text, and String.format then fills it
        // into the time_left template.
        String time = String.valueOf(AppUtils.formatDuration(millisUntilFinished));
        Resources resources = label.getContext().getResources();
        label.setText(String.format(resources.getString(R.string.time_left), time));
    }
}
