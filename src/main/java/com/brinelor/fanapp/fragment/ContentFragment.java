/*
 * Shows a tabbed screen in which a TabLayout and a ViewPager are paired, so swiping and tab taps
 * move each other, with pages supplied by MainTabPagerAdapter through the child fragment manager.
 * The host activity must implement MessageListener. It receives the fixed title string when the
 * fragment attaches and again each time the fragment is shown after being hidden. API results only
 * close the progress dialog kept under the loading_discover key.
 */
package com.brinelor.fanapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.adapter.MainTabPagerAdapter;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.callback.MessageListener;
import com.brinelor.fanapp.model.ContentList;
import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.CrashLogger;

import java.util.ArrayList;

public final class ContentFragment extends Fragment implements ApiListener {

    TabLayout tabLayout;
    ViewPager viewPager;
    ArrayList<ContentList> tabList = new ArrayList<>();
    private MessageListener homeListener;

    /**
     * Sends the title to the host; the null check covers calls made before onAttach has stored the
     * listener.
     */
    private void setHomeTitle() {
        if (homeListener != null) {
            homeListener.onMessage("FanGyan");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement MessageListener fails here with a RuntimeException, at
        // attach time rather than on a later null listener.
        if (context instanceof MessageListener) {
            homeListener = (MessageListener) context;
            setHomeTitle();
        } else {
            throw new RuntimeException(context.toString() + " must implement IHomeFragmentInterface");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        CrashLogger.logMessage("ContentFragment");
        AnalyticsHelper.logScreenView(getActivity(), "ContentFragment");
        View view = inflater.inflate(R.layout.content_fragment, container, false);
        tabLayout = (TabLayout) view.findViewById(R.id.content_fragment_contentTabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.content_fragment_contentViewPager);
        // The page-change listener moves the tab indicator when the user swipes; the tab listener
        // below does the reverse.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        MainTabPagerAdapter tabPagerAdapter = new MainTabPagerAdapter(getChildFragmentManager(), getActivity());
        viewPager.setAdapter(tabPagerAdapter);
        // Keeps up to four pages on each side of the current one alive, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(4);
        tabLayout.setupWithViewPager(viewPager);


        return view;
    }


    @Override
    public void onApiResult(ApiListener.ApiResult result) {
        DialogHelper.hideProgress("loading_discover");
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hide and show transactions do not reattach the fragment, so the title is sent again here
        // when it becomes visible.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setHomeTitle();
        }
    }
}
