/*
 * Guides the user through three profile steps (personal, PAN and bank), shown as pages of a pager
 * whose swiping can be locked. Each step's tab has a badge drawn from the session profile's
 * verification codes, plus an indicator view that marks the current step. Step fragments report
 * back through the listener callbacks, which move the pager to the next step and close the
 * activity after the bank step. Tapping the PAN or bank tab, and swiping, work only once
 * addressVerification is "A". Page positions are looked up through stepPageIds, and the indicator
 * mapping assumes the page order personal, PAN, bank.
 */
package com.brinelor.fanapp.activity;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.base.BaseActivity;
import com.brinelor.fanapp.adapter.ProfilePagerAdapter;
import com.brinelor.fanapp.fragment.PanDetailsFragment;
import com.brinelor.fanapp.fragment.ProfileDetailsFragment;
import com.brinelor.fanapp.fragment.BankDetailsFragment;
import com.brinelor.fanapp.uiComponents.CustomViewPager;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.utils.AppConstants;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.CrashLogger;

import java.util.ArrayList;

public class ProfileStepViewActivity extends BaseActivity implements View.OnClickListener, PanDetailsFragment.PanUpdateListener, ProfileDetailsFragment.OnProfileUpdatedListener, BankDetailsFragment.BankDetailsUpdateListener {
    ProfilePagerAdapter pagerAdapter;
    CustomViewPager viewPager;
    /**
     * Each status check calls getUserProfile() again, so it reads whatever profile the session
     * holds at that moment.
     */
    AppSession profileManager = AppSession.getInstance();
    BodyText personalStepText,panStepText,bankStepText,personalTextView,panDetailsTextView,bankDetailsTextView;
    View personalIndicator,panIndicator,bankIndicator,separatorFirst,separatorSecond;
    LinearLayout personalTab,panTab,bankTab;
    /**
     * Step titles as string resource ids, in page order. indexOf turns a title into a page
     * position, and an id not in the list gives -1. The list is null until the end of onCreate.
     */
    ArrayList<Integer> stepPageIds = null;

    @Override
    public final void onPanUpdated(Fragment fragment) {
        if (fragment instanceof ProfileDetailsFragment) {
            viewPager.setCurrentItem(stepPageIds.indexOf(R.string.pan), true);
            updateStepIcons();
            hideIndicators();
            panIndicator.setVisibility(View.VISIBLE);
            return;
        } else if (fragment instanceof PanDetailsFragment) {
            viewPager.setCurrentItem(stepPageIds.indexOf(R.string.bank), true);
            updateStepIcons();
            hideIndicators();
            bankIndicator.setVisibility(View.VISIBLE);
            return;
        } else if (fragment instanceof BankDetailsFragment) {
            updateStepIcons();
            finish();
        }
    }

    /**
     * Every caller shows exactly one indicator right after this call, so only the current step
     * stays marked.
     */
    private void hideIndicators(){
        personalIndicator.setVisibility(View.GONE);
        panIndicator.setVisibility(View.GONE);
        bankIndicator.setVisibility(View.GONE);
    }

