package com.brinelor.fanapp.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinelor.backend.BackendStandIn;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.AppConfigRequests;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.utils.AppSession;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/** The backend stand-in as the fragment tests use it: the bundle bound by the app's own request, a wait, set-up posts. */
public final class StandIn {
    public static String base;

    /** AppConfigRequests reports to its context, as to Startup. */
    public static class Listener extends Activity implements ApiListener {
        @Override
        public void onResult2(ApiResult result) {
        }
    }

    /** A guest session, the stand-in started and ApiEndpoints bound by AppConfigRequests from its bundle. */
    public static void bindEndpoints() throws Exception {
        AppSession.getInstance().userProfile = new UserAccount();
        base = BackendStandIn.start();
        BackendStandIn.reset();
        ApiEndpoints.getMatchList.label = null; // bound by an earlier test: wait for this answer, not past it
        new AppConfigRequests(Robolectric.buildActivity(Listener.class).setup().get());
        idleUntil(() -> (base + "/get_match_list").equals(ApiEndpoints.getMatchList.label));
    }

    /** A registered device (its key goes out as X-Brinelor-Key). */
    public static String registerDevice() throws Exception {
        String device = post("post_authorize_register", "", new JSONObject().put("device_key", "t")).getJSONObject("data").getString("brinelor_key");
        AppSession.getInstance().userId = device;
        return device;
    }

    /** A fan signed in by e-mail OTP on the stand-in, and the session the app rebuilds for that login. */
    public static void signInByEmail() throws Exception {
        String device = registerDevice();
        post("post_authorize_signin", device, new JSONObject().put("type", "E").put("email", "fan@example.com"));
        post("post_authorize_loginotp", device, new JSONObject().put("otp", "123456"));
        AppSession.getInstance().getUserProfile().linkTwitter();
    }

    /** Runs the main looper until done (Volley answers on its own threads); fails after 15 s. */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!done.call() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.call());
    }

    public static List<String> visibleTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) visibleTexts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    public static JSONObject post(String endpoint, String device, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "/" + endpoint).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("X-Brinelor-Key", device);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    private StandIn() {
    }
}
