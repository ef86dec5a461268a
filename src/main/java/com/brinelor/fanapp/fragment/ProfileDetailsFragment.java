/*
 * Lets the user view and edit personal profile details: date of birth, gender, mobile, email,
 * address, city, pincode, state and a residency checkbox. When the view is created, it asks
 * ProfileApi for the state list. That result splits states into allowed ones for the spinner and
 * banned ones named in a note, and then starts an address-verification request whose success
 * selects the user's stored state. Saving checks the form and posts a JSON body; the values are
 * then written into the session's UserAccount, either at once or after an OTP bottom sheet calls
 * back. All three requests share one progress-dialog key, which is hidden as each result arrives,
 * and finished updates are reported to the host through OnProfileUpdatedListener.
 */
package com.brinelor.fanapp.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.adapters.StateSpinnerAdapter;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.ApiListener.ApiResult;
import com.brinelor.fanapp.api.ProfileApi;
import com.brinelor.fanapp.databinding.ProfileDetailsBinding;
import com.brinelor.fanapp.model.ProfileDetails;
import com.brinelor.fanapp.model.RestrictedState;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.brinelor.fanapp.uiComponents.MaterialEditText;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.uiComponents.ToastUtils;
import com.brinelor.fanapp.uiComponents.VerifyOtpBottomSheet;
import com.brinelor.fanapp.uiComponents.uiElements.ActionButton;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton;
import com.brinelor.fanapp.uiComponents.uiElements.MicroText;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.AppUtils;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.ErrorMessages;
import com.brinelor.fanapp.utils.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that shows and edits the user's profile details.
 */
