/*
 * Lets the user choose one of three language codes from a radio group and then applies that
 * choice. onCreateView pre-checks the radio button for the language stored in the user profile.
 * The radio listener records each later change in selectedLanguage, which the button's click
 * handler reads. On click the handler stores the code in the profile and in shared preferences,
 * switches the app's resource locale if needed, subscribes to a push topic for that language and,
 * for linked accounts, sends the locale to the server. It then either hands control to the hosting
 * ProductTour activity or finishes the activity, depending on the default_load argument.
 */
package com.brinelor.fanapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.ProductTour;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.AuthorizePreferencesRequest;
import com.brinelor.fanapp.model.PersonalisationTask;
import com.brinelor.fanapp.uiComponents.uiElements.ActionButton;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.MicroText;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.AppConstants;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.SharedPrefsHelper;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LanguageFragment extends Fragment implements ApiListener {
    BodyText languagesText;
    /**
     * Language code shared between the radio listener, which writes it, and the click handler,
     * which reads it. onCreateView first overwrites it with the stored language.
     */
    String selectedLanguage = "en";
    AppSession appManager = AppSession.getInstance();
    private RadioGroup languageGroup;
    private boolean localeChanged = false;
    /**
     * Set in onCreate so the anonymous click listener can pass the fragment as the ApiListener,
     * because inside that listener this refers to the listener itself.
     */
    private LanguageFragment self;
    /**
     * Stays false when there are no arguments, and is true when arguments exist but lack the key.
     * It decides whether the instruction text is shown and what happens after a language is
     * applied.
     */
    private boolean defaultLoad;
    private Locale locale = null;

    /**
     * The flag is stored under "default_load", and onCreate reads it back from the same key.
     */
    public static LanguageFragment newInstance(boolean param1) {
        LanguageFragment fragment = new LanguageFragment();
        Bundle args = new Bundle();
        args.putBoolean("default_load", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onApiResult(ApiResult result) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // languageGroup is only assigned in onCreateView, so a configuration change is applied
        // only while the fragment is attached.
        if (isAdded()) {
            // Landscape lays the options out in a row and portrait stacks them; both orientations
            // keep them centred horizontally.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                languageGroup.setOrientation(LinearLayout.HORIZONTAL);
                languageGroup.setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                languageGroup.setOrientation(LinearLayout.VERTICAL);
                languageGroup.setGravity(Gravity.CENTER_HORIZONTAL);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
        if (getArguments() != null) {
            defaultLoad = getArguments().getBoolean("default_load", true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CrashLogger.logMessage("LanguageFragment");
        AnalyticsHelper.logScreenView(getActivity(), "SelectLanguageView");
        View view = inflater.inflate(R.layout.fragment_language, container, false);
        MicroText changeInstruction = view.findViewById(R.id.instruction_change_language);
        // The change-language instruction is shown only on the default-load path.
        if (!defaultLoad) {
            changeInstruction.setVisibility(View.GONE);
            changeInstruction.setGravity(Gravity.CENTER);
        }
        languagesText = view.findViewById(R.id.languages_txt);
        languagesText.setGravity(Gravity.CENTER);
        ActionButton ll = view.findViewById(R.id.language_selection_button);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    PersonalisationTask personalisationTask = appManager.getUserProfile().personalisation;
                    Context context = getContext();
                    // The choice goes onto the in-memory profile and is persisted under
                    // "pref_language" before the locale is compared.
                    personalisationTask.language = selectedLanguage;
                    SharedPrefsHelper.putString(context, "pref_language", personalisationTask.language);
                    Configuration config = getContext().getResources().getConfiguration();
                    String lang = appManager.getUserProfile().personalisation.getLanguage(getContext());
                    // The locale is switched only when the profile's language is non-empty and
                    // differs from the current configuration. For example, with the current
                    // language "en" and the profile now giving "hi", both the default Locale and
                    // the resource configuration become "hi".
                    if (!"".equals(lang) && !config.locale.getLanguage().equals(lang)) {
                        locale = new Locale(lang);
                        Locale.setDefault(locale);
                        config.locale = locale;
                        getContext().getResources().updateConfiguration(config,
                                getContext().getResources().getDisplayMetrics());
                    }
                    // The topic name joins LANGUAGE_KEY and the code with an underscore, so
                    // choosing Telugu subscribes to LANGUAGE_KEY followed by "_te".
                    FirebaseMessaging.getInstance().subscribeToTopic(String.format("%s_%s", AppConstants.LANGUAGE_KEY, selectedLanguage));

                    // Signed-in users also get the chosen locale stored on the server
                    if (appManager.getUserProfile().isSocialLinked()) {
                        // The payload is a single-element "preferences" array whose entry has name
                        // "locale", the chosen code as value, and type "D".
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject();
                            JSONArray jsonArray = new JSONArray();
                            JSONObject obj = new JSONObject();
                            obj.put("name", "locale");
                            obj.put("value", selectedLanguage);
                            obj.put("type", "D");
                            jsonArray.put(obj);
                            jsonObject.put("preferences", jsonArray);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        new AuthorizePreferencesRequest(self, jsonObject, getActivity());
                    }

                    // On the default-load path the host activity is cast to ProductTour, so the
                    // fragment must be hosted there. Otherwise the activity returns RESULT_OK with
                    // no data intent and closes.
                    if (defaultLoad) {
                        ((ProductTour) getActivity()).onTatkalViewPoolsRequested();
                    } else {
                        getActivity().setResult(Activity.RESULT_OK, null);
                        getActivity().finish();
                    }

                } catch (Exception e) {

                }
            }
        });

        languageGroup = view.findViewById(R.id.languages);
        // Any stored code other than "hi" or "te" falls to the default case and checks the Default
        // button.
        String language = appManager.getUserProfile().personalisation.getLanguage(getContext());
        selectedLanguage = language;
        switch (language) {
            case "en":
            default:
                languageGroup.check(R.id.radio_Default);
                break;
            case "hi":
                languageGroup.check(R.id.radio_Hindi);
                break;
            case "te":
                languageGroup.check(R.id.radio_telugu);
                break;
        }
        languageGroup.getCheckedRadioButtonId();
        // The listener is attached after the initial check(), so selectedLanguage stays the stored
        // language until the user changes the selection.
        languageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Telugu maps to "te" and Hindi to "hi"; any other checked id maps to "en".
                String language;
                if (checkedId == R.id.radio_telugu) {
                    language = "te";
                } else if (checkedId == R.id.radio_Hindi) {
                    language = "hi";
                } else {
                    language = "en";
                }
                selectedLanguage = language;
            }
        });
        AnalyticsHelper.logFeatureUsed("feature_language");
        return view;
    }
}
