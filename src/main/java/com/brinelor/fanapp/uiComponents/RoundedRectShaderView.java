/*
 * Rounded-rectangle shape for ShaderImageBase. It keeps the image rectangle in bitmap coordinates,
 * and drawShape maps it to the view through the shared matrix. The corner radius is divided by the
 * scale, so the corners keep the configured pixel radius on screen.
 */
package com.brinelor.fanapp.uiComponents;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.brinelor.fanapp.R;

public final class RoundedRectShaderView extends ShaderImageBase {
    private final RectF borderRect = new RectF();
    private int cornerRadius;
    private final RectF imageRect = new RectF();
    int roundness = 0;

    @Override
    public final void resetBounds() {
        this.imageRect.set(0.0f, 0.0f, 0.0f, 0.0f);
        this.cornerRadius = 0;
    }

    @Override
    public final void setSize(int width, int height) {
        super.setSize(width, height);
        // Insets the border rectangle by the border width on each side; for a 100x80 view with
        // border 2 this gives (2, 2) to (98, 78).
        this.borderRect.set((float) this.borderWidth, (float) this.borderWidth, (float) (this.width - this.borderWidth), (float) (this.height - this.borderWidth));
    }

    @Override
    public final void updateBounds(int drawableWidth, int drawableHeight, float scale, float dx, float dy) {
        // After the matrix pre-translates by (dx, dy), scales by s and shifts by the border, this
        // rectangle covers exactly the area inside the border. For example, -dx maps to the border
        // edge, and drawableWidth + dx maps to viewWidth plus the border.
        this.imageRect.set(-dx, -dy, ((float) drawableWidth) + dx, ((float) drawableHeight) + dy);
        // Example: a roundness of 24 px at scale 2.0 gives a radius of 12 in bitmap units, which
        // the matrix scales back to 24 px on screen.
        this.cornerRadius = Math.round(((float) this.roundness) / scale);
    }

    @Override
    public final void init(Context context, AttributeSet attrs, int defStyle) {
        super.init(context, attrs, defStyle);
        this.borderPaint.setStrokeWidth((float) (this.borderWidth * 2));
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ShaderImageView, defStyle, 0);
            // Index 6 of R.styleable.ShaderImageView; the value stays 0 when the attribute is
            // absent.
            this.roundness = array.getDimensionPixelSize(6, this.roundness);
            array.recycle();
        }
    }

    @Override
    public final void drawShape(Canvas canvas, Paint paint) {
        canvas.save();
        canvas.concat(this.matrix);
        canvas.drawRoundRect(this.imageRect, (float) this.cornerRadius, (float) this.cornerRadius, paint);
        canvas.restore();
    }
}
