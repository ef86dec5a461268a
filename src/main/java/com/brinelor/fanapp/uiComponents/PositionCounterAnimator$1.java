package com.brinelor.fanapp.uiComponents;

import android.view.View;
import android.view.ViewTreeObserver;

import com.brinelor.fanapp.uiComponents.PositionCounterView.PositionCounterAnimator;

public final class PositionCounterAnimator$1 implements ViewTreeObserver.OnGlobalLayoutListener {
    final PositionCounterAnimator animator;
    final View view;

    @Override
    public final void onGlobalLayout() {
        // Reports the width on every global layout pass. The listener is not removed here, so each
        // further pass adds to the animator's count again. The height read is discarded.
        int width = this.view.getWidth();
        this.view.getHeight();
        this.animator.onItemMeasured(width);
    }

    public PositionCounterAnimator$1(PositionCounterAnimator animator, View view) {
        this.animator = animator;
        this.view = view;
    }
}
