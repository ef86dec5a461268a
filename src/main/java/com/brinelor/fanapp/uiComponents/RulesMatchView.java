/*
 * Shows one rule as text: setRuleText inflates the rule layout into this view and fills its text
 * view from a string resource.
 */
package com.brinelor.fanapp.uiComponents;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;

public final class RulesMatchView extends LinearLayout {

    private Context context;

    public RulesMatchView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Sets rules text for the match view.
     * @param rule_resource integer value for the resource text.
     */
    public void setRuleText(int rule_resource){
        // Inflating with this view as root attaches the layout to it and returns this view itself,
        // which is what the lookup below searches.
        View v = LayoutInflater.from(context).inflate(R.layout.rules_match_component, this);
        BodyText bodyText = (BodyText) v.findViewById(R.id.rules_component_text);
        bodyText.setText(context.getResources().getString(rule_resource));
    }

}
