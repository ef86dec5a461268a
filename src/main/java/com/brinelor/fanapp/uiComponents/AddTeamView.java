/*
 * A LinearLayout that keeps a Match and a number turned into a string as its label. Its card
 * layout is inflated into itself only when inflateLayout is called, not during construction.
 */
package com.brinelor.fanapp.uiComponents;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.Match;

public final class AddTeamView extends LinearLayout{

    View rootView;
    Match team;
    String label;
    private Context context;

    public AddTeamView(Context context, Match match, int number) {
        super(context);

        this.context = context;
        team = match;
        label = String.valueOf(number);
    }


    public final void inflateLayout(){

        // Passing this as the root attaches the inflated layout to this view, so rootView ends up
        // being this view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_addteam, this);


        rootView.findViewById(R.id.layout_addTeam_cardView);
    }
}
