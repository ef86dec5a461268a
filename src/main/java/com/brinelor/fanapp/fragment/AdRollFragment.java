/*
 * Shows a swiping roll of brand advertisements with a row of dot tabs, and pages through it on a
 * timer. onCreateView builds the pager over the shared adItems list and, if a stored flag is set,
 * starts a request whose answer arrives in onApiResult. onApiResult refills adItems in place
 * (optionally mixing in "google_ad" placeholders), refreshes the adapter, links the dots to the
 * pager and restarts the slide timer. The timer, the tab listener and the dot helpers all read and
 * write currentPage, and onDestroyView stops the timer.
 */
package com.brinelor.fanapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.adapter.MixedFeedPagerAdapter;
import com.brinelor.fanapp.api.AdsRequests;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.callback.RefreshListener;
import com.brinelor.fanapp.model.Advertisement;
import com.brinelor.fanapp.model.NamedItem;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.SharedPrefsHelper;

import java.util.ArrayList;

public class AdRollFragment extends android.support.v4.app.Fragment implements ApiListener {

    ViewPager viewPager;
    private TabLayout tabLayout;
    private MixedFeedPagerAdapter adapter;
    /**
     * Last advertisement list received from the server, replaced on each successful result.
     */
    private ArrayList<Advertisement> brands = new ArrayList<>();
    private AppSession manager = AppSession.getInstance();
    /**
     * List the pager adapter is built over; it is refilled in place, not replaced, so the existing
     * adapter sees the new items after notifyDataSetChanged.
     */
    ArrayList<NamedItem> adItems;
    Handler handler;
    Runnable slideRunnable;
    /**
     * Pause in milliseconds before the first auto-advance and between later ones.
     */
    private final long slideDelayMillis = 3000;
    /**
     * Index of the page the timer selects next; also written when the user picks a dot.
     */
    int currentPage = 0;
    RefreshListener listener;

    public AdRollFragment() {
        adItems = new ArrayList<>();
    }

    /**
     * Marks the dot at position as active; a position with no tab makes getTabAt return null, and
     * the exception from that is swallowed here.
     */
    private void highlightDot(int position) {
        try {
            if (tabLayout.getTabCount() > 0)
                tabLayout.getTabAt(position).setIcon(R.drawable.circle_ad_roll_white);
        } catch (Exception ignored) { }
    }

