/*
 * Draws a drawable's bitmap clipped to a shape that a subclass defines. The image paint uses a
 * BitmapShader, and a matrix scales the bitmap to fill the area inside the border, centring and
 * cropping whichever side overflows. Subclasses apply that matrix in drawShape and keep their
 * outline in sync through updateBounds and resetBounds. init reads the border colour, border
 * width, alpha and oval flag from styled attributes. setImageDrawable drops the cached shader, and
 * drawImage rebuilds it on the next draw; setSize must have been given a positive size first, or
 * drawImage returns false.
 */
package com.brinelor.fanapp.uiComponents;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.brinelor.fanapp.R;

public abstract class ShaderImageBase {
    protected int borderColor = Color.BLACK;
    protected final Paint borderPaint = new Paint();
    protected int borderWidth = 0;
    protected float alpha = 1.0f;
    protected Drawable drawable;
    protected final Paint imagePaint;
    protected BitmapShader imageShader;
    protected int height;
    protected boolean oval = false;
    /**
     * Maps bitmap coordinates to view coordinates; createShader rebuilds it, and subclasses apply
     * it to the canvas in drawShape.
     */
    protected final Matrix matrix = new Matrix();
    protected int width;

    public abstract void drawShape(Canvas canvas, Paint paint);

    public abstract void resetBounds();

    public abstract void updateBounds(int drawableWidth, int drawableHeight, float scale, float dx, float dy);

    public ShaderImageBase() {
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setAntiAlias(true);
        this.imagePaint = new Paint();
        this.imagePaint.setAntiAlias(true);
    }

    public final void setAlpha(float alpha) {
        this.alpha = alpha;
        if (this.borderPaint != null) {
            // Converts the 0..1 alpha to 0..255; for example, 0.5 gives 127.5, which is truncated
            // to 127. Only the border paint receives it.
            this.borderPaint.setAlpha(Float.valueOf(255.0f * alpha).intValue());
        }
    }

    public final float getAlpha() {
        return this.alpha;
    }

    public final void setBorderColor(int color) {
        this.borderColor = color;
        if (this.borderPaint != null) {
            this.borderPaint.setColor(color);
        }
    }

    public final void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        if (this.borderPaint != null) {
            this.borderPaint.setStrokeWidth((float) borderWidth);
        }
    }

    public final int getBorderWidth() {
        return this.borderWidth;
    }

    public final void setOval(boolean oval) {
        this.oval = oval;
    }

    public final boolean isOval() {
        return this.oval;
    }

    public final void setImageDrawable(Drawable drawable) {
        this.drawable = drawable;
        this.imageShader = null;
        this.imagePaint.setShader(null);
    }

    public void setSize(int width, int height) {
        // An unchanged size returns early and keeps the current matrix and bounds.
        if (this.width == width && this.height == height) {
            return;
        }
        this.width = width;
        this.height = height;
        // Oval mode squares the size to the smaller side, so 120x80 becomes 80x80.
        if (this.oval) {
            this.width = this.height = Math.min(width, height);
        }
        // Recomputes the matrix and bounds only when a shader already exists; otherwise drawImage
        // does this on the first draw.
        if (this.imageShader != null) {
            createShader();
        }
    }

    public void init(Context context, AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ShaderImageView, defStyle, 0);
            // These are indexes into R.styleable.ShaderImageView; any attribute that is absent
            // keeps the field's current value.
            this.borderColor = array.getColor(2, this.borderColor);
            this.borderWidth = array.getDimensionPixelSize(4, this.borderWidth);
            this.alpha = array.getFloat(1, this.alpha);
            this.oval = array.getBoolean(8, this.oval);
            array.recycle();
        }
        this.borderPaint.setColor(this.borderColor);
        this.borderPaint.setAlpha(Float.valueOf(255.0f * this.alpha).intValue());
        this.borderPaint.setStrokeWidth((float) this.borderWidth);
    }

    public final boolean drawImage(Canvas canvas) {
        // Builds the shader lazily. A missing, non-bitmap or empty drawable leaves it null, so the
        // next call tries again.
        if (this.imageShader == null) {
            Bitmap bitmap = createShader();
            if (!(bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0)) {
                this.imageShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                this.imagePaint.setShader(this.imageShader);
            }
        }
        if (this.imageShader == null || this.width <= 0 || this.height <= 0) {
            return false;
        }
        drawShape(canvas, this.imagePaint);
        return true;
    }

    private Bitmap createShader() {
        Bitmap bitmap = null;
        // Only BitmapDrawable is supported; any other drawable type falls through to resetBounds
        // and yields no bitmap.
        if (this.drawable != null && (this.drawable instanceof BitmapDrawable)) {
            bitmap = ((BitmapDrawable) this.drawable).getBitmap();
        }
        if (bitmap != null) {
            int contentWidth = bitmap.getWidth();
            int contentHeight = bitmap.getHeight();
            if (contentWidth > 0 && contentHeight > 0) {
                float s;
                // The target area excludes the border on both sides, so a width of 100 with border
                // 4 gives 92.
                float viewWidth = (float) Math.round(((float) this.width) - (((float) this.borderWidth) * 2.0f));
                float viewHeight = (float) Math.round(((float) this.height) - (((float) this.borderWidth) * 2.0f));
                float dx = 0.0f;
                float dy = 0.0f;
                // Scale to fill the view, centering the overflowing dimension
                if (((float) contentWidth) * viewHeight > viewWidth * ((float) contentHeight)) {
                    s = viewHeight / ((float) contentHeight);
                    dx = (float) Math.round(((viewWidth / s) - ((float) contentWidth)) / 2.0f);
                } else {
                    s = viewWidth / ((float) contentWidth);
                    dy = (float) Math.round(((viewHeight / s) - ((float) contentHeight)) / 2.0f);
                }
                // The order matters: preTranslate shifts the bitmap in its own units before
                // scaling, and postTranslate then moves the scaled result past the border in view
                // pixels.
                this.matrix.setScale(s, s);
                this.matrix.preTranslate(dx, dy);
                this.matrix.postTranslate((float) this.borderWidth, (float) this.borderWidth);
                updateBounds(contentWidth, contentHeight, s, dx, dy);
                return bitmap;
            }
        }
        // With no usable bitmap, the subclass bounds are cleared and null is returned, so
        // drawImage does not create a shader.
        resetBounds();
        return null;
    }
}
