/*
 * Shows a bottom sheet where the user types a corporate code and submits it to the server. onClick
 * checks that the code is not blank, sends it as {"key": code}, and shows a progress dialog keyed
 * "put_corporate_code". onApiResult hides that dialog and handles the response. On success it
 * tells the listener whether a Contest was applied or the code was cleared, then dismisses; every
 * other outcome goes through handleError to a toast. setupDialog must run before
 * onConfigurationChanged, because it is what builds the views and sheetBehavior.
 */
package com.brinelor.fanapp.uiComponents;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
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
import com.brinelor.fanapp.api.CorporateCodeRequest;
import com.brinelor.fanapp.model.Contest;
import com.brinelor.fanapp.uiComponents.uiElements.ActionButton;
import com.brinelor.fanapp.utils.ErrorMessages;
import com.brinelor.fanapp.utils.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public final class CorporateCodeBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener, ApiListener {
    ActionButton submitButton;
    BottomSheetBehavior sheetBehavior;
    MaterialEditText corporateCodeInput;
    ImageView closeButton;
    /**
     * Optional callback, assigned by the host; every use checks it for null, so the sheet works
     * without one.
     */
    public CorporateCodeListener listener;

    /**
     * Which method fires depends on the response payload: a Contest in result.data means applied,
     * anything else means cleared.
     */
    public interface CorporateCodeListener {

        void onCorporateCodeApplied(Contest contest);
        void onCorporateCodeCleared();
    }

    public static CorporateCodeBottomSheet newInstance() {
        return new CorporateCodeBottomSheet();
    }

    private void showMessage(String message, boolean success) {
        Toast toast = ToastUtils.makeStyledToast(getActivity(), message, Toast.LENGTH_LONG, success);
        toast.show();
    }

    /**
     * Builds an error text from the response and shows it as a failure toast. The return value is
     * always null, and both callers ignore it.
     */
    private String handleError(ApiResult result) {

        String finalMessage = null;
        Integer statusCode = 0;

        try {
            // A specific message is only attempted when both the message body and a status code in
            // result.data are present; otherwise the generic error text is used.
            if (result.message != null && result.data != null) {
                statusCode = (Integer) result.data;
                // The cast throws ClassCastException if data is not an Integer, which lands in the
                // catch below.
                switch (statusCode) {
                    // For 400, a non-empty error code extracted from the JSON body is mapped to a
                    // string resource through ErrorMessages. An empty code falls back to showing
                    // the raw body text.
                    case 400 : {
                        if (result.message != null
                                && !JsonParser.extractErrorCode(result.message).equals("")) {

                            finalMessage = getString(ErrorMessages.lookupMessageId(JsonParser.extractErrorCode(result.message)));
                        } else if (result.message != null) {

                            finalMessage = result.message;
                        } else {

                            finalMessage = getString(R.string.error_processing_request);
                        }
                    } break;
                    // Same resolution as 400.
                    case 403 : {

                        if (result.message != null && !JsonParser.extractErrorCode(result.message).equals("")) {
                            finalMessage = getString(ErrorMessages.lookupMessageId(JsonParser.extractErrorCode(result.message)));
                        } else if(result.message !=null) {

                            finalMessage = result.message;
                        } else {
                            finalMessage = getString(R.string.error_processing_request);
                        }

                    } break;
                    // Any other status code, such as 500, gets the generic processing error.
                    default : {
                        finalMessage = getString(R.string.error_processing_request);
                    }
                }
            } else {
                finalMessage = getString(R.string.error_processing_request);
            }

            showMessage(finalMessage, false);
        } catch (Exception ex) {
            showMessage(getString(R.string.dialog_header_error), false);
        }

        return null;
    }

    @Override
    public void onApiResult(ApiResult result) {

        // Returns early only when there is no activity and the fragment is also not added.
        if (getActivity() == null && !isAdded()) {
            return; //cant process response the view state is gone!
        }

        // Hides the progress dialog opened in onClick; both use the same key.
        DialogHelper.hideProgress("put_corporate_code");

        // A success status carrying a different tag is treated as an error, the same as a failure.
        if (result.status.equals("success")) {

            if (result.tag.equals("put_corporate_code")) {

                showMessage(getString(R.string.appliedcorporatecode), true);
                Contest contest = (result.data instanceof Contest)? (Contest)result.data : null;
                if (listener != null) {
                    if (contest != null) {
                        listener.onCorporateCodeApplied(contest);
                    } else {
                        listener.onCorporateCodeCleared();
                    }
                }

                // Dismisses only after a success; on error the sheet stays open so the code can be
                // corrected.
                dismiss();
            } else {
                handleError(result);
            }
        } else {
            handleError(result);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.applay_corporatecode_bottonsheetfilter_button_submit:
                // The "blank" rule rejects an empty code and shows corporate_code_not_empty on the
                // field, so no request is sent.
                if (corporateCodeInput.validate("blank", getString(R.string.corporate_code_not_empty))) {
                    JSONObject corporateCodeRequest = new JSONObject();
                    try {
                        // If put throws, the request is still sent, with an empty JSON object.
                        corporateCodeRequest.put("key", corporateCodeInput.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    DialogHelper.showProgress(getActivity(), "put_corporate_code");
                    // This sheet is passed in as the ApiListener, so the response comes back
                    // through onApiResult.
                    new CorporateCodeRequest(this, corporateCodeRequest, getActivity());
                }
                break;
            case R.id.corporatecode_bottonsheetfilter_iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // isAdded guards against configuration changes that arrive while the fragment is detached.
        // A visible hardware keyboard expands the sheet; a hidden one collapses it.
        if (isAdded()) {
            if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.applay_corporatecode_bottonsheetfilter, null);
        submitButton = (ActionButton) contentView.findViewById(R.id.applay_corporatecode_bottonsheetfilter_button_submit);
        submitButton.setOnClickListener(this);
        corporateCodeInput = (MaterialEditText) contentView.findViewById(R.id.applay_corporatecode_bottonsheetfilter_met_corporatecode);
        closeButton = (ImageView) contentView.findViewById(R.id.corporatecode_bottonsheetfilter_iv_close);
        closeButton.setOnClickListener(this);
        corporateCodeInput.setEt_hint(getResources().getString(R.string.corportecode));
        corporateCodeInput.setInputType(InputType.TYPE_CLASS_TEXT);
        dialog.setContentView(contentView);
        // The behavior is taken from the design library's own bottom-sheet container, so
        // setContentView must come first for that container to hold the content.
        sheetBehavior = BottomSheetBehavior.from(
                (FrameLayout) ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet));

        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // The fixed 500 px peek height is only a starting value; the show listener below replaces
        // it with the sheet's measured height.
        sheetBehavior.setPeekHeight(500);
        try {
            // Once the dialog is shown and laid out, the peek height is set to the sheet's full
            // height, so a collapsed sheet still shows all of its content. requestLayout then
            // applies the change.
            getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) dialogInterface)
                            .findViewById(R.id.design_bottom_sheet);
                    CoordinatorLayout coordinatorLayout = (CoordinatorLayout) bottomSheet.getParent();
                    int height = bottomSheet.getHeight();
                    BottomSheetBehavior.from(bottomSheet).setPeekHeight(height);
                    ((View) coordinatorLayout.getParent()).requestLayout();
                }
            });
        } catch (Exception e) {
        }
    }
}
