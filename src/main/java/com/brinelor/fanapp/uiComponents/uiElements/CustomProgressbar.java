/*
 * Wraps a ProgressBar inflated from progress_bar_custom, optionally resizes its height, and
 * animates its progress on request. A barHeight code, from the int constructor or index 0 of the
 * CustomProgressbar styleable, chooses 6 dp for 0 or 8 dp for 1; other codes keep the layout's
 * height. animateProgress sets the bar's max and starting value, then runs an 800 ms
 * ObjectAnimator on its progress property.
 */
package com.brinelor.fanapp.uiComponents.uiElements;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.uiComponents.DimensionUtils;
import com.brinelor.fanapp.utils.CrashLogger;

public class CustomProgressbar extends RelativeLayout {
    Context context;
    ProgressBar progressBar;
    LinearLayout rootLayout;
    String text = "";
    /**
     * A code, not a size: only 0 and 1 are acted on, and -1 keeps the layout height.
     */
    int barHeight = -1;

    public CustomProgressbar(final Context context) {
        super(context);
        this.applyAttributes(context, null);
    }

   /**
    * barHeight is assigned before applyAttributes because the height switch reads it only during
    * inflation.
    */
   public CustomProgressbar(final Context context, final int barHeight) {
      super(context);
      this.barHeight= barHeight;
      this.applyAttributes(context, null);
   }

    public CustomProgressbar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.applyAttributes(context, attrs);
        this.context = context;
    }

    public CustomProgressbar(final Context context, final AttributeSet attrs,
                             final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.applyAttributes(context, attrs);
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomProgressbar(final Context context, final AttributeSet attrs,
                             final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.applyAttributes(context, attrs);
        this.context = context;
    }

    private void applyAttributes(final Context context, final AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.getTheme()
                    .obtainStyledAttributes(attrs, R.styleable.CustomProgressbar, 0, 0);

            try {
                // Index 1 is read into text; index 0 carries the height code.
                this.text = typedArray.getString(1);
                if (typedArray.hasValue(0)) {
                    this.barHeight = typedArray.getInt(0, -1);
                }

            } finally {
                typedArray.recycle();
            }
        }

        View rootView = LayoutInflater.from(context).inflate(R.layout.progress_bar_custom, this);
        this.rootLayout = (LinearLayout) rootView.findViewById(R.id.heading_rl_parent);
        this.progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar_custom_pb);


        // The new LinearLayout params set the width to MATCH_PARENT as well, replacing whatever
        // width the layout gave; the height is passed through DimensionUtils.dpToPx.
        switch (barHeight) {
           case 0:
              LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                      (ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtils.dpToPx(context, 6));
              this.progressBar.setLayoutParams(params);
              break;
            case 1:
               LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams
                      (ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtils.dpToPx(context, 8));
               this.progressBar.setLayoutParams(params1);

              break;
        }
    }

    /**
     * Does nothing when max is 0 or negative or the bar is missing. Example: endValue 30 with max
     * 120 animates to 30 over 800 ms, a quarter of the bar. Any exception is passed to CrashLogger
     * under "setProgressAnimate" and not rethrown.
     */
    public final void animateProgress(int endValue, int max, int startValue) {
        try {
            if(progressBar != null && max > 0) {
                this.progressBar.setMax(max);
                this.progressBar.setProgress(startValue);
                // The animator starts from 0, not from startValue.
                ObjectAnimator progressAnimator = ObjectAnimator.ofInt(this.progressBar, "progress", 0, endValue);
                progressAnimator.setDuration(800);
                progressAnimator.start();
            }
        }catch (Exception e){
            CrashLogger.logException("setProgressAnimate", e);
        }
    }
}
