package com.brinelor.fanapp.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brinelor.backend.BackendStandIn;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.EmailSigninActivity;
import com.brinelor.fanapp.activity.MainHomeActivity;
import com.brinelor.fanapp.activity.ProductTour;
import com.brinelor.fanapp.activity.Startup;
import com.brinelor.fanapp.activity.WebViewActivity;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.AppConfigRequests;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.uiComponents.MaterialEditText;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.SharedPrefsHelper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The backend stand-in as the fragment tests use it: the bundle bound by the app's own request, a wait, set-up posts; the app's own way in from the launcher to a signed-in fan. */
public final class StandIn {
    public static String base;

    /** AppConfigRequests reports to its context, as to Startup. */
    public static class Listener extends Activity implements ApiListener {
        @Override
        public void onApiResult(ApiResult result) {
        }
    }

    /** A guest session, the stand-in started and ApiEndpoints bound by AppConfigRequests from its bundle. */
    public static void bindEndpoints() throws Exception {
        AppSession.getInstance().userProfile = new UserAccount();
        base = BackendStandIn.start();
        BackendStandIn.reset();
        ApiEndpoints.getMatchList.url = null; // bound by an earlier test: wait for this answer, not past it
        new AppConfigRequests(Robolectric.buildActivity(Listener.class).setup().get());
        idleUntil(() -> (base + "/get_match_list").equals(ApiEndpoints.getMatchList.url));
    }

    /** The launcher started as Android starts it: it registers the device (its key goes out as X-Brinelor-Key) and opens its next screen. */
    public static Intent launch() throws Exception {
        Activity startup = Robolectric.buildActivity(Startup.class).setup().get();
        idleUntil(() -> shadowOf(startup).peekNextStartedActivity() != null && !SharedPrefsHelper.getString(startup, "Brinelor Device Key").isEmpty());
        return started(startup);
    }

    /** A device registered by the launcher; its key. */
    public static String registerDevice() throws Exception {
        launch();
        return AppSession.getInstance().userId;
    }

    /** The home screen the launcher opens on a first run: the product tour's language confirmed, the tour skipped. */
    public static MainHomeActivity home() throws Exception {
        ProductTour tour = Robolectric.buildActivity(ProductTour.class, launch()).setup().get();
        idleUntil(() -> tour.findViewById(R.id.language_selection_button) != null);
        tour.findViewById(R.id.language_selection_button).performClick();
        tour.findViewById(R.id.activity_productTour_SKIP_BUTTON).performClick();
        return Robolectric.buildActivity(MainHomeActivity.class, started(tour)).setup().get();
    }

    /** From the login sheet on the host: its e-mail button, then on the sign-in screen the app opens the fan's e-mail and the OTP 123456. */
    public static EmailSigninActivity emailAndOtp(FragmentActivity host) throws Exception {
        idleUntil(() -> host.getSupportFragmentManager().findFragmentByTag("LoginDialog") != null);
        ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("LoginDialog")).getDialog().findViewById(R.id.email_login).performClick();
        EmailSigninActivity screen = Robolectric.buildActivity(EmailSigninActivity.class, started(host)).setup().get();
        ((MaterialEditText) screen.findViewById(R.id.edit_mail)).editText.setText("fan@example.com");
        screen.findViewById(R.id.buttonSubmit).performClick();
        idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("LoginDialog") != null);
        Dialog otp = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("LoginDialog")).getDialog();
        ViewGroup digits = otp.findViewById(R.id.edit_otp_new);
        for (int i = 0; i < 6; i++) ((EditText) digits.getChildAt(i)).setText(String.valueOf("123456".charAt(i)));
        otp.findViewById(R.id.buttonRegister).performClick();
        return screen;
    }

    /** The terms page the sign-in screen opens, accepted, and its result handed back as Android does. */
    public static void acceptTerms(EmailSigninActivity screen) throws Exception {
        Intent terms = started(screen);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, terms).setup().get();
        View box = page.findViewById(R.id.terms_checkbox_accept);
        box.performClick();
        ((ViewGroup) box.getParent()).getChildAt(((ViewGroup) box.getParent()).indexOfChild(box) + 1).performClick(); // the accept button under the box
        idleUntil(page::isFinishing);
        shadowOf(screen).receiveResult(terms, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    /** From the launcher to the terms page: the home screen's logo, the login sheet (the location it asks for allowed), e-mail and OTP. */
    public static EmailSigninActivity toTheTerms() throws Exception {
        MainHomeActivity home = home();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        home.findViewById(R.id.home_activity_iv_fantainlogo).performClick();
        return emailAndOtp(home);
    }

    /** A fan signed in by e-mail through the app's screens from the launcher, the terms accepted: the home screen the app then opens. */
    public static MainHomeActivity signInByEmail() throws Exception {
        return signInByEmail(toTheTerms());
    }

    /** ... from the sign-in screen past the OTP: the terms accepted, the home screen the app then opens. */
    public static MainHomeActivity signInByEmail(EmailSigninActivity screen) throws Exception {
        acceptTerms(screen);
        return Robolectric.buildActivity(MainHomeActivity.class, started(screen)).setup().get();
    }

    /** The screen the activity started last, taken off both of Robolectric's lists (started, and started for a result). */
    public static Intent started(Activity activity) throws Exception {
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        shadowOf(activity).getNextStartedActivityForResult();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the main looper until done, its clock going on as the wall clock does (Volley answers on its own threads; the launcher waits 3 s before its next screen); fails after 15 s. */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!done.call() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.call());
    }

    /** No progress dialog is left showing. */
    public static void assertNoProgressShowing(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(message, d instanceof ProgressDialog && d.isShowing());
    }

    public static List<String> visibleTexts(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) return out; // not there yet: nothing shown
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
