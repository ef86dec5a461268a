package com.brinelor.fanapp.uiComponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.brinelor.fanapp.model.Innings;
import com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton;

import java.util.ArrayList;

/**
 * Shared state for the points listeners. categoryLayout shows one CategoryPointsView for inningsList at the
 * selected index, and selectedButton is the highlighted tab. No field is initialised here.
 */
public class PlayerPointsEarnedComponent extends LinearLayout
{
    public Context context;
    public LinearLayout categoryLayout;
    public LinearLayout inningsLayout;

    public ArrayList<Innings> inningsList;
    public HyperLinkButton selectedButton;
    public PlayerFantasyPointsView noDataView;

    public PlayerPointsEarnedComponent(Context context)
    {
        super(context);
        this.context = context;
    }

    public PlayerPointsEarnedComponent(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    public PlayerPointsEarnedComponent(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
    }
}
