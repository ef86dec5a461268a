package com.brinelor.fanapp.utils;

import com.brinelor.fanapp.model.AppConfig;
import com.brinelor.fanapp.model.SportInfo;
import com.brinelor.fanapp.model.UserAccount;

/**
 * The process-wide session: the signed-in user's profile, the remote config, the chosen sport and
 * the device's identity with the backend.
 */
public final class AppSession {
    private static AppSession instance;

    /** A guest profile until Startup (or a login) puts a linked one here. */
    public UserAccount userProfile = new UserAccount();
    /** The remote config; Startup sets it before fetching the bundle. */
    public AppConfig adConfig;
    /** The sport chosen on the home screen. */
    public SportInfo preferences;
    /** The device key the backend gave at registration (pref "Brinelor Device Key"). */
    public String userId;
    /** The push token (pref "Firebase Token"). */
    public String sessionId;
    /** Saved across activity restarts by BaseActivity; on a failed registration, the error text. */
    public String authToken;
    /** True once the device is registered, or its registration has been sent in this process. */
    public boolean isFirstRun;
    /** Set when the device registration failed. */
    public boolean updateRequired;
    // Network state from the last connectivity broadcast: connected, mobile, wifi, roaming.
    public boolean isNotificationsEnabled;
    public boolean isDebugMode;
    public boolean isAdsEnabled;
    public boolean isReferralEnabled;

    public static synchronized AppSession getInstance() {
        if (instance == null) {
            instance = new AppSession();
        }
        return instance;
    }

    public UserAccount getUserProfile() {
        return userProfile;
    }
}
