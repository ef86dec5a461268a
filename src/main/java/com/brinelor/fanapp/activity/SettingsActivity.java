package com.brinelor.fanapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.base.BaseActivity;
import com.brinelor.fanapp.callback.ResultListener;
import com.brinelor.fanapp.fragment.SettingsSupportFragment;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingBig;

/**
 * Settings & support, opened from the home screen's drawer (request 1128). It hosts
 * SettingsSupportFragment, whose rows come back through onResult with the ManageProfileActivity
 * screen to open (language_change, profile_picture_preference, update/create_transaction_password).
 * When such a screen ends with RESULT_OK (e.g. a new language), the settings are shown afresh and
 * the home screen is told to restart.
 */
public class SettingsActivity extends BaseActivity implements ResultListener {
    private boolean changed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_subactivity);
        setSupportActionBar((Toolbar) findViewById(R.id.profile_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_navigate_before_white_24dp);
        ((HeadingBig) findViewById(R.id.profile_toolbar_txt)).setText(getString(R.string.settingsupport));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.profile_subactivity_framelayout, new SettingsSupportFragment(), "Settings & Support").commit();
        // A change made before recreate() still tells the home screen to restart.
        changed = savedInstanceState != null && savedInstanceState.getBoolean("changed");
        if (changed) setResult(RESULT_OK);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("changed", changed);
    }

    @Override
    public void onResult(String result) {
        startActivityForResult(ManageProfileActivity.createFragmentIntent(this, result), 1126);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1126 && resultCode == RESULT_OK) {
            changed = true;
            setResult(RESULT_OK);
            recreate();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
