package com.brinelor.fanapp.uiComponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.SportInfo;

/**
 * Drawer menu of the home screen. The home screen fills container from guestMenuItems or
 * linkedMenuItems; option rows and the sports menu report back here, and this menu passes them
 * on to listener.
 */
public class LeftNavigationMenu extends ScrollView implements View.OnClickListener, SportsMenu.SportListener {

    public interface LeftNavigationListener {
        void onSportSelected(SportInfo sport);

        void onSupportOptionSelected(String option);
    }

    public Context context;
    public LinearLayout container;
    public LeftNavigationListener listener;
    // The sports entry is replaced by a SportsMenu, so its icon is never shown.
    public MenuOptionItem[] guestMenuItems = {
            new MenuOptionItem(R.drawable.ic_menu_black_24dp, R.string.sports),
            new MenuOptionItem(R.drawable.ic_help_outline_black_24dp, R.string.support)};
    public MenuOptionItem[] linkedMenuItems = {
            new MenuOptionItem(R.drawable.ic_menu_black_24dp, R.string.sports),
            new MenuOptionItem(R.drawable.ic_help_outline_black_24dp, R.string.support),
            new MenuOptionItem(android.R.drawable.ic_menu_preferences, R.string.settingsupport)};

    public LeftNavigationMenu(Context context) {
        super(context);
        init(context);
    }

    public LeftNavigationMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
    }

    @Override
    public void onClick(View view) {
        if (listener != null && view instanceof LeftMenuOptionView) {
            listener.onSupportOptionSelected(context.getString(((LeftMenuOptionView) view).menuOption.labelRes));
        }
    }

    @Override
    public void onSportSelected(SportInfo info) {
        if (listener != null) {
            listener.onSportSelected(info);
        }
    }
}
