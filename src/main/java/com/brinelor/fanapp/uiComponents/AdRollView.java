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
import com.brinelor.fanapp.adapters.MixedFeedAdapter;
import com.brinelor.fanapp.model.Advertisement;
import com.brinelor.fanapp.model.NamedItem;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.utils.AppSession;

import java.util.ArrayList;

/**
 * Paged ad carousel with a dot indicator. Its pages come from adProviders.
 */
public final class AdRollView extends RelativeLayout implements View.OnClickListener {

    public MixedFeedAdapter.MixedFeedPagerAdapter adapter;
    public View rootView;
    Context context;
    public AppSession sessionManager = AppSession.getInstance();
    public ViewPager viewPager;
    private UserAccount config;
    public TabLayout dotsTabLayout;
    public int currentPage = 0;
    public Handler handler;
    public Runnable autoScrollRunnable;
    /**
     * Delay between automatic page advances, used by AdRollView$5.
     */
    final long autoScrollDelayMillis = 3000; // 3 seconds
    public ArrayList<NamedItem> adProviders = new ArrayList<>();
    public ArrayList<Advertisement> adItems = new ArrayList<>();


    public AdRollView(Context context) {
        super(context);
        this.context = context;

        config = sessionManager.getUserProfile();

        rootView = LayoutInflater.from(context).inflate(R.layout.internal_ad_roll_layout, this);

        dotsTabLayout = (TabLayout) rootView.findViewById(R.id.ad_roll_dots);

        // Picking a dot syncs currentPage, then redraws all dots so only the chosen one is
        // highlighted.
        dotsTabLayout.a(new TabLayout.OnTabSelectedListener() {
            @Override
            public void a(TabLayout.Tab tab) {
                currentPage = tab.e;
                resetDots();
                selectDot(currentPage);
            }

            @Override
            public void b(TabLayout.Tab tab) {

            }

            @Override
            public void c(TabLayout.Tab tab) {

            }
        });

        viewPager = (ViewPager) rootView.findViewById(R.id.ad_roll_view_pager);

        // Fill the fragments
        adapter = new MixedFeedAdapter.MixedFeedPagerAdapter(((AppCompatActivity) context).getSupportFragmentManager(), adProviders);
        viewPager.setAdapter(adapter);


    }


    /**
     * Sets every dot back to the light drawable and clears its padding. This assumes child 0 of
     * the TabLayout holds the tab views.
     */
    public final void resetDots() {
        for (int i = 0; i < dotsTabLayout.getTabCount(); i++) {
            if (dotsTabLayout.getTabAt(i) != null) {
                dotsTabLayout.getTabAt(i).a(R.drawable.circle_ad_roll_light);
                ((LinearLayout) dotsTabLayout.getChildAt(0)).getChildAt(i).setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * For an index with no tab, getTabAt gives null. The resulting exception is swallowed, so no
     * dot is highlighted.
     */
    public final void selectDot(int currentPage) {
        try {
            if (dotsTabLayout.getTabCount() > 0) {
                dotsTabLayout.getTabAt(currentPage).a(R.drawable.circle_ad_roll_white);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {

    }
}
