/*
 * Supplies the profile tabs, whose count and titles come from PROFILE_TAB_TITLES. getItem resolves
 * the title at a position and returns the personal details, PAN details or bank details fragment
 * for it.
 */
package com.brinelor.fanapp.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.callback.BasePagerAdapter;
import com.brinelor.fanapp.fragment.BankDetailsFragment;
import com.brinelor.fanapp.fragment.PanDetailsFragment;
import com.brinelor.fanapp.fragment.ProfileDetailsFragment;
import com.brinelor.fanapp.utils.AppConstants;

/**
 * Pager adapter that returns a fragment corresponding to one of the Profile tabs.
 */
public final class ProfilePagerAdapter extends BasePagerAdapter {

    Context context;

    public ProfilePagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public final Fragment getItem(int position) {

        // Tabs are matched by localised title, not by index, so the order of PROFILE_TAB_TITLES
        // decides the page order. A title matching none of the three strings returns null.
        CharSequence title = getPageTitle(position);
        if(title.equals(context.getResources().getString(R.string.personal)))
        {
            return ProfileDetailsFragment.newInstance();
        }
        else if(title.equals(context.getResources().getString(R.string.pan)))
        {
            return PanDetailsFragment.newInstance();
        }
        else if(title.equals(context.getResources().getString(R.string.bank)))
        {
            return BankDetailsFragment.newInstance();
        }
        else
        {
            return null;
        }

    }

    @Override
    public final int getCount() {
        return AppConstants.PROFILE_TAB_TITLES.length;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // The position indexes the resource id array directly and must stay below getCount.
        return context.getResources().getString(AppConstants.PROFILE_TAB_TITLES[position]);
    }
}
