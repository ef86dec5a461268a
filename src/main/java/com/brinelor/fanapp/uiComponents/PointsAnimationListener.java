/*
 * Finishes a tab switch once the slide-out ends: it rebuilds categoryLayout with a
 * CategoryPointsView for the innings at position, then slides that view back into place over 300
 * ms.
 */
package com.brinelor.fanapp.uiComponents;

import android.animation.Animator;

final class PointsAnimationListener implements Animator.AnimatorListener
{
    final PlayerPointsEarnedComponent component;
    final int position;

    PointsAnimationListener(PlayerPointsEarnedComponent playerPointsEarnedComponent, int i)
    {
        component = playerPointsEarnedComponent;
        position = i;
    }

    @Override
    public final void onAnimationCancel(Animator animation)
    {
    }

    @Override
    public final void onAnimationEnd(Animator animation)
    {
        component.categoryLayout.removeAllViews();
        // The new view starts one width to the left for position 0 or below and to the right
        // otherwise, which is opposite the side PointsTabClickListener slid the old content
        // toward.
        component.categoryLayout.setTranslationX(position <= 0 ? component.categoryLayout.getWidth() * -1 : component.categoryLayout.getWidth());

        CategoryPointsView playerPointsView = new CategoryPointsView(component.context);
        playerPointsView.setInnings(component.inningsList.get(position));

        component.categoryLayout.addView(playerPointsView);
        // Clearing the listener stops this slide-in from calling onAnimationEnd again, because the
        // view's property animator keeps its listener across animate() calls.
        component.categoryLayout.animate().setDuration(300L).setListener(null).translationX(0.0F);
    }

    @Override
    public final void onAnimationRepeat(Animator animation)
    {
    }

    @Override
    public final void onAnimationStart(Animator animation)
    {
    }
}
