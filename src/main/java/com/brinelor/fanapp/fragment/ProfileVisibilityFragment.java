/*
 * Lets the user choose who can see their profile picture and saves that choice to the server. The
 * radio group is pre-checked from the session profile's current code, one of "C", "E" or "N", with
 * "N" for anything else. Changes update selectedVisibility. The button sends that code in an
 * UnlockProfilePicRequest with this fragment as its listener. On success onApiResult writes the
 * code into the session profile and closes the host activity; on failure it shows an error toast
 * and the screen stays open.
 */
package com.brinelor.fanapp.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.UnlockProfilePicRequest;
import com.brinelor.fanapp.uiComponents.ToastUtils;
import com.brinelor.fanapp.uiComponents.uiElements.ActionButton;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.CrashLogger;

import org.json.JSONObject;

public final class ProfileVisibilityFragment extends Fragment implements ApiListener {
    AppSession session = AppSession.getInstance();

    /**
     * The group is pre-checked before its listener is attached, so this is set to match the
     * pre-checked code and then follows the user's selection.
     */
    String selectedVisibility = "N";

    @Override
    public final void onApiResult(ApiListener.ApiResult result) {
        // Only results tagged for this request are handled, and only while the fragment is
        // attached. The session value changes only after the server reports success, so a failed
        // save keeps the old value.
        if (isAdded() && result.tag.equals("post_unlock_profilepic")) {
            if (result.status.equals("success")) {
                session.getUserProfile().profileVisibility = selectedVisibility;
                ToastUtils.makeToast(getActivity(), getResources().getString(R.string.preferences_save_successfully), Toast.LENGTH_SHORT).show();
                getActivity().finish();
            } else {
                ToastUtils.makeToast(getActivity(), getResources().getString(R.string.preferences_save_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        int orientation = config.orientation;
        if (isAdded()) {
            // In landscape the options are laid out in one row; otherwise they are stacked. Both
            // layouts are centred horizontally.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                visibilityGroup.setOrientation(RadioGroup.HORIZONTAL);
                visibilityGroup.setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                visibilityGroup.setOrientation(RadioGroup.VERTICAL);
                visibilityGroup.setGravity(Gravity.CENTER_HORIZONTAL);
            }
        }
    }
    public static ProfileVisibilityFragment newInstance() {
        return new ProfileVisibilityFragment();
    }

    /**
     * Holds this fragment so the anonymous click listener can pass it as the ApiListener, because
     * inside that listener "this" means the listener.
     */
    private ProfileVisibilityFragment self;
    private RadioGroup visibilityGroup;
    BodyText visibilityText;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CrashLogger.logMessage("ProfilePictureVisibilityFragment");
        AnalyticsHelper.logScreenView(getActivity(), "ProfileAccessibilityView");

        View view = inflater.inflate(R.layout.fragment_profilevisiblity, container, false);
        visibilityText = (BodyText) view.findViewById(R.id.profileVisibilityBodyText);

        ActionButton selectButton = (ActionButton) view.findViewById(R.id.profile_visibility_selection_button);

        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // If building the JSON throws, the error is printed and the request is still sent
                // with whatever payload holds.
                JSONObject payload = null;

                try {
                    payload = new JSONObject();
                    payload.put("visibility", selectedVisibility);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The outcome arrives in onApiResult. Nothing is shown if the request cannot be
                    // created.
                    new UnlockProfilePicRequest(self, getActivity(), payload);
                } catch (Exception e) {
                    // a failure to start the request is ignored
                }

            }
        });
        // The current code must be non-null, because a switch on a null String throws.
        String oldVisibility = session.getUserProfile().profileVisibility;

        visibilityGroup = (RadioGroup) view.findViewById(R.id.radioGroupVisibilitySettings);
        // "C" and "E" check their own radio. Any other code checks "nobody" and stores "N", so
        // selectedVisibility starts out matching the checked radio.
        switch (oldVisibility) {
            case "C":
                visibilityGroup.check(R.id.radio_visibility_corporate);
                selectedVisibility = "C";
                break;
            case "E":
                visibilityGroup.check(R.id.radio_visibility_everyone);
                selectedVisibility = "E";
                break;
            default:
                visibilityGroup.check(R.id.radio_visibility_nobody);
                selectedVisibility = "N";
                break;
        }

        visibilityGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Any checked id other than "everyone" or "corporate" maps to "N".
                String selected = "N";

                if (checkedId == R.id.radio_visibility_everyone)
                    selected = "E";
                else if (checkedId == R.id.radio_visibility_corporate)
                    selected = "C";

                selectedVisibility = selected;
            }
        });

        AnalyticsHelper.logFeatureUsed("feature_profile_preference");

        return view;
    }
}
