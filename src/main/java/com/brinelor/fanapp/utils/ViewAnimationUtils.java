/*
 * Fades a view in or out, keeping its visibility in step with the fade.
 */
package com.brinelor.fanapp.utils;

import android.view.View;

/**
 * Fades a view in (made visible first) or out (then gone).
 */
public final class ViewAnimationUtils {

    public static void animateVisibility(final View view, boolean visible) {
        // Any fade still running is stopped first, so two fades do not compete over the alpha.
        view.animate().cancel();
        if (visible) {
            // Alpha is set to 0 before VISIBLE, so the view does not flash at full opacity for a
            // frame.
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f);
        } else {
            // GONE is set only when the fade ends, so the view keeps its place in the layout while
            // it fades.
            view.animate().alpha(0f).withEndAction(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                }
            });
        }
    }
}
