/*
 * Lets the user change their nickname in a bottom sheet and applies it to the session's profile
 * once the server accepts it. setupDialog prefills the field from the profile that AppSession held
 * when the fragment was constructed. Submitting validates the field, shows a progress dialog and
 * starts the request with this fragment as its listener. The result handler hides the progress,
 * then either stores the new name and dismisses, or shows a Snackbar. Known error codes in the
 * response are mapped to string resources. Exposing or hiding a hardware keyboard expands or
 * collapses the sheet.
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
import android.support.design.widget.Snackbar;
import android.text.InputType;
import android.view.View;
import android.widget.FrameLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.NicknameRequest;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.uiComponents.uiElements.ActionButton;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.JsonParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the user's nickname and sends it through NicknameRequest. The reply comes back to
 * onApiResult with the tag "put_authorize_nickname".
 */
public final class UpdateNicknameBottomSheet extends BottomSheetDialogFragment  implements View.OnClickListener, ApiListener {
    ActionButton submitButton;
    MaterialEditText nicknameEdit;
    BottomSheetBehavior sheetBehavior;
    /**
     * Both fields are initialized when the fragment object is constructed, so userInfo is the
     * profile as it was then. A null profile only skips the prefill in setupDialog.
     */
    AppSession sessionManager = AppSession.getInstance();
    UserAccount userInfo = this.sessionManager.getUserProfile();

    public static UpdateNicknameBottomSheet newInstance() {
        return new UpdateNicknameBottomSheet();
    }

    @Override
    public void onApiResult(ApiResult result) {
        // The result is handled unless the fragment has no activity and is also not added. If
        // either still holds, processing continues.
        if (getActivity() == null && !isAdded()) {
        } else {
            // The progress is hidden before any branching, so every outcome handled here clears
            // the progress that onClick showed.
            DialogHelper.hideProgress("put_authorize_nickname");
            String fixTopWrap;
            Map<String, Integer> mUserRegisterResponseMessages;
            if (result.status.equals("success")) {
                // A success carrying any other tag changes nothing and leaves the sheet open.
                if (result.tag.equals("put_authorize_nickname")) {
                    // The accepted nickname is written through setNickname. That is the same field
                    // setupDialog reads to prefill the edit, so the next opening shows the new
                    // value.
                    this.userInfo.setNickname(this.nicknameEdit.getValue());
                    dismiss();
                }
            } else if (result == null) {
                SnackbarUtils.makeSnackbar(getActivity().findViewById(android.R.id.content), getResources().getString(R.string.NetworkError), Snackbar.LENGTH_SHORT).show();
            } else if (result.message != null) {
                // The error code is read from data.error_code inside the JSON message. If parsing
                // fails it stays null, which matches no key, so the raw message is shown instead.
                fixTopWrap = null;
                try {
                    fixTopWrap = new JSONObject(JsonParser.getString(new JSONObject(result.message), "data")).getString("error_code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A known code is shown both in a Snackbar and as the field's error text, and then
                // the method returns.
                mUserRegisterResponseMessages = new HashMap();
                mUserRegisterResponseMessages.put("E056", Integer.valueOf(R.string.phone_email_notverified));
                mUserRegisterResponseMessages.put("E055", Integer.valueOf(R.string.phone_email_verified));
                mUserRegisterResponseMessages.put("E057", Integer.valueOf(R.string.E057));
                mUserRegisterResponseMessages.put("E039", Integer.valueOf(R.string.err_otp));
                mUserRegisterResponseMessages.put("E035", Integer.valueOf(R.string.E035));
                if (mUserRegisterResponseMessages.get(fixTopWrap) != null) {
                    SnackbarUtils.makeSnackbar(getActivity().findViewById(android.R.id.content), getResources().getString(mUserRegisterResponseMessages.get(fixTopWrap)), Snackbar.LENGTH_SHORT).show();
                    this.nicknameEdit.validate("err", getResources().getString(mUserRegisterResponseMessages.get(fixTopWrap)));
                    return;
                }
                // For an unrecognized code, the server's message text is shown as it is.
                SnackbarUtils.makeSnackbar(getActivity().findViewById(android.R.id.content), result.message, Snackbar.LENGTH_SHORT).show();
            } else {
                SnackbarUtils.makeSnackbar(getActivity().findViewById(android.R.id.content), getResources().getString(R.string.NetworkError), Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_nickname_bottonsheetfilter_button_submit:
                // The request is sent only when validate passes. The "blank" rule carries the
                // nick_name_not_empty message.
                if (this.nicknameEdit.validate("blank", getString(R.string.nick_name_not_empty))) {
                    JSONObject newNickname = new JSONObject();
                    try {
                        // The request body is a single nick_name field holding the current text.
                        newNickname.put("nick_name", this.nicknameEdit.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Progress is keyed by the request tag that onApiResult later hides.
                    DialogHelper.showProgress(getActivity(), "put_authorize_nickname");
                    new NicknameRequest(this, newNickname,  getActivity());
                }
            // The submit case falls through to default, which only returns.
            default:
                return;
        }
    }

    /**
     * hardKeyboardHidden 1 is HARDKEYBOARDHIDDEN_NO and 2 is HARDKEYBOARDHIDDEN_YES. Exposing a
     * hardware keyboard expands the sheet, hiding it collapses the sheet, and any other value
     * leaves the sheet alone. Nothing happens unless the fragment is added.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isAdded() && newConfig.hardKeyboardHidden == 1) {
            this.sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else if (isAdded() && newConfig.hardKeyboardHidden == 2) {
            this.sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.update_nickname_bottonsheetfilter, null);
        this.submitButton = (ActionButton) contentView.findViewById(R.id.update_nickname_bottonsheetfilter_button_submit);
        this.submitButton.setOnClickListener(this);
        this.nicknameEdit = (MaterialEditText) contentView.findViewById(R.id.update_nickname_bottonsheetfilter_materialEditText_nickname);
        this.nicknameEdit.setEt_hint(getResources().getString(R.string.nick_name));
        this.nicknameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        if (this.userInfo != null) {
            this.nicknameEdit.setEt_text(this.userInfo.nickname);
            // Puts the cursor at the end of the prefilled nickname.
            this.nicknameEdit.setSelection(this.nicknameEdit.getValue().length());
        }
        dialog.setContentView(contentView);
        // design_bottom_sheet exists only after setContentView, because BottomSheetDialog wraps
        // the content in that container.
        this.sheetBehavior = BottomSheetBehavior.from((FrameLayout) ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet));
        this.sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // Any exception thrown while registering the show listener is swallowed, so the sheet
        // keeps its default peek height.
        try {
            // once shown, make the peek height the full sheet height
            getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
                public void onShow(DialogInterface dialog) {
                    FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
                    CoordinatorLayout coordinator = (CoordinatorLayout) bottomSheet.getParent();
                    BottomSheetBehavior.from(bottomSheet).setPeekHeight(bottomSheet.getHeight());
                    // Asks the coordinator's parent to lay out again so the new peek height
                    // applies immediately.
                    coordinator.getParent().requestLayout();
                }
            });
        } catch (Exception e) {
        }
    }
}
