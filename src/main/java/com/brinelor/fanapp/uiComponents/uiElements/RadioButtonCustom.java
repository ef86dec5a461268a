/*
 * Wraps one RadioButton in a compound view whose label can come from an XML attribute or from
 * setText. init reads the label, inflates the radio_button layout into this view and shows the
 * label only when it is non-empty. The other methods pass text, color and alignment directly to
 * the inner RadioButton.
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
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.brinelor.fanapp.R;

@SuppressWarnings("ResourceType")
public class RadioButtonCustom extends LinearLayout {
    RelativeLayout parentLayout;
    RadioButton radioButton;
    String text = "";
    Context context;

    public RadioButtonCustom(Context context) {
        super(context);
        init(context, null);
    }

    public RadioButtonCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        this.context = context;
    }

    public RadioButtonCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RadioButtonCustom(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
        this.context = context;
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RadioButtonCustom, 0, 0);

            // Index 0 of R.styleable.RadioButtonCustom is the label. It reads as null when
            // absent.
            try {
                //obtain text
                text = ta.getString(0);
            } finally {
                ta.recycle();
            }
        }

        // inflate layout and add to parent
        LayoutInflater inflater = LayoutInflater.from(context);
        // With this as root and attach set to true, the children are added to this view and this
        // view is returned, so the lookups below search them.
        View view = inflater.inflate(R.layout.radio_button, this);

        // retrieve uiComponents objects & set values
        parentLayout = (RelativeLayout) view.findViewById(R.id.heading_rl_parent);
        radioButton = (RadioButton) view.findViewById(R.id.radiobutton_tv_bodytext);

        // An empty label "" is skipped like null, so the layout's own text stays.
        if (text != null && !text.isEmpty()) {
            radioButton.setText(text);
        }

    }

    /**
     * Returns the inner RadioButton, which is null only before init has run.
     */
    public RadioButton getRadioButton() {
        if (radioButton != null)
            return radioButton;
        else
            return null;
    }

    /**
     * Aligns the button's own content, not the container's children. The null check covers
     * LinearLayout's constructor calling this override before init has run.
     */
    @Override
    public void setGravity(int gravity) {
        if (radioButton != null) {
            radioButton.setGravity(gravity);
        }
    }

    public void setText(String text) {
        this.text = text;
        if (radioButton != null) {
            radioButton.setText(text);
        }
    }

    /**
     * Takes a packed ARGB color, not a resource id.
     */
    public void setTextColor(int color) {
        if (radioButton != null) {
            radioButton.setTextColor(color);
        }
    }

}
