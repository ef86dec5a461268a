/*
 * Collects a new transaction password twice, checks it on submit and sends it through
 * PasswordRequests to the authorize-password endpoint. onCreateView sets up two masked
 * MaterialEditText fields, gives each a focus listener that makes the window resize for the
 * keyboard, and routes the submit button to onClick. onClick checks in order that the password is
 * not blank, is at least six characters, that the confirmation is not blank, and that both match.
 * Only then does it show a progress dialog tagged with the endpoint URL and start the request,
 * with this fragment as the listener. onApiResult hides that progress. On success it marks the
 * shared session profile, sets RESULT_OK and backs out; on failure it shows a snackbar through
 * handleErrorResponse or a network-error message.
 */
package com.brinelor.fanapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.PasswordRequests;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.brinelor.fanapp.uiComponents.MaterialEditText;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.uiComponents.ToastUtils;
import com.brinelor.fanapp.uiComponents.uiElements.ActionButton;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.ErrorMessages;
import com.brinelor.fanapp.utils.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * A simple {@link Fragment} subclass.
 */
public final class CreateTransactionPasswordFragment extends Fragment implements View.OnClickListener, ApiListener {
    /**
     * Shared session singleton. userProfile below reads from it once, when the fragment object is
     * constructed, so it keeps that same reference for the fragment's lifetime.
     */
    AppSession sessionManager = AppSession.getInstance();

