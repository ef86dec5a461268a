/*
 * Robolectric tests that launch the Startup activity against BackendStandIn and check both what
 * the device keeps in shared preferences and what the backend recorded for its registration. Each
 * test begins with the backend started and reset. deviceKeyAfterStart is the shared path: it
 * launches Startup, waits for a saved device key and returns it, so the tests can look up that
 * device's registration.
 */
package com.brinelor.fanapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.brinelor.backend.BackendStandIn;
import com.brinelor.fanapp.activity.Startup;
import com.brinelor.fanapp.fragment.StandIn;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.SharedPrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The device's own jobs at start: registering with the backend (push token in, device key back) and
 * the install referrer, whose campaign goes out with that registration and whose referral code is
 * kept for the sign-up.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        BackendStandIn.start();
        // Reset after start so no registration from an earlier test is visible here.
        BackendStandIn.reset();
    }

    private String deviceKeyAfterStart() throws Exception {
        AccountJobsTest.started(Robolectric.buildActivity(Startup.class).setup().get());
        // The key is saved asynchronously, so the loop is idled until the preference is non-empty;
        // reading it sooner would return an empty string.
        StandIn.idleUntil(() -> !SharedPrefsHelper.getString(context, "Brinelor Device Key").isEmpty());
        return SharedPrefsHelper.getString(context, "Brinelor Device Key");
    }

    @Test
    public void firstStartRegistersThePushTokenAndKeepsTheDeviceKey() throws Exception {
        String key = deviceKeyAfterStart();

        assertEquals(key, AppSession.getInstance().userId);
        assertEquals("stub-fcm-token", SharedPrefsHelper.getString(context, "Firebase Token"));
        // The backend holds the push token under "device_key", which is not the device key the app
        // keeps.
        assertEquals("stub-fcm-token", BackendStandIn.registration(key).getString("device_key"));
    }

    @Test
    public void installReferrerIsKeptAndItsCampaignGoesWithTheRegistration() throws Exception {
        // The referrer broadcast goes out before Startup is built, so its campaign is already
        // known when the registration is sent.
        context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source%3Dbrinelor_referral%26utm_medium%3Dreferral_code%26referral_code%3DFAN7"));
        StandIn.idleUntil(() -> !SharedPrefsHelper.getString(context, "com.brinelor.fanapp.referral_user_code").isEmpty());
        assertEquals("FAN7", SharedPrefsHelper.getString(context, "com.brinelor.fanapp.referral_user_code"));

        String key = deviceKeyAfterStart();

        // No campaign data is left in preferences after registration, while the campaign's source
        // must appear in the registration's preferences below.
        assertEquals("", SharedPrefsHelper.getString(context, "com.brinelor.fanapp.referral_campaign_data"));
        assertTrue(BackendStandIn.registration(key).toString(), BackendStandIn.registration(key).getJSONArray("preferences").toString().contains("brinelor_referral"));
    }
}
