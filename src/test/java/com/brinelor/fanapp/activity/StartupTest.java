package com.brinelor.fanapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinelor.backend.BackendStandIn;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.fragment.LanguageFragment;
import com.brinelor.fanapp.utils.SharedPrefsHelper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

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

    private String base;

    @Before
    public void startBackend() throws Exception {
        base = BackendStandIn.start();
        BackendStandIn.reset();
    }

    @After
    public void resetBackend() {
        BackendStandIn.reset();
    }

    /** Runs the main looper until the activity starts another one (Volley answers on its own threads). */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15_000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(20);
        }
        return next;
    }

    private static void idleFor(long millis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static List<String> visibleTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) visibleTexts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    private JSONObject post(String endpoint, String device, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "/" + endpoint).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("X-Brinelor-Key", device);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    @Test
    public void firstRunReachesTheProductTour() throws Exception {
        Activity startup = Robolectric.buildActivity(Startup.class).setup().get();
        Intent next = nextStarted(startup);
        assertEquals(ProductTour.class.getName(), next.getComponent().getClassName());
        assertEquals("launch", next.getStringExtra("type"));

        ProductTour tour = Robolectric.buildActivity(ProductTour.class, next).setup().get();
        idleFor(200);
        assertTrue(tour.getSupportFragmentManager().findFragmentById(R.id.product_tour_fragment_holder) instanceof LanguageFragment);
    }

    @Test
    public void signedInUserReachesHomeWithTheSportsMenu() throws Exception {
        String device = post("post_authorize_register", "", "{\"device_key\":\"t\"}").getJSONObject("data").getString("brinelor_key");
        post("post_authorize_signin", device, "{\"type\":\"E\",\"email\":\"fan@example.com\"}");
        post("post_authorize_loginotp", device, "{\"otp\":\"123456\"}");
        post("post_track_tou", device, "{\"version\":\"1\"}");
        android.content.Context context = RuntimeEnvironment.getApplication();
        SharedPrefsHelper.putBoolean2(context, "FirstRunOver", true);
        SharedPrefsHelper.putString2(context, "Brinelor Device Key", device);
        SharedPrefsHelper.putBoolean2(context, "Email Logged In", true);
        SharedPrefsHelper.putString2(context, "Email Id", "fan@example.com");

        Activity startup = Robolectric.buildActivity(Startup.class).setup().get();
        Intent next = nextStarted(startup);
        assertEquals(MainHomeActivity.class.getName(), next.getComponent().getClassName());

        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class, next).setup().get();
        idleFor(3000);
        List<String> texts = visibleTexts(home.leftNavigation.container, new ArrayList<String>());
        assertTrue(texts.toString(), texts.contains("Cricket") && texts.contains("Football") && texts.contains("Kabaddi"));
    }

    @Test
    public void forcedUpdateStopsAtTheUpdatePrompt() throws Exception {
        BackendStandIn.setBundleValue("update_force", true);
        Activity startup = Robolectric.buildActivity(Startup.class).setup().get();
        idleFor(3000);
        assertNull(shadowOf(startup).getNextStartedActivity());
        List<String> texts = visibleTexts(startup.getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(texts.toString(), texts.contains("A newer version of Fanapp is available."));
    }
}
