package com.brinelor.fanapp.uiComponents;

/**
 * Auto-scroll step that reposts itself every autoScrollDelayMillis until handler is set to null.
 */
public final class AdRollView$5 implements Runnable {
    final AdRollView adRollView;

    public AdRollView$5(AdRollView adRollView) {
        this.adRollView = adRollView;
    }

    @Override
    public void run() {
        if (adRollView.handler != null) {
            // Wraps to the first page when the index reaches the provider count. The
            // post-increment leaves currentPage pointing at the next page.
            if (adRollView.currentPage == adRollView.pages.size()) {
                adRollView.currentPage = 0;
            }
            adRollView.viewPager.setCurrentItem(adRollView.currentPage++);
            adRollView.handler.postDelayed(adRollView.autoScrollRunnable, adRollView.autoScrollDelayMillis);
        }
    }
}
