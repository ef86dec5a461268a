/*
 * Signs a user in with one field that takes either an email address or a phone number, then sends
 * a sign-in request carrying locale, location and app-version preferences. A successful sign-in
 * opens the OTP fragment, and that fragment's onOtpVerified callback starts a profile fetch. Both
 * results come back through onApiResult, which tells them apart by tag. After a good profile fetch
 * the user either goes to the terms page, with the flow going on in onActivityResult under request
 * code 1000, or this screen finishes based on the class named by the optional further intent. The
 * fields loginType, furtherIntent and location carry state from one step to the next.
 */
package com.brinelor.fanapp.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.view.View;
import android.widget.Toast;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.base.BaseActivity;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.EmailSignInRequest;
import com.brinelor.fanapp.api.UserProfileFetcher;
import com.brinelor.fanapp.fragment.EmailOtpFragment;
import com.brinelor.fanapp.model.PersonalisationTask;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.brinelor.fanapp.uiComponents.MaterialEditText;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.uiComponents.ToastUtils;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.AppConstants;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.ErrorMessages;
import com.brinelor.fanapp.utils.JsonParser;
import com.brinelor.fanapp.utils.SharedPrefsHelper;
import com.google.firebase.messaging.FirebaseMessaging;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmailSigninActivity extends BaseActivity implements View.OnClickListener, ApiListener, EmailOtpFragment.OnOtpListener {

    /**
     * The whole text must match for input to count as a phone number. It allows optional plus
     * signs, an optional "0 " or "91 " prefix, then exactly 12 or 10 digits, or else 5 digits,
     * optional spaces or hyphens, and 6 digits. For example, "+91 9876543210" matches through the
     * plus, the "91 " prefix and ten digits, and "98765 432109" matches the second form. Text with
     * letters or an @ never matches and is handled as email.
     */
    public static final java.util.regex.Pattern phonePattern = Pattern.compile("((\\+*)((0[ -]+)*|(91 )*)(\\d{12}+|\\d{10}+))|\\d{5}([- ]*)\\d{6}");
    AppSession appContext = AppSession.getInstance();
    /**
     * Captured once from the shared session when the activity is built. The terms check reads this
     * reference, while the analytics step calls appContext.getUserProfile() again.
     */
    public UserAccount userProfile = appContext.getUserProfile();
    MaterialEditText emailField;
    /**
     * The screen the caller wants reached after sign-in, read from the "further_intent" extra.
     * When it is null, a successful profile fetch only finishes the task.
     */
    Intent furtherIntent = null;
    /**
     * Set by submitSignin to "Email" or "Phone" and passed on to the OTP fragment under
     * "logintype".
     */
    String loginType;
    /**
     * Read from the "location" extra. When it is null, the request sends "denied" for lat and
     * long, and null is passed on to registration unchanged.
     */
    Location location;

    @Override
    public void onApiResult(final ApiResult result) {
        // Hidden for every tag, including the profile fetch in onOtpVerified, which
        // shows progress under the same "loading_discover" key.
        DialogHelper.hideProgress("loading_discover");
        if (result.tag.equals("DATA_EMAIL_SIGNIN")) {
            if (result.status.equals("success")) {
                // Falls back to an empty string when the field or its value is null, so the
                // fragment's "email_phone" argument is never null.
                String emailPhone = "";
                if (emailField != null && emailField.getValue() != null) {
                    emailPhone = emailField.getValue();
                }
                // The further intent is handed to the OTP fragment, which reports success back
                // through onOtpVerified.
                EmailOtpFragment dialogAdd = EmailOtpFragment.newInstance(furtherIntent);
                Bundle bundle = new Bundle();
                bundle.putString("logintype", loginType);
                bundle.putString("email_phone", emailPhone);
                dialogAdd.setArguments(bundle);
                final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // Added without a container view and found only by the "LoginDialog" tag.
                transaction.add(dialogAdd, "LoginDialog");
                transaction.commit();
            } else {
                try {
                    // On failure, data holds the HTTP status as a boxed Integer. If data is null
                    // or some other type, the cast throws, and the catch below shows the generic
                    // toast.
                    int requestError = (int) result.data;
                    if (requestError == HttpURLConnection.HTTP_FORBIDDEN || requestError == HttpURLConnection.HTTP_BAD_REQUEST) {
                        String error_code = JsonParser.extractErrorCode(result.message);
                        // lookupMessageId gives a string resource id, and a value of zero or less
                        // means the code has no mapped text. So a 403 with an unknown code shows
                        // the generic message, just like a 500 does.
                        if (ErrorMessages.lookupMessageId(error_code) > 0) {
                            ToastUtils.makeStyledToast(this, getResources().getString(ErrorMessages.lookupMessageId(error_code)), Toast.LENGTH_LONG, ToastUtils.errorStyle).show();
                        } else {
                            ToastUtils.makeStyledToast(this, getResources().getString(R.string.error_processing_request), Toast.LENGTH_LONG, ToastUtils.errorStyle).show();
                        }
                    } else {
                        ToastUtils.makeStyledToast(this, getResources().getString(R.string.error_processing_request), Toast.LENGTH_LONG, ToastUtils.errorStyle).show();
                    }
                } catch (Exception e) {
                    ToastUtils.makeStyledToast(this, getResources().getString(R.string.error_processing_request), Toast.LENGTH_LONG, ToastUtils.errorStyle).show();
                }
            }
        } else if (result.tag.equals("GET_USER_PROFILE")) {
            if (result.status.equals("success")) {
                // With termsAccepted false the terms page opens instead of finishing. Navigation then
                // continues in onActivityResult under request code 1000.
                if (!userProfile.termsAccepted) {
                    Intent intent = new Intent(EmailSigninActivity.this, WebViewActivity.class);
                    intent.putExtra("is_accept_terms", true);
                    intent.putExtra("page_name", "TermsOfUsePage");
                    if (appContext.adConfig != null)
                        intent.putExtra("source_url", appContext.adConfig.termsUrl);
                    startActivityForResult(intent, 1000);
                    return;
                }

                try {
                    // The first linked provider wins, checked in the order email, Facebook,
                    // Google, phone. An account with both email and Google linked logs "Email",
                    // and one with none logs an empty string. Any exception here is dropped so
                    // navigation still goes ahead.
                    String provider = "";
                    HashMap<String, String> map = new HashMap<>();
                    if (appContext.getUserProfile().emailLinked) {
                        provider = "Email";
                    } else if (appContext.getUserProfile().facebookLinked) {
                        provider = "Facebook";
                    } else if (appContext.getUserProfile().googleLinked) {
                        provider = "Google";
                    } else if (appContext.getUserProfile().phoneLinked) {
                        provider = "Mobile";
                    }
                    AnalyticsHelper.logLogin(provider, appContext.getUserProfile().fanId);
                } catch (Exception e) {
                }

                if (furtherIntent != null) {
                    // Subscription to the all-devices topic happens on this path only when a
                    // further intent exists.
                    FirebaseMessaging.getInstance().subscribeToTopic(AppConstants.ALL_FANZONE_DEVICES_KEY);
                    // The match is on the intent's component class, by its full class
                    // name. For these three targets this screen finishes and the one below stays,
                    // with a toast asking the user to repeat the action.
                    if (CreateLineupActivity.class.getName().equals(furtherIntent.getComponent().getClassName())) {
                        ToastUtils.makeToast(this, getString(R.string.save_lineup_again), Toast.LENGTH_LONG).show();
                        finish();
                    } else if (MatchDetailsActivity.class.getName().equals(furtherIntent.getComponent().getClassName())) {
                        ToastUtils.makeToast(this, getString(R.string.join_create_contest), Toast.LENGTH_LONG).show();
                        finish();
                    } else if (CreatePrivateContestActivity.class.getName().equals(furtherIntent.getComponent().getClassName())) {
                        ToastUtils.makeToast(this, getString(R.string.press_accept_proceede), Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        // Any other target opens home, and finishAffinity clears this task's
                        // stack, so the further intent itself is never started here.
                        startActivity(new Intent(this, MainHomeActivity.class));
                        finishAffinity();
                    }
                } else {
                    // With no further intent, this screen and every activity below it in the task
                    // close, and no new screen is opened.
                    finishAffinity();
                }
            } else {
                try {
                    // The indefinite snackbar stays until retry is tapped. Any exception thrown
                    // while building it is swallowed, so a failed fetch may show nothing.
                    SnackbarUtils.makeStyledSnackbar(findViewById(android.R.id.content), getString(R.string.error_processing_request), Snackbar.LENGTH_INDEFINITE, SnackbarUtils.errorStyle)
                            .setAction(getString(R.string.retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Retry starts a new profile fetch with this activity as listener, so
                            // its result comes back through onApiResult.
                            new UserProfileFetcher(EmailSigninActivity.this, EmailSigninActivity.this);
                        }
                    }).show();
                } catch (Exception ex) {
                }
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closes the screen directly, and returning false reports that no further up-navigation
        // was handled.
        super.finish();
        return false;
    }

    @Override
    public void onOtpVerified() {
        // Hidden by onApiResult once the GET_USER_PROFILE result arrives.
        DialogHelper.showProgress(this, "loading_discover");
        new UserProfileFetcher(this, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the terms page returning RESULT_OK is handled. A cancelled terms page leaves this
        // screen open and does nothing else.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            Intent furtherIntentinner = null;
            // The further intent is parsed again from the launching extras here, not taken from
            // the field set in onCreate.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                try {
                    furtherIntentinner = extras.getParcelable("further_intent");
                } catch (Exception e) {
                    new StringBuilder("Further intent not correct ").append(e.toString());
                }
                if (furtherIntentinner != null) {
                    if (CreateLineupActivity.class.getName().equals(furtherIntentinner.getComponent().getClassName())) {
                        ToastUtils.makeToast(this, getString(R.string.save_lineup_again), Toast.LENGTH_LONG).show();
                        finish();
                    } else if (MatchDetailsActivity.class.getName().equals(furtherIntent.getComponent().getClassName())) {
                        ToastUtils.makeToast(this, getString(R.string.join_create_contest), Toast.LENGTH_LONG).show();
                        finish();
                    } else if (CreatePrivateContestActivity.class.getName().equals(furtherIntent.getComponent().getClassName())) {
                        ToastUtils.makeToast(this, getString(R.string.press_accept_proceede), Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Intent mainHome = new Intent(this, MainHomeActivity.class);
                        // The "webview_activity" flag from the terms page's result is passed on to
                        // the home screen.
                        if (data != null && data.hasExtra("webview_activity")) {
                            mainHome.putExtra("webview_activity", true);
                        }
                        startActivity(mainHome);
                        finishAffinity();
                    }
                    FirebaseMessaging.getInstance().subscribeToTopic(AppConstants.ALL_FANZONE_DEVICES_KEY);
                } else {
                    finishAffinity();
                }
            } else {
                // With no launch extras at all, the user goes home and the task's stack is
                // cleared.
                Intent mainHome = new Intent(this, MainHomeActivity.class);
                startActivity(mainHome);
                finishAffinity();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The registration screen gets the same further intent and location, so the post-login
        // target and coordinates carry over into it.
        switch (view.getId()) {
            case R.id.new_user:
                Intent intent = new Intent(this, RegisterManualActivity.class);
                intent.putExtra("further_intent", furtherIntent);
                intent.putExtra("location", location);
                startActivity(intent);
                break;
            case R.id.buttonSubmit:
                String status;
                // The input is classified before it is validated. Matching text is checked as a
                // mobile number and everything else as an email. For example, "98765 432109" is
                // checked as "Phone", while anything with letters is checked as "Email".
                if (phonePattern.matcher(emailField.getValue()).matches()) {
                    status = "Phone";
                    if (!validateInput(status)) {
                        return;
                    }
                } else {
                    status = "Email";
                    if (!validateInput(status)) {
                        return;
                    }
                }
                submitSignin(status);
                break;
        }

    }


    /**
     * The blank check always runs first with its own message, then the format check for the given
     * type. Validation stops at the first failure, and a type other than "Email" or "Phone" passes
     * after the blank check.
     */
    private boolean validateInput(String type) {
        if (!emailField.validate("blank", getString(R.string.error_blank_email))) {
            return false;
        }
        if (type.equals("Email")) {
            if (!emailField.validate("email", getString(R.string.err_otp_msg_email))) {
                return false;
            }
        } else if (type.equals("Phone")) {
            if (!emailField.validate("mobile", getString(R.string.error_blank_mobile))) {
                return false;
            }
        }

        return true;
    }

    private void submitSignin(String type) {
        JSONObject params = new JSONObject();
        try {
            if (type.equals("Email")) {
                // Lowercasing with Locale.ROOT gives the same result whatever the device language
                // is, for example no dotless i under a Turkish locale.
                params.put("email", emailField.getValue().toLowerCase(Locale.ROOT));
                params.put("type", "E");
                loginType = "Email";

            } else if (type.equals("Phone")) {
                // The phone number is sent exactly as typed, including any plus signs, spaces or
                // hyphens the pattern allowed.
                params.put("phone", emailField.getValue().toString());
                params.put("type", "Ph");
                loginType = "Phone";
            }
            // A referral code is added only when the stored value is not an empty string.
            if (!SharedPrefsHelper.getString(this, "com.brinelor.fanapp.referral_user_code").equals("")) {
                params.put("referral_code", SharedPrefsHelper.getString(this, "com.brinelor.fanapp.referral_user_code"));
            }
            // Each preference is a name/value object with type "F". They go in the fixed order
            // locale, lat, long, app_version.
            JSONArray preferences = new JSONArray();
            PersonalisationTask personalisation = appContext.getUserProfile().personalisation;
            String selectedLocale = PersonalisationTask.getLanguage(this);

            // Preference - LOCALE
            JSONObject pointObject = new JSONObject();
            pointObject.put("name", "locale");
            pointObject.put("value", selectedLocale);
            pointObject.put("type", "F");
            preferences.put(pointObject);

            // Preference - LATITUDE
            pointObject = new JSONObject();
            pointObject.put("name", "lat");
            pointObject.put("value", location != null ? String.valueOf(location.getLatitude()) : "denied");
            pointObject.put("type", "F");
            preferences.put(pointObject);

            // Preference - LONGITUDE
            pointObject = new JSONObject();
            pointObject.put("name", "long");
            pointObject.put("value", location != null ? String.valueOf(location.getLongitude()) : "denied");
            pointObject.put("type", "F");
            preferences.put(pointObject);

            // Preference - App Version
            pointObject = new JSONObject();
            pointObject.put("name", "app_version");
            pointObject.put("value", "50");
            pointObject.put("type", "F");
            preferences.put(pointObject);
            params.put("preferences", preferences);

            String _params = params.toString();
            // The progress is hidden in onApiResult under the same "loading_discover" key.
            DialogHelper.showProgress(this, "loading_discover");
            // The response comes back to onApiResult tagged "DATA_EMAIL_SIGNIN".
            new EmailSignInRequest(this, params, this);
        } catch (JSONException ex) {
            // A JSON failure happens before the progress dialog is shown, so no dialog is left
            // open and no request is sent.
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email);
        CrashLogger.logMessage(getClass().getSimpleName());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Location is read first, so it may already be set if reading the further intent then
            // throws. In that case the home screen becomes the further intent.
            try {
                location = extras.getParcelable("location");
                furtherIntent = extras.getParcelable("further_intent");
            } catch (Exception e) {
                furtherIntent = new Intent(this, MainHomeActivity.class);
            }
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_clear_black_24dp);

        setTitle(getString(R.string.sign_in));
        setTitleColor(R.color.colorLight);
        emailField = (MaterialEditText) findViewById(R.id.edit_mail);
        emailField.setEt_hint(getString(R.string.emailprompt));
        // The email keyboard is used even though onClick also accepts phone numbers from this
        // field.
        emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        findViewById(R.id.buttonSubmit).setOnClickListener(this);
        findViewById(R.id.new_user).setOnClickListener(this);

    }

}
