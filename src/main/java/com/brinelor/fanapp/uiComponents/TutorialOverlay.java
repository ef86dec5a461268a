/*
 * Overlay that steps through tutorial hints, one per click. Each onClick points the showcase
 * highlight at the next TutorialStep, sets the hint text and its left or right alignment, and
 * animates the container to the step's vertical position. It also schedules advanceRunnable seven
 * seconds later. The next button is hidden after the last step, and a click with no steps left
 * hides the whole overlay.
 */
package com.brinelor.fanapp.uiComponents;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brinelor.fanapp.uiComponents.uiElements.SubText;

import java.util.ArrayList;

public final class TutorialOverlay extends RelativeLayout implements View.OnClickListener {
    Handler handler;
    Runnable advanceRunnable;
    private Context context;
    /**
     * The index of the next step to show; it is incremented after each step is displayed.
     */
    private int currentStep;
    private LinearLayout container;
    private Button nextButton;
    private SubText subText;
    ArrayList<TutorialStep> steps;
    private ShowCaseView overlay;

    @Override
    public void onClick(View v) {
        if (steps == null || this.currentStep >= this.steps.size()) {
            setVisibility(GONE);
            return;
        }
        //Show current tutorial step.
        TutorialStep step = this.steps.get(this.currentStep);
        this.overlay.highlight = step;
        this.overlay.invalidate();
        this.subText.setText(step.text);
        // Alignment changes only for LEFT and RIGHT gravity; any other gravity keeps whatever
        // alignment the previous step set.
        if (step.gravity == Gravity.RIGHT) {
            this.subText.setGravity(View.TEXT_ALIGNMENT_TEXT_END);
        }
        if (step.gravity == Gravity.LEFT) {
            this.subText.setGravity(View.TEXT_ALIGNMENT_TEXT_START);
        }
        //Align the next button with the step's gravity.
        LinearLayout.LayoutParams next = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        next.weight = 1.0f;
        next.gravity = step.gravity;
        this.nextButton.setLayoutParams(next);
        // The container's RelativeLayout params are edited in place and then assigned back, so the
        // changed alignment rules take effect.
        LayoutParams pr = (LayoutParams) this.container.getLayoutParams();
        if (step.gravity == Gravity.RIGHT) {
            // removeRule exists only from API 17, so on older devices the opposite rule stays set.
            pr.addRule(ALIGN_PARENT_RIGHT, TRUE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                pr.removeRule(ALIGN_PARENT_LEFT);
            }
        }
        if (step.gravity == Gravity.LEFT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                pr.removeRule(ALIGN_PARENT_RIGHT);
            }
            pr.addRule(ALIGN_PARENT_LEFT, TRUE);
        }
        this.container.setLayoutParams(pr);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        float top = (float) step.top;
        // A step within 150 px of the screen bottom puts the container above the target instead.
        // For example, with height 1920, top 1850, offset 20 and a 200 px container: 1850 > 1770,
        // so top becomes 1850 - (40 + 200) = 1610.
        if (top > ((float) (height - 150))) {
            top = (float) (step.top - ((step.offset * 2) + this.container.getMeasuredHeight()));
        }
        this.container.animate().setDuration(300).translationY(top).alpha(1.0f).scaleX(1.0f).scaleY(1.0f);
        this.currentStep++;
        if (this.currentStep == this.steps.size()) {
            this.nextButton.setVisibility(GONE);
        }
        this.handler.postDelayed(this.advanceRunnable, 7000);
    }

    protected  TutorialOverlay() {
        super(null);
    }

    /**
     * Data for one step. top gives the container's y, offset pads the flipped placement, gravity
     * selects LEFT or RIGHT alignment, and text is the hint; x and y are not read in this class.
     */
    public final class TutorialStep {
        int gravity;
        int offset;
        int top;
        int x;
        int y;
        String text;
    }

}
