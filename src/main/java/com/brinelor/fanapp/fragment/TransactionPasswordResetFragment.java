/*
 * Lets the user change the transaction password. Three masked fields (current, new, confirm) are
 * checked when submit is tapped, and then a PasswordRequests call is sent with the current and new
 * values while a progress dialog is shown under the postAuthorizePassword URL key. The reply
 * arrives in onApiResult, which closes that dialog and goes back on success. On failure it hands
 * the result to showErrorResponse, which parses the server's JSON error body for a known error
 * code. The snackbar then shows either a local message or the raw reply text.
 */
package com.brinelor.fanapp.fragment;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.brinelor.fanapp.utils.JsonParser;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
*	Screen for resetting the transaction password
* */

public final class TransactionPasswordResetFragment extends Fragment implements View.OnClickListener,ApiListener
{


    /**
     * These fields are filled in onCreateView and read in onClick, so a click can only be handled
     * after the view has been created.
     */
    MaterialEditText currentPassword,newPassword,confirmPassword;
    /**
     * The session, and the user profile read from it, are taken once, when the fragment object is
     * constructed rather than when its view is built.
     */
    AppSession appUtils = AppSession.getInstance();
    UserAccount userSession = appUtils.getUserProfile();
    ActionButton submitButton;


    @Override
    public final View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState)
    {
        CrashLogger.logMessage("TransactionResetFragment");
        AnalyticsHelper.logScreenView(getActivity(),"TransactionPasswordResetView");
        View rootview = inflater.inflate(R.layout.transactionpasswordresetfragment,
                container, false);




        currentPassword = (MaterialEditText)rootview.findViewById(R.id.transactionpasswordresetfragment_Materialedittext_currentpassword);
        currentPassword.setEt_hint(getActivity().getResources().getString(R.string.enter_current_pass));
        currentPassword.setPasswordInput(InputType.TYPE_TEXT_VARIATION_PASSWORD| InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL,true);
        // hasFocus is ignored, so the resize mode is set on both gaining and losing focus. Setting
        // it again here keeps the layout shrinking above the keyboard even if the mode was changed
        // after onCreate.
        currentPassword.editText.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public final void onFocusChange (View v, boolean hasFocus)
            {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        });

        newPassword = (MaterialEditText)rootview.findViewById(R.id.transactionpasswordresetfragment_Materialedittext_newpassword);
        // Each of the three fields gets its own hint string but the same text-password input type
        // flags.
        newPassword.setEt_hint(getActivity().getResources().getString(R.string.repeat_transaction_password));
        newPassword.setPasswordInput(InputType.TYPE_TEXT_VARIATION_PASSWORD| InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL,true);
        newPassword.editText.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public final void onFocusChange (View v, boolean hasFocus)
            {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        });

        confirmPassword = (MaterialEditText)rootview.findViewById(R.id.transactionpasswordresetfragment_Materialedittext_newpassword_reenter);
        confirmPassword.setEt_hint(getActivity().getResources().getString(R.string.reente_transaction_password));
        confirmPassword.setPasswordInput(InputType.TYPE_TEXT_VARIATION_PASSWORD| InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL,true);
        confirmPassword.editText.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public final void onFocusChange (View v, boolean hasFocus)
            {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        });

        submitButton = (ActionButton)rootview.findViewById(R.id.transactionpasswordresetfragment_button_submit);
        // The fragment itself handles the tap; onClick filters on the submit button's id.
        submitButton.setOnClickListener(this);
        AnalyticsHelper.logFeatureUsed("feature_change_password");


        return rootview;
    }

    @Override
    public final void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so the window already resizes for the keyboard when
        // the fields first appear.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public final void onApiResult(ApiResult apiResult)
    {
        if(getActivity()==null&&!isAdded()) return;
        // onClick opened the dialog under this same URL key. It is hidden before any branch so
        // that it closes on success, failure and null results alike.
        DialogHelper.hideProgress(ApiEndpoints.postAuthorizePassword.url);
        // A null result has no tag or status to inspect, so only the generic error header is
        // shown.
        if(apiResult==null)
        {
            SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content), String.format(getActivity().getResources().getString(R.string.dialog_header_error)), Snackbar.LENGTH_LONG,false).show();
            return;
        }
        if(apiResult.tag.equals(ApiEndpoints.postAuthorizePassword))
        {
            if (apiResult.status.equals("success"))
            {
                // On success, going back leaves this screen without a confirmation message in this
                // branch.
                getActivity().onBackPressed();
            }
            else
            {
                showErrorResponse(apiResult);
            }

        }
        else if(apiResult.tag.equals("post_authorize_password"))
        {


            // A tag equal to the plain string "post_authorize_password" takes this branch. Unlike
            // the branch above, success here shows a toast before going back.
            if (apiResult.status.equals("success"))
            {
                ToastUtils.makeStyledToast(getActivity(),getActivity().getResources().getString(R.string.password_chaged_sucessfully),Toast.LENGTH_LONG,ToastUtils.normalStyle).show();
                getActivity().onBackPressed();
            }
            else
            {
                showErrorResponse(apiResult);
            }

        }

        else
        {
            // Any other tag shows the result's own message in a short, unstyled snackbar.
            SnackbarUtils.makeSnackbar(getActivity().findViewById(android.R.id.content),apiResult.message,Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onClick (View v)
    {
        switch (v.getId())
        {
            case R.id.transactionpasswordresetfragment_button_submit:

                // A blank current password stops the request here, as the new and confirm
                // fields do.
                if (!currentPassword.validate("blank", getString(R.string.current_password)))return;
                // A blank new password stops here, before the length check.
                if (!newPassword.validate("blank", getString(R.string.current_password_new)))return;
                // Length is checked before the confirm field. With fewer than 6 characters only
                // the length error is shown on the new field, and confirm is never examined; for
                // example, "abc12" (5 characters) shows the error and sends nothing.
                if (newPassword.getValue().length() < 6)
                {
                    newPassword.validate("err", getString(R.string.password_length));
                }
                else if(!confirmPassword.validate("blank", getString(R.string.current_password_new)))return;

                else if(confirmPassword.getValue().equals(newPassword.getValue()))
                {

                    // Reached only when confirm matches new exactly under case-sensitive
                    // String.equals. For example, "secret1" against "Secret1" falls to the
                    // mismatch error below.
                    DialogHelper.showProgress(getActivity(), ApiEndpoints.postAuthorizePassword.url);
                    // The fragment is passed as the ApiListener, and the reply comes back through
                    // onApiResult.
                    new PasswordRequests(this,currentPassword.getValue(),newPassword.getValue(),getActivity());


                }
                else
                {
                    // A mismatch marks the confirm field and sends no request.
                    confirmPassword.validate("err", getString(R.string.password_confirm_password));
                }


                break;


        }

    }

    /**
     * Shows a snackbar for a failed password reply and returns the localized text only when the
     * error code is in the map; every other path returns null. apiResult.data is read as the HTTP
     * status Integer, and only 400 and 403 replies have their message parsed as JSON.
     */
    private String showErrorResponse(ApiResult apiResult)
    {String errorCode = 0+"";
        Map<String, Integer> errorMessages = new HashMap<String, Integer>();
        // E054 is the only mapped code; any other code falls back to showing the raw reply text.
        errorMessages.put("E054", R.string.old_password_incorrect);


     try {
     if (apiResult.message != null && apiResult.data != null && (Integer) apiResult.data == HttpURLConnection.HTTP_BAD_REQUEST)
                {
                    // The message is parsed as a JSON object, and the string under "data" is
                    // parsed again as a second object that must carry "error_code".
                    JSONObject jsonResponse = new JSONObject(apiResult.message);
                    String data = JsonParser.getString(jsonResponse, "data");
                    if (data != null)
                    {
                        JSONObject newObj = new JSONObject(data);
                        // getString throws JSONException when "error_code" is absent, which the
                        // catch below turns into the generic error header.
                        errorCode = newObj.getString("error_code");
                        if (errorMessages.get(errorCode) != null)

                        {
                            SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content),getActivity().getResources().getString(errorMessages.get(errorCode)), Snackbar.LENGTH_LONG,false).show();
                            // This path, and its twin in the 403 branch, are the only ones that
                            // return a non-null value.
                            return getActivity().getResources().getString(errorMessages.get(errorCode));
                        }
                        else
                        {
                            SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content),apiResult.message, Snackbar.LENGTH_LONG,false).show();
                        }

                    }
                    else
                    {
                        SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content),apiResult.message, Snackbar.LENGTH_LONG,false).show();
                    }


                }
                else if(apiResult.message != null && apiResult.data != null && (Integer)apiResult.data==HttpURLConnection.HTTP_FORBIDDEN  )
                {
                    // A 403 reply is handled exactly like the 400 branch above.
                    JSONObject jsonResponse = new JSONObject(apiResult.message);
                    String data = JsonParser.getString(jsonResponse, "data");
                    if (data != null)
                    {
                        JSONObject newObj = new JSONObject(data);
                        errorCode = newObj.getString("error_code");
                        if (errorMessages.get(errorCode) != null)

                        {
                            SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content),getActivity().getResources().getString(errorMessages.get(errorCode)), Snackbar.LENGTH_LONG,false).show();
                            return getActivity().getResources().getString(errorMessages.get(errorCode));
                        }
                        else
                        {
                            SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content),apiResult.message, Snackbar.LENGTH_LONG,false).show();
                        }

                    }
                    else
                    {
                        SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content),apiResult.message, Snackbar.LENGTH_LONG,false).show();
                    }



                }
                else if(apiResult.message != null && apiResult.data != null)
                {
                    // Any other status with both message and data shows the generic server-error
                    // text, not the body.
                    SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content),getActivity().getResources().getString(R.string.ServerError), Snackbar.LENGTH_LONG,false).show();
                }
                else
                {
                    // When message or data is missing, the message is shown as it is.
                    SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content),apiResult.message, Snackbar.LENGTH_LONG,false).show();
                }




            }
            catch (JSONException e)
            {
                // Any JSON parsing failure in either branch ends here with the generic error
                // header.
                e.printStackTrace();
                SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content),String.format(getActivity().getResources().getString(R.string.dialog_header_error)), Snackbar.LENGTH_LONG,false).show();
            }

            return null;




    }


}
