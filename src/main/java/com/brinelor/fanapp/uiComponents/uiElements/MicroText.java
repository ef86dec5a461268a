/*
 * Builds a compound view that holds one line of micro-sized text with eight possible text
 * appearances. init reads the text and a style number from XML attributes and inflates the same
 * body_text_tv layout and view ids that the other text components use. It then sets the text and
 * applies the appearance for the style number, and this switch is the only part that makes the
 * view differ from them. The getters and setters afterwards work directly on the inner TextView.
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

@SuppressWarnings("ALL")
public class MicroText extends LinearLayout {
    RelativeLayout parentLayout;
    TextView bodyText;
    String text = "";
    /**
     * -1 means no style was given; it matches no case in init, so the layout's own appearance is
     * kept.
     */
    int style = -1;
    Context context;

    /**
     * Without attributes the style stays -1, so the text keeps the layout's default appearance.
     */
    public MicroText(Context context) {
        super(context);
        init(context, null);
    }

    public MicroText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        this.context = context;
    }

    public MicroText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MicroText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
        this.context = context;
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MicroText, 0, 0);

            // Index 1 holds the text and index 0 the style, so R.styleable.MicroText must keep
            // that order.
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
        // With this as root and attach set to true, the children are added to this view and this
        // view is returned, so the lookups below find them.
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
                bodyText.setTextAppearance(bodyText.getContext(), R.style.microText);
                break;
            case 1:
                bodyText.setTextAppearance(bodyText.getContext(), R.style.microTextHighlighted);
                break;
            case 2:
                bodyText.setTextAppearance(bodyText.getContext(), R.style.microTextLessProminent);
                break;
            case 3:
                bodyText.setTextAppearance(bodyText.getContext(), R.style.microTextHeader);
                break;
            case 4:
                bodyText.setTextAppearance(bodyText.getContext(), R.style.microTextError);
                break;
            case 5:
                bodyText.setTextAppearance(bodyText.getContext(), R.style.microTextWhite);
                break;
            case 6:
                bodyText.setTextAppearance(bodyText.getContext(), R.style.microTextRegularBold);
                break;
            case 7:
                bodyText.setTextAppearance(bodyText.getContext(), R.style.microTextprimaryhighlighted);
                break;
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
     * Aligns the inner text, not the container's children. The null check covers LinearLayout's
     * constructor calling this override before init has created bodyText.
     */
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

    /**
     * Takes a packed ARGB color, not a resource id.
     */
    public void setTextColor(int color) {
        if (bodyText != null) {
            bodyText.setTextColor(color);
        }
    }

}
