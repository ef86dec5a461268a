/*
 * Shows one line of text in a compound view with eight sub-text appearances and optional left and
 * right drawables. Its color setter takes a color resource id. init reads the text and a style
 * number from XML, inflates the body_text_tv layout into this view, sets the text and applies the
 * appearance for the style number. The remaining methods then act directly on the inner TextView.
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

@SuppressWarnings("ResourceType")
public class SubText extends LinearLayout {
    RelativeLayout parentLayout;
    TextView bodyText;
    String text = "";
    /**
     * -1 means no style was given; it matches no case in init, so the layout's own appearance
     * stays.
     */
    int style = -1;
    Context context;

    /**
     * Without attributes the style stays -1, so no appearance is applied.
     */
    public SubText(Context context) {
        super(context);
        init(context, null);
    }

    public SubText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        this.context = context;
    }

    public SubText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SubText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
        this.context = context;
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SubText, 0, 0);

            try {
                //obtain text and style
                text = ta.getString(2);
                // Text is at index 2 and style at index 1, and index 0 is not read.
                // R.styleable.SubText must keep that order.
                if (ta.hasValue(1)) {
                    style = ta.getInt(1, -1);
                }
            } finally {
                ta.recycle();
            }
        }

        // inflate layout and add to parent
        LayoutInflater inflater = LayoutInflater.from(context);
        // With this as root and attach set to true, the children are added to this view and this
        // view is returned, so the lookups below search them.
        View view = inflater.inflate(R.layout.body_text_tv, this);

        // retrieve uiComponents objects & set values
        parentLayout = (RelativeLayout) view.findViewById(R.id.heading_rl_parent);
        bodyText = (TextView) view.findViewById(R.id.body_tv_bodytext);

        // A missing attribute gives null and an empty one gives "", and both keep the layout's own
        // text.
        if (text != null && !text.isEmpty()) {
            bodyText.setText(text);
        }

        // Values 0 to 7 select an appearance; anything else, -1 included, applies none.
        switch (style) {
            case 0:
                bodyText.setTextAppearance(bodyText.getContext(), R.style.subText);
                break;
            case 1:
                bodyText.setTextAppearance(bodyText.getContext(), R.style.subTextHighlighted);
                break;
            case 2:
                bodyText.setTextAppearance(bodyText.getContext(), R.style.subTextLessProminent);
                break;
            case 3:
                bodyText.setTextAppearance(bodyText.getContext(), R.style.subTextHeader);
                break;
            case 4:
                bodyText.setTextAppearance(bodyText.getContext(), R.style.subTextError);
                break;
            case 5:
                bodyText.setTextAppearance(bodyText.getContext(), R.style.subTextWhite);
                break;
            case 6:
                bodyText.setTextAppearance(bodyText.getContext(), R.style.subTextRegularBold);
                break;
            case 7:
                bodyText.setTextAppearance(bodyText.getContext(), R.style.subTextprimaryHighlighted);
                break;
        }

    }

    /**
     * left and right are drawable resource ids, and 0 shows nothing on that side; top and bottom
     * are always cleared. For example setDrawables(id, 0) shows only the left drawable and removes
     * any right one.
     */
    public final void setDrawables(int left, int right) {
        if (bodyText != null) {
            bodyText.setCompoundDrawablesWithIntrinsicBounds(left,0,right,0);
        }
    }

    /**
     * Both getters return the same inner TextView, which is null only before init has run.
     */
    public TextView getBodyText() {
        if (bodyText != null)
            return bodyText;
        else
            return null;
    }

    public TextView getTextView() {
        if (bodyText != null)
            return bodyText;
        else
            return null;
    }

    /**
     * From API 17 the argument goes to setTextAlignment, which reads it as a text-alignment
     * constant; older versions pass it to setGravity. The null check covers LinearLayout's
     * constructor calling this override before init.
     */
    @Override
    public void setGravity(int gravity) {
        if (bodyText != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                bodyText.setTextAlignment(gravity);
            } else {
                bodyText.setGravity(gravity);
            }
        }
    }

    public void setText(String text) {
        this.text = text;
        if (bodyText != null) {
            bodyText.setText(text);
        }
    }

    /**
     * color is a color resource id that is resolved through the view's resources, unlike the
     * packed colors the sibling components accept; a packed ARGB value is not a valid id here.
     */
    public void setTextColor(int color) {
        if (bodyText != null) {
            bodyText.setTextColor(bodyText.getContext().getResources().getColor(color));
        }
    }

}
