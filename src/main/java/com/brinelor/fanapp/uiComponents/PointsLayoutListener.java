/*
 * Fills categoryLayout with the first innings after layout. On KitKat and later it waits until
 * categoryLayout is laid out, then unregisters itself from categoryLayout's tree observer, clears
 * the layout, and adds a CategoryPointsView.
 */
package com.brinelor.fanapp.uiComponents;

import android.os.Build;
import android.view.ViewTreeObserver;

public final class PointsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final PlayerPointsEarnedComponent component;

    public PointsLayoutListener(PlayerPointsEarnedComponent playerPointsEarnedComponent)
    {
        component = playerPointsEarnedComponent;
    }

    @Override
    public final void onGlobalLayout()
    {
        // From API 19, callbacks are skipped until categoryLayout has been laid out. Earlier
        // versions lack isLaidOut and act on the first callback.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            if(component.categoryLayout == null || !component.categoryLayout.isLaidOut())
                return;
            // Unregistering before views are added keeps the layout pass that addView triggers
            // from rebuilding the content again.
            component.categoryLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else
        if(component.categoryLayout != null)
            component.categoryLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        if(component.categoryLayout != null)
            component.categoryLayout.removeAllViews();

        CategoryPointsView playerPointsView = new CategoryPointsView(component.context);
        // inningsList must hold at least one entry; index 0 is shown until a tab replaces it.
        playerPointsView.setInnings(component.inningsList.get(0));

        if(component.categoryLayout != null)
            component.categoryLayout.addView(playerPointsView);
    }
}
