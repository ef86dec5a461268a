/*
 * A full-size overlay that dims everything beneath it and cuts a transparent circle at the spot
 * given by a TutorialOverlay step, while consuming all touches. The highlight field must be set
 * before the view draws, because onDraw reads its x, y and offset. A failure while drawing is
 * logged rather than thrown. Drawing relies on the hardware layer set in initView, so the CLEAR
 * paint erases only this view's own pixels.
 */
package com.brinelor.fanapp.uiComponents;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.brinelor.fanapp.utils.CrashLogger;

public class ShowCaseView extends FrameLayout {

    TutorialOverlay.TutorialStep highlight;
    int margin = 0;
    private Paint paint;
    /**
     * The alpha byte D2 is 210 of 255, so the overlay is about 82 percent opaque.
     */
    private int overlayColor = Color.parseColor("#D20E0F02");

    public ShowCaseView(Context context) {
        super(context);
        initView();
    }

    public ShowCaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShowCaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ShowCaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {

        try {
            // This call is necessary, or else the
            // draw method will not be called.
            setWillNotDraw(false);
            // An offscreen layer makes CLEAR erase only the overlay's pixels, so the content below
            // shows through the circle.
            setLayerType(View.LAYER_TYPE_HARDWARE, null);

            paint = new Paint();
            // CLEAR makes every pixel the circle covers fully transparent, whatever the paint's
            // color.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        } catch (Exception ex) {

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        try {
            // Dim the whole view, then clear a circle over the highlighted spot
            canvas.drawColor(overlayColor);

            // The step's offset serves as the circle's radius.
            canvas.drawCircle(highlight.x, highlight.y, highlight.offset, paint);

        } catch (Exception ex) {

            CrashLogger.logException("showcaseview-onDraw", ex);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning true consumes every touch, so nothing beneath the overlay reacts while it is
        // shown.
        return true;
    }

}
