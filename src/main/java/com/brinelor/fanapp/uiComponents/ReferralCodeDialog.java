/*
 * Bottom sheet where the user enters a referral code and submits it. setupDialog inflates the
 * layout, wires the accept and close buttons to onClick, and hooks the sheet behaviour so the
 * sheet stays expanded. onClick validates the field, shows a progress dialog and posts the code
 * with this fragment as the ApiListener. onApiResult then hides the progress dialog and handles
 * the result. On success it shows a bonus toast, clears the profile's referral flag, logs an
 * analytics event and dismisses the sheet; otherwise it shows a mapped error or a network error.
 */
package com.brinelor.fanapp.uiComponents;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.text.InputType;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.PostReferralCode;
import com.brinelor.fanapp.uiComponents.uiElements.ActionButton;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.ErrorMessages;
import com.brinelor.fanapp.utils.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReferralCodeDialog extends BottomSheetDialogFragment implements View.OnClickListener, ApiListener {
    ActionButton acceptButton;
    MaterialEditText codeEditText;
    public ReferralCodeListener listener;
    ImageView closeButton;
    /**
     * Set in setupDialog; the focus listener and the drag callback both use it, so they rely on
     * setupDialog having run first.
     */
    BottomSheetBehavior sheetBehavior;

    public interface ReferralCodeListener {
    }

    public static ReferralCodeDialog newInstance() {
        return new ReferralCodeDialog();
    }

    @Override
    public final void onApiResult(ApiListener.ApiResult result) {
        // Skips everything once the fragment is detached, because getString, getResources and the
        // toasts below need an attached activity.
        if (getActivity() != null && isAdded()) {
            // Uses the same "loading_discover" key that onClick passed to showProgress. It runs
            // before the tag check, so results with any tag close the progress dialog.
            DialogHelper.hideProgress("loading_discover");
            // Only results tagged "post_referral_code" are acted on; results with other tags only
            // hide the progress dialog.
            if (result.tag.equals("post_referral_code")) {
                if (result.status.equals("success")) {
                    if (getActivity() != null) {
                        ToastUtils.makeStyledToast(getActivity(), getString(R.string.referrer_bonus), Toast.LENGTH_LONG, SnackbarUtils.normalStyle).show();
                    }
                    // A successful post clears the referral option flag on the session's user
                    // profile.
                    AppSession.getInstance().getUserProfile().setReferralOption(false);
                    String userId = AppSession.getInstance().getUserProfile().fanId;
                    // The code for the analytics parameter is read back from the field rather than
                    // from the request.
                    String referral_code = this.codeEditText.getValue();
                    // Any exception from analytics is swallowed so that it cannot stop the dismiss
                    // that follows.
                    try {
                        Bundle params = new Bundle();
                        params.putString("referral_code", referral_code);
                        AnalyticsHelper.logEvent("referral_code_applied", params);
                    } catch (Exception e) {
                    }
                    // The state-loss variant lets the dismiss go through even when the result
                    // arrives after the activity has saved its state.
                    dismissAllowingStateLoss();
                } else if (result.data != null) {
                    // Maps the error code extracted from the server message to a string resource;
                    // an id of zero or less means there is no known message, and then no toast is
                    // shown.
                    int id = ErrorMessages.lookupMessageId(JsonParser.extractErrorCode(result.message));
                    if (id > 0 && getActivity() != null) {
                        ToastUtils.makeStyledToast(getActivity(), getString(id), Toast.LENGTH_SHORT, SnackbarUtils.errorStyle).show();
                    }
                } else if (getActivity() != null) {
                    ToastUtils.makeStyledToast(getActivity(), getResources().getString(R.string.NetworkError), Toast.LENGTH_SHORT, false).show();
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.referral_code_layout, null);
        this.codeEditText = (MaterialEditText) contentView.findViewById(R.id.payment_materialedittext_referral_code);
        this.codeEditText.setEt_hint(getResources().getString(R.string.enter_referral));
        this.acceptButton = (ActionButton) contentView.findViewById(R.id.button_accept_referral_code);
        this.closeButton = (ImageView) contentView.findViewById(R.id.referral_code_layout_closeImageView);
        this.codeEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Focusing the field forces the sheet into the expanded state.
        this.codeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View v, boolean hasFocus) {
                ReferralCodeDialog.this.sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        this.acceptButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        dialog.setContentView(contentView);
        // The dialog starts non-cancelable; the show listener below turns cancelling back on once
        // the sheet is shown.
        dialog.setCancelable(false);
        // Looked up after setContentView so that the design library's sheet container already
        // holds the content.
        FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
        this.sheetBehavior = BottomSheetBehavior.from(bottomSheet);
        this.sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public final void onStateChanged(View bottomSheet, int newState) {
                // Any drag is answered by snapping back to expanded, so dragging cannot collapse
                // or hide the sheet.
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    ReferralCodeDialog.this.sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public final void onSlide(View bottomSheet, float slideOffset) {
            }
        });
        // If attaching the show listener throws, the error is ignored, and the dialog then stays
        // non-cancelable without the peek-height change.
        try {
            getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public final void onShow(DialogInterface dialogInterface) {
                    BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
                    bottomSheetDialog.setCancelable(true);
                    FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                    CoordinatorLayout coordinatorLayout = (CoordinatorLayout) bottomSheet.getParent();
                    // Sets the peek height to the sheet's full measured height, so the collapsed
                    // state shows the whole content.
                    BottomSheetBehavior.from(bottomSheet).setPeekHeight(bottomSheet.getHeight());
                    // Asks the coordinator's parent for a new layout so that the new peek height
                    // is applied.
                    coordinatorLayout.getParent().requestLayout();
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_accept_referral_code:
                // Posts only when the field passes the "blank" validation; if it fails, no
                // progress dialog is shown and no request is made.
                if (this.codeEditText.validate("blank", getString(R.string.referral_code))) {
                    // This key must match the one that onApiResult passes to hideProgress.
                    DialogHelper.showProgress(getActivity(), "loading_discover");
                    try {
                        // The request body is a JSON object with a single "code" key that holds
                        // the field's text.
                        JSONObject postParams = new JSONObject();
                        postParams.put("code", this.codeEditText.getValue());
                        postParams.toString();
                        // The response comes back through onApiResult, since this fragment is the
                        // listener.
                        new PostReferralCode(this, getActivity(), postParams);
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            case R.id.referral_code_layout_closeImageView:
                dismissAllowingStateLoss();
                return;
            default:
                return;
        }
    }
}
