/*
 * Decides whether a points container is shown. applyVisibility makes it VISIBLE (0) only when the
 * session user has a social link and the summary has recent or lifetime pools, and GONE (8)
 * otherwise.
 */
package com.brinelor.fanapp.uiComponents;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brinelor.fanapp.model.PointsSummary;

public final class VisibilityLayout extends RelativeLayout implements View.OnClickListener {
    protected VisibilityLayout() {
        super(null);
    }

    public static void applyVisibility(LinearLayout parentContainer, PointsSummary pointRule) {
        // The social check comes first, so pointRule is read only for linked users; a null
        // pointRule fails only for them.
        int visibility = !com.brinelor.fanapp.utils.AppSession.getInstance().getUserProfile().isSocialLinked() ? 8 : (pointRule.recentPools > 0 || pointRule.lifetimePools > 0) ? 0 : 8;
        parentContainer.setVisibility(visibility);
    }

    @Override
    public final void onClick(View v) {
    }
}
