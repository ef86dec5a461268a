/*
 * Loads the page in a WebView with JavaScript enabled and clears the binding's loading flag when a
 * page finishes. In terms mode the checkbox drives termsAccepted, and the accept button posts the
 * terms version behind a progress dialog. onApiResult then marks the session profile as accepted
 * before continuing. Back never simply closes the terms page.
 */
package com.brinelor.fanapp.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.base.BaseActivity;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.TrackTou;
import com.brinelor.fanapp.databinding.WebTermsBinding;
import com.brinelor.fanapp.fragment.LoginPageFragment;
import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.AppSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * In-app browser for the page at the "source_url" extra; "page_name" names the screen for
 * analytics. With "is_accept_terms" it is the terms-of-use page: ticking the box shows the accept
 * button, accepting is posted through TrackTou, and then either the "further_intent" extra is
 * started or the caller gets RESULT_OK with "webview_activity". Leaving the terms unaccepted signs
 * the user out (LoginPageFragment.newLogoutInstance).
 */
public class WebViewActivity extends BaseActivity implements LoginPageFragment.OnLoggedinListener {

    WebTermsBinding binding;
    /**
     * Read once in onCreate; it decides whether the checkbox is shown and how back behaves.
     */
    boolean isAcceptTerms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.web_terms);
        setSupportActionBar(binding.webToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        isAcceptTerms = getIntent().getBooleanExtra("is_accept_terms", false);
        AnalyticsHelper.logScreenView(this, getIntent().getStringExtra("page_name"));

        // Outside terms mode the checkbox is gone and never fires, so termsAccepted is never set.
        binding.termsCheckBox.setVisibility(isAcceptTerms ? View.VISIBLE : View.GONE);
        binding.termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Pushes the checkbox state into the binding; the layout decides from
                // termsAccepted what to show.
                binding.setTermsAccepted(checked);
            }
        });
        binding.acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject params = new JSONObject();
                try {
                    // On a JSONException the request is still sent, without the version.
                    params.put("version", AppSession.getInstance().adConfig.version);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Same tag that onApiResult hides.
                DialogHelper.showProgress(WebViewActivity.this, "post_track_tou");
                new TrackTou(WebViewActivity.this, WebViewActivity.this, params);
            }
        });

        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs for every finished load, but loading is set true only once below, so later
                // link navigation shows no indicator.
                binding.setLoading(false);
            }
        });
        binding.setLoading(true);
        String sourceUrl = getIntent().getStringExtra("source_url");
        // With no source_url nothing loads and loading stays true.
        if (sourceUrl != null) {
            binding.webView.loadUrl(sourceUrl);
        }
    }

    @Override
    public void onApiResult(ApiListener.ApiResult result) {
        // Hidden for any result, before the tag is checked.
        DialogHelper.hideProgress("post_track_tou");
        if (result.tag.equals("post_track_tou")) {
            if (result.status.equals("success")) {
                // Updates the in-memory profile, so the session reflects acceptance at once.
                AppSession.getInstance().getUserProfile().termsAccepted = true;
                Intent furtherIntent = getIntent().getParcelableExtra("further_intent");
                // further_intent takes precedence; when it is present setResult is skipped, so the
                // caller gets RESULT_CANCELED.
                if (furtherIntent != null) {
                    startActivity(furtherIntent);
                } else {
                    setResult(RESULT_OK, new Intent().putExtra("webview_activity", true));
                }
                // Closes the screen in both branches, so the terms page never stays behind the
                // next screen.
                finish();
            } else {
                // Shows the server's message as given.
                SnackbarUtils.makeSnackbar(findViewById(android.R.id.content), result.message, Snackbar.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // In terms mode, back opens the sign-out dialog and leaves this screen open.
        if (isAcceptTerms) {
            LoginPageFragment.newLogoutInstance("home").show(getSupportFragmentManager(), "LoginDialog");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Nothing happens here when the dialog reports a sign-in.
     */
    @Override
    public void onLoggedIn(String from, Intent intent) {
    }
}