public final class ProfileDetailsFragment extends Fragment implements
        View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemSelectedListener, ApiListener, VerifyOtpBottomSheet.OtpVerifiedListener {

    View rootView;
    DatePickerDialog dobPicker;
    /**
     * The session supplies the UserAccount in onCreate; onApiResult also reads the profile from it
     * again.
     */
    AppSession sessionManager = AppSession.getInstance();
    UserAccount userProfile;
    EditText mobileInput;
    EditText emailInput;
    EditText addressInput;
    MicroText statesNotAllowedText;
    /**
     * Member component of the layout
     */
    BodyText dobText;
    RelativeLayout formLayout;
    CheckBox indianResidentCheck;
    HyperLinkButton updateButton;
    CardView detailsCard;
    SubText dobPrizeText;
    SubText profileStatusText;
    RadioGroup genderGroup;
    Spinner stateSpinner;
    MaterialEditText mobileField;
    MaterialEditText emailField;
    MaterialEditText cityField;
    MaterialEditText addressField;
    MaterialEditText pincodeField;
    ActionButton saveButton;
    /**
     * Set in onAttach only when the host implements the interface, and cleared in onDetach, so
     * each use checks it for null.
     */
    private OnProfileUpdatedListener listener;
    /**
     * Data binding for the profile details layout
     */
    ProfileDetailsBinding binding;
    /**
     * Filled from the get_state_list result with every state whose banned flag is false. The
     * spinner adapter is built on this list, so a spinner position is also an index into it.
     */
    ArrayList<RestrictedState> allowedStates = new ArrayList<>();
    /**
     * Name of the chosen state as sent to the server and stored in the profile; an empty string
     * means no state is chosen, and saving is refused while it is empty.
     */
    String selectedState = "";
    /**
     * States whose banned flag is true; only their names are used, for the statesNotAllowedText
     * note.
     */
    ArrayList<RestrictedState> disallowedStates = new ArrayList<>();
    BodyText dobViewText;
    /**
     * Birth date in the format of R.string.dob_db_format when picked, or the stored profile value
     * copied in by restoreSelectedState. This field, not the displayed text, is what gets sent and
     * saved.
     */
    String dob;
    /**
     * Value taken from the checked radio button's tag at save time; it stays at its previous
     * value, initially empty, when no button is checked.
     */
    String gender = "";

    public ProfileDetailsFragment() {
        super();
    }

    public static Fragment newInstance() {
        return new ProfileDetailsFragment();
    }

    /**
     * Routes each ProfileApi result by its tag. The tags get_state_list, get_verify_address and
     * SAVE_PROFILE_DETAILS each have their own branch, and all three reuse the progress key
     * SAVE_PROFILE_DETAILS.
     */
    @Override
    public void onApiResult(ApiResult apiResult) {
        // A result is dropped only when there is no host activity and the fragment is also not
        // added; in every other case it is handled.
        if (getActivity() == null && !isAdded()) {
            return;
        }
        // Hidden before any branch runs, because the same progress key was shown for whichever
        // request produced this result.
        DialogHelper.hideProgress("SAVE_PROFILE_DETAILS");
        if (apiResult.tag.equals("get_state_list")) {
            if (apiResult.status.equals("success")) {
                try {
                    ArrayList<RestrictedState> stateList = (ArrayList<RestrictedState>) apiResult.data;
                    // Both lists are rebuilt from scratch, so a repeated state-list result
                    // replaces the earlier contents instead of appending to them.
                    if (allowedStates != null) {
                        allowedStates.clear();
                        disallowedStates.clear();
                        for (int i = 0; i < stateList.size(); i++) {
                            if (stateList.get(i).banned) {
                                disallowedStates.add(stateList.get(i));
                            } else {
                                allowedStates.add(stateList.get(i));
                            }
                        }

                    }
                    // With no allowed states, the spinner keeps whatever adapter it already had.
                    if (allowedStates.size() > 0) {
                        StateSpinnerAdapter adapter = new StateSpinnerAdapter(getActivity(), allowedStates);
                        stateSpinner.setAdapter(adapter);
                    }
                    if (disallowedStates.size() > 0) {
                        String[] disabledStateList = new String[disallowedStates.size()];
                        for (int i = 0; i < disallowedStates.size(); i++) {
                            disabledStateList[i] = disallowedStates.get(i).name;
                        }
                        // Arrays.toString yields text such as "[A, B]"; the regex strips both
                        // brackets, leaving "A, B" for the format string.
                        statesNotAllowedText.setText(String.format(getContext().getResources().getString(R.string.states_not_allowed), Arrays.toString(disabledStateList).replaceAll("\\[|\\]", "")));
                    }
                } catch (Exception e) {
                }
            }
            // Runs whether or not the state list succeeded, so the address-verification request
            // always follows the state-list request. The progress dialog is shown again because it
            // was hidden above.
            DialogHelper.showProgress(getActivity(), "SAVE_PROFILE_DETAILS");
            ProfileApi.getVerifyAddress(this, getActivity());
        }
        if (apiResult.tag.equals("SAVE_PROFILE_DETAILS")) {
            if (apiResult.status.equals("success")) {
                // A non-empty string in data means the server wants OTP confirmation. An empty
                // string means the update can be applied at once.
                if (!((String) apiResult.data).isEmpty()) {
                    // The three verification codes are set to P before the OTP sheet opens;
                    // onOtpVerified later replaces them with A.
                    userProfile.setAddressVerification("P");
                    userProfile.setPhoneVerification("P");
                    userProfile.setEmailVerification("P");
                    FragmentTransaction ft = this.getActivity()
                            .getSupportFragmentManager().beginTransaction();
                    VerifyOtpBottomSheet v = VerifyOtpBottomSheet
                            .newInstance();
                    String otpType;
                    // Accounts with phoneLinked get the "E" OTP type; all others get "Ph".
                    if (userProfile.phoneLinked) {
                        otpType = "E";
                    } else {
                        otpType = "Ph";
                    }
                    // The sheet calls back onOtpVerified on this fragment, which finishes the
                    // update that is on hold.
                    v.listener = this;
                    v.otpType = otpType;
                    v.show(ft, "dialog_otp");
                } else {
                    // Direct path without OTP: the codes become A, the form values are copied into
                    // the profile, a toast confirms the update and the host listener is told.
                    userProfile.setAddressVerification("A");
                    userProfile.setPhoneVerification("A");
                    userProfile.setEmailVerification("A");
                    saveFormToProfile();
                    ToastUtils.makeStyledToast(this.getActivity(),
                            this.getActivity().getResources().getString(R.string.profile_updated_successfully),
                            Toast.LENGTH_LONG, ToastUtils.normalStyle).show();
                    if (listener != null) {
                        listener.onPanUpdated(this);
                    }

                }


            } else if (apiResult.message != null) {
                // The server message is reduced to an error code. A lookup result above zero is a
                // string resource for a known error; otherwise a generic save-error text built
                // around the profile-details label is shown.
                String error = JsonParser.extractErrorCode(apiResult.message);
                if (ErrorMessages.lookupMessageId(error) > 0) {
                    SnackbarUtils.makeStyledSnackbar(this.getView(),
                            getResources().getString(ErrorMessages.lookupMessageId(error)),
                            Snackbar.LENGTH_SHORT, SnackbarUtils.errorStyle).show();
                } else {
                    SnackbarUtils.makeStyledSnackbar(this.getView(),
                            String.format(this.getActivity().getResources()
                                    .getString(R.string.dialog_save_data_error), getString(R.string.profile_details_txt)), Snackbar.LENGTH_SHORT,
                            SnackbarUtils.errorStyle).show();
                }
            }
        }
        // Success here is what selects the user's saved state in the spinner and loads dob from
        // the profile. Any exception in this path is caught and ignored.
        if (apiResult.tag.equals("get_verify_address")) {
            if (apiResult.status.equals("success")) {
                try {

                    String userId = sessionManager.getUserProfile().fanId;

                    try {
                        AnalyticsHelper.logEvent("personal_details_success", new Bundle());
                    } catch (Exception e) {
                    }

                    // Runs after the analytics call, whose own failure is swallowed, so restoring
                    // the state does not depend on logging.
                    restoreSelectedState();
                    return;

                } catch (Exception e) {
                }
            } else if (apiResult.message != null) {
                // A known error code is logged to analytics with its text as failure_reason and
                // shown in a snackbar. An unknown code gets the generic data-error snackbar.
                String error = JsonParser.extractErrorCode(apiResult.message);
                if (ErrorMessages.lookupMessageId(error) > 0) {
                    try {

                        String userId = sessionManager.getUserProfile().fanId;

                        String reason = getResources().getString(ErrorMessages.lookupMessageId(error));

                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("failure_reason", reason);
                            AnalyticsHelper.logEvent("personal_details_failure", bundle);
                        } catch (Exception e) {
                        }

                        SnackbarUtils.makeStyledSnackbar(this.getView(),
                                getResources().getString(ErrorMessages.lookupMessageId(error)),
                                Snackbar.LENGTH_SHORT, SnackbarUtils.errorStyle).show();
                    } catch (Exception e) {
                    }
                } else {
                    SnackbarUtils.makeStyledSnackbar(this.getView(),
                            String.format(this.getActivity().getResources()
                                    .getString(R.string.dialog_data_error), getString(R.string.profile_details_txt)), Snackbar.LENGTH_SHORT,
                            SnackbarUtils.errorStyle).show();
                }
            }
        }
    }

    /**
     * Called by the OTP sheet after confirmation. It sets the verification codes to A and copies
     * the form into the profile.
     */
    @Override
    public void onOtpVerified() {

        userProfile.setAddressVerification("A");
        userProfile.setPhoneVerification("A");
        userProfile.setEmailVerification("A");
        saveFormToProfile();
        // A non-null calling activity means the host was started for a result. That host is closed
        // after a toast; otherwise the listener is notified and the host stays open.
        if (getActivity().getCallingActivity() != null) {
            ToastUtils.makeStyledToast(this.getActivity(),
                    this.getActivity().getResources().getString(R.string.profile_updated_successfully),
                    Toast.LENGTH_LONG, ToastUtils.normalStyle).show();
            this.getActivity().finish();
            return;
        }
        if (listener != null) {
            listener.onPanUpdated(this);
        }

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
		/*
		 * Use the host as listener only if it implements the callback interface
		 */
        if (context instanceof OnProfileUpdatedListener) {
            listener = (OnProfileUpdatedListener) context;
        } else {
            listener = null;
        }
    }

    /**
     * One handler for three kinds of click: the update button shows the form, the two
     * date-of-birth views open the picker, and the save button checks the form and submits it.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_button_update:
                // Switches from the read-only card and status text to the editable form.
                formLayout.setVisibility(View.VISIBLE);
                detailsCard.setVisibility(View.GONE);
                profileStatusText.setVisibility(View.GONE);
                break;
            case R.id.profiledetails_textview_dob:
            case R.id.et_dob_prize_form_static_text:
                // The picker opens 18 years before today, one day earlier than the same day of the
                // month. For a user picking today's default, that day is just over 18 years back.
                Calendar calMax18 = Calendar.getInstance();
                calMax18.add(Calendar.YEAR, -18);
                int calDate = calMax18.get(Calendar.DAY_OF_MONTH);
                int year = calMax18.get(Calendar.YEAR);
                int month = calMax18.get(Calendar.MONTH);
                ProfileDetailsFragment.this.dobPicker = new DatePickerDialog(this.getContext(), new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // A non-zero epoch means the picked date was accepted as an adult birth
                        // date. Zero sends control to the else branch, which keeps the previous
                        // text and shows a validation snackbar.
                        long epoch = AppUtils.getAdultBirthEpochSeconds(year, month, day);
                        if (Math.abs(epoch) > 0L) {

                            // The same epoch is formatted twice: once in the storage format into
                            // dob, and once in the display format into the text view.
                            dob = AppUtils.formatDateTimeWithPattern(ProfileDetailsFragment.this.getActivity(),
                                    epoch, ProfileDetailsFragment.this.getString(R.string.dob_db_format));
                            ProfileDetailsFragment.this.dobText.setText(AppUtils.formatDateTimeWithPattern(ProfileDetailsFragment.this.getActivity(),
                                    epoch, ProfileDetailsFragment.this.getString(R.string.profile_dob_format)));
                        } else {
                            // On rejection, the raw stored dob string is shown again when there is
                            // one. Otherwise the placeholder text comes back, which the save check
                            // below treats as no date.
                            if(userProfile.personalDetails!=null&&userProfile.personalDetails.dob!=null&&!userProfile
                                    .personalDetails.dob.isEmpty()) {
                                ProfileDetailsFragment.this.dobText.setText(userProfile
                                        .personalDetails.dob);
                            }else {
                                ProfileDetailsFragment.this.dobText.setText(getString(R.string.et_dob_claim_prize));
                            }
                            SnackbarUtils.makeStyledSnackbar(ProfileDetailsFragment.this.getView()
                                    , getString(R.string.dob_validate_profile), Snackbar.LENGTH_SHORT, false).show();
                        }

                    }
                }, year, month, calDate - 1);
                ProfileDetailsFragment.this.dobPicker.show();
                break;
            case R.id.profiledetails_button_save:
                // Hides the keyboard only when the mobile or email field has focus. Any failure
                // here is swallowed, for example when there is no focused view to take a window
                // token from.
                if (this.mobileInput.isFocused() || this.emailInput.isFocused()) {
                    try {
                        InputMethodManager inputManager = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(this.getActivity().getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                }
                int checkedId = this.genderGroup.getCheckedRadioButtonId();
                // The displayed date must be neither empty nor the placeholder; otherwise the
                // date-of-birth error at the end is shown. The value actually sent is the dob
                // field.
                if (!this.dobText.getBodyText().getText().equals("")
                        && !this.dobText.getBodyText().getText().equals(getString(R.string.et_dob_claim_prize))) {

                    // Checks run in a fixed order: mobile, email, state, residency checkbox. The
                    // first failure shows its snackbar and stops the save.
                    if (!this.mobileField.validate("mobile", this.getString(R.string.error_blank_mobile))) {
                        SnackbarUtils.makeSnackbar(this.getView(),
                                this.getActivity().getResources().getString(R.string.err_msg_mob), Snackbar.LENGTH_SHORT).show();
                        return;
                    }
                    if (!this.emailField.validate("email", this.getString(R.string.err_msg_email))) {
                        SnackbarUtils.makeSnackbar(this.getView(),
                                this.getActivity().getResources().getString(R.string.err_msg_email), Snackbar.LENGTH_SHORT).show();
                        return;
                    }
                    if (selectedState.isEmpty()) {
                        SnackbarUtils.makeSnackbar(this.getView(),
                                this.getActivity().getResources().getString(R.string.err_msg_state), Snackbar.LENGTH_SHORT).show();
                        return;
                    }
                    if (!this.indianResidentCheck.isChecked()) {
                        SnackbarUtils.makeSnackbar(this.getView(),
                                this.getActivity().getResources().getString(R.string.must_select_disclaimer), Snackbar.LENGTH_SHORT).show();
                        return;
                    }

                    // The checked radio button is looked up under rootView, and its tag becomes
                    // the gender sent to the server.
                    if (checkedId > 0) {
                        RadioButton rb = this.rootView.findViewById(checkedId);
                        gender = rb.getTag().toString();
                    }
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("address", addressField.getValue());
                        obj.put("city", cityField.getValue());
                        obj.put("dob", dob);
                        obj.put("gender", gender);
                        obj.put("state", selectedState);
                        // pin_code is sent as the pincode field holds it.
                        // indian_resident can be sent as true because the checkbox was required
                        // above.
                        obj.put("pin_code", pincodeField.getValue());
                        obj.put("indian_resident", true);
                        obj.put("email", emailField.getValue());
                        obj.put("phone", mobileField.getValue());
                        // The response comes back to onApiResult under the SAVE_PROFILE_DETAILS
                        // tag.
                        DialogHelper.showProgress(getActivity(), "SAVE_PROFILE_DETAILS");
                        ProfileApi.saveProfileDetails(this, obj, getActivity());
                    } catch (JSONException e) {

                    }
                    // Returns after the request is sent, or after a swallowed JSONException, so
                    // the date error below is reached only when the date check failed.
                    return;
                }
                SnackbarUtils.makeSnackbar(this.getView(),
                        this.getActivity().getResources().getString(R.string.err_msg_dob), Snackbar.LENGTH_SHORT).show();
                break;
        }

    }

    /**
     * userProfile is taken here, before onCreateView binds it and checks its date of birth.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (sessionManager != null) {
            userProfile = sessionManager.getUserProfile();
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CrashLogger.logMessage("ProfileDetailsFragment");
        // Inflated without a parent; the root view returned below is attached by the fragment
        // manager.
        this.binding = (ProfileDetailsBinding) DataBindingUtil.inflate(this.getLayoutInflater(), R.layout.profile_details_fragment, null, false);
        // The binding receives the session's UserAccount, so layout expressions read that same
        // object, which saveFormToProfile later changes.
        this.binding.setProfile(userProfile);
        this.rootView = binding.getRoot();
        formLayout = rootView.findViewById(R.id.personal_rl_form);
        detailsCard = rootView.findViewById(R.id.personal_cardview_details);
        updateButton = rootView.findViewById(R.id.personal_button_update);
        updateButton.setOnClickListener(this);
        dobText = rootView.findViewById(R.id.profiledetails_textview_dob);
        dobText.setOnClickListener(this);
        // The stored date is yyyy-MM-dd and is shown as MM/dd/yyyy. It is skipped when there is no
        // personalDetails or the date is empty.
        if(userProfile!=null&&userProfile
                .personalDetails!=null&&userProfile
                .personalDetails.dob!=null&&!userProfile
                .personalDetails.dob.isEmpty()) {
            this.dobText.setText(AppUtils.reformatDate(userProfile.personalDetails.dob, "yyyy-MM-dd", "MM/dd/yyyy"));
        }
        dobPrizeText = rootView.findViewById(R.id.et_dob_prize_form_static_text);
        profileStatusText = rootView.findViewById(R.id.profile_details_view_status);
        dobPrizeText.setOnClickListener(this);
        genderGroup = rootView.findViewById(R.id.profile_radiogrp_gender);
        mobileField = rootView.findViewById(R.id.profiledetails_materialedittext_mobile_no);
        mobileField.setInputType(InputType.TYPE_CLASS_PHONE);
        // Mobile entry is limited to 10 characters of phone-class input; the pincode field below
        // is limited to 6.
        mobileField.setEditTextMaxLength(10);
        mobileField.setEt_hint(getActivity().getResources().getString(R.string.mobile_no));
        mobileInput = mobileField.editText;
        mobileInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // The window shrinks above the keyboard and
                // keeps the focused field visible.
                ProfileDetailsFragment.this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        });
        emailField = rootView.findViewById(R.id.profiledetails_materialedittext_emiladdress);
        emailField.setEt_hint(getActivity().getResources().getString(R.string.claim_prize_email));
        // Repeating TYPE_CLASS_TEXT in the OR changes nothing; the value is text with the
        // email-address variation.
        emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailInput = emailField.editText;
        emailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                ProfileDetailsFragment.this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        });
        addressField = rootView.findViewById(R.id.profiledetails_materialedittext_address);
        addressField.setEt_hint(getActivity().getResources().getString(R.string.adress));
        addressField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
        addressInput = addressField.editText;
        addressInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                ProfileDetailsFragment.this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        });
        pincodeField = rootView.findViewById(R.id.profiledetails_materialedittext_pincode);
        pincodeField.setInputType(InputType.TYPE_CLASS_PHONE);
        pincodeField.setEditTextMaxLength(6);
        pincodeField.setEt_hint(getActivity().getResources().getString(R.string.pincode));
        pincodeField.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                ProfileDetailsFragment.this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        });
        cityField = rootView.findViewById(R.id.profiledetails_materialedittext_city);
        cityField.setInputType(InputType.TYPE_CLASS_TEXT);
        cityField.setEt_hint(getActivity().getResources().getString(R.string.city));
        cityField.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                ProfileDetailsFragment.this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        });
        indianResidentCheck = rootView.findViewById(R.id.profiledetails_checkboard_indianres);
        saveButton = rootView.findViewById(R.id.profiledetails_button_save);
        saveButton.setOnClickListener(this);
        stateSpinner = rootView.findViewById(R.id.profiledetails_spinner_state);
        stateSpinner.setOnItemSelectedListener(this);
        statesNotAllowedText = rootView.findViewById(R.id.states_not_allowed_text);
        // Devices above Lollipop get the checkboxbackgroundabove drawable; all others get
        // checkboxbackground.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            indianResidentCheck.setButtonDrawable(R.drawable.checkboxbackgroundabove);
        } else {
            indianResidentCheck.setButtonDrawable(R.drawable.checkboxbackground);
        }
        dobViewText=rootView.findViewById(R.id.profile_details_viewPanel_dobBodyText);
        // The read-only panel shows the stored date in MM/dd/yyyy inside the user_dob string, with
        // the same guard used for dobText above.
        if(userProfile!=null&&userProfile
                .personalDetails!=null&&userProfile
                .personalDetails.dob!=null&&!userProfile
                .personalDetails.dob.isEmpty()) {
            dobViewText.setText(String.format(getContext().getResources().getString(R.string.user_dob),AppUtils.reformatDate(userProfile.personalDetails.dob, "yyyy-MM-dd", "MM/dd/yyyy")));
        }
        // Starts the request chain: the state list, then, from its result, address verification.
        DialogHelper.showProgress(getActivity(), "SAVE_PROFILE_DETAILS");
        ProfileApi.getStateList(this, getActivity());
        return binding.getRoot();
    }

    /**
     * Releases the host listener and the update button reference when the fragment leaves its
     * activity.
     */
    public void onDetach() {
        super.onDetach();
        listener = null;
        updateButton = null;
    }

    /**
     * Spinner positions map directly to allowedStates indexes. Position 0 clears selectedState,
     * and any other position takes the name stored at that index.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.profiledetails_spinner_state) {
            if (position > 0) {
                selectedState = allowedStates.get(position).name;
            } else {
                selectedState = "";
            }
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Returns false so the touch still reaches the view after the window is set to resize above
     * the keyboard.
     */
    public boolean onTouch(View v, MotionEvent event) {
        this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return false;
    }

    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    /**
     * Shared helper that sets the status line from addressVerification: P shows
     * R.string.profile_status and R shows R.string.rejected. A null or any other code leaves the
     * text unchanged.
     */
    public static void showProfileStatus(SubText profileStatusText, UserAccount mAccount) {
        if (mAccount.addressVerification != null) {
            if (mAccount.addressVerification.equals("P")) {
                profileStatusText.setText(profileStatusText.getContext()
                        .getResources().getString(R.string.profile_status));
            } else if (mAccount.addressVerification.equals("R")) {
                profileStatusText.setText(profileStatusText.getContext()
                        .getResources().getString(R.string.rejected));
            }
        }
    }


    /**
     * Selects the spinner entry whose name matches the profile's state, ignoring case and
     * surrounding spaces. With no match, index 0 is chosen, which onItemSelected treats as no
     * state. It also copies the stored dob into the dob field.
     */
    private void restoreSelectedState() {
        try {
            if (stateSpinner != null && userProfile.personalDetails.state != null && allowedStates != null) {
                int index = 0;
                for (int i = 0; i < allowedStates.size(); i++) {
                    // A stored state of " goa " matches an entry named "Goa", because both sides
                    // are trimmed and upper-cased before comparison.
                    if (allowedStates.get(i).name.trim().toUpperCase().equals(userProfile.personalDetails.state.trim().toUpperCase())) {
                        index = i;
                        break;
                    }
                }
                stateSpinner.setSelection(index);
            }
            // Runs even when the spinner step is skipped. A null personalDetails makes this throw,
            // and the exception is caught below.
            dob = userProfile.personalDetails.dob;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the form values and the chosen dob, gender and state into the session's UserAccount.
     * Because the binding holds the same object, the shown profile reflects them too.
     */
    private void saveFormToProfile() {
        if (this.userProfile != null) {
            ProfileDetails p = userProfile.personalDetails;
            p.setDob(dob);
            p.setGender(gender);
            p.setAddress(addressField.getValue());
            p.setState(selectedState);
            p.setCity(cityField.getValue());
            p.setPincode(pincodeField.getValue());
            userProfile.setPhone(mobileField.getValue());
            userProfile.setEmail(emailField.getValue());
        }
    }

    /**
     * Implemented by the host activity to learn that the profile was saved; the fragment passes
     * itself as the argument.
     */
    public interface OnProfileUpdatedListener {
        void onPanUpdated(Fragment fragment);
    }
}
