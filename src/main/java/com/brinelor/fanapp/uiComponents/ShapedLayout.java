/*
 * Hands the drawing of a NetworkImageView to a ShaderImageBase that the subclass supplies through
 * createShaderImage. The running constructor initialises the shader with its attributes. After
 * that, every image drawable change and size change is forwarded to it. onDraw lets the shader
 * paint, and an oval shader also forces a square measured size.
 */
package com.brinelor.fanapp.uiComponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Network image drawn through the ShaderImageBase that a subclass creates, so the image takes
 * that shape. The ShaderImageView attributes configure the shader.
 */
public abstract class ShapedLayout extends NetworkImageView {
    private ShaderImageBase shader;

    public ShapedLayout(Context context) {
        super(context);
        getShader().init(context, null, 0);
    }

    public ShapedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getShader().init(context, attrs, 0);
    }

    public ShapedLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getShader().init(context, attrs, defStyle);
    }

    public abstract ShaderImageBase createShaderImage();

    /**
     * The shader is created on first demand, because the ImageView constructor can already call
     * the overridden setImageDrawable before this class's constructor body runs.
     */
    private ShaderImageBase getShader() {
        if (shader == null) {
            shader = createShaderImage();
        }
        return shader;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getShader().isOval()) {
            // The smaller measured side is used for both axes, so 120x80 becomes 80x80 and the
            // oval is a circle.
            int side = Math.min(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(side, side);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        getShader().setImageDrawable(getDrawable());
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        getShader().setImageDrawable(getDrawable());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        getShader().setSize(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // When drawImage returns false, the ordinary ImageView drawing runs, so the drawable is
        // still shown.
        if (!getShader().drawImage(canvas)) {
            super.onDraw(canvas);
        }
    }
}
