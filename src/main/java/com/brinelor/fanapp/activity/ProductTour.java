/*
 * Runs the onboarding flow. The launch "type" extra picks the first screen: "launch" shows a
 * language picker, and "tour" builds a paged tour with tab dots and skip/next buttons. When the
 * tour reaches page 3, the controls are hidden and a login dialog opens. After login, the user
 * either sees the terms page (request code 1000) and then the home screen, or goes straight home.
 * Skip and finish go on to an Intent passed in the launch extras instead. The pager, tab strip,
 * buttons and pageCount are shared by all methods and are bound in onCreate, so the other methods
 * need onCreate to have run first.
 */
package com.brinelor.fanapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.adapter.IntroPagerAdapter;
import com.brinelor.fanapp.activity.base.BaseActivity;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.fragment.LoginPageFragment;
import com.brinelor.fanapp.fragment.LanguageFragment;
import com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.AppSession;

public class ProductTour extends BaseActivity implements LoginPageFragment.OnLoggedinListener {
    /**
     * Holds the language fragment for the "launch" type. It is hidden once the tour pages are
     * built, so the pager can be seen.
     */
    FrameLayout fragmentHolder;
    /**
     * Number of pages given to the adapter. Both onCreate branches set it to 4. The page that
     * shows the finish label and the next button's last-page check are both worked out from it.
     */
    int pageCount = 4;
    /**
     * This TabLayout is used as the pager's page indicator.
     */
    private TabLayout tabLayout;
    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager pager;
    HyperLinkButton skipButton,nextButton;
    private LinearLayout controlsLayout,contentLayout;
    Context context;

    @Override
    public final void onApiResult(ApiListener.ApiResult apiResult) {
    }

    private UserAccount userProfile;

