/*
 * A ShapedLayout whose shader image is a RoundedRectShaderView. The class keeps a reference to
 * that shader so the corner roundness can be read and changed after creation.
 */
package com.brinelor.fanapp.uiComponents;

import android.content.Context;
import android.util.AttributeSet;

public class RoundedCorner extends ShapedLayout {


    /**
     * Null until createShaderImage runs. Until then, getRadius returns 0 and setRadius has no
     * effect.
     */
    private RoundedRectShaderView shape;

    public RoundedCorner(Context context) {
        super(context);
    }

    public RoundedCorner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedCorner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final ShaderImageBase createShaderImage() {
        shape = new RoundedRectShaderView();
        return shape;
    }

    public final int getRadius() {
        if (shape != null) {
            return shape.roundness;
        } else {
            return 0;
        }
    }

    /**
     * Invalidates after changing the roundness so the new corners are drawn.
     */
    public final void setRadius(int radius) {
        if (shape != null) {
            shape.roundness = radius;
            this.invalidate();
        }
    }
}
