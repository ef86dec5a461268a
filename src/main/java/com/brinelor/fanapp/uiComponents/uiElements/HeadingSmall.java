/*
 * Builds a compound view that holds one line of text and gives it one of seven small-heading text
 * appearances. The text and a style number come from XML attributes, or from code through the
 * style constructor and the setters. Each constructor runs init once. init reads those values,
 * inflates the layout into this view and applies the appearance that matches the style number.
 * Later calls to setText, setTextColor and setGravity act directly on the inner TextView, so they
 * override what init set.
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
public class HeadingSmall extends LinearLayout {
    RelativeLayout parentLayout;
    TextView bodyText;
    String text = "";
    // -1 means no style was given; it matches no case in init, so the layout's own text appearance
    // is kept.
    int style = -1;
    Context context;

    public HeadingSmall(Context context) {
        super(context);
        init(context, null);
    }

    // The style is stored before init runs with null attributes, so init keeps it; for example new
    // HeadingSmall(ctx, 3) reads no attributes and ends with the headingSmallHeader appearance.
    public HeadingSmall(Context context, int style) {
        super(context);
        this.style = style;
        init(context, null);
    }

    public HeadingSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        this.context = context;
    }

    public HeadingSmall(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HeadingSmall(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
        this.context = context;
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.HeadingSmall, 0, 0);

            // Index 1 holds the text and index 0 the style, so R.styleable.HeadingSmall must
            // keep that order.
            try {
                //obtain text
                text = ta.getString(1);
                if (ta.hasValue(0)) {
                    style = ta.getInt(0, -1);
                }
            } finally {
                ta.recycle();
            }
        }

        // inflate layout and add to parent
        LayoutInflater inflater = LayoutInflater.from(context);
        // With this as root and attach set to true, the inflated children are added to this view
        // and this view is returned, so the lookups below search those children.
        View view = inflater.inflate(R.layout.body_text_tv, this);

        // retrieve uiComponents objects & set values
        parentLayout = (RelativeLayout) view.findViewById(R.id.heading_rl_parent);
        bodyText = (TextView) view.findViewById(R.id.body_tv_bodytext);

        // An absent attribute reads as null and an empty one as "", and both keep whatever text
        // the layout defines.
        if (text != null && !text.isEmpty()) {
            bodyText.setText(text);
        }

        // Values outside 0 to 6, the default -1 included, match no case and apply no appearance.
        switch (style) {
        case 0:
            bodyText.setTextAppearance(bodyText.getContext(), R.style.headingSmall);
            break;
        case 1:
            bodyText.setTextAppearance(bodyText.getContext(), R.style.headingSmallHighlighted);
            break;
        case 2:
            bodyText.setTextAppearance(bodyText.getContext(), R.style.headingSmallLessProminent);
            break;
        case 3:
            bodyText.setTextAppearance(bodyText.getContext(), R.style.headingSmallHeader);
            break;
        case 4:
            bodyText.setTextAppearance(bodyText.getContext(), R.style.headingSmallError);
            break;
        case 5:
            bodyText.setTextAppearance(bodyText.getContext(), R.style.headingSmallWhite);
            break;
        case 6:
            bodyText.setTextAppearance(bodyText.getContext(), R.style.headingSmallRegularBold);
            break;
        }

    }

    // Both getters return the same inner TextView, which is null only before init has run.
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

    // Aligns the inner text instead of the container's children. LinearLayout's own constructor
    // can call this override from an XML gravity before init creates bodyText, and the null check
    // skips that call.
    @Override
    public void setGravity(int gravity) {
        if (bodyText != null) {
            bodyText.setGravity(gravity);
        }
    }

    public void setText(String text) {
        this.text = text;
        if (bodyText != null) {
            bodyText.setText(text);
        }
    }

    // Takes a packed ARGB color, not a resource id.
    public void setTextColor(int color) {
        if (bodyText != null) {
            bodyText.setTextColor(color);
        }
    }

}
