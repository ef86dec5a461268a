/*
 * Renders one innings as a vertical list of category blocks, each holding a row for every nonzero
 * stat value. setInnings clears the container and rebuilds it from the Innings categories, so
 * calling it again replaces the previous content instead of adding to it.
 */
package com.brinelor.fanapp.uiComponents;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.Innings;
import com.brinelor.fanapp.model.PointEntry;
import com.brinelor.fanapp.model.StatGroup;
import com.brinelor.fanapp.utils.AppUtils;

public final class CategoryPointsView extends LinearLayout {
    Context context;

    LinearLayout pointsLayout;

    public CategoryPointsView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(this.context);
        inflater.inflate(R.layout.innings_component, this);
        // Container that setInnings empties and refills; it comes from the inflated innings
        // layout.
        pointsLayout = (LinearLayout) findViewById(R.id.linear_category_wise_points);
    }

    public final void setInnings(Innings inngsItem){
        if(inngsItem != null){
            // Clearing first keeps repeated calls from stacking duplicate blocks; a null Innings
            // leaves the current content untouched.
            pointsLayout.removeAllViews();
            for(int i=0; i < inngsItem.categories.size(); i++) {
                PlayerPointsCategoryView pointsCategoryView = new PlayerPointsCategoryView(context);
                StatGroup statGroup = inngsItem.categories.get(i);
                pointsCategoryView.categoryTitle.setText(statGroup.name);
                boolean pointsAdded = false;
                if(statGroup.stats.size() > 0){
                    for(int j=0; j < statGroup.stats.size(); j++){
                        PointEntry pointEntry = statGroup.stats.get(j);
                        // Zero values such as "0" or "0.00" are skipped; a value parseDouble
                        // cannot read throws and ends this method.
                        if(Double.parseDouble(pointEntry.value) != 0) {
                            PlayerFantasyPointsView pointsView = new PlayerFantasyPointsView(pointsCategoryView.context);
                            pointsView.setTextValue(AppUtils.formatDecimalValue(pointEntry.value));
                            pointsView.setTextLabel(pointEntry.label);
                            pointsCategoryView.pointsContainer.addView(pointsView);
                            pointsAdded = true;
                        }
                    }
                }
                // A category whose stats are empty or all zero still gets one row, carrying only
                // the no-points label and no value.
                if(!pointsAdded){
                    PlayerFantasyPointsView pointsView = new PlayerFantasyPointsView(pointsCategoryView.context);
                    pointsView.setTextLabel(pointsCategoryView.context.getResources().getString(R.string.nopointsearned));
                    pointsCategoryView.pointsContainer.addView(pointsView);
                }
                pointsLayout.addView(pointsCategoryView);
            }
        }
    }
}
