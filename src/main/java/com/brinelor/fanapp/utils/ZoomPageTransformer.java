/*
 * Animates ViewPager pages as a stack. Pages to the right of the front page are pulled back over
 * it, and pages to the left keep their normal horizontal offset. Each side page shrinks to a scale
 * of 0.99 and drops 15 px per unit of offset. The page's tag, parsed as a float, sets its Z order.
 * A tag that is missing or not numeric throws inside the try and is ignored.
 */
package com.brinelor.fanapp.utils;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewCompat;
import android.view.View;

public final class ZoomPageTransformer implements ViewPager.PageTransformer {
    @Override
    public final void transformPage(View page, float position) {
        // Any exception is swallowed, so the page keeps whatever properties were set before the
        // failure.
        try {
            float RotationPrev = Math.max(0, Math.abs(position) * 50);
            float alphaPrev = Math.max(0.0f, Math.abs(position) * 45);

            // The scale never goes below 0.99. For example, position 0.5 gives max(0.99, 0.5) =
            // 0.99, and only offsets under 0.01 stay above it.
            float scalePageNext = Math.max(0.99f, 1 - Math.abs(position));
            float RotationNext = Math.min(0, -Math.abs(position) * 45);
            // alphaNext is never below 1, so side pages are never faded by this value.
            float alphaNext = Math.max(1f, Math.abs(position) * 1);

            if (position > 0) {
                page.setScaleX(scalePageNext);
                page.setScaleY(scalePageNext);
                page.setAlpha(alphaNext);
                // This cancels the pager's own horizontal shift: a page 1000 px wide at position 1
                // moves by -1000 and sits under the front page.
                page.setTranslationX(-1 * page.getWidth() * position);

                page.setTranslationY(Math.abs(position) * 15);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    page.setTranslationZ(-1 * Float.valueOf(page.getTag().toString()));
                } else {
                    ViewCompat.setTranslationZ(page, Float.valueOf(page.getTag().toString()));
                }
            } else if (position < 0) {
                page.setScaleX(scalePageNext);
                page.setScaleY(scalePageNext);
                page.setAlpha(alphaNext);
                page.setTranslationY(Math.abs(position) * 15);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    page.setTranslationZ(0);
                } else {
                    ViewCompat.setTranslationZ(page, 0);
                }
            } else {//front page
                // At position exactly 0, translation and rotation are reset and the Z comes from
                // the tag, so the front page is drawn above the others.
                page.setScaleX(scalePageNext);
                page.setScaleY(scalePageNext);
                page.setAlpha(1);
                page.setTranslationX(0);
                page.setTranslationY(0);
                page.setRotationY(0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    page.setTranslationZ(Float.valueOf(page.getTag().toString()));
                } else {
                    ViewCompat.setTranslationZ(page, Float.valueOf(page.getTag().toString()));
                }
            }
        }catch (Exception e){

        }
    }
}
