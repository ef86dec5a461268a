/*
 * Shared base for the app's activities: it saves the session (endpoint JSON, user account, ad
 * config, auth token) in onSaveInstanceState and restores it into AppSession in onCreate, and
 * onCreate also shows an update prompt and a startup interstitial when the launching intent asks
 * for them. Location runs in a loop. requestLastLocation stores a LoginPageFragment and asks for
 * permission with code 1004, and the result re-enters it. A settings resolution returning under
 * code 1005 is rechecked, and on success updates start, which locationCallback stops after its
 * first result. A grant under code 1003 enqueues an APK download, which progressRunnable polls and
 * downloadCompleteReceiver hands to the installer.
 */
package com.brinelor.fanapp.activity.base;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.fragment.LoginPageFragment;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.AppConfig;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.brinelor.fanapp.uiComponents.DownloadProgressView;
import com.brinelor.fanapp.uiComponents.ToastUtils;
import com.brinelor.fanapp.utils.AdFactory;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.AppUtils;
import com.brinelor.fanapp.utils.ConnectivityReceiver;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.SharedPrefsHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base activity that other activities extend.
 */

public abstract class BaseActivity extends AppCompatActivity implements ApiListener {
    /**
     * Bundle key for the endpoint JSON string that onSaveInstanceState writes and onCreate parses
     * back.
     */
    private static String endPointsKey = "APIEndPoints";
    /**
     * Keys under which the user account, ad config and auth token are written to and read from the
     * instance-state bundle.
     */
    public static String userKeyName = "user_key";
    public static String configKeyName = "config_key";
    public static String authTokenKeyName = "brinelor_key";
    public static String globalKeyName = "global_key";

    DownloadManager downloadManager;
    private DownloadProgressView downloadProgressView;
    /**
     * Set once the completion receiver is registered. onDestroy and the receiver check and clear
     * it so the receiver is unregistered only once, and progressRunnable stops reposting when it
     * turns false.
     */
    boolean downloadInProgress = false;

    //Location
    Location lastLocation;
    /**
     * Fragment that receives proceedToLogin, with a fix or with null when permission or location
     * settings are refused; it may be null, and every call site checks it first.
     */
    LoginPageFragment locationListener;
    LocationRequest locationRequest;
    FusedLocationProviderClient fusedLocationClient;
    SettingsClient settingsClient;
    LocationSettingsRequest settingsRequest;

    /**
     * Id returned by DownloadManager.enqueue; both the progress poll and the completion receiver
     * query DownloadManager by it.
     */
    Long downloadId;
    /**
     * Created when a download starts and nulled in onPause, after its pending poll is removed.
     */
    Handler progressHandler;
    /**
     * Connectivity receiver registered in onResume and unregistered in onPause, so the two calls
     * stay paired across each resume and pause.
     */
    private ConnectivityReceiver helper = new ConnectivityReceiver();

    /**
     * Interstitial built by AdFactory in onCreate; the load listener casts it to InterstitialAd or
     * PublisherInterstitialAd according to the config's ad type.
     */
    private Object adObject;

    /**
     * Default no-op; subclasses override it.
     */
    @Override
    public void onApiResult(ApiListener.ApiResult result){

    }

    protected Handler handler = new Handler();
    /**
     * Flag subclasses can set; posting resetRunnable on handler clears it later. onDestroy removes
     * a pending reset and nulls handler, so handler is not usable after destruction.
     */
    protected boolean busy;
    protected final Runnable resetRunnable = new Runnable() {
        @Override
        public final void run() {
            BaseActivity.this.busy = false;
        }
    };