    /**
     * Puts every dot back to the inactive icon and zero padding, so that highlightDot can then
     * mark just one.
     */
    private void resetDots() {
        for (int i = 0; i < tabLayout.getTabCount(); ++i) {
            if (tabLayout.getTabAt(i) != null) {
                // The tab views sit inside the TabLayout's first child, so padding is set on that
                // child's i-th view.
                tabLayout.getTabAt(i).setIcon(R.drawable.circle_ad_roll_light);
                (((LinearLayout) tabLayout.getChildAt(0)).getChildAt(i)).setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * Tells the refresh listener, if one is set, that there is nothing to show.
     */
    private void notifyEmpty() {
        if (listener != null) listener.onRefresh();
    }

    /**
     * Builds a fresh adapter over the same adItems list and attaches it to the pager; viewPager
     * must already be inflated.
     */
    public final void setupAdapter() {
        adapter = new MixedFeedPagerAdapter(getChildFragmentManager(), adItems, (byte) 0);
        viewPager.setAdapter(adapter);
    }

    @Override
    public final void onApiResult(ApiResult response) {
        // Acts only on a successful advertisement result; other tags and failures change nothing.
        if (response.tag.equals("DATA_BRANDS_ADVERTISEMENT") && response.status.equals("success")) {
            brands = (ArrayList<Advertisement>) response.data;

            if (brands != null && brands.size() > 0) {
                brands = brands;
                adItems.clear();
                // With the gallery-ad setting on, a "google_ad" placeholder goes in before each
                // brand whose index is a multiple of the interval count.
                if (manager.adConfig != null && manager.adConfig.isHomeAdvertGalleryAdRequired()) {
                    if (brands.size() == 0) {
                        adItems.add(new NamedItem() { @Override public final String getName() { return "google_ad"; } });
                    } else {
                        for (int i = 0; i < brands.size(); i++) {
                            // Example with interval 2 and three brands: i=0 adds an ad then b0,
                            // i=1 adds b1, i=2 adds an ad then b2, giving ad, b0, b1, ad, b2, plus
                            // the trailing ad.
                            if (i % manager.adConfig.getInternalAdRollIntervalCount() == 0) {
                                adItems.add(new NamedItem() { @Override public final String getName() { return "google_ad"; } });
                            }
                            adItems.add(brands.get(i));
                        }
                        // One more placeholder always closes the list, so it ends on an ad.
                        adItems.add(new NamedItem() { @Override public final String getName() { return "google_ad"; } });
                    }
                } else {
                    adItems.addAll(brands);
                }
                if (adItems.size() > 0) {
                    adapter.notifyDataSetChanged();
                    // Creates one tab per adapter page, and these tabs are the dots, so it must
                    // run after the adapter has been notified.
                    tabLayout.setupWithViewPager(viewPager);
                    viewPager.setCurrentItem(currentPage);
                    try {
                        if (handler != null) {
                            // Cancels the timer from an earlier result, so that repeated results
                            // never leave two runnables advancing the pager.
                            handler.removeCallbacks(slideRunnable);
                            handler = null;
                        }
                        if (adItems.size() > 0) {
                            handler = new Handler();
                            slideRunnable = new Runnable() {
                                @Override
                                public final void run() {
                                    // Nulling the handler stops the chain, because a run that sees
                                    // null does not post itself again.
                                    if (handler != null) {
                                        // Wraps back to the first page once the index passes the
                                        // end; with three items the timer shows pages 0, 1, 2, 0
                                        // and so on.
                                        if (currentPage >= adItems.size()) {
                                            currentPage = 0;
                                        }
                                        viewPager.setCurrentItem(currentPage++, true);
                                        handler.postDelayed(slideRunnable, AdRollFragment.this.slideDelayMillis);
                                    }
                                }
                            };
                            handler.postDelayed(slideRunnable, AdRollFragment.this.slideDelayMillis);
                        }
                    } catch (Exception ignored) { }
                    // Redraws the dots after the tabs are rebuilt, because setupWithViewPager
                    // replaces them.
                    resetDots();
                    highlightDot(currentPage);
                } else {
                    notifyEmpty();
                }
            } else {
                notifyEmpty();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ad_roll, container, false);
        view.bringToFront();
        tabLayout = (TabLayout) view.findViewById(R.id.ad_roll_dots);
        // Keeps currentPage in step with the selected dot, so the timer carries on from the page
        // the user chose.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public final void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                currentPage = position;
                resetDots();
                highlightDot(position);
            }

            @Override
            public final void onTabUnselected(TabLayout.Tab tab) { }

            @Override
            public final void onTabReselected(TabLayout.Tab tab) { }
        });
        viewPager = (ViewPager) view.findViewById(R.id.ad_roll_view_pager);
        // The adapter starts over the empty shared list; onApiResult fills it later.
        adapter = new MixedFeedPagerAdapter(getChildFragmentManager(), adItems, (byte) 0);
        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the visible page alive.
        viewPager.setOffscreenPageLimit(1);
        // Ads are requested only when the config flag is set. The result comes back through
        // onApiResult.
        if (manager.adConfig != null && SharedPrefsHelper.getBoolean(manager.adConfig.context, "is_contest_list_ad_required")) {
            new AdsRequests(this, getActivity());
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Stops the slide timer before the view goes away, so no queued run touches the destroyed
        // pager.
        if (handler != null) {
            handler.removeCallbacks(slideRunnable);
            handler = null;
        }
        super.onDestroyView();
    }
}
