/*
 * Runs the sign-in and sign-out flows of a bottom sheet for Google, Facebook and email accounts,
 * keeping the pending user and provider in fields between asynchronous steps. A click records the
 * button, may first ask the host BaseActivity for a location, and proceedToLogin then dispatches
 * on the recorded id. Google replies reach onActivityResult and Facebook replies reach
 * FacebookLoginCallback, and both feed handleLogin. A registered flag per provider account in
 * shared preferences chooses between a signup and a profile fetch. onApiResult reacts by result
 * tag, and a profile fetch that fails with F001 is retried as a fresh signup.
 */
package com.brinelor.fanapp.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.EmailSigninActivity;
import com.brinelor.fanapp.activity.MainHomeActivity;
import com.brinelor.fanapp.activity.ProductTour;
import com.brinelor.fanapp.activity.base.BaseActivity;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.UserProfileFetcher;
import com.brinelor.fanapp.api.UserSignup;
import com.brinelor.fanapp.api.RequestManager;
import com.brinelor.fanapp.databinding.LoginOptionsBinding;
import com.brinelor.fanapp.model.PersonalisationTask;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.uiComponents.ToastUtils;
import com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.AppConstants;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.ErrorMessages;
import com.brinelor.fanapp.utils.JsonParser;
import com.brinelor.fanapp.utils.LoginSessionSaver;
import com.brinelor.fanapp.utils.SharedPrefsHelper;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.facebook.CallbackManager;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bottom-sheet dialog offering Google, Facebook and email sign-in and sign-out. Every path ends in
 * handleLogin, which either signs up, fetches the profile, or completes a local sign-out through
 * onApiResult. The host activity must implement OnLoggedinListener. The login buttons expect it to
 * be a BaseActivity.
 */
public final class LoginPageFragment extends BottomSheetDialogFragment implements View.OnClickListener, ApiListener, GoogleApiClient.OnConnectionFailedListener {
    public static String sTag;
    /**
     * True by default; set false only when a Google sign-in comes back unsuccessful, so the next
     * handleLogin with register false skips the sign-out result, only hides progress and resets
     * links, and then sets this back to true.
     */
    boolean sendSignOutOnly = true;
    AppSession userManager = AppSession.getInstance();
    /**
     * Taken from the session singleton when the fragment is constructed; the Google and Facebook
     * callbacks fill its provider fields and it is the user passed to handleLogin for most flows.
     */
    public UserAccount currentUser = this.userManager.getUserProfile();
    String action;
    /**
     * Read from the arguments in onCreate and handed unchanged to OnLoggedinListener.onLoggedIn
     * after a successful profile fetch.
     */
    Intent furtherIntent;
    /**
     * Null when no location was supplied (emulator path, logout and skip buttons); handleLogin
     * then sends "denied" for both lat and long.
     */
    Location lastLocation;
    OnLoggedinListener loginListener;
    Button emailLoginButton;
    /**
     * Set by onClick and read by proceedToLogin, which may run later once the host delivers a
     * location; calling proceedToLogin before any click throws inside its try and is only logged.
     */
    View clickedView;
    BottomSheetBehavior bottomSheetBehavior;
    Button emailLogoutButton;
    /**
     * Boxed flag read from the arguments; true makes setupDialog run the sign-out buttons at once
     * and makes sign-out toasts show cant_login_without_tou instead of logged_out.
     */
    Boolean logout;
    /**
     * Dismisses the fragment when the sheet is swiped fully hidden; dismissAllowingStateLoss lets
     * this run even after the host has saved its state.
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public final void onStateChanged(View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                LoginPageFragment.this.dismissAllowingStateLoss();
            }
        }

        @Override
        public final void onSlide(View bottomSheet, float slideOffset) {
        }
    };
    /**
     * Created in setupDialog; onActivityResult forwards every result to it, so the sheet must be
     * set up before any activity result arrives.
     */
    private CallbackManager callbackManager;
    private GoogleApiClient googleApiClient;
    /**
     * pendingUser and providerName are written by handleLogin and read when the asynchronous reply
     * reaches onApiResult, so a newer handleLogin call replaces what an older reply will see.
     */
    private UserAccount pendingUser;
    private String providerName;
    /** The registered flag of a login that only fetched the profile, until that fetch answers F001. */
    private String registeredKey;

