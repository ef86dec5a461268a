package com.brinelor.fanapp.uiComponents;

import android.content.Context;

/**
 * dp to pixel conversions for views sized in code.
 */
public final class DimensionUtils {

    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Side of the large square image (RoundedImage size 2), after the 24 dp and 36 dp sizes.
     */
    public static int getLargeImageSize(Context context) {
        return dpToPx(context, 48);
    }
}
