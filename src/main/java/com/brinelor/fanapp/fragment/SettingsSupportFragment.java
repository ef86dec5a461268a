/*
 * Settings screen that shows the current profile-visibility and language labels and sends row taps
 * to the host activity. onAttach requires the host to implement ResultListener and throws
 * otherwise. The language and profile-picture rows call onResult with an action string. The
 * password row, whose label depends on whether the user has a transaction password, is hidden. The
 * contact case opens WebViewActivity with the config's support URL. The visibility label is read
 * from the session in onCreateView and again in onResume, so a value changed on another screen
 * shows when this one resumes.
 */
package com.brinelor.fanapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.WebViewActivity;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.callback.ResultListener;
import com.brinelor.fanapp.model.PersonalisationTask;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.CrashLogger;

public final class SettingsSupportFragment extends Fragment implements
        View.OnClickListener, ApiListener {

    public static String TITLE = "Settings";
    AppSession session = AppSession.getInstance();
    /**
     * Read once, when the fragment is built. The password label and the password action use this
     * copy, while the visibility label reads the session on every call.
     */
    UserAccount user = session.getUserProfile();
    RelativeLayout languageLayout,profilePictureLayout,passwordLayout;
    BodyText languageText,passwordText,profileVisibilityText;
    private ResultListener settingsListener;

    //This method allows us to retrieve the selected visibility from AppSession and display the current value
    private String getProfileVisibilityLabel() {

        String oldVisibility;
        String text = null;

        if (session.getUserProfile() != null) {
            oldVisibility = session.getUserProfile().profileVisibility;
            switch (oldVisibility) {
                case "C":
                    text = this.getActivity().getResources().getString(R.string.profile_visibility_corporate);
                    break;
                case "E":
                    text = this.getActivity().getResources().getString(R.string.profile_visibility_everyone);
                    break;
                default:
                    text = this.getActivity().getResources().getString(R.string.profile_visibility_nobody);
                    break;
            }
        }

        return text;
    }

    @Override
    public void onApiResult(ApiListener.ApiResult result) {
        // Results are ignored; the method does nothing in any case.
        if (this.getActivity() == null && !isAdded()) return;
    }

    public SettingsSupportFragment() {
        // Required empty public constructor
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host receives every row action through onResult as a string such as
        // "language_change".
        if (context instanceof ResultListener) {
            settingsListener = (ResultListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ISettingsSupportInterface");
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        CrashLogger.logMessage("Settings & Support");
        AnalyticsHelper.logScreenView(this.getActivity(), "SettingsSupportView");
        View v = inflater.inflate(R.layout.settings_support, container, false);
        languageText=(BodyText)v.findViewById(R.id.settings_language);
        languageLayout=(RelativeLayout)v.findViewById(R.id.settings_rl_languagechange);
        languageLayout.setOnClickListener(this);

        profilePictureLayout=(RelativeLayout)v.findViewById(R.id.settings_rl_profilePictureChange);
        profilePictureLayout.setOnClickListener(this);

        profileVisibilityText=(BodyText)v.findViewById(R.id.profile_currentVisibility);
        profileVisibilityText.setText(getProfileVisibilityLabel());

        passwordLayout=(RelativeLayout)v.findViewById(R.id.settings_rl_passwordChange);
        passwordLayout.setOnClickListener(this);
        passwordText=(BodyText)v.findViewById(R.id.settingandsupport_bt_changepass);
        // Shows "create password" when there is no user or no transaction password, and "change
        // password" otherwise. The row is then hidden.
        passwordText.setText(getString(user==null||!user.hasTransactionPassword?R.string.title_create_password:R.string.change_password));
        passwordLayout.setVisibility(View.GONE);

        // The language label is set only when the profile has personalisation. The language code itself
        // comes from PersonalisationTask.getLanguage.
        if(session.getUserProfile()!=null&&session.getUserProfile().personalisation!=null) {
            PersonalisationTask task = session.getUserProfile().personalisation;
            // "en", "hi" and "te" map to their labels, and any other code gets the default label,
            // the same as "en". A null code throws in the switch.
            String lang = PersonalisationTask.getLanguage(getActivity());
            String language = null;
            switch (lang) {
                case "en":
                    language = getActivity().getResources().getString(R.string.language_default);
                    break;
                case "hi":
                    language = getActivity().getResources().getString(R.string.language_hindi);
                    break;
                case "te":
                    language = getActivity().getResources().getString(R.string.language_telugu);
                    break;
                default:
                    language = getActivity().getResources().getString(R.string.language_default);

            }
            if (session.getUserProfile().personalisation != null) {
                languageText.setText(language);
            }
        }
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settings_rl_languagechange:
                settingsListener.onResult("language_change");
                break;
            case R.id.settings_rl_profilePictureChange:
                settingsListener.onResult("profile_picture_preference");
                break;
            case R.id.settings_rl_contactus:
                // Opens the support page only when both the ad config and its support URL exist.
                // Otherwise the tap does nothing.
                if(!(session.adConfig==null)&&!(session.adConfig.getSupportUrl()==null)) {
                    final Intent webViewActivity = new Intent(getActivity(), WebViewActivity.class);
                    webViewActivity.putExtra("source_url", session.adConfig.getSupportUrl());
                    webViewActivity.putExtra("page_name", "SupportCotact");
                    startActivity(webViewActivity);
                }
                break;
            case R.id.settings_rl_passwordChange:
                // The action string depends on whether the captured user already has a transaction
                // password.
                if(user.hasTransactionPassword) {
                    settingsListener.onResult("update_transaction_password");
                } else {
                    settingsListener.onResult("create_transaction_password");
                }

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refresh the visibility text if user changes it
        profileVisibilityText.setText(getProfileVisibilityLabel());
    }
}
