/*
 * Collects a contest winner's prize-claim details, submits them, and on success moves on to the
 * OTP step. newInstance puts the pool and lineup ids into the arguments, and onCreate reads them
 * back. onCreateView builds the form from the session profile, wires a date dialog to
 * DateSetListener and requests the state list. User input lands in shared fields: DateSetListener
 * writes dob and the date label, and onItemSelected writes state. submitForm checks every field
 * before sending one JSON body, and both network calls report back through onApiResult, which
 * tells them apart by result tag.
 */
package com.brinelor.fanapp.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.Toast;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.ClaimPrizeActivity;
import com.brinelor.fanapp.adapters.StateSpinnerAdapter;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.PrizeFormRequest;
import com.brinelor.fanapp.api.ProfileApi;
import com.brinelor.fanapp.model.RestrictedState;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.brinelor.fanapp.uiComponents.MaterialEditText;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.uiComponents.ToastUtils;
import com.brinelor.fanapp.uiComponents.uiElements.ActionButton;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingSmall;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.ErrorMessages;
import com.brinelor.fanapp.utils.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClaimPrizeFormFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener,
        ApiListener {
    MaterialEditText addressEdit;
    MaterialEditText cityEdit;
    MaterialEditText mobileEdit;
    MaterialEditText firstNameEdit;
    MaterialEditText emailEdit;
    MaterialEditText zipcodeEdit;

    Spinner stateSpinner;

    SubText registerText;
    SubText dobStaticText;
    HeadingSmall dobView;

    ActionButton submitButton;

    CheckBox showNameCheck;
    CheckBox showPicCheck;
    CheckBox residentCheck;

    DatePickerDialog dobDialog;

    /**
     * Pool and lineup come from the arguments. dob and state stay null until DateSetListener or
     * onItemSelected fills them.
     */
    String poolId;
    String userName;
    String email;
    String phone;
    String dob;
    String state;
    String lineup;

    Context context;
    UserAccount profile;

    /**
     * Holds only the states not marked banned, in the order the adapter receives them, so a
     * spinner position indexes straight into it.
     */
    ArrayList<RestrictedState> states = new ArrayList<>();

    public ClaimPrizeFormFragment() { }

    /**
     * Both ids travel in the arguments bundle under ClaimPrizeActivity's keys, so they are still
     * there when the framework re-creates the fragment.
     */
    public static ClaimPrizeFormFragment newInstance(String poolId, String lineupId){
        Bundle args = new Bundle();
        args.putString(ClaimPrizeActivity.contestShortCodeKey, poolId);
        args.putString(ClaimPrizeActivity.lineUpIdKey, lineupId);
        ClaimPrizeFormFragment fragment = new ClaimPrizeFormFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = getActivity();

        // Only the pool id is checked. When it is missing, neither id is read, both stay null, and
        // an indefinite error snackbar is shown over the activity's content view instead.
        if(getArguments().getString(ClaimPrizeActivity.contestShortCodeKey)!=null){
            poolId = getArguments().getString(ClaimPrizeActivity.contestShortCodeKey);
            lineup = getArguments().getString(ClaimPrizeActivity.lineUpIdKey);
        } else {
            if(getActivity()!=null){
                Snackbar snackbar = SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content),
                        getString(R.string.error_claimprize_pool_not_found), Snackbar.LENGTH_INDEFINITE, SnackbarUtils.errorStyle);
                snackbar.show();
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CrashLogger.logMessage("ContestPrizeFormFragment");
        View view = inflater.inflate(R.layout.fragment_prize_form, container, false);
        // Without a host activity, the bare layout is returned with no listeners, no profile data
        // and no state-list request.
        if (getActivity() == null && !isAdded()) {
            return view;
        }
        AppSession session = AppSession.getInstance();
        profile = session.getUserProfile();
        userName = profile.getDisplayName();
        email = profile.email;
        phone = profile.phone;

        addressEdit = (MaterialEditText) view.findViewById(R.id.claim_prize_form_edittext_address);
        cityEdit = (MaterialEditText) view.findViewById(R.id.claim_prize_form_edittext_city);
        zipcodeEdit = (MaterialEditText) view.findViewById(R.id.claim_prize_form_edittext_zipcode);
        firstNameEdit = (MaterialEditText) view.findViewById(R.id.claim_prize_form_edittext_first_name);
        mobileEdit = (MaterialEditText) view.findViewById(R.id.claim_prize_form_edittext_mobile);
        registerText = (SubText) view.findViewById(R.id.claim_prize_form_textview_register);
        dobStaticText = (SubText) view.findViewById(R.id.et_dob_prize_form_static_text);
        dobView = (HeadingSmall) view.findViewById(R.id.claim_prize_form_textview_dob);
        emailEdit = (MaterialEditText) view.findViewById(R.id.claim_prize_form_edittext_email);

        showNameCheck = (CheckBox) view.findViewById(R.id.claim_prize_checkbox_display_name);
        showPicCheck = (CheckBox) view.findViewById(R.id.claim_prize_checkbox_display_picture);
        residentCheck = (CheckBox) view.findViewById(R.id.claim_prize_checkbox_indian_resident);

        submitButton = (ActionButton) view.findViewById(R.id.claim_prize_form_button_submit);
        stateSpinner = (Spinner) view.findViewById(R.id.profiledetails_spinner_state);
        stateSpinner.setOnItemSelectedListener(this);

        dobStaticText.setDrawables(R.drawable.ic_event_black_24dp, 0);

        addressEdit.setEt_hint(getString(R.string.et_address_claim_prize));
        addressEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
        cityEdit.setEt_hint(getString(R.string.et_city_claim_prize));
        cityEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        zipcodeEdit.setEt_hint(getString(R.string.et_zipcode_claim_prize));
        zipcodeEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        zipcodeEdit.setEditTextMaxLength(6);
        mobileEdit.setEt_hint(getString(R.string.et_mobile_claim_prize));
        mobileEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        mobileEdit.setEditTextMaxLength(10);
        emailEdit.setEt_hint(getString(R.string.et_email_claim_prize));
        emailEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        firstNameEdit.setValue(userName);
        // Accounts linked through Google, email or Facebook get their email prefilled and quoted
        // in the register text. All others get their phone number in both places instead.
        if(session.getUserProfile().googleLinked||session.getUserProfile().emailLinked||session.getUserProfile().facebookLinked){
            emailEdit.setValue(email);
            registerText.setText(String.format(getString(R.string.claim_register), userName, email, context.getString(R.string.claim_prize_email)));
        } else {
            mobileEdit.setValue(phone);
            registerText.setText(String.format(getString(R.string.claim_register), userName, phone, context.getString(R.string.claim_prize_mobile)));
        }

        // Both display options start checked, so name and picture are sent as shown unless the
        // user unticks them.
        showPicCheck.setChecked(true);
        showNameCheck.setChecked(true);

        // The dialog opens on the date 18 years before today. The same Calendar goes to
        // DateSetListener as the limit its age check compares against.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, -18);
        dobDialog = new DatePickerDialog(getContext(), new DateSetListener(this, cal), cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

        dobView.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // The "loading_discover" tag is shared with submit; onApiResult hides it for either result.
        DialogHelper.showProgress(getActivity(), "loading_discover");
        ProfileApi.getStateList(this, getActivity());
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.claim_prize_form_textview_dob:
                // The max date is reset on every open, so the picker never offers a day after the
                // current moment.
                dobDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dobDialog.show();
                break;
            case R.id.claim_prize_form_button_submit:
                submitForm();
        }
    }

    @Override
    public void onApiResult(ApiResult result) {
        // A late callback that arrives after the fragment has lost its activity is dropped before
        // any view is touched.
        if(getActivity()==null&&!isAdded()){
            return;
        }
        result.toString();
        DialogHelper.hideProgress("loading_discover");

        if(result.tag.equals("get_state_list")) {
           try{
               ArrayList<RestrictedState> temp = (ArrayList<RestrictedState>) result.data;
               if(states!=null){
               states.clear();
               // Banned states are skipped. For example, a list of five with one banned leaves
               // four entries, and the spinner gets an adapter only if at least one entry remains.
               for(int i=0; i<temp.size();i++){
                   if(!temp.get(i).banned) {
                       states.add(temp.get(i));
                   }
               }}
               if(states.size()>0){
                   StateSpinnerAdapter adapter = new StateSpinnerAdapter(getActivity(), states);
                   stateSpinner.setAdapter(adapter);
               }
           } catch (Exception e){}
        } else if(result.tag.equals("SAVE_PRIZE_FORM")) {
            if (result.status.equals("success")) {
                try {
                    // On success the form is replaced by PrizeOtpFragment for the same pool and
                    // lineup. The state-loss commit lets the swap go through even if the activity
                    // has already saved its state.
                    PrizeOtpFragment fragment = PrizeOtpFragment.newInstance(poolId, lineup);
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container, fragment)
                            .setReorderingAllowed(true).commitAllowingStateLoss();
                } catch (Exception e) {
                    e.toString();
                }
            } else {
                // Non-null data marks a server reply. Its error code is mapped to a string
                // resource; a positive id shows that message for a long duration, and an unknown
                // code falls back to a server-error message with a retry. Null data is treated as
                // a network failure, which also offers a retry.
                if (result.data != null) {
                    String errorId = JsonParser.extractErrorCode(result.message);
                    Snackbar snackbar;
                    if (ErrorMessages.lookupMessageId(errorId) > 0) {
                        snackbar = SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content),
                                getString(ErrorMessages.lookupMessageId(errorId)), Snackbar.LENGTH_LONG, SnackbarUtils.errorStyle);
                    } else {
                        snackbar = SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content),
                                context.getResources().getString(R.string.ServerError), Snackbar.LENGTH_INDEFINITE, SnackbarUtils.errorStyle);
                        // Retry reruns submitForm, so every check runs again on the current field
                        // values before a new request goes out.
                        snackbar.setAction(getString(R.string.try_again), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                submitForm();
                            }
                        });
                    }
                    snackbar.show();
                } else {
                    Snackbar snackbar = SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content),
                            context.getResources().getString(R.string.NetworkError), Snackbar.LENGTH_INDEFINITE, SnackbarUtils.errorStyle);
                    snackbar.setAction(getString(R.string.try_again), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            submitForm();
                        }
                    });
                    snackbar.show();
                }
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()){
            case R.id.profiledetails_spinner_state :
                // Position 0 clears the state, which submitForm then rejects. Any other position
                // takes the name at the same index in states.
                if(position>0){
                    state = states.get(position).name;
                } else {
                    state = "";
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) { }

    /**
     * The checks run in a fixed order and stop at the first failure, each showing its own message,
     * so at most one error appears per tap. Only when all of them pass is the JSON body built and
     * sent.
     */
    private void submitForm() {
        if (!firstNameEdit.validate("blank", getString(R.string.error_blank_name))) {
            return;
        }
        if (!mobileEdit.validate("mobile",getString(R.string.err_msg_mobile))) {
            return;
        }

        if(!emailEdit.validate("email", getString(R.string.err_msg_email))){
            return;
        }

        // A date label still showing its placeholder means no birth date has been accepted yet.
        // DateSetListener also restores this placeholder in its last branch.
        if(dobView.getTextView().getText().toString().equals(getString(R.string.et_dob_claim_prize))){
            ToastUtils.makeStyledToast(getContext(), getString(R.string.err_msg_dob), Toast.LENGTH_SHORT, ToastUtils.errorStyle).show();
            return;
        }

        if(!addressEdit.validate("address", getString(R.string.err_msg_address))){
            return;
        }

        if(!cityEdit.validate("city", getString(R.string.err_msg_city))){
            return;
        }

        if(!zipcodeEdit.validate("zipcode", getString(R.string.err_msg_zipcode))){
            return;
        }

        if(!residentCheck.isChecked()){
            ToastUtils.makeStyledToast(getContext(), getString(R.string.cb_resident_err_msg), Toast.LENGTH_SHORT, ToastUtils.errorStyle).show();
            return;
        }

        // no state is selected until the state list has loaded
        if(state == null || state.isEmpty()) {
            SnackbarUtils.makeStyledSnackbar(getView(), getActivity().getResources().getString(R.string.err_msg_state_prize),
                    Snackbar.LENGTH_SHORT, SnackbarUtils.errorStyle).show();
            return;
        }

        //Time to make the api call.
        try {

            JSONObject body = new JSONObject();
            body.put("pool", poolId);
            body.put("showname", showNameCheck.isChecked());
            body.put("showpic", showPicCheck.isChecked());
            body.put("address", addressEdit.getValue());
            body.put("city", cityEdit.getValue());
            body.put("state", state);
            // The pin code is sent as a number, so "560001" becomes 560001, and any leading zero
            // would be dropped.
            body.put("pin_code", Integer.parseInt(zipcodeEdit.getValue()));
            body.put("phone", mobileEdit.getValue());
            body.put("email", emailEdit.getValue());
            // Holds the formatted string that DateSetListener wrote using the profile_dob_format
            // pattern.
            body.put("dob", dob);
            body.put("indian_resident", residentCheck.isChecked());
            body.put("winner_detail", true);
            body.put("lineup", lineup);

            body.toString();
            // Hidden again in onApiResult for the SAVE_PRIZE_FORM tag.
            DialogHelper.showProgress(getActivity(), "loading_discover");
            // The request gets this fragment as its listener, so its reply reaches onApiResult.
            new PrizeFormRequest(this, getActivity(), body);
        } catch (JSONException j){
            j.printStackTrace();
        }
    }
}
