/*
 * Compound text view that inflates the body_text_tv layout into itself and exposes its inner
 * TextView. A style index, from the int constructor or from index 0 of the BodyText styleable,
 * picks one of eight text appearances, and index 1 of the styleable supplies the initial text.
 * After construction the setters forward text, colour, gravity and a left drawable to the
 * TextView, skipping the call when it is null.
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

public class BodyText extends LinearLayout {
    Context context;
    TextView textView;
    RelativeLayout rootLayout;
    String text = "";
    /**
     * -1 matches no case in the switch in applyAttributes, so the layout's own text appearance is
     * kept.
     */
    int style = -1;
    /**
     * This constructor and the int one leave the context field null.
     */
    public BodyText(final Context context) {
        super(context);
        this.applyAttributes(context, null);
    }

    /**
     * style is assigned before applyAttributes because the appearance switch reads it only once,
     * during inflation; changing the field later has no effect on the view.
     */
    public BodyText(final Context context, final int style) {
        super(context);
        this.style = style;
        this.applyAttributes(context, null);
    }

    public BodyText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.applyAttributes(context, attrs);
        this.context = context;
    }

    public BodyText(final Context context, final AttributeSet attrs,
                    final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.applyAttributes(context, attrs);
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BodyText(final Context context, final AttributeSet attrs,
                    final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.applyAttributes(context, attrs);
        this.context = context;
    }

    private void applyAttributes(final Context context, final AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.getTheme()
                    .obtainStyledAttributes(attrs, R.styleable.BodyText, 0, 0);

            try {
                // getString gives null when the attribute is absent, which the emptiness check
                // below handles; without index 0, style keeps its value, which is -1 for these
                // constructors.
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

        // Values 0 to 7 each map to one style; any other value leaves the appearance unchanged.
        // The appearance is applied after the text and leaves the text itself in place.
        switch (style) {
            case 0:
                this.textView.setTextAppearance(this.textView.getContext(), R.style.bodyText);
                break;
            case 1:
                this.textView.setTextAppearance(this.textView.getContext(), R.style.bodyTextHighlighted);
                break;
            case 2:
                this.textView.setTextAppearance(this.textView.getContext(), R.style.bodyTextLessProminent);
                break;
            case 3:
                this.textView.setTextAppearance(this.textView.getContext(), R.style.bodyTextHeader);
                break;
            case 4:
                this.textView.setTextAppearance(this.textView.getContext(), R.style.bodyTextError);
                break;
            case 5:
                this.textView.setTextAppearance(this.textView.getContext(), R.style.bodyTextWhite);
                break;
            case 6:
                this.textView.setTextAppearance(this.textView.getContext(), R.style.bodyTextRegularBold);
                break;
            case 7:
                this.textView.setTextAppearance(this.textView.getContext(), R.style.bodyTextprimaryhighlighted);
               break;
        }
    }

    /**
     * Returns the same TextView as getTextView.
     */
    public TextView getBodyText() {
        if(this.textView != null) {
            return textView;
        }else {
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
         * Gravity goes to the inner TextView, not to this LinearLayout; a call made before the
         * TextView is found, for example during superclass construction, is ignored.
         */
        @Override
        public void setGravity(int gravity) {
           if (this.textView != null) {
                this.textView.setGravity(gravity);
            }
        }


        /**
         * The text is stored even when the TextView is missing.
         */
        public void setText(String text)  {
            this.text = text;
            if (this.textView != null) {
                this.textView.setText(text);
            }
        }

        public void setTextColor(int color) {
           if(this.textView != null) {
               this.textView.setTextColor(color);
           }
        }

      /**
       * drawable is a resource id placed on the left; passing 0 removes any left drawable, and the
       * top, right and bottom slots are always cleared.
       */
      public final void setTextDrawable(int drawable) {
         if (this.textView != null) {
            this.textView.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
         }
      }
}
