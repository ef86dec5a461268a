/*
 * Shows a toolbar title in a compound view. init reads the text from XML, inflates the
 * tool_bar_heading layout into this view and sets the text when it is non-empty. The two getters
 * return the same inner TextView, and the setters change its text, color and gravity directly.
 */
package com.brinelor.fanapp.uiComponents.uiElements;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinelor.fanapp.R;

@SuppressWarnings ("ResourceType")
public class ToolBarHeading extends LinearLayout {
    RelativeLayout parentLayout;
    TextView textView;
    String text="";
    Context context;

    public ToolBarHeading(Context context) {
        super(context);
        init(context, null);

    }

    public ToolBarHeading(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        this.context = context;
    }

    public ToolBarHeading(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ToolBarHeading(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
        this.context = context;
    }

    private void init(Context context,AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ToolBarHeading, 0, 0);

            // Index 0 of R.styleable.ToolBarHeading is the text. It reads as null when absent.
            try {
                // obtain text
                text = ta.getString(0);
            } finally {
                ta.recycle();
            }
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        // With this as root and attach set to true, the children are added to this view and this
        // view is returned, so the lookups below find them.
        View view = inflater.inflate(R.layout.tool_bar_heading, this);

        parentLayout = (RelativeLayout) view.findViewById(R.id.toolbarheading_rl_parent);
        textView = (TextView) view.findViewById(R.id.toolbarbody_tv_bodytext);

        // An empty attribute "" is treated like a missing one, and the layout's own text stays.
        if (text != null && !text.isEmpty()) {
            textView.setText(text);
        }
    }

    // Both getters return the same inner TextView, which is null only before init has run.
    public TextView getTextView() {
        if (textView != null)
            return textView;
        else
            return null;
    }

    public TextView getToolBarHeading() {
        if (textView != null)
            return textView;
        else
            return null;
    }

    // Aligns the title text instead of the container's children. The null check covers
    // LinearLayout's constructor calling this override before init has created textView.
    @Override
    public void setGravity(int gravity) {
        if (textView != null) {
            textView.setGravity(gravity);
        }
    }

    // Keeps the text in the field as well as showing it.
    public void setText(String text) {
        this.text = text;
        if (textView != null) {
            textView.setText(text);
        }
    }

    // Takes a packed ARGB color, not a resource id.
    public void setTextColor(int color) {
        if (textView != null) {
            textView.setTextColor(color);
        }
    }
}