    /**
     * Receives the updates started by SettingsSuccessListener. For a non-null result it keeps the
     * newest fix if there is one, stops further updates, and passes lastLocation to the fragment;
     * that may be a fix from an earlier result or null.
     */
    LocationCallback locationCallback = new LocationCallback() { //for location updates
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            if (locationResult != null) {
                Location location = locationResult.getLastLocation();
                if (location != null) {
                    lastLocation = location;
                }
                onTatkalViewPoolsRequested();
                if(locationListener != null) {
                    locationListener.proceedToLogin(lastLocation);
                }
            }
        }
    };

    /**
     * Stops the updates delivered to locationCallback. It is called after a result arrives and in
     * onPause, so updates do not keep running while the activity is paused; the completion
     * listener only writes a log line.
     */
    private void onTatkalViewPoolsRequested() {
        if (fusedLocationClient != null && locationCallback != null) {
            Task<Void> task = fusedLocationClient.removeLocationUpdates(locationCallback);
            task.addOnCompleteListener(this, new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    Log.i("G4", "All location settings are satisfied.");
                }
            });
        }
    }

    /**
     * Stores the fragment first so the permission result, the settings result and the fixes can
     * all reach it. Without coarse-location permission it asks for it with code 1004 on API 23 and
     * above, and onRequestPermissionsResult then calls this method again. With permission it
     * fetches the last known fix, which LastLocationListener forwards. Below API 23 without
     * permission, no request is made and the fragment is not called back.
     */
    public final void requestLastLocation(LoginPageFragment locationListener){
        this.locationListener = locationListener;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (android.os.Build.VERSION.SDK_INT >=  android.os.Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        1004);
            }
        } else {
            try {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    LocationServices.getFusedLocationProviderClient(this).getLastLocation().addOnSuccessListener(this, new LastLocationListener(BaseActivity.this));
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Handles only request code 1005, the code SettingsFailureListener passes to
     * startResolutionForResult. On RESULT_OK the settings are checked again: success starts
     * updates, and a resolvable failure starts another resolution. On RESULT_CANCELED the fragment
     * gets null, and other result codes do nothing.
     */
    @Override
    protected void onActivityResult(int i, int i1, Intent intent) {
        super.onActivityResult(i, i1, intent);
        if (i == 1005) {
            switch (i1) {
                default: {
                    return;
                }
                case RESULT_OK:
                    settingsClient.checkLocationSettings(this.settingsRequest).addOnSuccessListener(this, new SettingsSuccessListener(this, this)).addOnFailureListener(this, new SettingsFailureListener(this, this));
                {
                    return;
                }
                case RESULT_CANCELED: //User denies location settings
                    if(locationListener != null) {
                        locationListener.proceedToLogin(null);
                    }
                {
                    return;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        new StringBuilder("BrinelorActivity OnCreate Fired for ").append(this.getLocalClassName());

        // A non-null bundle means the activity is being recreated, so the endpoints, user, config
        // and token saved in onSaveInstanceState are put back into the AppSession singleton for
        // later code.
        if (bundle != null) {
            String endpoints = bundle.getString(BaseActivity.endPointsKey);

            try {
                // A JSON error here skips everything below in the try, so the user, config and
                // token in AppSession then stay as they were.
                ApiEndpoints.initEndpoints(new JSONObject(endpoints));

                UserAccount userAccount = bundle.getParcelable(BaseActivity.userKeyName);
                AppConfig appObj = bundle.getParcelable(BaseActivity.configKeyName);
                // The restored config gets this activity as its context, because the startup-ad
                // check below reads a preference through adConfig.context.
                if (appObj != null)
                    appObj.context = this;

                String savedToken = bundle.getString(BaseActivity.authTokenKeyName);

                new StringBuilder("BrinelorActivity : From onSavedInstance :::- " + (userAccount != null ? userAccount.getDisplayName() : null) + " ::: - " + (appObj != null ? appObj.getMaxLineupLimit() : null) + ":::");

                AppSession appSession = AppSession.getInstance();
                appSession.userProfile = userAccount;
                appSession.adConfig = appObj;
                appSession.authToken = savedToken;

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        if (getIntent().getBooleanExtra("app_update", false)) {
            Context applicationContext = getApplicationContext();
            // show the alert once the reminder set by remind me later or ignore has timed out
            if (Calendar.getInstance().getTimeInMillis() > applicationContext.getSharedPreferences("FANZONE_SHAREDPREFERENCES", MODE_PRIVATE).getLong("update_reminder_timeout", 0L)) {
                String update_message = getString(R.string.new_version_alert);
                String string = getString(R.string.app_update_required);
                // Uses the server's latest-version message and falls back to the
                // app_update_required string when that message is null or empty.
                String message = ApiEndpoints.latestVersionMessage != null && !ApiEndpoints.latestVersionMessage.equals("") ? ApiEndpoints.latestVersionMessage : string;
                String strPositive = getString(R.string.download);
                String strNeutral = getString(R.string.remind_me_later);
                String strNegative = getString(R.string.ignore);
                DialogInterface.OnClickListener downloadUpdate = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String appPackageName = getPackageName();
                        try {
                            // Tries the Play Store app first and falls back to the web store page
                            // when no activity can handle the market scheme.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                };

                DialogInterface.OnClickListener remindLater = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Remind-later and ignore both go through putBooleanWithReminder under
                        // update_reminder and differ only in the boolean stored.
                        SharedPrefsHelper.putBooleanWithReminder(getApplicationContext(), "update_reminder", false);
                    }
                };

                DialogInterface.OnClickListener ignoreUpdate = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPrefsHelper.putBooleanWithReminder(getApplicationContext(), "update_reminder", true);
                    }
                };

                DialogHelper.showAlertDialog(this, update_message, message, strPositive, downloadUpdate, strNeutral, remindLater, strNegative, ignoreUpdate);
            }
        }
        // Startup interstitial: it needs the interstitial_ad extra, a non-null ad config and the
        // is_startup_interstital_ad_required preference. Any exception is swallowed so that
        // onCreate still finishes.
        try {
            AppSession appSession = AppSession.getInstance();
            boolean showStartupInterstitialAd = getIntent().getBooleanExtra("interstitial_ad", false);

            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) { // skipped on Oreo devices
                if (showStartupInterstitialAd)
                    if (appSession.adConfig != null)
                        if (SharedPrefsHelper.getBoolean(appSession.adConfig.context, "is_startup_interstital_ad_required")) {


                            // The ad type picks the unit id from the map below; a type other than
                            // ADMOB or DFP gives AdFactory a null id.
                            String adType = appSession.adConfig.getAdvertType();

                            Map<String, String> adTypeAndAdUnitId = new HashMap<>();
                            adTypeAndAdUnitId.put("ADMOB", "ca-app-pub-0000000000000000/0000000000");
                            adTypeAndAdUnitId.put("DFP", "/00000000/startup_interstitial_placeholder");


                            // The ad is shown as soon as it loads; the other callbacks only call
                            // super.
                            AdListener adListener = new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();

                                }

                                @Override
                                public void onAdFailedToLoad(int errorNo) {
                                    super.onAdFailedToLoad(errorNo);
                                }

                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();

                                    try {
                                        // The cast follows adType, so an object of the other class
                                        // throws here; the catch below swallows it and the ad is
                                        // not shown.
                                        if (adType.equals("ADMOB") && ((InterstitialAd) adObject).isLoaded()) {
                                            ((InterstitialAd) adObject).show();
                                        }
                                        if (adType.equals("DFP") && ((PublisherInterstitialAd) adObject).isLoaded()) {
                                            ((PublisherInterstitialAd) adObject).show();
                                        }

                                    } catch (Exception adEx) {

                                    }
                                }

                                @Override
                                public void onAdOpened() {
                                    super.onAdOpened();

                                }
                            };
                            // adObject is assigned after the listener is built; the listener reads
                            // the field when onAdLoaded runs, not when it is created.
                            adObject = AdFactory.createInterstitial(this, adTypeAndAdUnitId.get(adType), adListener);
                        }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Removes a pending busy reset and nulls handler. The download receiver is unregistered only
     * while the flag says it is still registered, since unregistering a receiver twice throws.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            handler.removeCallbacks(this.resetRunnable);
            handler = null;
        }

        if (downloadInProgress) {
            unregisterReceiver(downloadCompleteReceiver);
            downloadInProgress = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        new StringBuilder("BrinelorActivity ON_PAUSE for ").append(this.getLocalClassName());
        unregisterReceiver(helper);

        onTatkalViewPoolsRequested();

        // Removing the poll here means a download still running gets no further progress updates,
        // while the completion receiver stays registered.
        if (progressHandler != null){
            progressHandler.removeCallbacks(progressRunnable);
            progressHandler = null;
        }
    }

    /**
     * Dispatches on the request code. Codes 1003 and 1004 return early, while 1112, 1113 and
     * unknown codes go on to super. Any exception is logged through CrashLogger rather than
     * thrown.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        try {
            switch (requestCode) {
                // On a grant, downloads the APK from the config's paid-APK URL. Nothing happens
                // when the config or the URL is null, or the URL is empty.
                case 1003:
                    //Update
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        boolean showUpdateDownloadReminder = getIntent().getBooleanExtra("app_update", false);

                        AppSession appSession = AppSession.getInstance();

                        Uri downuri = null;
                        if (appSession.adConfig != null && (appSession.adConfig.getPaidApk() != null && !appSession.adConfig.getPaidApk().isEmpty()) ) {
                            downuri = Uri.parse(appSession.adConfig.getPaidApk());

                            // Progress overlay added over the current content; its background is
                            // made visible only when the intent carries app_update.
                            downloadProgressView= new DownloadProgressView(this);

                            if(showUpdateDownloadReminder) {
                                downloadProgressView.background.setVisibility(View.VISIBLE);
                            }

                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            addContentView(downloadProgressView, lp);

                            try {
                                // Deletes any earlier file at the fixed path that the completion
                                // receiver later opens; failures here are ignored.
                                String paidApkPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + "/brinelor.apk";
                                File downApkFile = new File(paidApkPath);
                                if (downApkFile.exists() == true) {
                                    downApkFile.delete();
                                }
                            } catch (Exception ex) {
                            }

                            try {
                                downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

                                DownloadManager.Request requestUri = new DownloadManager.Request(downuri);
                                requestUri.setTitle(getString(R.string.brinelor_update));
                                requestUri.setDescription(getString(R.string.downloading_update));
                                requestUri.allowScanningByMediaScanner();
                                requestUri.setMimeType("application/vnd.android.package-archive");
                                requestUri.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, "brinelor.apk");
                                requestUri.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                downloadId = downloadManager.enqueue(requestUri);

                                IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                                // Registered before the flag is set; if anything above throws, the
                                // flag stays false and CrashLogger records the error.
                                registerReceiver(downloadCompleteReceiver, filter);

                                downloadInProgress = true;
                                progressHandler = new Handler();
                                // The first poll runs after 200 ms, and progressRunnable reposts
                                // itself at the same interval while the flag holds.
                                progressHandler.postDelayed(progressRunnable, 200);

                            } catch (Exception ex) {
                                CrashLogger.logException("vnd.android.package-archive", ex);
                            }
                        }
                    }
                    return;

                case 1113:
                    // On a grant, the referral is shared; unlike 1003 and 1004 this case breaks,
                    // so it reaches the super call below.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        AppUtils.shareReferral(BaseActivity.this);
                    }
                    break; // same handling as 1112
                case 1112:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        AppUtils.shareReferral(BaseActivity.this);
                    }
                    break;
                case 1004: //location permissions request
                    try {
                        // A grant re-enters requestLastLocation, which now fetches the fix. A
                        // denial gives the fragment null, and so does an empty results array,
                        // because reading index 0 throws and is caught.
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            requestLastLocation(locationListener);
                        } else {
                            if(locationListener != null){
                                locationListener.proceedToLogin(null);
                            }
                        }

                    } catch (Exception ex) {
                        if(locationListener != null) {
                            locationListener.proceedToLogin(null);
                        }
                        CrashLogger.logException("BrinelorA-RC_1004_LOCATION_PERMISSION", ex);
                    }
                    return;
            }

            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } catch (Exception ex) {
            CrashLogger.logException("onRequestPermissionsResult+BrinelorActivity", ex);
        }
    }

    /**
     * Runs on ACTION_DOWNLOAD_COMPLETE. It clears the flag and unregisters itself first, so
     * onDestroy will not unregister it again. It then reads the stored download's row and sets the
     * overlay's progress to the total size. Last, it opens the fixed APK path with the package
     * installer and hides the overlay; if the install intent cannot be started, it shows
     * auto_update_error and logs the error.
     */
    private BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            downloadInProgress = false;

            unregisterReceiver(downloadCompleteReceiver);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor c = downloadManager.query(query);
            if (c != null) {
                c.moveToFirst();
                int bytes_so_far = c.getInt(c
                        .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int totalSize = c
                        .getInt(c
                                .getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                downloadProgressView.setProgress(totalSize);
                c.close();
            }
            Toast.makeText(context, getString(R.string.downloaded), Toast.LENGTH_SHORT).show();
            try {
                Intent install = new Intent(android.content.Intent.ACTION_VIEW);

                install.setDataAndType(Uri.fromFile(new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                                + "/" + "brinelor.apk")),
                        "application/vnd.android.package-archive");

                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(install);
                downloadProgressView.setVisibility(View.GONE);
            } catch (Exception e) {
                ToastUtils.makeToast(BaseActivity.this, getString(R.string.auto_update_error),
                        Toast.LENGTH_LONG);

                CrashLogger.logException("Install apk failed", e);
            }
        }
    };

    /**
     * Reads bytes so far and the total size for downloadId and updates the overlay. A total of 0
     * or less, as reported while the size is not yet known, leaves the bar as it was. For example,
     * 1048576 of 4194304 bytes sets max 4194304 and progress 1048576. It stops reposting once the
     * receiver clears the flag.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (downloadInProgress) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor c = downloadManager.query(query);
                c.moveToFirst();
                int bytes_so_far = c.getInt(c
                        .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int totalSize = c
                        .getInt(c
                                .getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                c.close();

                if (totalSize > 0) {
                    downloadProgressView.setMax(totalSize);
                    downloadProgressView.setProgress(bytes_so_far);
                }
                progressHandler.postDelayed(progressRunnable, 200);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        new StringBuilder("BrinelorActivity ON_RESUME for ").append(this.getLocalClassName());
        registerReceiver(helper, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // String.valueOf turns an unset endpoint config into the text "null", which onCreate's
        // JSON parse rejects, so the rest of that restore is skipped.
        outState.putString(BaseActivity.endPointsKey, String.valueOf(ApiEndpoints.endpointConfig));

        AppSession appSession = AppSession.getInstance();
        outState.putParcelable(BaseActivity.userKeyName, appSession.getUserProfile());
        outState.putParcelable(BaseActivity.configKeyName, appSession.adConfig);
        outState.putString(BaseActivity.authTokenKeyName, appSession.authToken);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

        new StringBuilder("BrinelorActivity ON_START for ").append(this.getLocalClassName());
    }

    @Override
    public void onStop() {
        super.onStop();


        new StringBuilder("BrinelorActivity ON_STOP for ").append(this.getLocalClassName());
    }
}
