/*
 * Caps the list's height with maxHeight, read from index 0 of the MaxHeightScrollView attributes,
 * so the list grows with its content only up to that height. The one-argument constructor reads no
 * attributes, so maxHeight stays 0 and no cap applies.
 */
package com.brinelor.fanapp.uiComponents;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.brinelor.fanapp.R;

public class MaxHeightRecyclerView extends RecyclerView
{
    private int maxHeight;

    public MaxHeightRecyclerView(Context context)
    {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec)
    {
        if (maxHeight > 0)
        {
            // The parent's height spec is replaced, not combined. With maxHeight 300px, 120px of
            // rows measures 120, and 500px measures 300.
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthSpec, heightSpec);
    }

    private void readAttributes(Context context, AttributeSet attrs)
    {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        maxHeight = a.getLayoutDimension(0, maxHeight);
        a.recycle();
    }
}
