/*
 * A compound LinearLayout that inflates player_stats_text into itself and exposes two BodyText
 * children, a value line and a label line, through setters. Both setters write the single text
 * field, so it holds whichever string was set last. The constructor runs while text is still "",
 * so it leaves the value's layout text as it is and sets the label to "".
 */
package com.brinelor.fanapp.uiComponents;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;

public final class PlayerStatsView extends LinearLayout {
    RelativeLayout headingContainer;
    BodyText valueText;
    BodyText labelText;

    String text = "";

    public PlayerStatsView(Context context) {
        super(context);

        LayoutInflater mInflater = LayoutInflater.from(context);
        // Passing this as the root attaches the layout's children here and returns this view, so
        // the lookups below search inside this layout.
        @SuppressLint("InflateParams") View view = mInflater.inflate(R.layout.player_stats_text, this);

        headingContainer = (RelativeLayout) view.findViewById(R.id.heading_rl_parent);
        valueText = (BodyText) view.findViewById(R.id.player_stats_value);
        labelText = (BodyText) view.findViewById(R.id.player_stats_label);

        if (this.text != null && !this.text.isEmpty()) {
            valueText.setText(this.text);
        }
        labelText.setText(this.text);
    }

    public final BodyText getTextView() {
        if (this.valueText != null) {
            return this.valueText;
        }
        return null;
    }

    /**
     * Forwards gravity only to the value text; this layout's own gravity is left unchanged.
     */
    @Override
    public final void setGravity(int gravity) {
        if (this.valueText != null)
            this.valueText.setGravity(gravity);
    }

    public final void setTextColor(int color) {
        if (this.valueText != null)
            this.valueText.setTextColor(color);
    }

    public final void setTextLabel(String text) {
        this.text = text;
        if (this.labelText != null) this.labelText.setText(text);
    }

    public final void setTextValue(String text) {
        this.text = text;
        if (this.valueText != null) this.valueText.setText(text);
    }
}