    /**
     * The three badges read addressVerification, panVerification and bankVerification in that order. "A" sets the check
     * icon, and "P" sets the step number on a full circle. Null or any other value sets only the
     * number and leaves whatever background was there. getUserProfile() must not return null.
     */
    private void updateStepIcons() {
        // Worked example: addressVerification "A" gives an empty badge with the check icon, "P"
        // gives "1" on a full circle, and null gives "1" over whatever background the badge
        // already has.
        if (this.profileManager.getUserProfile().addressVerification != null && this.profileManager.getUserProfile().addressVerification.equals("A")) {
            this.personalStepText.setText("");
            this.personalStepText.setBackground(getResources().getDrawable(R.drawable.ic_check_circle_green_24dp));
        }else if (this.profileManager.getUserProfile().addressVerification != null && this.profileManager.getUserProfile().addressVerification.equals("P")) {
            this.personalStepText.setText("1");
            this.personalStepText.setBackground(getResources().getDrawable(R.drawable.ic_full_circle_green_24dp));
        }
        else
            this.personalStepText.setText("1");
        // Unlike the personal badge, the "A" branch here sets only the background and keeps the
        // badge's current text. The bank badge below does the same.
        if (this.profileManager.getUserProfile().panVerification != null && this.profileManager.getUserProfile().panVerification.equals("A")) {
            this.panStepText.setBackground(getResources().getDrawable(R.drawable.ic_check_circle_green_24dp));
        }else if (this.profileManager.getUserProfile().panVerification != null && this.profileManager.getUserProfile().panVerification.equals("P")) {
            this.panStepText.setText("2");
            this.panStepText.setBackground(getResources().getDrawable(R.drawable.ic_full_circle_green_24dp));
        }
        else
            this.panStepText.setText("2");
        if (this.profileManager.getUserProfile().bankVerification != null && this.profileManager.getUserProfile().bankVerification.equals("A")) {
            this.bankStepText.setBackground(getResources().getDrawable(R.drawable.ic_check_circle_green_24dp));
            return;
        }
        else if (this.profileManager.getUserProfile().bankVerification != null && this.profileManager.getUserProfile().bankVerification.equals("P")){
            this.bankStepText.setText("3");
            this.bankStepText.setBackground(getResources().getDrawable(R.drawable.ic_full_circle_green_24dp));
            return;
        }
        else {
            this.bankStepText.setText("3");
            return;
        }
    }

    @Override
    public void onBackPressed() {
        // finish is called after the default back handling, so the activity closes either way.
        super.onBackPressed();
        finish();
    }

    /**
     * The PAN and bank tabs open only once addressVerification is "A", otherwise a snackbar asks for
     * personal details first. The personal tab is always reachable.
     */
    @Override
    public void onClick(View view) {
        // Positions come from stepPageIds, so the page a tab opens follows the order of
        // PROFILE_TAB_TITLES, not the tab's place on screen.
        switch (view.getId()) {
            case R.id.lin_bank:
                // Same addressVerification check that onCreate uses to enable swiping, so tapping
                // and swiping are locked under one rule.
                if (this.profileManager.getUserProfile().addressVerification != null && this.profileManager.getUserProfile().addressVerification.equals("A")) {
                    this.viewPager.setCurrentItem(this.stepPageIds.indexOf(R.string.bank), true);
                    updateStepIcons();
                    hideIndicators();
                    bankIndicator.setVisibility(View.VISIBLE);
                    return;
                } else {
                    SnackbarUtils.makeSnackbar(findViewById(android.R.id.content), getString(R.string.update_personal_detials), Snackbar.LENGTH_LONG).show();
                    return;
                }
            case R.id.lin_pan:
                if (this.profileManager.getUserProfile().addressVerification != null && this.profileManager.getUserProfile().addressVerification.equals("A")) {
                    this.viewPager.setCurrentItem(this.stepPageIds.indexOf(R.string.pan), true);
                    updateStepIcons();
                    hideIndicators();
                    panIndicator.setVisibility(View.VISIBLE);
                    return;
                } else {
                    SnackbarUtils.makeSnackbar(findViewById(android.R.id.content), getString(R.string.update_personal_detials), Snackbar.LENGTH_LONG).show();
                    return;
                }
            case R.id.lin_personal:
                // The personal step is always open, since it is the first step and the one the
                // other two wait on.
                this.viewPager.setCurrentItem(this.stepPageIds.indexOf(R.string.personal), true);
                updateStepIcons();
                hideIndicators();
                personalIndicator.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_profile_stepper);
        CrashLogger.logMessage(getClass().getSimpleName());
        // The toolbar becomes the action bar with an up arrow, and onOptionsItemSelected treats
        // that arrow as a back press.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_profile_stepper);
        setSupportActionBar(toolbar);
        getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_navigate_before_white_24dp);

