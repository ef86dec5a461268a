/*
 * Supplies the passbook tabs, whose count and titles come from PASSBOOK_TAB_TITLES. getItem
 * resolves the title at a position, maps it to a transaction type key, and builds a transaction
 * list fragment from that key and the position.
 */
package com.brinelor.fanapp.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.callback.BasePagerAdapter;
import com.brinelor.fanapp.fragment.PassbookTransactionFragment;
import com.brinelor.fanapp.utils.AppConstants;

/**
 * Pager adapter that returns a fragment corresponding to one of the Passbook tabs.
 */
public final class PassbookPagerAdapter extends BasePagerAdapter {

    Context context;

    public PassbookPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public final Fragment getItem(int position) {

        // Matching is by localised title: the fancash, winnings and deposit titles map to those
        // keys, and an unknown title returns null before any fragment is made.
        CharSequence title = getPageTitle(position);
        String type = "";
        if(title.equals(context.getResources().getString(R.string.passbook_fancash)))
        {
            type = "fancash";
        }
        else if(title.equals(context.getResources().getString(R.string.passbook_winning)))
        {
            type = "winnings";
        }
        else if(title.equals(context.getResources().getString(R.string.passbook_deposit)))
        {
            type = "deposit";
        }
        else
        {
            return null;
        }

        return PassbookTransactionFragment.newInstance(position,type);
    }

    @Override
    public final int getCount() {
        return AppConstants.PASSBOOK_TAB_TITLES.length;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return context.getResources().getString(AppConstants.PASSBOOK_TAB_TITLES[position]);
    }
}
