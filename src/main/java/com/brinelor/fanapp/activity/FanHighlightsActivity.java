/*
 * Shows the user's highlights in a vertical list. onCreate shows a progress dialog and sends a
 * highlights request, and the list is filled in onApiResult when the "DATA_AUTHORIZE_HIGHLIGHTS"
 * result arrives. The list is shown if at least one of four HomeData collections has entries;
 * otherwise, or when the data is null, the empty-state container is shown. Failures go to
 * handleError, which picks a snackbar message based on the HTTP status and the server error code.
 */
package com.brinelor.fanapp.activity;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.base.BaseActivity;
import com.brinelor.fanapp.adapters.FanHighlightsAdapter;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.HighlightsRequests;
import com.brinelor.fanapp.model.HomeData;
import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.ErrorMessages;
import com.brinelor.fanapp.utils.JsonParser;

import java.net.HttpURLConnection;

public class FanHighlightsActivity extends BaseActivity {

    LinearLayout noDataContainer;
    RecyclerView highlightsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fanhighlights);
        CrashLogger.logMessage(getClass().getSimpleName());
        Toolbar toolbar = findViewById(R.id.activity_fanHighlights_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_navigate_before_white_24dp);

        noDataContainer = findViewById(R.id.layout_fanHighlights_noDataContainer);
        highlightsList = findViewById(R.id.activity_fanHighlights_detailsRecyclerView);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Tells the RecyclerView that changes to its items do not change its own size, which lets
        // it skip some layout passes.
        highlightsList.setHasFixedSize(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        highlightsList.setLayoutManager(linearLayoutManager);

        // The progress is hidden in onApiResult when "DATA_AUTHORIZE_HIGHLIGHTS" arrives.
        DialogHelper.showProgress(this, "loading_discover");
        new HighlightsRequests(this, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow finishes the screen, and the superclass still gets the event.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void showMessage(String message) {
        SnackbarUtils.makeStyledSnackbar(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG, false).show();
    }

    /**
     * Shows exactly one snackbar and always returns null. Missing message or data gives the
     * generic text. A 403 or 400 with a non-empty error code gives the mapped text, and the
     * generic text if the lookup throws. A 403 or 400 with no code shows the raw server message.
     * Any other status, such as 500, shows the generic text. Any exception shows the error-header
     * text.
     */
    private String handleError(ApiListener.ApiResult result) {
        int requestError = 0;
        String errorMessage = null;
        try {
            if (result.message == null || result.data == null) {
                errorMessage = getResources().getString(R.string.error_processing_request);
            } else {
                // On failure, data holds the HTTP status as a boxed Integer.
                requestError = (int) result.data;
                if (requestError == HttpURLConnection.HTTP_FORBIDDEN || requestError == HttpURLConnection.HTTP_BAD_REQUEST) {
                    if (result.message != null && !JsonParser.extractErrorCode(result.message).equals("")) {
                        // A code with no mapped text shows the generic text.
                        try {
                            showMessage(getResources().getString(ErrorMessages.lookupMessageId(JsonParser.extractErrorCode(result.message))));
                            return null;
                        } catch (Exception ex) {
                            String error = ex.getMessage();
                            showMessage(getResources().getString(R.string.error_processing_request));
                            return null;
                        }
                    } else {
                        // The message was already checked at the top, so here the raw server
                        // message is what gets shown.
                        if (result.message != null) {
                            errorMessage = result.message;
                        } else {
                            errorMessage = getResources().getString(R.string.error_processing_request);
                        }
                    }
                } else {
                    errorMessage = getResources().getString(R.string.error_processing_request);
                }
            }
            showMessage(errorMessage);

        } catch (Exception ex) {
            String error = ex.getMessage();
            showMessage(getResources().getString(R.string.dialog_header_error));
        }
        return null;
    }

    @Override
    public void onApiResult(final ApiListener.ApiResult result) {
        if (result.tag.equals("DATA_AUTHORIZE_HIGHLIGHTS")) {
            DialogHelper.hideProgress("loading_discover");
            if (result.status.equals("success")) {
                // On success, data is expected to be HomeData.
                HomeData homeData = (HomeData) result.data;
                if (homeData != null) {
                    boolean shouldShowAdapter = false;

                    // One non-empty collection is enough. For example, a single referral with all
                    // other lists empty still shows the list.
                    if (homeData.lastWon != null && homeData.lastWon.size() > 0) {
                        shouldShowAdapter = true;
                    } else if (homeData.playingToday != null && homeData.playingToday.size() > 0) {
                        shouldShowAdapter = true;
                    } else if (homeData.specialOffers != null && homeData.specialOffers.size() > 0) {
                        shouldShowAdapter = true;
                    } else if (homeData.referrals != null && homeData.referrals.size() > 0) {
                        shouldShowAdapter = true;
                    }

                    if (shouldShowAdapter) {
                        noDataContainer.setVisibility(View.GONE);
                        highlightsList.setVisibility(View.VISIBLE);
                        // Each successful result builds a new adapter from the whole HomeData
                        // object.
                        FanHighlightsAdapter adapter = new FanHighlightsAdapter(FanHighlightsActivity.this, homeData);
                        highlightsList.setAdapter(adapter);
                    } else {
                        noDataContainer.setVisibility(View.VISIBLE);
                        highlightsList.setVisibility(View.GONE);
                    }

                } else {
                    noDataContainer.setVisibility(View.VISIBLE);
                    highlightsList.setVisibility(View.GONE);
                }
            } else {
                handleError(result);
            }
        }
    }
}
