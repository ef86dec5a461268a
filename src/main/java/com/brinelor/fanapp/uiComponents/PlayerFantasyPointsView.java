/*
 * Inflates a layout that holds a value text and a label text, and passes text, gravity and colour
 * changes on to them. Both text setters write the same text field, so it holds whichever text was
 * set last.
 */
package com.brinelor.fanapp.uiComponents;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;

public final class PlayerFantasyPointsView extends LinearLayout {

    String text = "";
    RelativeLayout container;
    BodyText valueText, labelText;

    public PlayerFantasyPointsView(Context context) {
        super(context);
        View rootView = LayoutInflater.from(context).inflate(R.layout.player_fantasy_points_text, this);

        container = (RelativeLayout) rootView.findViewById(R.id.heading_rl_parent);
        valueText = (BodyText) rootView.findViewById(R.id.player_fantasy_points_value);
        labelText = (BodyText) rootView.findViewById(R.id.player_fantasy_points_label);

        // At this point text is still its field initialiser, so the value view keeps its inflated
        // text and only the label is overwritten.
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

    public final void setTextValue(String text) {
        this.text = text;
        if (this.valueText != null) {
            this.valueText.setText(text);
        }
    }

    public final void setTextLabel(String text) {
        // This overwrites the same field as setTextValue.
        this.text = text;
        if (this.labelText != null) {
            this.labelText.setText(text);
        }

    }

    @Override
    public final void setGravity(int value) {
        if (this.valueText != null) {
            this.valueText.setGravity(value);
        }

    }

    public final void setTextColor(int v) {
        if (this.valueText != null) {
            this.valueText.setTextColor(v);
        }

    }
}
