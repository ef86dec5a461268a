/*
 * Supplies the product tour pages. The first three positions each build a slide from a title
 * string, a body string and a drawable, and the fourth builds a tour fragment from an empty
 * string. The page count is whatever the caller passes and is not derived from the slides.
 */
package com.brinelor.fanapp.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.callback.BasePagerAdapter;
import com.brinelor.fanapp.fragment.DefaultProdTourFragment;

/**
 * Pager adapter that returns the product tour slides.
 */
public final class IntroPagerAdapter extends BasePagerAdapter {

    /**
     * Number of pages reported to the pager, set once by the caller.
     */
    private final int count;
    private Context context;

    public IntroPagerAdapter(FragmentManager fm, int count, Context context) {
        super(fm);
        this.count = count;
        this.context = context;
    }

    @Override
    public final Fragment getItem(int position) {
        // Only positions 0 to 3 produce a fragment, so the count passed in should not exceed four.
        switch (position){
            case 0:
                return DefaultProdTourFragment.newInstance(context.getString(R.string.product_screen_title_1), context.getString(R.string.product_screen_content_1), R.drawable.slide_one);
            case 1:
                return DefaultProdTourFragment.newInstance(context.getString(R.string.product_screen_title_2), context.getString(R.string.product_screen_content_2), R.drawable.slide_two);
            case 2:
                return DefaultProdTourFragment.newInstance(context.getString(R.string.product_screen_title_3), context.getString(R.string.product_screen_content_3), R.drawable.slide_three);
            case 3:
                return DefaultProdTourFragment.newInstance("");
            default:
                return null;
        }
    }

    @Override
    public final int getCount() {
        return count;
    }
}
