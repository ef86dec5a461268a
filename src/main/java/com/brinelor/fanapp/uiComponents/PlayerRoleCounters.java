package com.brinelor.fanapp.uiComponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * Relays role changes from the PositionCounterView tiles to roleListener. roleViews, selector and roleListener are public
 * and are not set here.
 */
public class PlayerRoleCounters extends RelativeLayout implements PositionCounterView.PositionCounterListener, PositionCounterView.PositionCounterAnimator.PositionSelectionCallback
{
    public interface RoleListener
    {
        void onRoleChanged(String s);
    }

    public Context context;
    public ArrayList<View> roleViews = new ArrayList<View>();
    public PositionCounterView.PositionCounterAnimator selector;
    public RoleListener roleListener;

    public PlayerRoleCounters(Context context)
    {
        super(context);
        this.context = context;
    }
    public PlayerRoleCounters(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }
    public PlayerRoleCounters(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
    }
    /**
     * The four-argument super constructor exists only from API 21.
     */
    public PlayerRoleCounters(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    @Override
    public final void onPositionSelected(String role)
    {
        // roleListener must be set before a role changes, or this call throws.
        roleListener.onRoleChanged(role);
    }
}
