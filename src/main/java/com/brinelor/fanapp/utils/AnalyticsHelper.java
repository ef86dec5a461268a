/*
 * Named app events are turned into Bundles and all pass through the public two-argument logEvent,
 * the one place that checks the shared static firebaseAnalytics field. Screen views and user
 * properties check that field themselves. The private three-argument overload builds a one-entry
 * Bundle for events that carry a single string parameter. Events without parameters pass a null
 * Bundle.
 */
package com.brinelor.fanapp.utils;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * App events and screen views, sent to Firebase Analytics. Startup sets firebaseAnalytics; until
 * then nothing is sent.
 */
public final class AnalyticsHelper {
    /**
     * Public and static, so any code may replace or clear it. Every method reads it at call time,
     * so events logged while it is null are dropped, not queued.
     */
    public static FirebaseAnalytics firebaseAnalytics;

    /**
     * Callers with several parameters build their own Bundle and come here. A null params is
     * passed straight on for events that have no parameters.
     */
    public static void logEvent(String name, Bundle params) {
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(name, params);
        }
    }

    /**
     * Distinct from the public overload only by arity; for example logMatchCentreVisit("home")
     * sends match_centre_visit with {source: "home"}.
     */
    private static void logEvent(String name, String key, String value) {
        Bundle params = new Bundle();
        params.putString(key, value);
        logEvent(name, params);
    }

    /**
     * A null activity is skipped as well, since setCurrentScreen needs one; the null class
     * override lets Firebase use the activity's own class name.
     */
    public static void logScreenView(Activity activity, String screenName) {
        if (firebaseAnalytics != null && activity != null) {
            firebaseAnalytics.setCurrentScreen(activity, screenName, null);
        }
    }

    /**
     * Once firebaseAnalytics is set, properties must be non-null or entrySet throws; each entry
     * becomes one user property, in the map's iteration order.
     */
    public static void setUserProperties(HashMap<String, String> properties) {
        if (firebaseAnalytics != null) {
            for (Map.Entry<String, String> property : properties.entrySet()) {
                firebaseAnalytics.setUserProperty(property.getKey(), property.getValue());
            }
        }
    }

    /** The feature name is the event name, e.g. "feature_settings". */
    public static void logFeatureUsed(String feature) {
        // The argument is used verbatim as the event name, with no parameters.
        logEvent(feature, null);
    }

    public static void logAppClose() {
        logEvent("app_close", null);
    }

    /**
     * Method and provider go into one Bundle, so both arrive as parameters of a single login
     * event.
     */
    public static void logLogin(String method, String provider) {
        Bundle params = new Bundle();
        params.putString("method", method);
        params.putString("provider", provider);
        logEvent("login", params);
    }

    public static void logShare() {
        logEvent("share", null);
    }

    public static void logSharePrivateCode(String inviteCode) {
        logEvent("share_private_code", "invite_code", inviteCode);
    }

    public static void logMatchCentreVisit(String source) {
        logEvent("match_centre_visit", "source", source);
    }

    public static void logLeaderboardVisit(String source) {
        logEvent("leaderboard_visit", "source", source);
    }

    public static void logWinnersListVisit(String source) {
        logEvent("winners_list_visit", "source", source);
    }

    public static void logLakhpathiLinkClick() {
        logEvent("lakhpathi_link_click", null);
    }

    public static void logPlayerStats(String player) {
        logEvent("player_stats", "player", player);
    }

    public static void logFilterApplied(String screen) {
        logEvent("filter_applied", "screen", screen);
    }

    public static void logPromotionCodeApplied(String code, String screen) {
        Bundle params = new Bundle();
        params.putString("promotion_code", code);
        params.putString("screen", screen);
        logEvent("promotion_code_applied", params);
    }

    /**
     * The success and failure events share the match and pool keys and differ only in the third:
     * lineup on success, error on failure.
     */
    public static void logJoinFreePoolSuccess(String match, String pool, String lineup) {
        Bundle params = new Bundle();
        params.putString("match", match);
        params.putString("pool", pool);
        params.putString("lineup", lineup);
        logEvent("join_free_pool_success", params);
    }

    public static void logJoinFreePoolFailed(String match, String pool, String error) {
        Bundle params = new Bundle();
        params.putString("match", match);
        params.putString("pool", pool);
        params.putString("error", error);
        logEvent("join_free_pool_failed", params);
    }

    public static void logBankDetailsSuccess() {
        logEvent("bank_details_success", null);
    }

    public static void logPanDetailsSuccess() {
        logEvent("pan_details_success", null);
    }
}
