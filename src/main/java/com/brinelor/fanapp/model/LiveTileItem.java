package com.brinelor.fanapp.model;

import android.databinding.BaseObservable;

/**
 * The "follow live" tile: its name and the sport it opens.
 */
public final class LiveTileItem extends BaseObservable {
    public String name;
    public SportInfo sportInfo;
}
