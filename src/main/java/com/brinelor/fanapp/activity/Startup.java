/*
 * Acts as the splash screen: it sets up crash reporting, analytics, push channels and app
 * indexing, then decides which screen comes next. onCreate does the one-time SDK setup. onStart
 * rebuilds the signed-in account from stored preferences, reads the launch extras, referral data
 * and Branch deep link, and sends the app config request. onApiResult either shows a forced-update
 * prompt or calls onTatkalViewPoolsRequested. That method may first fetch the profile and re-enter
 * through onApiResult, then launches the terms page, product tour or chosen target after a delay.
 * The fields and the AppSession singleton carry state between these steps, so onStart must have
 * run before the config result is handled.
 */
package com.brinelor.fanapp.activity;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.crashlytics.android.Crashlytics;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.AppConfigRequests;
import com.brinelor.fanapp.api.BrandsIntelligenceRequest;
import com.brinelor.fanapp.api.UserProfileFetcher;
import com.brinelor.fanapp.activity.base.BaseActivity;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.AppConfig;
import com.brinelor.fanapp.model.PersonalisationTask;
import com.brinelor.fanapp.model.PushNotification;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.service.FanzoneFirebaseInstanceIdService;
import com.brinelor.fanapp.service.ResponseHub;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.uiComponents.ToastUtils;
import com.brinelor.fanapp.utils.ActionUrl;
import com.brinelor.fanapp.utils.AdFactory;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.AppConstants;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.AppUtils;
import com.brinelor.fanapp.utils.AppsFlyerAnalytics;
import com.brinelor.fanapp.utils.CleverTapAnalytics;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.ErrorMessages;
import com.brinelor.fanapp.utils.FacebookAnalytics;
import com.brinelor.fanapp.utils.JsonParser;
import com.brinelor.fanapp.utils.LoginSessionSaver;
import com.brinelor.fanapp.utils.SharedPrefsHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.fabric.sdk.android.Fabric;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Startup is the first activity shown when the application is opened.
 * Its primary function is to perform various operations required to initialize the application
 * and then launch the next screen.
 */
public class Startup extends BaseActivity implements ApiListener, Observer {

    /**
     * Extras of the launching intent, read in onStart. They are null when the app is opened
     * without extras, and then fromNotification and hasRedirect both stay false.
     */
    private Bundle             launchExtras;
    /**
     * Rebuilt from scratch in every onStart and read by onTatkalViewPoolsRequested and the
     * GET_USER_PROFILE error path.
     */
    private UserAccount        userSession;
    /**
     * Built in onCreate for app indexing. It stays null if building throws, which is why onStart
     * checks it before connecting.
     */
    private GoogleApiClient    apiClient;
    /**
     * Process-wide session singleton shared with other screens. This class writes its userId,
     * sessionId, isFirstRun, adConfig and userProfile.
     */
    private AppSession         appState             = AppSession.getInstance();
    /**
     * Set in onStart when the extras carry a message id. It makes onTatkalViewPoolsRequested
     * record the click and prefer the notification's target.
     */
    private boolean            fromNotification     = false;
    private boolean            hasRedirect          = false;
    /**
     * Set in onCreate when the intent has a Shortcut extra. moduleName is only read while this is
     * true.
     */
    private boolean            isShortcut           = false;
    /**
     * Once true, onTatkalViewPoolsRequested no longer fetches the profile. Without it, a
     * successful fetch would re-enter the method and fetch again forever.
     */
    private boolean            forceProceed         = false;
    /**
     * Written by the Branch callback in onStart. It only affects navigation if that callback has
     * run before onTatkalViewPoolsRequested reads it.
     */
    String deepLinkUrl;
    /**
     * Holds the referral message from ResponseHub or the copy saved in preferences, and stays
     * empty when neither has a value.
     */
    private String             referralData         = "";
    String moduleName;

