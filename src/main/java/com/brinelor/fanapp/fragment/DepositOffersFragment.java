/*
 * Loads the promotions for a promo type, optionally narrowed to a pool, and shows them as a
 * horizontal list of offers. onCreateView sets up the list and opens a progress dialog keyed
 * "get_promotions_all". It then queues a GET request whose response comes back through onApiResult
 * under the same tag. A non-empty offer list becomes the adapter, while an empty list or a failed
 * call closes the offers through itemListener.onDismiss, so the host must set itemListener before
 * a result arrives. setPromoParams and the public poolId field only take effect if they are set
 * before onCreateView builds the request and the offer text.
 */
package com.brinelor.fanapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.android.volley.Request;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.adapters.DepositOffersAdapter;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.MoneyStartRequests;
import com.brinelor.fanapp.api.PromotionsCallback;
import com.brinelor.fanapp.api.RequestManager;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.Selection;
import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.ErrorMessages;
import com.brinelor.fanapp.utils.JsonParser;

import java.util.ArrayList;

public final class DepositOffersFragment extends Fragment implements ApiListener {

    /**
     * Passed to each new adapter, and called for onDismiss from onApiResult without a null check.
     */
    public com.brinelor.fanapp.adapters.DepositOffersAdapter.OfferListener itemListener;
    /**
     * Sent as the promo query parameter; stays "deposit" unless setPromoParams runs before
     * onCreateView.
     */
    private String promoType = "deposit";
    /**
     * Shown in offerTextView only when non-null; otherwise the text from the layout stays.
     */
    private String offerText = null;

    RecyclerView offersList;

    SubText offerTextView;

    /**
     * When non-null, appended to the request url as the pool query parameter.
     */
    public String poolId = null;

    com.brinelor.fanapp.adapters.DepositOffersAdapter adapter;

    /**
     * Needs an attached activity, since getActivity() is dereferenced to find the content view.
     */
    private void showMessage(String message) {
        SnackbarUtils.makeStyledSnackbar(
                getActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG, false).show();
    }

    /**
     * Always returns null. Only a 400 or 403 with a non-empty error code gets a localized message,
     * and a failed lookup shows the generic error. Other codes get the generic processing error. Non-Integer
     * data falls to the error header.
     */
    private String handleError(ApiResult rMsg) {

        Integer responseCode = 0;

        try {

            String errorMessage = getString(R.string.error_processing_request);
            // When either message or data is null, the status checks are skipped and the generic
            // processing error is shown.
            if (rMsg.message != null && rMsg.data != null) {

                responseCode = (Integer) rMsg.data;

                if (responseCode == 400 || responseCode == 403) {
                    if (rMsg.message != null && !JsonParser.extractErrorCode(rMsg.message).equals("")) {
                        try {
                            String errorCode = JsonParser.extractErrorCode(rMsg.message);
                            int res = ErrorMessages.lookupMessageId(errorCode);
                            errorMessage = getString(res);
                            showMessage(errorMessage);

                            return null;

                        } catch (Exception ex) {
                            showMessage(getString(R.string.error_processing_request));
                            return null;
                        }
                    } else if (rMsg.message != null) {
                        // A 400 or 403 whose body yields no error code shows the raw response
                        // message instead of the generic text.
                        errorMessage = rMsg.message;
                    }
                }
            }
            showMessage(errorMessage);

        } catch (Exception ex) {
            showMessage(getString(R.string.dialog_header_error));
        }

        return null;
    }

    @Override
    public void onApiResult(ApiResult rMsg) {
        // Returns early only when there is no activity and the fragment is also not added; if just
        // one of these holds, processing continues.
        if (getActivity() == null && !isAdded()) {
            return;
        }

        // Hidden before any tag check, so the dialog opened in onCreateView closes for every
        // result, including a null one.
        DialogHelper.hideProgress("get_promotions_all");
        if (rMsg != null) {
            // Results with any other tag are ignored.
            if (rMsg.tag.equals("get_promotions_all")) {
                if (rMsg.status.equals("success")) {

                    // On success, data is cast to a raw list of offers; a null or empty list leads
                    // to onDismiss instead of an adapter.
                    ArrayList offerList = (ArrayList) rMsg.data;
                    if(offerList != null && offerList.size() > 0) {
                        // A new adapter is built for each successful result and replaces any
                        // earlier one.
                        adapter = new com.brinelor.fanapp.adapters.DepositOffersAdapter(offerList, itemListener, getActivity());
                        offersList.setAdapter(adapter);
                    }
                    else {
                        itemListener.onDismiss();
                    }
                    return;
                } else {
                    // On failure the snackbar is shown first, then the offers are dismissed and
                    // the fragment's menu is hidden.
                    handleError(rMsg);
                    itemListener.onDismiss();
                    this.setMenuVisibility(false);
                }
            }
        }
    }

    /**
     * Only affects the next onCreateView; the second argument is stored as offerText, the text
     * shown above the list, and the poolId field is not changed here.
     */
    public void setPromoParams(String promoType, String poolId) {
        this.promoType = promoType;
        this.offerText = poolId;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        CrashLogger.logMessage("DepositOffersFragment");
        AnalyticsHelper.logScreenView(getActivity(), "DepositView");

        View window = inflater.inflate(R.layout.deposit_offers_fragment, container, false);

        offersList = (RecyclerView) window.findViewById(R.id.depositoffers_recyclerview);
        // A fixed size lets RecyclerView skip re-measuring the list itself when the adapter's
        // contents change.
        offersList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        offersList.setLayoutManager(layoutManager);
        offersList.setItemAnimator(new DefaultItemAnimator());

        offerTextView = (SubText) window.findViewById(R.id.depositoffers_st_offertext);
        if(offerText != null) {
            offerTextView.setText(offerText);
        }

        // Opened under the same key that onApiResult hides, so the two strings must stay equal.
        DialogHelper.showProgress(getActivity(), "get_promotions_all");
        MoneyStartRequests requester = new MoneyStartRequests();
        FragmentActivity activity = getActivity();
        // One ApiResult instance is handed to both the callback and the request builder.
        ApiResult result = new ApiResult();
        // promotions for the promo type, narrowed to a pool when one is set
        String url = ApiEndpoints.getPromotionsAll.url + "?promo=" + promoType
                + (poolId == null ? "" : "&pool=" + poolId);
        // Example: with promoType "deposit" and poolId "p7" the url is the endpoint url plus
        // "?promo=deposit&pool=p7"; with poolId null it ends at "?promo=deposit".
        Selection requestConfig = new Selection();
        requestConfig.url = url;
        requestConfig.addsUtmFields = ApiEndpoints.getPromotionsAll.addsUtmFields;
        // The tag "get_promotions_all" routes the response to onApiResult. With no activity, nothing
        // is queued.
        if (activity != null) {
            com.android.volley.toolbox.JsonObjectRequest request = RequestManager.newJsonRequest(activity, Request.Method.GET, requestConfig, null,
                    new PromotionsCallback(requester, result, this, activity), this, result, "get_promotions_all");
            RequestManager.getInstance(activity).addToRequestQueue(request, activity);
        }
        return window;
    }
}
