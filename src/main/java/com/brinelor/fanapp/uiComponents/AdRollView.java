/*
 * Builds a paged carousel from a layout that holds a ViewPager and a TabLayout used as a dot
 * indicator, and gives the pager an adapter built with the pages list. Selecting a tab stores its
 * position in currentPage, resets every dot to the light icon and then marks the selected one
 * white. AutoScrollRunnable reads and advances the same currentPage and reposts itself through
 * handler, so the tab listener and the runnable share one position.
 */
package com.brinelor.fanapp.uiComponents;

import android.content.Context;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.adapter.MixedFeedPagerAdapter;
import com.brinelor.fanapp.model.Advertisement;
import com.brinelor.fanapp.model.NamedItem;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.utils.AppSession;

import java.util.ArrayList;

/**
 * Paged ad carousel with a dot indicator. Its pages come from the pages list.
 */
public final class AdRollView extends RelativeLayout implements View.OnClickListener {

    public MixedFeedPagerAdapter pagerAdapter;
    public View pagerContainer;
    Context context;
    public AppSession appState = AppSession.getInstance();
    public ViewPager viewPager;
    private UserAccount config;
    public TabLayout tabLayout;
    /**
     * Next position for AutoScrollRunnable, which wraps it to 0 once it equals pages.size(); tab
     * selection overwrites it with the chosen tab.
     */
    public int currentPage = 0;
    /**
     * AutoScrollRunnable shows a page and reposts itself only while this is non-null, so setting
     * it to null ends the loop at its next run.
     */
    public Handler handler;
    public Runnable autoScrollRunnable;
    /**
     * Delay between automatic page advances, used by AutoScrollRunnable.
     */
    final long autoScrollDelayMillis = 3000; // 3 seconds
    public ArrayList<NamedItem> pages = new ArrayList<>();
    public ArrayList<Advertisement> contests = new ArrayList<>();


    public AdRollView(Context context) {
        super(context);
        this.context = context;

        // The profile is read once, at construction, from the AppSession singleton.
        config = appState.getUserProfile();

        // Inflating with this as root attaches the layout to this view and returns this view, so
        // the lookups below search the inflated children.
        pagerContainer = LayoutInflater.from(context).inflate(R.layout.internal_ad_roll_layout, this);

        tabLayout = (TabLayout) pagerContainer.findViewById(R.id.ad_roll_dots);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentPage = tab.getPosition();
                // Every dot is reset first, so only the newly selected tab keeps the white icon.
                updateIndicators();
                highlightPage(currentPage);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The constructor's Context has to be an AppCompatActivity, because the adapter takes its
        // support FragmentManager; any other Context throws ClassCastException.
        viewPager = (ViewPager) pagerContainer.findViewById(R.id.ad_roll_view_pager);

        // Fill the fragments
        pagerAdapter = new MixedFeedPagerAdapter(((AppCompatActivity) context).getSupportFragmentManager(), pages);
        viewPager.setAdapter(pagerAdapter);


    }


    /**
     * The padding is cleared on each tab's view, reached as the i-th child of the TabLayout's
     * first child.
     */
    public final void updateIndicators() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            if (tabLayout.getTabAt(i) != null) {
                tabLayout.getTabAt(i).setIcon(R.drawable.circle_ad_roll_light);
                ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(i).setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * A position with no tab, or any other exception, is swallowed and leaves the icons as they
     * are.
     */
    public final void highlightPage(int currentPage) {
        try {
            if (tabLayout.getTabCount() > 0) {
                tabLayout.getTabAt(currentPage).setIcon(R.drawable.circle_ad_roll_white);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {

    }

    public static final class AutoScrollRunnable implements Runnable {
        final AdRollView adRollView;

        public AutoScrollRunnable(AdRollView adRollView) {
            this.adRollView = adRollView;
        }

        @Override
        public void run() {
            if (adRollView.handler != null) {
                if (adRollView.currentPage == adRollView.pages.size()) {
                    adRollView.currentPage = 0;
                }
                // Post-increment shows the old position and leaves currentPage on the next one:
                // with three pages and currentPage 3, it wraps to 0, page 0 is shown, currentPage
                // becomes 1, and the runnable stored in autoScrollRunnable is posted again after
                // autoScrollDelayMillis.
                adRollView.viewPager.setCurrentItem(adRollView.currentPage++);
                adRollView.handler.postDelayed(adRollView.autoScrollRunnable, adRollView.autoScrollDelayMillis);
            }
        }
    }

    /**
     * Page entry whose getName always returns the fixed key "google_ad".
     */
    public static final class GoogleAdPage implements NamedItem {
        final AdRollView adRollView;

        public GoogleAdPage(AdRollView adRollView) {
            this.adRollView = adRollView;
        }

        @Override
        public String getName() {
            return "google_ad";
        }
    }
}
