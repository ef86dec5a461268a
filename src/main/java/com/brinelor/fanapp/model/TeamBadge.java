/*
 * Pairs a team's name and code with a drawable icon, all given to the one constructor.
 */
package com.brinelor.fanapp.model;

import android.graphics.drawable.Drawable;

public final class TeamBadge {

    public String name;
    public Drawable icon;
    public String code;

    public TeamBadge(String name, Drawable icon, String code) {
        this.name = name;
        this.icon = icon;
        this.code = code;
    }
}
