/*
 * Shows the first character of a string, upper-cased, in a HeadingSmall inflated from
 * player_initials_layout. The string comes from index 0 of the FanInitials styleable at
 * construction, or later from setText.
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

import com.brinelor.fanapp.R;

public class FanInitials extends LinearLayout {
    Context context;
    HeadingSmall initialsView;
    /**
     * Holds the whole string passed in, not only the letter shown.
     */
    String initials;

    /**
     * This constructor leaves the context field null and passes no attrs, so no initial letter is
     * set.
     */
    public FanInitials(final Context context) {
        super(context);
        this.applyAttributes(context, null);
    }

    public FanInitials(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.applyAttributes(context, attrs);
    }

    public FanInitials(final Context context, final AttributeSet attrs,
                       final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.applyAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FanInitials(final Context context, final AttributeSet attrs,
                              final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        this.applyAttributes(context, attrs);
    }

    private void applyAttributes(final Context context, final AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.getTheme()
                    .obtainStyledAttributes(attrs, R.styleable.FanInitials, 0, 0);

            try {
                if (typedArray.hasValue(0)) {
                    this.initials = typedArray.getString(0);
                }
            } finally {
                typedArray.recycle();
            }
        }

        View rootView = LayoutInflater.from(context).inflate(R.layout.player_initials_layout, this);
        this.initialsView = (HeadingSmall) rootView.findViewById(R.id.player_initials_textview);
        if (this.initials != null && !this.initials.isEmpty()) {
            // toUpperCase runs before substring, so "abc" shows "A"; upper-casing uses the default
            // locale. A null or empty value leaves the layout's own text.
            this.initialsView.setText(initials.toUpperCase().substring(0,1));
        }
    }

    /**
     * The field is updated even for null or empty input, but the view then keeps its previous
     * letter.
     */
    public void setText(String initials) {
      this.initials = initials;
      if(initialsView != null && initials != null) {
         if(initials.length() > 0) {
            initialsView.setText(initials.toUpperCase().substring(0, 1));
         }
      }
    }
}
