/*
 * Supplies one content page per entry of CONTENT_TYPE_TITLES. Each title resource is resolved to a
 * string that serves both as the tab label and as the argument of that page's content fragment.
 */
package com.brinelor.fanapp.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brinelor.fanapp.callback.BasePagerAdapter;
import com.brinelor.fanapp.fragment.ContentsDataFragment;
import com.brinelor.fanapp.utils.AppConstants;

/**
 * Pager adapter that returns a fragment corresponding to one of the content type tabs.
 */
public final class MainTabPagerAdapter extends BasePagerAdapter {

    Context context;
    public MainTabPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public final Fragment getItem(int position) {
        // The fragment receives the localised title string itself, not the resource id.
        return ContentsDataFragment.newInstance(context.getResources().getString(AppConstants.CONTENT_TYPE_TITLES[position]));
    }

    @Override
    public final int getCount() {
        return AppConstants.CONTENT_TYPE_TITLES.length;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return context.getResources().getString(AppConstants.CONTENT_TYPE_TITLES[position]);
    }
}
