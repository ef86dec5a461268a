/*
 * Application subclass that, when the process starts, sets up the attribution, analytics and
 * lifecycle-tracking libraries and then applies the language stored in the user's personalisation
 * profile to the app's resources; whenever the system configuration changes it applies that
 * language again. Both paths read the language through the shared AppSession singleton's profile.
 * They only touch resources when the stored language is non-empty and differs from the language of
 * the current locale.
 */
package com.brinelor.fanapp;

import io.branch.referral.Branch;

import android.content.res.Configuration;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.clevertap.android.sdk.ActivityLifecycleCallback;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.brinelor.fanapp.model.PersonalisationTask;
import com.brinelor.fanapp.utils.AppLifecycleTracker;
import com.brinelor.fanapp.utils.AppSession;

import java.util.Locale;
import java.util.Map;

public class Fanapp extends MultiDexApplication {
    /**
     * Set to the locale built from the stored language each time one is applied; stays null until
     * a language differs from the system one.
     */
    private Locale currentLocale = null;

    /**
     * Taken from the singleton when the application object is constructed; both callbacks expect
     * getUserProfile() and its personalisation field to be non-null.
     */
    AppSession appHelper = AppSession.getInstance();
    int changeCount = 0;

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Works on a copy so the configuration object delivered by the system is left unchanged
        // when its locale is overwritten.
        Configuration configuration = new Configuration(newConfig);

        PersonalisationTask task =appHelper.getUserProfile().personalisation;
        String lang = task.getLanguage(this);

        // Re-apply the user's chosen language if the system configuration overrode it
        if (!"".equals(lang) && !configuration.locale.getLanguage().equals(lang)) {
            currentLocale = new Locale(lang);
            Locale.setDefault(currentLocale);
            configuration.locale = currentLocale;
            // Pushes the locale into the base context's resources so later lookups resolve in the
            // chosen language, e.g. stored "fr" with system "en" reloads as French, while stored
            // "fr" with system "fr" skips this block.
            getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Branch.getAutoInstance(this);
        MultiDex.install(this);
        // Lifecycle callbacks are registered in onCreate so activity transitions are seen from the
        // first activity onward.
        ActivityLifecycleCallback.register(this);
        AppLifecycleTracker.registerLifecycleCallbacks(this);

        // The listener only logs conversion and attribution results or errors; nothing it receives
        // is stored.
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {

            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    Log.d("AppsFlyer_4.8.7", "attribute: " + attrName + " = "
                            + conversionData.get(attrName));
                }

            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("AppsFlyer_4.8.7", "error onAttributionFailure : "
                        + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    Log.d("AppsFlyer_4.8.7", "attribute: " + attrName + " = "
                            + conversionData.get(attrName));
                }

            }

            @Override
            public void onInstallConversionFailure(String errorMessage) {
                Log.d("AppsFlyer_4.8.7", "error getting conversion data: "
                        + errorMessage);
            }
        };
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionDataListener, getApplicationContext());
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        try {
            // A builder with no detections set produces a VM policy that flags nothing, replacing
            // any policy already installed; any exception is swallowed so startup continues.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        } catch (Exception e) {
        }

        PreferenceManager.getDefaultSharedPreferences(this);

        // Unlike onConfigurationChanged, this edits the resources' live configuration object in
        // place before passing it back.
        Configuration configuration = getBaseContext().getResources().getConfiguration();
        PersonalisationTask task =appHelper.getUserProfile().personalisation;
        String lang = task.getLanguage(this);
        // Apply the user's chosen language at startup
        if (!"".equals(lang) && !configuration.locale.getLanguage().equals(lang)) {
            currentLocale = new Locale(lang);
            Locale.setDefault(currentLocale);
            configuration.locale = currentLocale;
            getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
        }

    }
}