        personalTextView = (BodyText) findViewById(R.id.personal_textview);
        panDetailsTextView = (BodyText) findViewById(R.id.pan_details_textview);
        bankDetailsTextView = (BodyText) findViewById(R.id.bank_details_textview);

        personalStepText = (BodyText) findViewById(R.id.personal_step_textview);
        panStepText = (BodyText) findViewById(R.id.step_pan_textview);
        bankStepText = (BodyText) findViewById(R.id.bank_step_textview);
        personalIndicator = findViewById(R.id.activity_profile_stepper_personalIndicatorView);
        panIndicator = findViewById(R.id.activity_profile_stepper_panIndicatorView);
        bankIndicator = findViewById(R.id.activity_profile_stepper_bankIndicatorView);
        separatorFirst = findViewById(R.id.separator1);
        separatorSecond = findViewById(R.id.separator2);

        personalTab = (LinearLayout)findViewById(R.id.lin_personal);
        panTab = (LinearLayout)findViewById(R.id.lin_pan);
        bankTab = (LinearLayout) findViewById(R.id.lin_bank);

        this.pagerAdapter = new ProfilePagerAdapter(getSupportFragmentManager(), this);
        this.viewPager = (CustomViewPager) findViewById(R.id.container);
        this.viewPager.setAdapter(this.pagerAdapter);
        // Keeps up to three pages on each side of the current one attached, so step fragments are
        // not destroyed when moving between steps.
        viewPager.setOffscreenPageLimit(3);
        // Swiping starts disabled. It is enabled below only when addressVerification is "A", the same
        // condition that gates the PAN and bank tabs.
        this.viewPager.setPagingEnabled(false);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // Positions map to indicators as 0 personal, 1 PAN and 2 bank, which must match
                // the order in PROFILE_TAB_TITLES used by the tab clicks. Any other position
                // leaves the indicators as they are.
                switch (i) {
                    case 0:
                        hideIndicators();
                        personalIndicator.setVisibility(View.VISIBLE);
                        return;
                    case 1:
                        hideIndicators();
                        panIndicator.setVisibility(View.VISIBLE);
                        return;
                    case 2:
                        hideIndicators();
                        bankIndicator.setVisibility(View.VISIBLE);
                        return;
                    default:
                        return;
                }
            }
        });
        // The first separator is shown by default and is swapped for the second only in the case
        // checked below.
        separatorFirst.setVisibility(View.VISIBLE);
        updateStepIcons();
        // The second separator replaces the first only when addressVerification is "A" and both panVerification and
        // bankVerification are "P".
        if(this.profileManager.getUserProfile().addressVerification != null && this.profileManager.getUserProfile().addressVerification.equals("A") && this.profileManager.getUserProfile().panVerification != null && this.profileManager.getUserProfile().panVerification.equals("P") && this.profileManager.getUserProfile().bankVerification != null && this.profileManager.getUserProfile().bankVerification.equals("P")){
            separatorSecond.setVisibility(View.VISIBLE);
            separatorFirst.setVisibility(View.GONE);
        }

        if (this.profileManager.getUserProfile().addressVerification != null && this.profileManager.getUserProfile().addressVerification.equals("A")) {
            viewPager.setPagingEnabled(true);
        }
        personalTab.setOnClickListener(this);
        panTab.setOnClickListener(this);
        bankTab.setOnClickListener(this);
        // Built last, after the pager and click listeners are set. Clicks are delivered only after
        // onCreate returns, so onClick always sees the filled list.
        this.stepPageIds = new ArrayList<>();

        for (int stepPageId : AppConstants.PROFILE_TAB_TITLES) {
            this.stepPageIds.add(stepPageId);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the toolbar's up arrow is handled here, as a back press. All other items go to the
        // default handling.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }
}
