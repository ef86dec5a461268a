/*
 * A LinearLayout that stores its context and a TournamentMatch; the constructor inflates nothing,
 * so view stays null until a caller assigns it.
 */
package com.brinelor.fanapp.uiComponents;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.brinelor.fanapp.model.TournamentMatch;

public final class PoolItemView extends LinearLayout {
    public View view;
    public Context context;
    public TournamentMatch info;

    public PoolItemView(Context context, TournamentMatch info) {
        super(context);

        this.context = context;
        this.info = info;
    }
}
