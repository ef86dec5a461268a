/*
 * Wraps each non-null bitmap in a circular RoundedBitmapDrawable and shows that in place of the
 * plain bitmap. Null still goes up the chain, so the view clears as before.
 */
package com.brinelor.fanapp.uiComponents;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.AttributeSet;

/**
 * Network image shown cropped to a circle (NetworkImageUtils loads it as an AnimatedNetworkImageView).
 */
public class CircularNetworkImageView extends AnimatedNetworkImageView {

    public CircularNetworkImageView(Context context) {
        super(context);
    }

    public CircularNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            super.setImageBitmap(null);
            return;
        }
        RoundedBitmapDrawable circle = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        circle.setCircular(true);
        // Setting the drawable directly bypasses AnimatedNetworkImageView.setImageBitmap, so
        // circular images appear without its fade-in.
        setImageDrawable(circle);
    }
}