    /**
     * onResult sets hasTransactionPassword on this reference after a successful request.
     */
    UserAccount userProfile = sessionManager.getUserProfile();
    /**
     * The inner EditTexts of the two MaterialEditText wrappers, kept so masking and focus
     * listeners can be attached directly.
     */
    EditText passwordEditText;
    EditText confirmEditText;
    MaterialEditText passwordField;
    MaterialEditText confirmPasswordField;
    ActionButton submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        CrashLogger.logMessage("CreateTransactionPwdFragment");
        AnalyticsHelper.logScreenView(getActivity(),"CreateTransactionPasswordView");
        View view = inflater.inflate(R.layout.transactionpasswordfragment, container, false);
        passwordField = (MaterialEditText) view.findViewById(R.id.transactionPasswordFragment_Materialedittext_createpassword);
        passwordField.setEt_hint(getActivity().getResources().getString(R.string.password));
        // Text class plus password variation makes both wrappers treat their input as a password.
        passwordField.setPasswordInput(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, true);
        passwordEditText = passwordField.editText;
        // Displays typed characters as dots; getValue still returns the plain text that is sent in
        // the request.
        passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
        // The password and confirm fields each get a separate listener object, but both only set
        // the soft-input resize mode.
        passwordEditText.setOnFocusChangeListener(new PasswordFocusListener(this));
        confirmPasswordField = (MaterialEditText) view.findViewById(R.id.transactionPasswordFragment_Materialedittext_confirmpassword);
        confirmPasswordField.setEt_hint(getActivity().getResources().getString(R.string.confirm_password));
        confirmPasswordField.setPasswordInput(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, true);
        confirmEditText = confirmPasswordField.editText;
        confirmEditText.setTransformationMethod(new PasswordTransformationMethod());
        confirmEditText.setOnFocusChangeListener(new ConfirmPasswordFocusListener(this));
        submitButton = (ActionButton) view.findViewById(R.id.transactionPasswordFragment_button_submit);
        submitButton.setOnClickListener(this);
        return view;
    }

    /**
     * Anchors the snackbar to the activity's content view, so it needs the fragment to still have
     * an activity.
     */
    private void showMessage(String message) {
        Snackbar snackbar = SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG, false);
        snackbar.show();
    }

    /**
     * Always returns null and reports only through the snackbar. A message with no data is shown
     * as it is. When data is present, it is cast to an Integer HTTP status. 400 and 403 map the
     * error code to a message; other statuses show the raw message. A failed cast lands in the catch and shows the
     * generic error header.
     */
    private String handleErrorResponse(ApiResult apiResult) {
        // errorType starts at 0 and is replaced only when data is present.
        Integer errorType=0;
        String errorMessage = null;
        try {
            // Only a result that carries both a message and data takes the status-code path; all
            // others show the message or the generic processing error and stop here.
            if (apiResult.message != null && apiResult.data != null) {
                errorType = (Integer) apiResult.data;
            } else {
                if (apiResult.message != null) {
                    errorMessage = apiResult.message;
                } else {
                    errorMessage = getString(R.string.error_processing_request);
                }
                showMessage(errorMessage);
                return null;
            }
            // With 400 or 403 the message is parsed for an error code. Example: status 403 with a
            // message from which extractErrorCode yields a code is shown as the lookupMessageId
            // string. Any other status, such as 500, shows the raw message.
            if (errorType == HttpURLConnection.HTTP_BAD_REQUEST || errorType == HttpURLConnection.HTTP_FORBIDDEN) {
                // extractErrorCode is called again in the next line to get the same code for the
                // lookup.
                if (apiResult.message != null && !JsonParser.extractErrorCode(apiResult.message).equals("")) {
                    errorMessage = getString(ErrorMessages.lookupMessageId(JsonParser.extractErrorCode(apiResult.message)));
                } else if (apiResult.message != null) {
                    errorMessage = apiResult.message;
                } else {
                    errorMessage = getString(R.string.error_processing_request);
                }
                showMessage(errorMessage);
                return null;
            } else {
                showMessage(apiResult.message);
                return null;
            }
        }catch (Exception e){
            e.printStackTrace();
            showMessage(getString(R.string.dialog_header_error));
        }

        return null;
    }

    @Override
    public void onApiResult(ApiResult apiResult) {
        // Returns early only when both conditions hold: no activity and not added.
        if (getActivity() == null && !isAdded()) {
            return;
        }
        // Hides the progress dialog before anything else, whatever the outcome. The tag matches
        // the one shown in onClick.
        DialogHelper.hideProgress(ApiEndpoints.putAuthorizePassword.url);
        if (apiResult != null) {
            // A result with any other tag is treated like a network error below.
            if (apiResult.tag.equals(ApiEndpoints.putAuthorizePassword.url)) {
                if (apiResult.status.equals("success")) {
                    // Changes the shared profile object in place, so other code holding the same
                    // UserAccount reference sees the flag.
                    userProfile.hasTransactionPassword = true;
                    ToastUtils.makeStyledToast(getActivity(), getActivity().getResources().getString(R.string.transactionpassword_sucess), Toast.LENGTH_LONG, ToastUtils.normalStyle).show();
                    // The result must be set before onBackPressed so the calling activity receives
                    // RESULT_OK when this screen closes.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().onBackPressed();
                } else {
                    handleErrorResponse(apiResult);
                }
            } else {
                showMessage(getActivity().getResources().getString(R.string.NetworkError));
            }
        } else {
            showMessage(getActivity().getResources().getString(R.string.NetworkError));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.transactionPasswordFragment_button_submit:
                // Each check gates the next. A failure reports on the field whose check failed,
                // except a mismatch, which is reported on the password field.
                if (passwordField.validate("blank", getActivity().getResources().getString(R.string.enter_pasword))) {
                    // Rejects fewer than six characters. Example: "abc12" is 5 long and shows the
                    // length error, while "abc123" passes.
                    if (!(passwordField.getValue().length() < 6)) {
                        if (confirmPasswordField.validate("blank", getActivity().getResources().getString(R.string.enter_confirmpassword))) {
                            if (passwordField.getValue().equals(confirmPasswordField.getValue())) {
                                // Request body has the form {"password": value}. The put sits in a
                                // try only because JSONObject.put declares JSONException.
                                JSONObject object = new JSONObject();
                                try {
                                    object.put("password", passwordField.getValue());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The progress tag must match the one hidden in onApiResult.
                                DialogHelper.showProgress(getActivity(), ApiEndpoints.putAuthorizePassword.url);
                                // This fragment is passed as the ApiListener, so the outcome
                                // arrives in onApiResult.
                                new PasswordRequests(this, object, getActivity());
                            } else {
                                // A mismatch marks the first password field, not the confirmation
                                // field.
                                passwordField.validate("err", getActivity().getResources().getString(R.string.password_confirm_password));
                            }
                        }
                    } else {
                        passwordField.validate("err", getString(R.string.password_length));
                    }
                }
                break;
        }
    }
}
