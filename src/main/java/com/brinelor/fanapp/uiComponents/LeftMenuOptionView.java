/*
 * Inflates a menu row layout into this LinearLayout and fills its icon and label from a
 * MenuOptionItem. The constructor finds the icon and label views, so bind can only work after
 * construction; bind resolves the item's resource ids through the stored Context and keeps the
 * item in the menuOption field.
 */
package com.brinelor.fanapp.uiComponents;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingSmall;
import com.brinelor.fanapp.utils.AppSession;

public final class LeftMenuOptionView extends LinearLayout {

    MenuOptionItem menuOption;
    private HeadingSmall label;
    private ImageView icon;
    private Context context;

    public LeftMenuOptionView(Context context) {
        super(context);
        this.context = context;
        AppSession.getInstance().getUserProfile();
        View v = LayoutInflater.from(context).inflate(R.layout.inflat_left_menu_option, this);
        icon = (ImageView) v.findViewById(R.id.menu_icon);
        label = (HeadingSmall) v.findViewById(R.id.menu_label);
    }

    /**
     * Both ids must name existing resources, because the resource lookups below throw on an
     * unknown id.
     */
    public void bind(MenuOptionItem menuOption) {
        this.menuOption = menuOption;
        Drawable drawable = context.getResources().getDrawable(menuOption.iconRes);
        icon.setImageDrawable(drawable);
        label.setText(context.getResources().getString(menuOption.labelRes));
    }
}
