/*
 * Pages through a list of named feed items, one advert page each. Items named google_ad become a
 * Google ad page built from the item, and every other item is cast to an Advertisement for a
 * regular advert page.
 */
package com.brinelor.fanapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brinelor.fanapp.callback.BasePagerAdapter;
import com.brinelor.fanapp.fragment.AdvertFragment;
import com.brinelor.fanapp.model.Advertisement;
import com.brinelor.fanapp.model.NamedItem;

import java.util.ArrayList;

/**
 * Pager adapter that returns an advert fragment for each feed item.
 */
public final class MixedFeedPagerAdapter extends BasePagerAdapter {

    private ArrayList<NamedItem> fragments = new ArrayList<NamedItem>();

    public MixedFeedPagerAdapter(FragmentManager fm, ArrayList<NamedItem> ads) {
        super(fm);
        // The adapter holds the caller's list itself, replacing the empty list created by the
        // field initializer.
        this.fragments = ads;
    }

    public MixedFeedPagerAdapter(FragmentManager fm, ArrayList<NamedItem> ads, byte marker) {
        super(fm);
        this.fragments = ads;
    }

    @Override
    public final Fragment getItem(int position) {
        NamedItem item = fragments.get(position);
        // Any item not named google_ad must be an Advertisement, or the cast below throws
        // ClassCastException.
        if(item.getName().equals("google_ad"))
            return AdvertFragment.newGoogleInstance(item, position);
        else
            return AdvertFragment.newInstance((Advertisement) fragments.get(position), position);
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }
}
