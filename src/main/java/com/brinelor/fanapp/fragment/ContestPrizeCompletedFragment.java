/*
 * Shows the coupon won in a contest, with its code and a copy button, its expiry date and a claim
 * link. The coupon either arrives as a Parcelable argument from the three-argument newInstance or
 * is fetched by loadCoupon through CouponDetailsRequest and delivered to onApiResult. onCreate
 * must read contestId, poolCode and any coupon from the arguments before onCreateView binds the
 * views and chooses between showing and fetching. Clicks on the rate-us button, the claim link and
 * the copy button all go through one onClick switch.
 */
package com.brinelor.fanapp.fragment;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.ClaimPrizeActivity;
import com.brinelor.fanapp.activity.WebViewActivity;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.CouponDetailsRequest;
import com.brinelor.fanapp.model.Voucher;
import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.uiComponents.ToastUtils;
import com.brinelor.fanapp.uiComponents.uiElements.ActionButton;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingMedium;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.AppUtils;
import com.brinelor.fanapp.utils.CrashLogger;

public final class ContestPrizeCompletedFragment extends Fragment implements View.OnClickListener, ApiListener {
    HeadingMedium couponCodeView;
    SubText expiryView;
    SubText supportView;
    ImageButton copyButton;
    Context activityContext;
    LinearLayout expiryLayout, urlLayout;

    //Get Parameters
    Voucher coupon;
    /**
     * Both values are read from the arguments in onCreate and reused by every fetch and every
     * retry.
     */
    String contestId;
    String poolCode;
    ActionButton rateUsButton;

    /**
     * This is the Bundle key for the optional Parcelable coupon, and onCreate reads it with the
     * same key.
     */
    static String couponArgKey = "contest_coupon_model";

