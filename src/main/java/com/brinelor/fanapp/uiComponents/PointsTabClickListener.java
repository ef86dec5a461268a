/*
 * Handles taps on innings tabs. A tap on the already selected tab does nothing. Otherwise the
 * highlight moves from the old tab to the new one, and categoryLayout slides out over 100 ms so
 * PointsAnimationListener can swap in the new innings.
 */
package com.brinelor.fanapp.uiComponents;

import android.view.View;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton;

public final class PointsTabClickListener implements View.OnClickListener
{
    final PlayerPointsEarnedComponent component;

    public PointsTabClickListener(PlayerPointsEarnedComponent playerPointsEarnedComponent)
    {
        component = playerPointsEarnedComponent;
    }

    @Override
    public final void onClick(View v)
    {
        if(component.selectedButton.getId() != v.getId())
        {
            component.selectedButton.setTextColor(component.context.getResources().getColor(R.color.colorDark));
            component.selectedButton = ((HyperLinkButton)v);
            component.selectedButton.setTextColor(component.context.getResources().getColor(R.color.colorAccent));

            // the tab's view id is used as the index of the points to show
            int position = v.getId();
            if(component.categoryLayout != null)
            {
                // Position 0 or below slides out one width to the right, and others slide left.
                // With a width of 400 and position 2, the old view exits to -400 and the new one
                // enters from +400.
                component.categoryLayout.animate().setDuration(100L).setListener(new PointsAnimationListener(component, position)).translationX(position <= 0 ? component.categoryLayout.getWidth() : component.categoryLayout.getWidth() * -1);
            }
        }
    }
}