    @Override
    public void onNewIntent(Intent intent) {
        // Replacing the stored intent makes later getIntent calls, such as those in onStart, read
        // the newest launch's extras and data instead of the first one's.
        setIntent(intent);
    }

    /**
     * This schedules the target to open after 3000 ms on the main thread, then closes this screen.
     * A null target only closes this screen.
     */
    private void launchAfterDelay(final Intent targetIntent) {
        if (targetIntent != null) {
            // The runnable starts the target and only then finishes this screen, so the splash
            // stays visible for the full 3000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(targetIntent);
                    // Close Launch Activity after displaying 2nd activity
                    finish();
                }
            }, 3000);
            // Returning here skips the immediate finish below. Otherwise the screen would close
            // before the delayed launch ran.
            return;
        }
        finish();
    }

    /* decide which screen comes next and launch it */
    final void onTatkalViewPoolsRequested() {
        // Retrieve ID
        String credentials = SharedPrefsHelper.getString(getApplicationContext(), "Brinelor Device Key");
        // An empty stored device key means this device has not been registered yet. It is
        // registered with the current Firebase token, and registration is skipped for this launch
        // if the token is still null.
        if (credentials.equals("")) {
            appState.isFirstRun = false;
            // Retrieve Firebase Token
            String firebase_token = FirebaseInstanceId.getInstance().getToken();
            // Register the ID
            if (firebase_token != null) {
                FanzoneFirebaseInstanceIdService.registerDevice(firebase_token, getApplicationContext());
            }
        } else {
            // An already registered device restores its user id from the stored key and its
            // session id from the stored Firebase token.
            String fbToken = SharedPrefsHelper.getString(getApplicationContext(), "Firebase Token");

            appState.isFirstRun = true;
            appState.userId = credentials;
            appState.sessionId = fbToken;
        }

        /** If the user has already logged in, his profile needs to be fetched **/
        if (userSession.isSocialLinked() && !forceProceed) {
            // The fetcher reports back through onApiResult under the GET_USER_PROFILE tag.
            // Returning here means no screen is chosen until that result arrives, and a success
            // re-enters this method with forceProceed set.
            new UserProfileFetcher(this, this);
            return;
        }

        /** Set the default Intent **/
        Intent nextIntent = new Intent(this, MainHomeActivity.class);
        if (isShortcut && moduleName.toUpperCase().equals("MATCHES")) {
            nextIntent = new Intent(this, MainHomeActivity.class);
        }

        /** Use Deep Link Url if exists and overwrite default Intent with it **/
        if (deepLinkUrl != null && !deepLinkUrl.isEmpty()) {
            // buildIntent returns null for URLs it cannot map. A deep link replaces the default
            // home screen only when its intent does not demand login, and it is marked with
            // is_specific_back.
            Intent deepLinkIntent = ActionUrl.buildIntent(this, deepLinkUrl);
            if (deepLinkIntent != null) {
                boolean isLoginRequired = deepLinkIntent.getBooleanExtra("is_login_required", false);
                if (deepLinkIntent != null && !isLoginRequired) {
                    deepLinkIntent.putExtra("is_specific_back", true);
                    nextIntent = deepLinkIntent;
                }
            }
        }

        if (hasRedirect) {
            if (launchExtras.containsKey(AppConstants.NOTIFICATION_REMINDER_KEY)) {
                launchExtras.getInt(AppConstants.NOTIFICATION_REMINDER_KEY, 0);
            }
        }

        // Handle notification-related content if launching from notification
        if (fromNotification) {
            // A notification click is reported as a JSON record with a timestamp in whole seconds.
            // For example, 1234567890 ms gives the string "1234567".
            String notification_id = AppUtils.getBundleValue(AppConstants.MESSAGE_ID_KEY, launchExtras).toString();
            Long tsLong = System.currentTimeMillis() / 1000;
            String ts = tsLong.toString();
            JSONObject input= new JSONObject();
            
            // JSONObject.put only throws for a null key or a non-finite number, and every key here
            // is a literal.
            try{
                input.put("clicks",1);
                input.put("category","notificationclicks");
                input.put("timestamp",ts);
                input.put("brinelor_key",appState.userId);
                input.put("notification_id",notification_id);
            }
            catch(JSONException e) {
            
            }
            // Nothing in this method waits for this request before choosing the next screen.
            new BrandsIntelligenceRequest(this,this,input);
            // This default is kept when the payload has no new action URL key, because getString
            // with a default returns the default for a missing key.
            String actionUrl = "fanapp://Discover";
            try{
                actionUrl = launchExtras.getString(AppConstants.MESSAGE_NEW_ACTION_URL_KEY, actionUrl);
            }
            catch (Exception e){

            }
            // The sent time falls back to the current time when the payload has none, and the fan
            // id is empty when no profile with a fan id is loaded. The notification is saved
            // before its target is resolved.
            PushNotification messageNotification = new PushNotification(AppUtils.getBundleValue(AppConstants.MESSAGE_ID_KEY, launchExtras).toString(), null,
                    AppUtils.getBundleValue(AppConstants.COLLAPSE_KEY, launchExtras).toString(),
                    AppUtils.getBundleValue(AppConstants.FROM_KEY, launchExtras).toString(), null,
                    (AppUtils.getBundleValue(AppConstants.SENT_TIME_KEY, launchExtras) != null ? (Long) AppUtils.getBundleValue(AppConstants.SENT_TIME_KEY, launchExtras) : (Long)System.currentTimeMillis()),
                    new Date().getTime(),
                    AppUtils.getBundleValue(AppConstants.MESSAGE_BODY_KEY, launchExtras).toString(),
                    AppUtils.getBundleValue(AppConstants.MESSAGE_TITLE_KEY, launchExtras).toString(),
                    AppUtils.getBundleValue(AppConstants.MESSAGE_IMAGE_KEY, launchExtras).toString(),
                    AppUtils.getBundleValue(AppConstants.BADGE_KEY, launchExtras).toString(), AppUtils.getBundleValue(AppConstants.IS_PRIVATE_KEY, launchExtras).toString(),
                    AppSession.getInstance().getUserProfile() != null && AppSession.getInstance().getUserProfile().fanId != null ? AppSession.getInstance().getUserProfile().fanId : "", actionUrl, this);
            // Save the notification
            PushNotification.saveNotification(messageNotification, this);
            // If the notification is linked to any activity, it's been retrieved from the payload
            // Attempt to launch that activity
            Intent notificationIntent = ActionUrl.buildIntent(this, messageNotification.activity);
            // This check runs after the deep link one, so a notification target that allows guests
            // wins over a deep link. Priority is notification, then deep link, then the home
            // screen.
            if (notificationIntent != null) {
                boolean isLoginRequired = notificationIntent.getBooleanExtra("is_login_required", false);
                if (notificationIntent != null && !isLoginRequired) {
                    notificationIntent.putExtra("is_specific_back", true);
                    nextIntent = notificationIntent;
                }
            }
        }

        // Add app update flag to intent before redirect
        if (appState.adConfig != null && nextIntent != null) {
            // The update flag comes from the config built in onStart, and the next screen can show
            // it.
            nextIntent.putExtra("app_update", appState.adConfig.isUpdateAvailable);
        }

        // Attach Bundle to Intent
        if (nextIntent != null) {
            // The original extras travel on under the Bundle key, even when they are null.
            nextIntent.putExtra("Bundle", launchExtras);
        }
        // If these terms had never been accepted, push the user to the
        // Terms page and have them accept it first. Otherwise, directly
        // redirect
        if (userSession.isSocialLinked() && !userSession.termsAccepted) {
            // A linked account that has not accepted the terms goes to the web terms page first,
            // carrying the chosen screen as further_intent. This branch skips the first-run tour
            // and its preference writes, and source_url is only set when a config exists.
            Intent webViewIntent = new Intent(this, WebViewActivity.class);
            webViewIntent.putExtra("further_intent", nextIntent);
            webViewIntent.putExtra("is_accept_terms", true);
            webViewIntent.putExtra("page_name", "TermsOfUsePage");
            if (appState.adConfig != null) {
                webViewIntent.putExtra("source_url", appState.adConfig.termsUrl);
            }
            launchAfterDelay(webViewIntent);
        } else {
            // Launch the appropriate intent
            // Show the product tour to first time users only
            if (!SharedPrefsHelper.getBoolean(getApplicationContext(), "FirstRunOver")) {
                // The first-run flags are written before the launch, so the tour is shown at most
                // once. The showcase flag is raised for later screens to read.
                SharedPrefsHelper.putBoolean(getApplicationContext(), "FirstRunOver", true);
                SharedPrefsHelper.putBoolean(getApplicationContext(), "showcase",true);
                // A non-null deepLinkUrl, even an empty one, skips the tour and launches the
                // chosen screen directly.
                if (deepLinkUrl != null) {
                    launchAfterDelay(nextIntent);
                } else {

                    // The tour replaces whatever screen was chosen above, including a notification
                    // target, and passes the home screen on as further_intent.
                    Intent prodtour = new Intent(this, MainHomeActivity.class);
                    nextIntent = new Intent(this, ProductTour.class);
                    nextIntent.putExtra("further_intent", prodtour);
                    nextIntent.putExtra("type", "launch");
                    launchAfterDelay(nextIntent);
                }

                // On first run the is_lineup_created preference is reset to -1.
                SharedPrefsHelper.putInt(getApplicationContext(), "is_lineup_created", -1);
            } else {
                if (nextIntent != null) {
                    // Only returning users who passed the terms check get the interstitial_ad
                    // flag. First-run and terms launches never carry it.
                    nextIntent.putExtra("interstitial_ad", true);
                    launchAfterDelay(nextIntent);
                } else {
                    finish();
                }

            }
        }
    }

    /* startupapp indexing */
    private static Action buildIndexAction() {
        // The same view action is rebuilt for AppIndexApi.start in onStart and AppIndexApi.end in
        // onStop, so both calls describe an equal page.
        Thing startupPage = new Thing.Builder().setName("Startup Page").setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]")).build();
        return new Action.Builder(Action.TYPE_VIEW).setObject(startupPage).setActionStatus(Action.STATUS_TYPE_COMPLETED).build();
    }

    /* handling api response */
    @Override
    public final void onApiResult(ApiResult result) {
        // Results are dispatched on tag and then on status. Tags other than the two handled here
        // are ignored.
        switch (result.tag) {
            case "DATA_ENDPOINTS":
                switch (result.status) {
                    case "success":
                        // A successful config result carries an AppConfig as its data.
                        AppConfig cfg = (AppConfig) result.data;
                        // A config that does not force an update leads to navigation. A forced
                        // update skips to the update prompt below, and navigation never starts.
                        if (!cfg.isUpdateForced) {
                            // When the startup banner preference is on, a full-screen overlay with
                            // a banner aligned bottom centre is layered over the splash before
                            // moving on.
                            if (appState.adConfig != null && SharedPrefsHelper.getBoolean(appState.adConfig.context, "is_startup_banner_ad_required")) {

                                RelativeLayout rl = new RelativeLayout(this);
                                rl.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);

                                Map<String, String> adIdMap = new HashMap<>();
                                // The advert type from the config picks which of the two ad unit
                                // ids is passed to the factory.
                                String adType = appState.adConfig.getAdvertType();
                                adIdMap.put("ADMOB", "<ADMOB_BANNER_AD_UNIT_ID>");
                                adIdMap.put("DFP", "<DFP_BANNER_AD_UNIT_ID>");

                                // Both callbacks only call super, so whether the banner loads has
                                // no effect on navigation.
                                AdListener adListener = new AdListener() {
                                    @Override
                                    public void onAdLoaded() {
                                        super.onAdLoaded();
                                    }

                                    @Override
                                    public void onAdFailedToLoad(int i) {
                                        super.onAdFailedToLoad(i);
                                    }
                                };
                                ViewGroup ad = AdFactory.createBannerWithListener(Startup.this, adIdMap.get(adType), AdSize.BANNER, adListener);
                                ad.setLayoutParams(rlp);
                                rl.addView(ad);
                                // addContentView layers the overlay over the existing layout
                                // without replacing it.
                                addContentView(rl, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                // The banner gets 1000 ms before navigation starts, and
                                // launchAfterDelay adds 3000 ms more. The splash therefore stays
                                // up about 4 s in this case, against 3 s without the banner.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        onTatkalViewPoolsRequested();
                                    }
                                }, 1000);
                                // Returning prevents the immediate navigation call just below from
                                // also running.
                                return;
                            }
                            onTatkalViewPoolsRequested();
                            break;
                        }
                        String msg;
                        // A non-empty latestVersionMessage is shown as the message text, and the string
                        // resource is used only when it is empty.
                        if (!ApiEndpoints.latestVersionMessage.equals("")) {
                            msg = ApiEndpoints.latestVersionMessage;
                        } else {
                            msg = getString(R.string.app_update_required);
                        }
                        Snackbar snackbar = SnackbarUtils.makeSnackbar(findViewById(android.R.id.content), msg.isEmpty() ? getString(R.string.app_update_required) : msg, Snackbar.LENGTH_INDEFINITE);
                        // The update action tries the Play Store app first and falls back to the
                        // store web page when no app handles the market URI. The snackbar is
                        // indefinite and the screen stays put.
                        snackbar.setAction(getString(R.string.action_update), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                } catch (android.content.ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                }
                            }
                        });
                        snackbar.show();
                        break;
                    default:
                        // Any status other than success shows an error with a retry action, and
                        // navigation waits until a retry succeeds.
                        snackbar = SnackbarUtils.makeStyledSnackbar(findViewById(android.R.id.content), getString(R.string.error_processing_request), Snackbar.LENGTH_INDEFINITE, SnackbarUtils.errorStyle);
                        snackbar.setAction(getString(R.string.retry), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Retry sends the config request again, and the result comes back
                                // through onApiResult.
                                new AppConfigRequests(Startup.this);
                            }
                        });
                        snackbar.show();
                        break;
                }
                break;
            case "GET_USER_PROFILE":
                switch (result.status) {
                    case "success":
                        // forceProceed is set before re-entering, so the profile is not fetched a
                        // second time.
                        forceProceed = true;
                        onTatkalViewPoolsRequested();
                        break;
                    case "error":
                        // The HTTP status is read from data. It stays 0 when data is not an
                        // Integer, which leads to the generic retry prompt below.
                        int appUpdateCheckStatus = 0;
                        try {
                            appUpdateCheckStatus = (int) result.data;
                        } catch (Exception e) {
                        }
                        // A 403 is handled by the error code parsed from the message. Any code
                        // other than the two checked here shows nothing and leaves the user on
                        // this screen.
                        if (appUpdateCheckStatus == 403) {
                            String errorCode = JsonParser.extractErrorCode(result.message);
                            if (errorCode.equals("F001")) {
                                // F001 clears the stored identity and social links, saves that
                                // logged-out state, then continues as a guest. forceProceed makes
                                // sure the profile is not fetched again.
                                appState.userId = "";
                                SharedPrefsHelper.putString(getApplicationContext(), "Brinelor Device Key", "");
                                userSession.resetSocialLinks();
                                LoginSessionSaver.saveLoginState(getApplicationContext(), userSession);
                                appState.userProfile = userSession;
                                ToastUtils.makeToast(Startup.this, getString(ErrorMessages.lookupMessageId(errorCode)), Toast.LENGTH_SHORT).show();
                                forceProceed = true;
                                onTatkalViewPoolsRequested();
                            }
                            if (errorCode.equals("F004")) {
                                // F004 shows an indefinite error without a retry action, so the
                                // app stays on this screen.
                                Snackbar snackbar = SnackbarUtils.makeStyledSnackbar(findViewById(android.R.id.content), getString(ErrorMessages.lookupMessageId(errorCode)), Snackbar.LENGTH_INDEFINITE, SnackbarUtils.errorStyle);
                                snackbar.show();
                            }
                        } else {
                            try {
                                // Other failures offer a retry. Any exception while building the
                                // snackbar is ignored.
                                Snackbar snackbar = SnackbarUtils.makeStyledSnackbar(findViewById(android.R.id.content), getString(R.string.error_processing_request), Snackbar.LENGTH_INDEFINITE, SnackbarUtils.errorStyle);
                                snackbar.setAction(getString(R.string.retry), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Retry fetches the profile again, and the result comes
                                        // back through onApiResult.
                                        new UserProfileFetcher(Startup.this, Startup.this);
                                    }
                                });
                                snackbar.show();
                            } catch (Exception ex) {
                            }
                        }
                        break;
                }
                break;
            default:
                break;
        }

    }

    /* activity life cycle */
    /* oncreate */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set on the window before super.onCreate, before any content is
        // attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        if(getIntent() !=null && getIntent().hasExtra("Shortcut")) {
            isShortcut = true;
            moduleName = getIntent().getStringExtra("Module");
        }

        // Crash reporting is started before the first crash log message is written.
        Fabric.with(this, new Crashlytics());
        CrashLogger.logMessage(getClass().getSimpleName());
        Context context = getApplicationContext();
        // The analytics instance is stored in a static field so other code reuses it. Sessions
        // shorter than 5000 ms are not counted.
        AnalyticsHelper.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        AnalyticsHelper.firebaseAnalytics.setMinimumSessionDuration(5000);
        // Each SDK is set up in its own try block, so one failing does not stop the others or the
        // launch.
        try {
            CleverTapAnalytics.cleverTapInit(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            AppsFlyerAnalytics.init(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            FacebookAnalytics.init(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Start AppsFlyer tracking for this application
        Application application = getApplication();
        AppsFlyerLib.getInstance().startTracking(application);

        // Notification channels exist only from API 26. The same id is also registered with
        // CleverTap so its pushes use this channel, and creating a channel whose id already exists
        // does not change its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "fantainOreoNotificationChannelId1001";
            CharSequence name = getString(R.string.match_notifications);
            String description = getString(R.string.match_notification_descr);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(id,name,importance);
            mChannel.setDescription(description);
            NotificationManager mNotificationManager = (NotificationManager)getSystemService(NotificationManager.class);
            mNotificationManager.createNotificationChannel(mChannel);
            try{
                CleverTapAPI.getInstance(getApplicationContext());
                CleverTapAPI.createNotificationChannel(getApplicationContext(),id,name.toString(),description,importance,true);
            }
            catch (CleverTapMetaDataNotFoundException e){
                e.printStackTrace();
            }
            catch (CleverTapPermissionsNotSatisfied e){
                e.printStackTrace();
            }


        }
        // If building the client fails it stays null, and onStart checks for that before
        // connecting.
        try {
            apiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        } catch (Exception e) {
            // Do nothing if this fails
        }
    }

    /* onresume */
    @Override
    protected void onResume() {
        super.onResume();
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Every time this screen resumes, all of this app's shown notifications are cleared.
        notificationManager.cancelAll();
    }

    /* onstart */
    @Override
    public void onStart() {
        super.onStart();
        if (apiClient != null) {
            apiClient.connect();
        }

        // Rebuild the user account from the stored login details
        Context context = getApplicationContext();
        // The account is rebuilt on each start from four independent login flags, checked in the
        // order Facebook, Google, email, phone. A later enabled login overwrites the first and
        // last name set by an earlier one, and phone login reads its names from the email keys.
        userSession = new UserAccount();
        if (SharedPrefsHelper.getBoolean(context, "FB Login")) {
            userSession.setFacebookToken(SharedPrefsHelper.getString(context, "FB TOKEN"));
            userSession.setFacebookUserId(SharedPrefsHelper.getString(context, "FB USERNAME"));
            userSession.setFacebookEmail(SharedPrefsHelper.getString(context, "FB USER ID"));
            userSession.setFirstName(SharedPrefsHelper.getString(context, "FB First Name"));
            userSession.setLastName(SharedPrefsHelper.getString(context, "FB Last Name"));
            userSession.setFacebookImageUrl(SharedPrefsHelper.getString(context, "FB Image URL"));
            userSession.setFacebookLinked(true);
        }

        if (SharedPrefsHelper.getBoolean(context, "Google Login")) {
            userSession.setGoogleIdToken(SharedPrefsHelper.getString(context, "Google TOKEN"));
            userSession.setReferralCode(SharedPrefsHelper.getString(context, "Google USERNAME"));
            userSession.setGoogleEmail(SharedPrefsHelper.getString(context, "Google USER ID"));
            userSession.setFirstName(SharedPrefsHelper.getString(context, "Google Given Name"));
            userSession.setLastName(SharedPrefsHelper.getString(context, "Google Family Name"));
            userSession.setGoogleImageUrl(SharedPrefsHelper.getString(context, "Google Image URL"));
            userSession.setGoogleLinked(true);
        }
        if (SharedPrefsHelper.getBoolean(context, "Email Logged In")) {
            userSession.setEmail(SharedPrefsHelper.getString(context, "Email Id"));
            userSession.setFirstName(SharedPrefsHelper.getString(context, "Email First Name"));
            userSession.setLastName(SharedPrefsHelper.getString(context, "Email Last Name"));
            userSession.setAvatarUrl(SharedPrefsHelper.getString(context, "Email Image URL"));

            userSession.linkEmail();
        }
        if (SharedPrefsHelper.getBoolean(context, "Phone Logged In")) {
            userSession.setPhone(SharedPrefsHelper.getString(context, "phone"));
            userSession.setFirstName(SharedPrefsHelper.getString(context, "Email First Name"));
            userSession.setLastName(SharedPrefsHelper.getString(context, "Email Last Name"));
            userSession.setAvatarUrl(SharedPrefsHelper.getString(context, "Email Image URL"));

            userSession.linkPhone();
        }
        // Only a linked account is published to the shared session, so a guest leaves any earlier
        // profile there untouched.
        if(userSession.isSocialLinked()){
          appState.userProfile = userSession;
        }
        // Subscribe to FCM notifications
        FirebaseMessaging.getInstance().subscribeToTopic(AppConstants.ALL_FANZONE_DEVICES_KEY);
        // Track app launch
        AnalyticsHelper.logScreenView(this, "LaunchView");

try {
    //ads initialisation
    MobileAds.initialize(getApplicationContext(), "<ADMOB_APP_ID>");
}
catch (Exception e){
    // An ads setup failure is logged as a non-fatal error and startup goes on.
    CrashLogger.logException("Ads Initialisation failed",e);
}
        // Check App Configuration for any updates
        AppConfig adConfig = new AppConfig(getApplicationContext());
        // The config is stored on the shared session before the request is sent, because the
        // result handler and the navigation method both read it from there.
        appState.adConfig = adConfig;

            // Navigation begins only from the DATA_ENDPOINTS result of this request in onApiResult,
            // or from its retry.
            new AppConfigRequests(this);

        try {
            // The topic uses the version name up to its first comma and then up to its first
            // space. For example, "2.5.1 beta,rc" becomes "2.5.1 beta", then "2.5.1", giving the
            // topic "Version_2.5.1".
            String subscribeVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            String[] apiVersionCheck;
            apiVersionCheck = subscribeVersion.split(",");
            subscribeVersion = apiVersionCheck[0];
            apiVersionCheck = subscribeVersion.split(" ");
            FirebaseMessaging.getInstance().subscribeToTopic("Version_" + apiVersionCheck[0]);
        } catch (PackageManager.NameNotFoundException e) {
            StringBuilder sb = new StringBuilder();
            sb.append("Can't find PackageManager VersionName: ");
            sb.append(e.getMessage());
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("Subscribing to package error: ");
            sb.append(e.getMessage());
        }

        // Retrieve Intent Bundle
        launchExtras = getIntent().getExtras();
        // Handle  notification-related content if any
        fromNotification = launchExtras != null && launchExtras.get(AppConstants.MESSAGE_ID_KEY) != null;
        // Check if a redirect has been set
        hasRedirect = launchExtras != null && launchExtras.get(AppConstants.NOTIFICATION_REMINDER_KEY) != null;
        // Clean up notifications
        String.format(Locale.ENGLISH, "There are %d notifications", PushNotification.getCount(this));
        String.format(Locale.ENGLISH, "%d notifications received before %d days deleted", PushNotification.purgeExpired(this), -3);
        PersonalisationTask.deleteExpiredTasks(this);

        // Referral Campaigns
        ResponseHub.getInstance().addObserver(this);
        // A non-empty referral message from the hub is saved to preferences. Otherwise the saved
        // copy from an earlier launch is used, and referralData stays empty if there is none.
        if (ResponseHub.getInstance().message != null && !ResponseHub.getInstance().message.equals("")) {
            referralData = ResponseHub.getInstance().message;
            SharedPrefsHelper.putString(this, "com.brinelor.fanapp.referral_campaign_data", referralData);
        } else {
            String referralValue = SharedPrefsHelper.getString(this, "com.brinelor.fanapp.referral_campaign_data");
            if (!referralValue.equals("")) {
                referralData = referralValue;
            }
        }

        // The callback sets deepLinkUrl only when the session starts without error and the link
        // parameters contain action_url.
        Branch deepLinkClient1 = Branch.getInstance();
        Branch.BranchReferralInitListener deepLinkCallback1 = new Branch.BranchReferralInitListener() {
            @Override
            public final void onInitFinished(JSONObject referringParams, BranchError error) {
                if (error == null) {
                    // params are the deep linked params associated with the link that the user clicked before showing up.
                    try {
                        if (referringParams.has("action_url")) {
                            deepLinkUrl = referringParams.getString("action_url");
                        }
                    } catch (Exception e) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("Deeplinking json error: ");
                        sb.append(e.getMessage());
                    }
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Deeplinking error: ");
                    sb.append(error.getMessage());
                }
            }
        };

        deepLinkClient1.initSession(getIntent().getData(), this);
        deepLinkClient1.initSession(deepLinkCallback1, this);

        try {
            // Indexing starts here and ends in onStop. A failure to start is caught so it cannot
            // stop the launch.
            AppIndex.AppIndexApi.start(apiClient, buildIndexAction());
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("Indexing start failed.");
            sb.append(e.toString());
        }




    }

    /**
     * This activity is registered as an observer from onStart to onStop, but it ignores updates.
     * The referral data is read only once per onStart.
     */
    @Override
    public void update(Observable observable, Object data) {
    }

    /* onstop */
    @Override
    public void onStop() {
        super.onStop();
        // Removing the observer balances the addObserver in onStart, so the hub stops referring to
        // this activity once it is stopped.
        ResponseHub.getInstance().deleteObserver(this);
        AppIndex.AppIndexApi.end(apiClient, buildIndexAction());
        apiClient.disconnect();
    }

}