    /**
     * When hiding, the controls row and the dot strip use GONE and take no space, while the two
     * buttons only become INVISIBLE.
     */
    public final void setControlsVisible(Boolean isVisible){
        if(isVisible){
            controlsLayout.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            skipButton.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
        }else{
            controlsLayout.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            nextButton.setVisibility(View.INVISIBLE);
            skipButton.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Clears every dot first, so at most one tab shows the selected icon. An index with no tab
     * leaves all dots unselected.
     */
    private void selectPage(int pageIndex){
        resetPageIndicators();
        TabLayout.Tab tab;
        if(tabLayout.getTabAt(pageIndex)!=null){
            tab = tabLayout.getTabAt(pageIndex);
            tab.setIcon(R.drawable.circle_selector_selected);
        }
    }
    private void resetPageIndicators(){

        for (int i =0; i<tabLayout.getTabCount(); i++)
        {
            TabLayout.Tab tab;
            if(tabLayout.getTabAt(i)!=null) {
                tab = tabLayout.getTabAt(i);
                tab.setIcon(R.drawable.circle_selector_unselected);
                // Reaches each tab's view through the TabLayout's first child, which must be a
                // LinearLayout with one child per tab, and removes that view's padding around the
                // dot.
                View view = ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(i);
                view.setPadding(0,0,0,0);
            }
        }
    }

    /**
     * If termsAccepted is false, the terms page opens with request code 1000, handled in
     * onActivityResult. Otherwise the home screen opens. source_url is added only when adConfig is
     * set.
     */
    @Override
    public final void onLoggedIn(String from, Intent intent) {
        AppSession session = AppSession.getInstance();
        // Caches the session profile. It must not be null, because termsAccepted is read from it
        // on the next line.
        this.userProfile = session.getUserProfile();

        if (!this.userProfile.termsAccepted) {
            Intent intent2 = new Intent(this, WebViewActivity.class);
            intent2.putExtra("is_accept_terms", true);
            intent2.putExtra("page_name","TermsOfUsePage");
            if(session.adConfig!=null)
                intent2.putExtra("source_url",session.adConfig.termsUrl);
            startActivityForResult(intent2,1000);
        }
        else {
            startActivity(new Intent(this, MainHomeActivity.class));
            finish();
        }
    }


    /**
     * Builds the tour pages. onCreate calls it directly for the "tour" type. It creates a fresh
     * adapter of pageCount pages, links the tab strip to the pager and adds the listener that
     * drives the labels, dots and login step.
     */
    public final void onTatkalViewPoolsRequested() {
        this.fragmentHolder.setVisibility(View.GONE);

        // Create the adapter that returns a fragment for each page of the tour.
        final IntroPagerAdapter kickoffPagerAdapter = new IntroPagerAdapter(getSupportFragmentManager(), this.pageCount, this);
        pager.setAdapter(kickoffPagerAdapter);
        kickoffPagerAdapter.notifyDataSetChanged();

        skipButton.setText(getString(R.string.skip));
        nextButton.setText(getString(R.string.next));

        // setupWithViewPager recreates the tabs from the adapter, so the dots can only be reset
        // after this call.
        tabLayout.setupWithViewPager(pager);
        resetPageIndicators();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab eVar) {
                int currentPosition = eVar.getPosition(); // index
                // The page at pageCount - skipSteps shows the finish label.
                int skipSteps = 0;
                if (pageCount == 3){
                    skipSteps = 1;
                }else if (pageCount == 4){
                    skipSteps = 2;
                }
                // Worked example: with pageCount 4, skipSteps is 2. Position 2 therefore blanks
                // the skip label and shows finish, while positions 0, 1 and 3 get skip and next
                // back.
                if(currentPosition == (pageCount - skipSteps)){
                    skipButton.setText("");
                    nextButton.setText(getString(R.string.finish));
                } else{
                    skipButton.setText(getString(R.string.skip));
                    nextButton.setText(getString(R.string.next));
                }
                selectPage(currentPosition);
                switch (currentPosition) {
                    case 0:
                    case 1:
                    case 2:
                        setControlsVisible(true);
                        break;
                    // Page 3 is the login step. The controls are hidden, and after a 200 ms delay
                    // on this thread's looper a non-cancelable login dialog is added.
                    // commitAllowingStateLoss lets the commit go through without throwing if the
                    // activity state was saved during the delay.
                    case 3:
                        setControlsVisible(false);
                        Handler h = new Handler();
                        h.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LoginPageFragment dialog1 = LoginPageFragment.newInstance("return_to_product_tour");
                                dialog1.setCancelable(false);
                                FragmentTransaction ft1 = getSupportFragmentManager().beginTransaction();
                                ft1.add(dialog1, "LoginDialog");
                                ft1.commitAllowingStateLoss();
                            }
                        }, 200);
                        break;

                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab eVar) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab eVar) {

            }
        });
        // The listener is added after the tabs were created, so the first page's dot and the
        // controls are set here by hand.
        selectPage(0);
        setControlsVisible(true);
        AnalyticsHelper.logScreenView(this, "ProductTourView");


    }

    public void next_button(View view) {
        // With pageCount 4, positions 0 to 2 move one page on and slide the tab indicator along
        // with it. Position 3 calls finishTour.
        if(pager.getCurrentItem()!=pageCount-1){
            int nextItem = pager.getCurrentItem()+1;
            pager.setCurrentItem(nextItem);
            tabLayout.setScrollPosition(nextItem, 0f, true);
        } else{
            finishTour();

        }
    }

    public void skip_button(View view) {
        finishTour();
    }

    /**
     * Starts the Intent the caller stored under "further_intent". If the cast fails, it falls back
     * to the home screen. If the entry is missing, nothing is started but the tour still finishes.
     * With no launch extras at all, nothing happens and the tour stays open.
     */
    private void finishTour() {
        Intent intent = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                intent = (Intent) extras.getParcelable("further_intent");
            } catch (Exception e) {
                intent = new Intent(this, MainHomeActivity.class);
            }
            if (intent != null) {
                startActivity(intent);
            }
            finish();
        }
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Handles only the terms page that onLoggedIn starts with request code 1000. An accepted
        // result opens home and passes on the webview_activity flag. Any other result leaves the
        // tour open.
        if (i == 1000 && i2 == RESULT_OK) {
            Intent intent2 = new Intent(this, MainHomeActivity.class);
            if (intent != null && intent.hasExtra("webview_activity")) {
                intent2.putExtra("webview_activity", true);
            }
            startActivity(intent2);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Request full screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features must be requested before content is added, so these calls come ahead of
        // setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_tour);
        context = this;

        CrashLogger.logMessage(this.getClass().getSimpleName());

        fragmentHolder = (FrameLayout) findViewById(R.id.product_tour_fragment_holder);
        contentLayout = (LinearLayout) findViewById(R.id.main_content);




        pager = (ViewPager) findViewById(R.id.container);
        skipButton = (HyperLinkButton)findViewById(R.id.activity_productTour_SKIP_BUTTON);
        nextButton = (HyperLinkButton) findViewById(R.id.activity_productTour_NEXT_BUTTON);
        controlsLayout = (LinearLayout) findViewById(R.id.activity_productTour_controls_layout);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        // Without launch extras, the method returns after binding the views, so neither the
        // language picker nor the tour is shown.
        Bundle extras = getIntent().getExtras();
        String fromWhere;
        if (extras != null) {
            fromWhere = extras.getString("type");
        } else
            return;
        if (fromWhere != null) {
            // "launch" only shows the language picker in the fragment holder and does not build
            // the tour here. "tour" builds it at once. A missing or different type shows neither.
            if (fromWhere.equals("launch")) {
                pageCount = 4;

                LanguageFragment dialog = LanguageFragment.newInstance(true);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.product_tour_fragment_holder,dialog);
                ft.setReorderingAllowed(true).commitAllowingStateLoss();
            } else if (fromWhere.equals("tour")) {
                pageCount = 4;
                onTatkalViewPoolsRequested();
            }
        }

    }
}
