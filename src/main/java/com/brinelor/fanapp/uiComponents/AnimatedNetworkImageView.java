/*
 * Each non-null bitmap set on this view fades from transparent to opaque over 300 ms, and a null
 * bitmap just clears it with no animation.
 */
package com.brinelor.fanapp.uiComponents;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Volley NetworkImageView that fades a loaded image in.
 */
public class AnimatedNetworkImageView extends NetworkImageView {

    public AnimatedNetworkImageView(Context context) {
        super(context);
    }

    public AnimatedNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        if (bitmap != null) {
            // The fade restarts from 0 every time, so it stays visible even when an earlier image
            // left alpha at 1.
            setAlpha(0f);
            animate().alpha(1f).setDuration(300);
        }
    }
}
