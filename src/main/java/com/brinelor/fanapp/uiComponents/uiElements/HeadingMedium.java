/*
 * Heading text view built on the body_text_tv layout, with its own headingMedium styles. A style
 * index, from the int constructor or index 0 of the HeadingMedium styleable, picks one of seven
 * text appearances, and index 1 supplies the initial text. After construction the setters forward
 * text, colour and gravity to the inner TextView, skipping the call when it is null.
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

public class HeadingMedium extends LinearLayout {
    Context context;
    TextView textView;
    RelativeLayout rootLayout;
    String text = "";
    /**
     * -1 matches no case in the appearance switch, so the layout's own appearance is kept.
     */
    int style = -1;

    /**
     * This constructor and the int one leave the context field null.
     */
    public HeadingMedium(final Context context) {
        super(context);
        this.applyAttributes(context, null);
    }

    /**
     * style is assigned before applyAttributes because the switch reads it only during inflation;
     * changing the field later has no effect.
     */
    public HeadingMedium(final Context context, final int style) {
        super(context);
        this.style = style;
        this.applyAttributes(context, null);
    }

    public HeadingMedium(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.applyAttributes(context, attrs);
        this.context = context;
    }

    public HeadingMedium(final Context context, final AttributeSet attrs,
                    final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.applyAttributes(context, attrs);
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HeadingMedium(final Context context, final AttributeSet attrs,
                    final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.applyAttributes(context, attrs);
        this.context = context;
    }

    private void applyAttributes(final Context context, final AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.getTheme()
                    .obtainStyledAttributes(attrs, R.styleable.HeadingMedium, 0, 0);

            try {
                // getString gives null for an absent attribute, which the emptiness check below
                // handles; without index 0, style stays -1.
                this.text = typedArray.getString(1);
                if (typedArray.hasValue(0)) {
                    this.style = typedArray.getInt(0, -1);
                }

            } finally {
                typedArray.recycle();
            }
        }

        View rootView = LayoutInflater.from(context).inflate(R.layout.body_text_tv, this);
        this.rootLayout = (RelativeLayout) rootView.findViewById(R.id.heading_rl_parent);
        this.textView = (TextView) rootView.findViewById(R.id.body_tv_bodytext);
        if (this.text != null && !this.text.isEmpty()) {
            this.textView.setText(this.text);
        }

        // Only values 0 to 6 have a case here, so 7 and any other value leave the appearance as
        // inflated. The appearance is applied after the text and leaves the text in place.
        switch (style) {
            case 0:
                this.textView.setTextAppearance(this.textView.getContext(), R.style.headingMedium);
                break;
            case 1:
                this.textView.setTextAppearance(this.textView.getContext(), R.style.headingMediumHighlighted);
                break;
            case 2:
                this.textView.setTextAppearance(this.textView.getContext(), R.style.headingMediumLessProminent);
                break;
            case 3:
                this.textView.setTextAppearance(this.textView.getContext(), R.style.headingMediumHeader);
                break;
            case 4:
                this.textView.setTextAppearance(this.textView.getContext(), R.style.headingMediumError);
                break;
            case 5:
                this.textView.setTextAppearance(this.textView.getContext(), R.style.headingMediumWhite);
                break;
            case 6:
                this.textView.setTextAppearance(this.textView.getContext(), R.style.headingMediumRegularBold);
                break;
        }
    }

    /**
     * Returns the same TextView as getTextView.
     */
    public TextView getBodyText() {
        if (this.textView != null) {
            return this.textView;
        } else {
            return null;
        }
    }

    public TextView getTextView() {
        if (this.textView != null) {
            return this.textView;
        } else {
            return null;
        }
    }

    /**
     * Gravity goes to the inner TextView rather than this LinearLayout; a call made before the
     * TextView is found, such as during superclass construction, is ignored.
     */
    @Override
    public void setGravity(int gravity) {
        if(this.textView != null) {
            this.textView.setGravity(gravity);
        }
    }


    /**
     * The text is stored even when the TextView is missing.
     */
    public void setText(String text)  {
        this.text = text;
        if(this.textView != null) {
            this.textView.setText(text);
        }

    }

    public void setTextColor(int color) {
        if(this.textView != null) {
            this.textView.setTextColor(color);
        }
    }
}
