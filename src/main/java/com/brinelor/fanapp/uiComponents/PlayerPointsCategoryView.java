/*
 * Inflates a category layout and keeps its title heading and the container meant for point rows.
 * Both are package-visible so other code in this package can fill them.
 */
package com.brinelor.fanapp.uiComponents;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingSmall;

public final class PlayerPointsCategoryView extends LinearLayout {

    Context context;
    HeadingSmall categoryTitle;
    LinearLayout pointsContainer;

    public PlayerPointsCategoryView(Context context) {
        super(context);
        this.context = context;
        final View rootView = LayoutInflater.from(this.context).inflate(R.layout.player_points_category, this);
        this.categoryTitle = (HeadingSmall) rootView.findViewById(R.id.txtCategoryName);
        this.pointsContainer = (LinearLayout) rootView.findViewById(R.id.linear_player_points);
    }
}
