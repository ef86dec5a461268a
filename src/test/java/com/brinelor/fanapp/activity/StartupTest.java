package com.brinelor.fanapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.brinelor.backend.BackendStandIn;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.fragment.LanguageFragment;
import com.brinelor.fanapp.fragment.StandIn;
import com.brinelor.fanapp.utils.SharedPrefsHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start as Android runs it: Fanapp, then the launcher Startup, which fetches the bundle from the
 * backend stand-in and opens its next screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Before
    public void startBackend() throws Exception {
        StandIn.base = BackendStandIn.start();
        BackendStandIn.reset();
    }

    /**
     * Resetting after each test as well keeps bundle values, such as update_force, from leaking
     * into the next test.
     */
    @After
    public void resetBackend() {
        BackendStandIn.reset();
    }

    /** Runs the main looper until the activity starts another one (Volley answers on its own threads). */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        // Real time is capped at 15 s. On timeout the method returns null, and a caller's
        // getComponent then throws a NullPointerException instead of failing an assertion.
        long deadline = System.currentTimeMillis() + 15_000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            next = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(20);
        }
        return next;
    }

    /**
     * Unlike nextStarted, this runs the full time with no early exit, so screens can finish
     * loading.
     */
    private static void idleFor(long millis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    @Test
    public void firstRunReachesTheProductTour() throws Exception {
        Activity startup = Robolectric.buildActivity(Startup.class).setup().get();
        Intent next = nextStarted(startup);
        assertEquals(ProductTour.class.getName(), next.getComponent().getClassName());
        assertEquals("launch", next.getStringExtra("type"));

        // The tour is built from the intent Startup fired, so it sees the "launch" type extra.
        ProductTour tour = Robolectric.buildActivity(ProductTour.class, next).setup().get();
        idleFor(200);
        assertTrue(tour.getSupportFragmentManager().findFragmentById(R.id.product_tour_fragment_holder) instanceof LanguageFragment);
    }

    @Test
    public void signedInUserReachesHomeWithTheSportsMenu() throws Exception {
        // The device is registered, signed in by email with OTP 123456 and given terms acceptance
        // on the server side before the app is told about it.
        String device = StandIn.post("post_authorize_register", "", new JSONObject("{\"device_key\":\"t\"}")).getJSONObject("data").getString("brinelor_key");
        StandIn.post("post_authorize_signin", device, new JSONObject("{\"type\":\"E\",\"email\":\"fan@example.com\"}"));
        StandIn.post("post_authorize_loginotp", device, new JSONObject("{\"otp\":\"123456\"}"));
        StandIn.post("post_track_tou", device, new JSONObject("{\"version\":\"1\"}"));
        android.content.Context context = RuntimeEnvironment.getApplication();
        // These prefs mirror that server-side sign-in; FirstRunOver keeps Startup off the
        // product-tour path taken in the first test.
        SharedPrefsHelper.putBoolean(context, "FirstRunOver", true);
        SharedPrefsHelper.putString(context, "Brinelor Device Key", device);
        SharedPrefsHelper.putBoolean(context, "Email Logged In", true);
        SharedPrefsHelper.putString(context, "Email Id", "fan@example.com");

        Activity startup = Robolectric.buildActivity(Startup.class).setup().get();
        Intent next = nextStarted(startup);
        assertEquals(MainHomeActivity.class.getName(), next.getComponent().getClassName());

        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class, next).setup().get();
        // Three seconds let home fetch and build its sports menu; the list of texts is the failure
        // message, so a miss shows what was visible.
        idleFor(3000);
        List<String> texts = StandIn.visibleTexts(home.leftNavigation.container, new ArrayList<String>());
        assertTrue(texts.toString(), texts.contains("Cricket") && texts.contains("Football") && texts.contains("Kabaddi"));
    }

    /** A stored login whose device the server no longer knows (403 F001) is signed out for later starts too. */
    @Test
    public void expiredSessionIsSignedOutAndStored() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        SharedPrefsHelper.putBoolean(context, "FirstRunOver", true);
        SharedPrefsHelper.putString(context, "Brinelor Device Key", "BK-forgotten");
        SharedPrefsHelper.putBoolean(context, "Email Logged In", true);
        SharedPrefsHelper.putString(context, "Email Id", "fan@example.com");

        Intent next = nextStarted(Robolectric.buildActivity(Startup.class).setup().get());
        assertEquals(MainHomeActivity.class.getName(), next.getComponent().getClassName());
        // Reaching home alone is not enough: the stored sign-in flag must be cleared too.
        assertFalse(SharedPrefsHelper.getBoolean(context, "Email Logged In"));
    }

    @Test
    public void forcedUpdateStopsAtTheUpdatePrompt() throws Exception {
        // With update_force set in the bundle, Startup must open no next screen and show the
        // update prompt instead.
        BackendStandIn.setBundleValue("update_force", true);
        Activity startup = Robolectric.buildActivity(Startup.class).setup().get();
        idleFor(3000);
        assertNull(shadowOf(startup).getNextStartedActivity());
        List<String> texts = StandIn.visibleTexts(startup.getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(texts.toString(), texts.contains("A newer version of Fanapp is available."));
    }
}