    /**
     * Sets only the action argument; onCreate then reads further_intent as null and logout as
     * false.
     */
    public static LoginPageFragment newInstance(String action) {
        Bundle args = new Bundle();
        args.putString("action", action);
        LoginPageFragment fragment = new LoginPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The extra intent is passed to onLoggedIn after a successful login.
     */
    public static LoginPageFragment newInstance(String action, Intent furtherIntent) {
        Bundle args = new Bundle();
        args.putString("action", action);
        args.putParcelable("further_intent", furtherIntent);
        LoginPageFragment fragment = new LoginPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Always takes the Google sign-out path of handleLogin; used after a Google sign-out completes
     * and after a failed Google sign-in.
     */
    private void resetUser(UserAccount _user) {
        _user.resetSocialLinks();
        handleLogin(_user, "Google", false);
    }

    /**
     * Matches common emulator build properties; any exception counts as a real device. On an
     * emulator onClick skips the location request and logins run with no location.
     */
    private static boolean isEmulator() {
        try {
            if (Build.FINGERPRINT.startsWith("generic")
                    || Build.FINGERPRINT.startsWith("unknown")
                    || Build.MODEL.contains("google_sdk")
                    || Build.MODEL.contains("Emulator")
                    || Build.MODEL.contains("Android SDK built for x86")
                    || Build.MANUFACTURER.contains("Genymotion")
                    || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                    || "google_sdk".equals(Build.PRODUCT)) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * With logout set, setupDialog signs out each linked provider as soon as the sheet is built.
     */
    public static LoginPageFragment newLogoutInstance(String action) {
        Bundle args = new Bundle();
        args.putString("action", action);
        args.putBoolean("logout", true);
        LoginPageFragment fragment = new LoginPageFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Logs a sign_out analytics event with the current fan id and clears the request cache; an
     * analytics failure is ignored and any other failure is only logged, so sign-out never throws
     * from here.
     */
    private void clearSession() {
        try {
            String eventName = "sign_out";
            String uid = userManager.getUserProfile().fanId;
            try {
                Bundle bundle1 = new Bundle();
                bundle1.putString("uid", uid);
                AnalyticsHelper.logEvent(eventName, bundle1);
            } catch (Exception ex) {
            }
            RequestManager requestManager = RequestManager.getInstance(this.getActivity());
            requestManager.clearCache(this.getActivity());
        } catch (Exception e) {
            CrashLogger.logException("clearCachedUrls-login", e);
        }
    }

    /**
     * Entry for every button, called directly by onClick or later with the location the host
     * obtained; the location is stored even when the method then returns early.
     */
    public final void proceedToLogin(Location location) {
        lastLocation = location;
        // Returns only when there is neither an activity nor an attachment; any exception from the
        // switch below is logged, not rethrown.
        if (getActivity() == null && !isAdded()) {
            return;
        }
        try {
            switch (clickedView.getId()) {

                // Google sign-out waits for the client connection made in onStart: the toast and
                // resetUser run only once signOut reports back, while clearSession runs right
                // away.
                case R.id.google_logout: {
                    DialogHelper.showProgress(this.getContext(), "google_logging_out");
                    currentUser.resetSocialLinks();

                    // A client that is already connected calls onConnected at once; otherwise it
                    // runs on the next connection, and this callback stays registered afterwards.
                    googleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(Bundle bundle) {
                            Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(
                                    new ResultCallback() {
                                        @Override
                                        public void onResult(Result result) {
                                            ToastUtils.makeToast(getActivity(), logout ? getString(R.string.cant_login_without_tou) : getString(R.string.logged_out), Toast.LENGTH_LONG).show();
                                            resetUser(currentUser);
                                        }
                                    });
                        }

                        @Override
                        public void onConnectionSuspended(int i) {

                        }
                    });

                    clearSession();
                    break;
                }

                // Request code 1114 is the one onActivityResult reads as a Google sign-in; a
                // failure to build or start the intent is ignored and leaves the progress shown.
                case R.id.google_login:
                    try {
                        DialogHelper.showProgress(this.getContext(), "google_logging_in");
                        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                        startActivityForResult(signInIntent, 1114);
                    } catch (Exception ex) {
                    }

                    break;

                // Facebook sign-out needs no callback from LoginManager, so the toast shows first
                // and handleLogin and clearSession run at once.
                case R.id.fb_logout: {
                    DialogHelper.showProgress(this.getContext(), "fb_logging_out");
                    ToastUtils.makeToast(getActivity(), logout ? getString(R.string.cant_login_without_tou) : getString(R.string.logged_out), Toast.LENGTH_LONG).show();
                    LoginManager.getInstance().logOut();
                    currentUser.resetSocialLinks();
                    handleLogin(currentUser, "Facebook", false);
                    clearSession();
                    break;
                }

                // The Facebook answer returns through onActivityResult, which forwards it to
                // callbackManager and so to FacebookLoginCallback.
                case R.id.fb_login: {
                    DialogHelper.showProgress(this.getContext(), "fb_logging_in");
                    LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
                    break;
                }

                // Phone and email accounts both sign out here under the Email provider name, so
                // the registered key built in handleLogin uses the user's email.
                case R.id.email_logout: {
                    try {
                        DialogHelper.showProgress(this.getContext(), "email_logging_out");
                    } catch (Exception ex) {

                    }
                    ToastUtils.makeToast(getActivity(), logout ? getString(R.string.cant_login_without_tou) : getString(R.string.logged_out), Toast.LENGTH_LONG).show();
                    currentUser.resetSocialLinks();
                    handleLogin(currentUser, "Email", false);
                    clearSession();
                    break;
                }

                // The sheet stays open inside ProductTour; EmailSigninActivity gets an intent that
                // relaunches the current activity's class, plus the last location.
                case R.id.email_login: {
                    if (!(getActivity() instanceof ProductTour)) {
                        dismissAllowingStateLoss();
                    }
                    Intent resync = new Intent(getActivity(), getActivity().getClass());
                    Intent yourIntent = new Intent(getContext(), EmailSigninActivity.class);
                    yourIntent.putExtra("further_intent", resync);
                    yourIntent.putExtra("location", lastLocation);
                    startActivity(yourIntent);
                }
                break;

                // Only reachable in product tour mode, where setupDialog shows this button; it
                // opens the home screen and closes every activity of the task.
                case R.id.btn_skip_login:
                    Intent intent = new Intent(getActivity(), MainHomeActivity.class);
                    startActivity(intent);
                    getActivity().finishAffinity();
                    break;
            }
        } catch (Exception ex) {
            CrashLogger.logException("proceedToLogin-loginpagefragment", ex);
        }
    }

    @Override
    public final void onApiResult(final ApiResult result) {
        if (getActivity() == null && !isAdded()) {
            return;
        }
        // A null result only shows a generic snackbar; no progress is hidden.
        if (null == result) {
            SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content), getString(R.string.error_processing_request), Snackbar.LENGTH_LONG, false).show();
            return;
        }

        // Only a success status is handled; a failed sign-out result changes nothing.
        if (result.tag.equals("DATA_USER_SIGNOUT")) {
            final String _providerName = providerName;
            UserAccount _user = pendingUser;
            if (result.status.equals("success")) {
                // Same id choice as handleLogin, so the flag cleared here is the one a signup set:
                // Facebook with facebookUserId 42 gives the key Facebook_42_is_registered.
                String ui = "";
                if (_providerName.equals("Facebook")) {
                    ui = _user.facebookUserId;
                } else if (_providerName.equals("Google")) {
                    ui = _user.referralCode;
                } else {
                    ui = _user.email;
                }
                LoginSessionSaver.saveLoginState(getActivity().getApplicationContext(), _user);
                _user.resetSocialLinks();
                _user.signupInfo = null;
                _user.signupToken = null;
                // Marking the account unregistered makes its next login send a full signup rather
                // than a profile fetch.
                SharedPrefsHelper.putBoolean(getActivity().getApplicationContext(), String.format("%s_%s_is_registered", _providerName, ui), false);
                if (_providerName.equals("Facebook")) {
                    DialogHelper.hideProgress("fb_logging_in");
                    DialogHelper.hideProgress("fb_logging_out");
                } else if (_providerName.equals("Google")) {
                    DialogHelper.hideProgress("google_logging_in");
                    DialogHelper.hideProgress("google_logging_out");
                }


                // Opens the home screen and closes every activity of the task, so the sheet and
                // its host both go away.
                Intent intent = new Intent(getActivity(), MainHomeActivity.class);
                startActivity(intent);
                getActivity().finishAffinity();

            }
        }

        if (result.tag.equals("DATA_USER_SIGNUP")) {
            final String _providerName = providerName;
            UserAccount _user = pendingUser;
            // profileId is chosen the same way as the id in handleLogin, so the flag set below
            // matches the one handleLogin checks next time.
            if (result.status.equals("success")) {
                String profileId = "";

                if (_providerName.equals("Facebook")) {
                    profileId = _user.facebookUserId;
                } else if (_providerName.equals("Google")) {
                    profileId = _user.referralCode;
                } else {
                    profileId = _user.email;
                }
                // Merges the pending user's provider details into the session profile; the
                // returned account becomes the session profile below.
                UserAccount _newUser = UserAccount.copyProviderDetails(userManager.getUserProfile(), _user, _providerName);

                // Clearing the stored referral code means it is sent with one signup only.
                SharedPrefsHelper.putString(getActivity(), "com.brinelor.fanapp.referral_user_code", "");

                // The signup reply maps crosswise: its referralCode goes to signupInfo and its
                // referralUrl to signupToken, along with nickname, referral option and promo flag.
                if (null != result.data) {
                    UserAccount completeInfoUser = (UserAccount) result.data;
                    _newUser.signupInfo = completeInfoUser.referralCode;
                    _newUser.signupToken = completeInfoUser.referralUrl;
                    _newUser.setNickname(completeInfoUser.nickname);
                    _newUser.setReferralOption(completeInfoUser.referralOption);
                    _newUser.hasPromo = completeInfoUser.hasPromo;
                }

                userManager.userProfile = _newUser;
                LoginSessionSaver.saveLoginState(getActivity().getApplicationContext(), _user);
                // Setting the flag means the next login with this account fetches the profile
                // instead of signing up; the profile fetch started next completes this login.
                SharedPrefsHelper.putBoolean(getActivity().getApplicationContext(), String.format("%s_%s_is_registered", _providerName, profileId), true);
                new UserProfileFetcher(this, getActivity());
            } else {
                // On any failed signup the Google client is signed out, whichever provider was
                // used.
                String errorMessage = "";
                googleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        // Unregistering keeps a later reconnect, such as after onStop and onStart,
                        // from signing out again.
                        googleApiClient.unregisterConnectionCallbacks(this);
                        Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(
                                new ResultCallback() {
                                    @Override
                                    public void onResult(Result result) {
                                    }
                                });
                    }

                    @Override
                    public void onConnectionSuspended(int i) {

                    }
                });
                try {
                    // result.data must hold an Integer HTTP code here. Anything else throws and
                    // falls back to the generic message. Codes other than 400 and 403 also get
                    // the generic message.
                    int code = (int) result.data;
                    if (code == 400 || code == 403) {
                        // extractErrorCode reads the error code from the message body; a
                        // lookupMessageId above 0 means a string resource exists for it, otherwise
                        // the generic signup message is used.
                        String errorCode = JsonParser.extractErrorCode(result.message);
                        if (ErrorMessages.lookupMessageId(errorCode) > 0) {
                            errorMessage = getResources().getString(ErrorMessages.lookupMessageId(errorCode));
                        } else {
                            errorMessage = getResources().getString(R.string.error_occured_in_signup);
                        }
                    } else {
                        errorMessage = getResources().getString(R.string.error_occured_in_signup);
                    }
                } catch (Exception ex) {
                    errorMessage = getResources().getString(R.string.error_occured_in_signup);
                }
                ToastUtils.makeStyledToast(getContext(), errorMessage, Toast.LENGTH_LONG, ToastUtils.errorStyle).show();

                // Progress is hidden only for Facebook and Google; no key is hidden for other
                // providers.
                if (_providerName.equals("Facebook")) {
                    DialogHelper.hideProgress("fb_logging_in");
                } else if (_providerName.equals("Google")) {
                    DialogHelper.hideProgress("google_logging_in");
                }

                // Resetting the links undoes the provider details the Google or Facebook callback
                // set before signup.
                _user.resetSocialLinks();

            }
        }

        if (result.tag.equals("GET_USER_PROFILE")) {
            if (result.status.equals("success")) {
                final String _providerName = providerName;
                // Both the login and logout progress keys of the provider are hidden, whichever
                // was shown.
                if (_providerName.equals("Facebook")) {
                    DialogHelper.hideProgress("fb_logging_in");
                    DialogHelper.hideProgress("fb_logging_out");
                } else if (_providerName.equals("Google")) {
                    DialogHelper.hideProgress("google_logging_in");
                    DialogHelper.hideProgress("google_logging_out");
                }
                // Login analytics are sent only for a fan who accepted the terms, and any failure
                // there is ignored.
                if (userManager.getUserProfile().termsAccepted) {
                    try {
                        String name = "";
                        // The first linked flag wins, in this order. emailLinked is reported as
                        // "Email" and phoneLinked as "Mobile".
                        if (userManager.getUserProfile().emailLinked) {
                            name = "Email";
                        } else if (userManager.getUserProfile().facebookLinked) {
                            name = "Facebook";
                        } else if (userManager.getUserProfile().googleLinked) {
                            name = "Google";
                        } else if (userManager.getUserProfile().phoneLinked) {
                            name = "Mobile";
                        }
                        AnalyticsHelper.logLogin(name, userManager.getUserProfile().fanId);
                    } catch (Exception ex) {
                    }
                }

                // The listener is told and the sheet dismissed only when an action was given;
                // without one the sheet stays open after a successful fetch.
                if (null != action) {
                    String sessionTask = action;
                    if (null != loginListener) {
                        loginListener.onLoggedIn(sessionTask, furtherIntent);
                        dismissAllowingStateLoss();
                    }
                }
                // Runs on every successful profile fetch, whether or not an action was given.
                FirebaseMessaging.getInstance().subscribeToTopic(AppConstants.ALL_FANZONE_DEVICES_KEY);
            } else {
                try {
                    // A data value that is not an Integer throws here and falls through to the
                    // generic error toast.
                    int code = (int) result.data;
                    // A fan registered on this install whose device the server no longer knows
                    // (F001) signs up with the provider again, which signs the device in.
                    if (code == 403 && registeredKey != null && JsonParser.extractErrorCode(result.message).equals("F001")) {
                        // Clearing the flag makes handleLogin below take the signup branch;
                        // nulling registeredKey stops a second F001 from retrying again, since the
                        // signup branch never sets it.
                        SharedPrefsHelper.putBoolean(getActivity().getApplicationContext(), registeredKey, false);
                        registeredKey = null;
                        handleLogin(pendingUser, providerName, true);
                        return;
                    }
                } catch (Exception ex) {
                }
                // Hides both progress keys of the provider, then shows the generic error toast for
                // every other failure.
                if ("Facebook".equals(providerName)) {
                    DialogHelper.hideProgress("fb_logging_in");
                    DialogHelper.hideProgress("fb_logging_out");
                } else if ("Google".equals(providerName)) {
                    DialogHelper.hideProgress("google_logging_in");
                    DialogHelper.hideProgress("google_logging_out");
                }
                ToastUtils.makeStyledToast(getContext(), getString(R.string.error_processing_request), Toast.LENGTH_LONG, ToastUtils.errorStyle).show();
            }
        }
    }

    /**
     * register true signs up or fetches the profile. register false completes a sign-out. The id
     * used in the registered-flag key depends on the provider: dob for Facebook, referralCode for
     * Google, email otherwise.
     */
    public final void handleLogin(UserAccount _user, final String _providerName, final boolean register) {
        // Stored first so that onApiResult, including the local sign-out result built below, sees
        // this provider and user.
        providerName = _providerName;
        pendingUser = _user;
        // With no activity nothing is sent: the sheet is dismissed, the provider's progress is
        // hidden and the links are reset.
        if (getActivity() == null) {
            dismissAllowingStateLoss();
            if (_providerName.equals("Facebook")) {
                DialogHelper.hideProgress("fb_logging_in");
                DialogHelper.hideProgress("fb_logging_out");
            } else if (_providerName.equals("Google")) {
                DialogHelper.hideProgress("google_logging_in");
                DialogHelper.hideProgress("google_logging_out");
            } else if (_providerName.equals("Email") || _providerName.equals("Phone")) {
                DialogHelper.hideProgress("email_logging_out");
            }
            _user.resetSocialLinks();
            return;
        }
        // Provider id for the registered key: facebookUserId for Facebook, referralCode (the
        // Google account id) for Google, email otherwise; Google with account id 7 gives
        // Google_7_is_registered.
        String ui = "";
        if (_providerName.equals("Facebook")) {
            ui = _user.facebookUserId;
        } else if (_providerName.equals("Google")) {
            ui = _user.referralCode;
        } else {
            ui = _user.email;
        }

        if (register) {
            // Unless the flag is set for this account, a signup body is built and sent; otherwise
            // the profile is fetched.
            if (!SharedPrefsHelper.getBoolean(getActivity().getApplicationContext(), String.format("%s_%s_is_registered", _providerName, ui))) {
                JSONObject json = new JSONObject();
                try {
                    // A referral code stored earlier is added only when non-empty; a successful
                    // signup clears it.
                    if (!SharedPrefsHelper.getString(getActivity(), "com.brinelor.fanapp.referral_user_code").equals("")) {
                        json.put("referral_code", SharedPrefsHelper.getString(getActivity(), "com.brinelor.fanapp.referral_user_code"));
                    }
                    // preferences holds four entries, each with name, value and type F: locale
                    // from the profile's personalisation task, lat, long and app_version.
                    JSONArray jsonArray = new JSONArray();
                    PersonalisationTask task = userManager.getUserProfile().personalisation;
                    String locale = task.getLanguage(getContext());
                    JSONObject object = new JSONObject();
                    object.put("name", "locale");
                    object.put("value", locale);
                    object.put("type", "F");
                    jsonArray.put(object);
                    object = new JSONObject();
                    object.put("name", "lat");
                    object.put("value", lastLocation != null ? String.valueOf(lastLocation.getLatitude()) : "denied");
                    object.put("type", "F");
                    jsonArray.put(object);
                    object = new JSONObject();
                    object.put("name", "long");
                    object.put("value", lastLocation != null ? String.valueOf(lastLocation.getLongitude()) : "denied");
                    object.put("type", "F");
                    jsonArray.put(object);
                    object = new JSONObject();
                    object.put("name", "app_version");
                    object.put("value", "50");
                    object.put("type", "F");
                    jsonArray.put(object);
                    json.put("preferences", jsonArray);
                    // These mappings must match what the callbacks store. For Google,
                    // onActivityResult puts the ID token in googleIdToken, the account id in
                    // referralCode, the email in googleEmail and the photo URL in googleImageUrl. For
                    // Facebook, FacebookProfileCallback puts the email in facebookId and the
                    // picture URL in facebookImageUrl.
                    switch (_providerName) {
                        // uid is the access token's user id and username is the Graph email, both
                        // set by FacebookProfileCallback; the Email case adds no provider fields,
                        // so its body carries only referral and preferences.
                        case "Facebook": {
                            json.put("type", "F");
                            json.put("first_name", _user.firstName);
                            json.put("last_name", _user.lastName);
                            json.put("uid", _user.facebookUserId);
                            json.put("auth_token", _user.facebookToken);
                            json.put("username", _user.facebookEmail);
                            json.put("profile_pic", _user.facebookImageUrl);
                            json.put("client_id", getResources().getString(R.string.FACEBOOK_APP_ID));
                            break;
                        }
                        case "Email": {
                            break;
                        }
                        // Google sends the account id stored in referralCode as uid and the ID
                        // token as auth_token, both set in onActivityResult.
                        case "Google": {
                            json.put("type", "G");
                            json.put("first_name", _user.firstName);
                            json.put("last_name", _user.lastName);
                            json.put("uid", _user.referralCode);
                            json.put("auth_token", _user.googleIdToken);
                            json.put("username", _user.googleEmail);
                            json.put("client_id", "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com");
                            json.put("profile_pic", _user.googleImageUrl);
                            break;
                        }
                    }
                } catch (JSONException e) {
                    // On a JSON error the progress is hidden, but the request below is still built
                    // from whatever was added.
                    if (_providerName.equals("Facebook")) {
                        DialogHelper.hideProgress("fb_logging_in");
                    } else if (_providerName.equals("Google")) {
                        DialogHelper.hideProgress("google_logging_in");
                    }

                }


                // This fragment is passed as the ApiListener that receives the signup reply.
                UserSignup userSignupObj = new UserSignup(this, json, getActivity());
            } else {
                // The provider is linked first, as after a signup, so the profile request carries
                // the device key.
                UserAccount.copyProviderDetails(userManager.getUserProfile(), _user, _providerName);
                LoginSessionSaver.saveLoginState(getActivity().getApplicationContext(), userManager.getUserProfile());
                // Remembered so that a profile fetch failing with F001 can clear this flag and
                // retry as a signup.
                registeredKey = String.format("%s_%s_is_registered", _providerName, ui);
                UserProfileFetcher userProfileFetcher = new UserProfileFetcher(this, getActivity());
            }
        } else {
            // No server call is made for sign-out: a success result tagged DATA_USER_SIGNOUT is
            // built here and handled at once.
            if (sendSignOutOnly) {

                ApiResult _result = new ApiResult();
                _result.data = null;
                _result.tag = "DATA_USER_SIGNOUT";
                _result.status = "success";
                onApiResult(_result);
            } else {
                // Set back to the default so that only this one call skips the sign-out result.
                sendSignOutOnly = true;
                if (_providerName.equals("Facebook")) {
                    DialogHelper.hideProgress("fb_logging_in");
                    DialogHelper.hideProgress("fb_logging_out");
                } else if (_providerName.equals("Google")) {
                    DialogHelper.hideProgress("google_logging_in");
                    DialogHelper.hideProgress("google_logging_out");
                }
                _user.resetSocialLinks();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1114) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result != null) {
                new StringBuilder().append("Google Sign in updateGoogleDetails: ").append(result.isSuccess());
                if (result.isSuccess()) {
                    // The signed in account is stored in the 'result' object.
                    GoogleSignInAccount acct = result.getSignInAccount();
                    if (acct != null) {
                        new StringBuilder().append("Google user logged in - ").append(acct.getDisplayName());
                        // Links are reset before the Google fields are set, so only Google details
                        // go into this login; missing names and photo become empty strings.
                        currentUser.resetSocialLinks();
                        currentUser.setGoogleIdToken(acct.getIdToken());
                        currentUser.setReferralCode(acct.getId());
                        currentUser.setGoogleEmail(acct.getEmail());
                        currentUser.setFirstName(acct.getGivenName() != null ? acct.getGivenName() : "");
                        currentUser.setLastName(acct.getFamilyName() != null ? acct.getFamilyName() : "");
                        currentUser.setGoogleImageUrl((acct.getPhotoUrl() == null ? "" : acct.getPhotoUrl().toString()));
                    }
                    // Runs even when the account is null, with whatever currentUser then holds.
                    handleLogin(currentUser, "Google", true);
                } else {
                    // An unsuccessful sign-in runs the sign-out path without its result, which
                    // only hides progress and resets links.
                    sendSignOutOnly = false;
                    resetUser(currentUser);
                }
            }
        }
    }

    @Override
    public final void onClick(final View view) {
        clickedView = view;
        switch (view.getId()) {
            case R.id.email_login:
            case R.id.fb_login:
            case R.id.google_login: {
                if (!isEmulator()) {
                    if (isAdded()) {
                        // The cast throws if the host is not a BaseActivity.
                        BaseActivity brinelorActivity = (BaseActivity) getActivity();
                        brinelorActivity.requestLastLocation(this);
                    } else {
                        // A detached fragment is only dismissed.
                        dismiss();
                    }
                } else
                    proceedToLogin(null);
                break;
            }
            default:
                proceedToLogin(null);
        }
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        new StringBuilder().append("Google Login API Check onConnectionFailed:").append(connectionResult);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (null != args) {
            action = args.getString("action");
            furtherIntent = args.getParcelable("further_intent");
            logout = args.getBoolean("logout");
        }
        GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestIdToken("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com").build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        googleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        try {
            // Rethrown with the host's description, so a host that does not implement
            // OnLoggedinListener fails when the fragment is created rather than at login.
            loginListener = (OnLoggedinListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement OnLoggedinListener");
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (null != googleApiClient) {
            if (googleApiClient.isConnected()) {
                googleApiClient.disconnect();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (null != googleApiClient) {
            googleApiClient.connect();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (null != googleApiClient) {
            if (googleApiClient.isConnected()) {
                googleApiClient.disconnect();
            }
        }
    }

    @Override
    public final void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        CrashLogger.logMessage("LoginPageFragment");
        View contentView = View.inflate(this.getContext(), R.layout.fragment_page_login, null);
        emailLoginButton = (Button) contentView.findViewById(R.id.email_login);
        emailLogoutButton = (Button) contentView.findViewById(R.id.email_logout);
        contentView.findViewById(R.id.google_login).setOnClickListener(this);
        Button googleLogoutButton = (Button) contentView.findViewById(R.id.google_logout);
        googleLogoutButton.setOnClickListener(this);
        contentView.findViewById(R.id.fb_login).setOnClickListener(this);
        Button fbLogoutButton = (Button) contentView.findViewById(R.id.fb_logout);
        fbLogoutButton.setOnClickListener(this);
        contentView.findViewById(R.id.email_login).setOnClickListener(this);
        emailLogoutButton.setOnClickListener(this);
        contentView.findViewById(R.id.btn_skip_login).setOnClickListener(this);
        // The skip button is hidden unless the action is return_to_product_tour.
        contentView.findViewById(R.id.btn_skip_login).setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            emailLoginButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_email_black_24dp, 0, 0, 0);
        } else {
            emailLoginButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_email_login, 0, 0, 0);
        }
        dialog.setContentView(contentView);
        // when returning to the product tour, hide the sign-in banner and offer to skip login
        if (null != action && action.equals("return_to_product_tour")) {
            contentView.findViewById(R.id.signin_banner).setVisibility(View.GONE);
            contentView.findViewById(R.id.btn_skip_login).setVisibility(View.VISIBLE);
            HyperLinkButton hyper = (HyperLinkButton) contentView.findViewById(R.id.btn_skip_login);
            hyper.setText(getString(R.string.continue_without_login));
        }
        //data binding magic
        ((LoginOptionsBinding) android.databinding.DataBindingUtil.bind(contentView)).setLoginInfo(this.currentUser);

        //Facebook info
        this.callbackManager = new CallbackManagerImpl();
        // A new callback manager is registered each time the dialog is set up; onActivityResult
        // relies on it being set before the Facebook login returns.
        LoginManager.getInstance().registerCallback(this.callbackManager, new FacebookLoginCallback(this));

        // After setContentView the content's parent is the sheet frame, so its BottomSheetBehavior
        // gets the dismiss-on-hide callback.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams()).getBehavior();

        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
            bottomSheetBehavior.setBottomSheetCallback(this.bottomSheetCallback);
        }
        // The field behavior sets the opening state below in both modes.
        bottomSheetBehavior = (BottomSheetBehavior) BottomSheetBehavior.from((FrameLayout) ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet));

        // Normal mode opens fully expanded and, once shown, sets the peek height to the sheet's
        // full height so collapsing does not cut the sheet off.
        if (!logout) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

            try {
                getDialog().setOnShowListener(new DialogInterface.OnShowListener() {

                    @Override
                    public void onShow(DialogInterface dialog1) {

                        FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) dialog1).findViewById(R.id.design_bottom_sheet);
                        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) bottomSheet.getParent();
                        BottomSheetBehavior bottomSheetBehaviour = BottomSheetBehavior.from(bottomSheet);
                        bottomSheetBehaviour.setPeekHeight(bottomSheet.getHeight());
                        coordinatorLayout.getParent().requestLayout();
                    }
                });
            } catch (Exception e) {
            }
        } else {
            // Logout mode keeps the sheet nearly out of view with a 1 pixel peek and clicks the
            // sign-out button of each linked provider, each going through onClick to
            // proceedToLogin with no location.
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            bottomSheetBehavior.setPeekHeight(1);
            // The first linked provider's sign-out resets every link on currentUser, so the later
            // checks find none linked and only that one sign-out runs.
            if (currentUser.facebookLinked) {
                fbLogoutButton.performClick();
            }
            if (currentUser.googleLinked) {
                googleLogoutButton.performClick();
            }
            if (currentUser.phoneLinked || currentUser.emailLinked) {
                emailLogoutButton.performClick();
            }
        }
    }

    /**
     * Implemented by the host; called with the fragment's action and furtherIntent after a
     * successful profile fetch, just before the sheet is dismissed.
     */
    public interface OnLoggedinListener {
        void onLoggedIn(String action, Intent furtherIntent);
    }
}
