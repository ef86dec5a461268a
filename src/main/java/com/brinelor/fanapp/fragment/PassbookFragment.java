/*
 * Hosts the passbook screen as a ViewPager of tab pages supplied by PassbookPagerAdapter, with a
 * TabLayout mirroring the pages. onCreate sets the host window's soft input mode and keeps the
 * activity as context; onCreateView logs the screen view and wires the pager to the tabs. Of the
 * page change callbacks, only onPageScrolled does anything, storing the position in
 * currentPosition.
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
import android.view.WindowManager;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.adapter.PassbookPagerAdapter;
import com.brinelor.fanapp.model.PrizeTournament;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.CrashLogger;

import java.util.ArrayList;

public final class PassbookFragment extends Fragment implements ViewPager.OnPageChangeListener {

    Context context;
    int currentPosition;
    TabLayout tabLayout;
    ViewPager viewPager;
    AppSession session = AppSession.getInstance();
    ArrayList<PrizeTournament> tabs = new ArrayList<>();

    public static Fragment newInstance() {
        return new PassbookFragment();
    }

    @Override
    public final void onPageSelected(int value) {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Each scroll event overwrites the stored position with the leftmost visible page.
        this.currentPosition = position;
    }

    @Override
    public final void onPageScrollStateChanged(int value) {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // setSoftInputMode replaces the whole mode, so after this second call only
        // SOFT_INPUT_STATE_ALWAYS_HIDDEN is in effect.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        this.context = getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CrashLogger.logMessage("PassbookFragment");
        AnalyticsHelper.logScreenView(getActivity(), "PassbookView");
        View view = inflater.inflate(R.layout.passbookfragment, container, false);
        this.tabLayout = (TabLayout) view.findViewById(R.id.passbook_tabs);
        this.viewPager = (ViewPager) view.findViewById(R.id.passbook_viewpager);
        // The child fragment manager makes the tab pages belong to this fragment rather than to
        // the activity.
        this.viewPager.setAdapter(new PassbookPagerAdapter(getChildFragmentManager(), this.context));
        // Up to three pages on each side of the current one stay alive, so moving between tabs
        // does not recreate them.
        this.viewPager.setOffscreenPageLimit(3);
        // The tabs take their count and titles from the pager adapter and follow its selection
        // both ways.
        this.tabLayout.setupWithViewPager(this.viewPager);
        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }
}