    /**
     * Use this factory when the coupon is already known, so that onCreateView shows it without a
     * network request.
     */
    public static ContestPrizeCompletedFragment newInstance(String contestId, Voucher coupon
            , String poolCode) {
        Bundle args = new Bundle();
        args.putString(ClaimPrizeActivity.contestShortCodeKey, contestId);
        args.putParcelable(couponArgKey, coupon);
        args.putString(ClaimPrizeActivity.lineUpIdKey, poolCode);
        ContestPrizeCompletedFragment fragment = new ContestPrizeCompletedFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * With no coupon argument, onCreateView falls through to loadCoupon.
     */
    public static ContestPrizeCompletedFragment newInstance(String contestId
            , String poolCode) {
        Bundle args = new Bundle();
        args.putString(ClaimPrizeActivity.contestShortCodeKey, contestId);
        args.putString(ClaimPrizeActivity.lineUpIdKey, poolCode);
        ContestPrizeCompletedFragment fragment = new ContestPrizeCompletedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each section is filled only when its data is present. A non-empty code also reveals the copy
     * button, an expiry above zero reveals the expiry row, and a non-empty claim URL reveals the
     * link row. Sections with missing data keep the visibility set in the layout.
     */
    private void showCoupon(Voucher voucher) {
        if (voucher.code != null && !voucher.code.equals("")) {
            couponCodeView.setText(voucher.code);
            copyButton.setVisibility(View.VISIBLE);
        }

        if (voucher.expiry > 0) {
            // The expiry value is formatted with the date_format_3 pattern and then inserted into
            // the coupon_expiry_text template.
            String expiryDate = AppUtils.formatDateTimeWithPattern(getActivity()
                    , voucher.expiry, getResources().getString(R.string.date_format_3));
            expiryLayout.setVisibility(View.VISIBLE);
            expiryView.setText(String.format(activityContext.getString(R.string.coupon_expiry_text)
                    , expiryDate));

        }
        if (voucher.claimUrl != null && !voucher.claimUrl.equals("")) {
            urlLayout.setVisibility(View.VISIBLE);
            supportView.setText(voucher.claimUrl);
        }
    }

    /**
     * The progress dialog is keyed "loading_discover", and onApiResult hides it with the same key.
     */
    private void loadCoupon(String poolid, String contestid) {
        DialogHelper.showProgress(getContext(), "loading_discover");
        // The request reports back to this fragment through onApiResult.
        new CouponDetailsRequest(this, getActivity(), poolid, contestid);
    }

    @Override
    public final void onApiResult(final ApiListener.ApiResult apiResult) {
        if (!(getActivity() == null && !isAdded())) {
            apiResult.toString();

            // The dialog is hidden before the tag check, so any reply clears the dialog that
            // loadCoupon opened.
            DialogHelper.hideProgress("loading_discover");

            if (apiResult.tag.equals("GET_COUPON_dETAILS")) {
                if (apiResult.status.equals("success")) {
                    // The coupon is stored in the field so that onClick later opens the fetched
                    // claim URL.
                    coupon = (Voucher) apiResult.data;
                    if (coupon != null) {
                        showCoupon(coupon);
                    } else {
                        // A success with no coupon gets an indefinite snackbar whose retry action
                        // calls loadCoupon again, which reopens the progress dialog and sends a
                        // new request.
                        SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content)
                                , getString(R.string.coupon_not_fetched), Snackbar.LENGTH_INDEFINITE
                                , SnackbarUtils.errorStyle)
                                .setAction(getString(R.string.try_again)
                                        , new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                loadCoupon(contestId, poolCode);
                                            }
                                        }).show();
                    }
                } else {
                    // On failure the server message is shown with the same retry action.
                    SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content)
                            , apiResult.message, Snackbar.LENGTH_INDEFINITE, SnackbarUtils.errorStyle)
                            .setAction(getString(R.string.try_again), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadCoupon(contestId, poolCode);
                                }
                            }).show();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // One listener serves three views, and they are told apart by id.
        switch (view.getId()) {
            case R.id.claim_prize_form_button_rate_us:
                String appPackageName = getActivity().getPackageName();
                try {
                    // The market scheme opens the store app. If no app handles it,
                    // ActivityNotFoundException falls back to the store's web page for the same
                    // package.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                break;

            case R.id.claim_prize_edittext_support_here:
                // The link view is always clickable, so the claim URL is checked again before it
                // is opened in WebViewActivity.
                if (coupon != null && coupon.claimUrl != null && !coupon.claimUrl.equals("")) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("source_url", coupon.claimUrl);
                    intent.putExtra("page_name", "ClaimPrize");
                    startActivity(intent);
                }
                break;
            case R.id.claim_prize_imagebutton_copy_coupon_code:
                try {
                    // The copied text is read from the displayed code view rather than the coupon
                    // field. Any exception is swallowed, and then no toast appears.
                    ClipboardManager clipboard = (ClipboardManager) getActivity()
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(getString(R.string.text_copy_coupon_code)
                            , couponCodeView.getTextView().getText().toString());
                    clipboard.setPrimaryClip(clip);
                    ToastUtils.makeStyledToast(getActivity()
                            , getString(R.string.text_copy_coupon_code)
                            , Toast.LENGTH_SHORT, true).show();
                } catch (Exception ex) {
                }
                break;
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = getActivity();
        // The contest id decides whether the arguments are usable, and both factories set it. A
        // coupon is taken only if one was parcelled in.
        if (getArguments().getString(ClaimPrizeActivity.contestShortCodeKey) != null) {
            contestId = getArguments().getString(ClaimPrizeActivity.contestShortCodeKey);
            poolCode = getArguments().getString(ClaimPrizeActivity.lineUpIdKey);

            if (getArguments().getParcelable(couponArgKey) != null) {
                coupon = getArguments().getParcelable(couponArgKey);
            }
        } else {

            // With no contest id, an indefinite error snackbar is shown, but only when an activity
            // is present.
            if (getActivity() != null) {
                View parentlayout = getActivity().findViewById(android.R.id.content);
                SnackbarUtils.makeStyledSnackbar(parentlayout, getString(R.string.error_claimprize_pool_not_found)
                        , Snackbar.LENGTH_INDEFINITE, SnackbarUtils.errorStyle).show();
            }
        }
    }


    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        CrashLogger.logMessage("ContestPrizeCompletedFragment");
        final View v = inflater.inflate(R.layout.fragment_prize_form_completed, container, false);

        // Views are bound and listeners attached unless the activity is null and the fragment is
        // also not added.
        if (!(getActivity() == null && !isAdded())) {

            couponCodeView = (HeadingMedium) v.findViewById(R.id.claim_prize_textview_coupon_code);
            expiryView = (SubText) v.findViewById(R.id.claim_prize_coupon_expiry_date);
            supportView = (SubText) v.findViewById(R.id.claim_prize_edittext_support_here);
            expiryLayout = (LinearLayout) v.findViewById(R.id.claim_prize_linear_coupon_expiry);
            copyButton = (ImageButton) v.findViewById(R.id.claim_prize_imagebutton_copy_coupon_code);
            urlLayout = (LinearLayout) v.findViewById(R.id.lin_claim_url);


            rateUsButton = (ActionButton) v.findViewById(R.id.claim_prize_form_button_rate_us);
            rateUsButton.setOnClickListener(this);
            supportView.setOnClickListener(this);
            copyButton.setOnClickListener(this);
        }
        // A coupon from the arguments or from an earlier fetch is shown directly; otherwise a
        // fetch starts.
        if (coupon != null) {
            showCoupon(coupon);
        } else {
            loadCoupon(contestId, poolCode);
        }

        return v;
    }

}
