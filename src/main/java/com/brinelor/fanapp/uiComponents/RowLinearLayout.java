/*
 * A LinearLayout that keeps the Context it was built with and one MatchSummary in public fields,
 * so code holding the row can read the summary it was built for.
 */
package com.brinelor.fanapp.uiComponents;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.brinelor.fanapp.model.MatchSummary;

public final class RowLinearLayout extends LinearLayout {
    public View view;
    public Context context;
    public MatchSummary data;

    public RowLinearLayout(Context context, MatchSummary matchSummary) {
        super(context);
        this.context = context;
        this.data = matchSummary;
    }
}
