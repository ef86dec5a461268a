/*
 * Drives the account screens under Robolectric. Each test builds the next activity from the intent
 * the previous screen started, clicks its views, then checks shared preferences, the AppSession
 * singleton and the fan record held by BackendStandIn. Screens post their work to the main looper,
 * so the helpers dialogOf, startedForResult and started poll with StandIn.idleUntil until a dialog
 * or a started intent exists, and only then return it. DeviceJobsTest and DiscoveryJobsTest reuse
 * these helpers too. settings chains a drawer tap on the home to a built SettingsActivity.
 */
package com.brinelor.fanapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brinelor.backend.BackendStandIn;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.MainHomeActivity;
import com.brinelor.fanapp.activity.ManageProfileActivity;
import com.brinelor.fanapp.activity.ProductTour;
import com.brinelor.fanapp.activity.SettingsActivity;
import com.brinelor.fanapp.activity.Startup;
import com.brinelor.fanapp.activity.WebViewActivity;
import com.brinelor.fanapp.fragment.StandIn;
import com.brinelor.fanapp.uiComponents.uiElements.ActionButton;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.SharedPrefsHelper;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Account jobs as the app joins them, against the backend stand-in: language from the settings,
 * terms of use at start, Facebook sign-up from the home screen, e-mail + OTP sign-in, sign-out.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Application context handed to SharedPrefsHelper, so the assertions read the same preference
     * keys the activities write.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Depth-first, pre-order search: the view itself is tested before its children, and children
     * in index order, so the first match in layout order wins. A ViewGroup that is itself of the
     * type is returned without searching inside it, and null comes back when nothing matches.
     */
    static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types into the edit field of a MaterialEditText (or any view holding one). */
    static void type(View field, String text) {
        first(field, EditText.class).setText(text);
    }

    /**
     * Polls until the fragment under the tag exists and has built its Dialog, since a
     * DialogFragment is added by a pending transaction and creates its dialog only when shown. The
     * fragment is looked up again after the wait rather than captured inside the lambda.
     */
    public static Dialog dialogOf(FragmentActivity activity, String tag) throws Exception {
        StandIn.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog() != null);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /**
     * peek in the wait leaves the recorded start queued, and get then removes it, so a second call
     * waits for a newer start instead of returning the same one.
     */
    public static ShadowActivity.IntentForResult startedForResult(Activity activity) throws Exception {
        StandIn.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /**
     * Same wait-then-consume pattern as startedForResult, but for plain startActivity calls.
     */
    static Intent started(Activity activity) throws Exception {
        StandIn.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** SettingsActivity as the home drawer's settings row starts it (for 1128). */
    static ActivityController<SettingsActivity> settings(MainHomeActivity home) throws Exception {
        DiscoveryJobsTest.tapDrawerRow(home, home.getString(R.string.settingsupport));
        ShadowActivity.IntentForResult opened = startedForResult(home);
        assertEquals(1128, opened.requestCode);
        // setup() runs create, start and resume, so the returned controller's activity is already
        // showing when the test clicks it.
        return Robolectric.buildActivity(SettingsActivity.class, opened.intent).setup();
    }

    /** A language chosen in the settings is kept, and once the fan leaves the settings home restarts in it. */
    @Test
    public void languageChosenInTheSettingsIsKept() throws Exception {
        // A signed-in home is needed because the saved locale is later looked for in the backend's
        // record for Fan.device.
        MainHomeActivity home = Fan.signIn();
        ActivityController<SettingsActivity> controller = settings(home);
        SettingsActivity settings = controller.get();
        settings.findViewById(R.id.settings_rl_languagechange).performClick();
        // Robolectric records a started activity without launching it, so the language screen is
        // built by hand from the recorded intent.
        ShadowActivity.IntentForResult opened = startedForResult(settings);

        ManageProfileActivity screen = Robolectric.buildActivity(ManageProfileActivity.class, opened.intent).setup().get();
        screen.findViewById(R.id.radio_Hindi).performClick();
        screen.findViewById(R.id.language_selection_button).performClick();

        // The preference stores the language code, hi, not the label shown on the radio button.
        assertEquals("hi", SharedPrefsHelper.getString(context, "pref_language"));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The locale reaches the backend asynchronously, so the stored preferences array is polled
        // for the locale entry instead of asserted once.
        StandIn.idleUntil(() -> BackendStandIn.fan(Fan.device).getJSONArray("preferences").toString().contains("{\"name\":\"locale\",\"value\":\"hi\""));

        // Results are not routed between hand-built activities, so the OK result is passed to the
        // settings directly.
        shadowOf(settings).receiveResult(opened.intent, Activity.RESULT_OK, null);
        // The wait ends once the controller holds a different SettingsActivity instance than the
        // one captured at the start.
        StandIn.idleUntil(() -> controller.get() != settings); // the settings shown afresh

        // opened again, Hindi checked, saved unchanged: Hindi stays
        controller.get().findViewById(R.id.settings_rl_languagechange).performClick();
        // With Hindi already checked, saving without another click must leave pref_language at hi.
        ManageProfileActivity again = Robolectric.buildActivity(ManageProfileActivity.class, startedForResult(controller.get()).intent).setup().get();
        again.findViewById(R.id.language_selection_button).performClick();
        assertEquals("hi", SharedPrefsHelper.getString(context, "pref_language"));

        // Up navigation finishes the settings. Its result code and the controller's original
        // intent are then handed to the home by hand.
        controller.get().onSupportNavigateUp();
        shadowOf(home).receiveResult(controller.getIntent(), shadowOf(controller.get()).getResultCode(), null);
        // The home answers by finishing itself and starting a fresh MainHomeActivity, so the new
        // locale applies to freshly inflated views.
        assertTrue(home.isFinishing());
        Intent restart = started(home);
        assertEquals(MainHomeActivity.class.getName(), restart.getComponent().getClassName());

        // the restarted home, and the settings opened from its drawer, show their words in Hindi
        MainHomeActivity hindi = Robolectric.buildActivity(MainHomeActivity.class, restart).setup().get();
        // The bottom navigation menu of the rebuilt home is inflated in Hindi, checked through the
        // matches item's title.
        assertEquals("मैच", hindi.bottomNavigation.getMenu().findItem(R.id.nav_matches).getTitle().toString());
        // settings(hindi) goes through the drawer again, so the request-code check also holds on
        // the restarted home.
        List<String> words = Fan.texts(settings(hindi).get().getWindow().getDecorView());
        assertTrue(words.toString(), words.containsAll(Arrays.asList("सेटिंग्स", "भाषा", "हिन्दी", "प्रोफ़ाइल दृश्यता")));
    }

    /** Hindi chosen at the tour's language step: the tour's pages, its login sheet and the guest home it leads to (its leaders and content tabs) read in Hindi. */
    @Test
    public void tourGoesOnInTheLanguageChosenAtItsStart() throws Exception {
        // Endpoints are bound before the tour is built so its requests reach BackendStandIn. The
        // language list appears only after a load, hence the wait for the radio button.
        StandIn.bindEndpoints();
        ProductTour tour = Robolectric.buildActivity(ProductTour.class, StandIn.launch()).setup().get();
        StandIn.idleUntil(() -> tour.findViewById(R.id.radio_Hindi) != null);
        tour.findViewById(R.id.radio_Hindi).performClick();
        tour.findViewById(R.id.language_selection_button).performClick();
        // Choosing Hindi relabels the open tour in place: the first page's title, text and skip
        // and next buttons are read without rebuilding the activity.
        List<String> words = Fan.texts(tour.getWindow().getDecorView());
        assertTrue(words.toString(), words.containsAll(Arrays.asList("अपनी टीम बनाएं", "अपने पसंदीदा खिलाड़ी चुनें और अपनी टीम बनाएं।", "छोड़ें", "आगे")));
        View next = tour.findViewById(R.id.activity_productTour_NEXT_BUTTON);
        next.performClick();
        next.performClick();
        // Two taps reach the last page, where the next button carries the finish label. The third
        // tap ends the tour.
        assertEquals(Arrays.asList("समाप्त"), Fan.texts(next));
        next.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the sheet comes 200 ms after the last page
        List<String> sheet = Fan.texts(dialogOf(tour, "LoginDialog").getWindow().getDecorView());
        assertTrue(sheet.toString(), sheet.containsAll(Arrays.asList("अपने खाते जोड़ें", "साइन इन किए बिना जारी रखें",
                "Facebook से साइन इन करें", "Google से साइन इन करें", "ईमेल या मोबाइल से साइन इन करें")));

        dialogOf(tour, "LoginDialog").findViewById(R.id.btn_skip_login).performClick();
        // Skipping login starts the home as a guest. Its sections fill in later, so each expected
        // text is polled.
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class, started(tour)).setup().get();
        StandIn.idleUntil(() -> Fan.texts(home.findViewById(R.id.fragmentMultiMatches)).contains("2 मैच")); // T20 Cup Double's card
        StandIn.idleUntil(() -> Fan.texts(home.findViewById(R.id.fragmentDailyFantasyMatches)).contains("सभी प्रतियोगिताएं देखें"));
        home.bottomNavigation.setSelectedItemId(R.id.nav_leaders);
        // A guest's leaders tab shows a sign-in prompt and button instead of leaderboards.
        StandIn.idleUntil(() -> Fan.texts(home.getWindow().getDecorView()).contains("लीडरबोर्ड देखने के लिए साइन इन करें।"));
        assertTrue(Fan.texts(home.getWindow().getDecorView()).contains("साइन इन करें"));
        home.bottomNavigation.setSelectedItemId(R.id.nav_content);
        StandIn.idleUntil(() -> Fan.texts(home.getWindow().getDecorView()).containsAll(Arrays.asList("विशेषज्ञ कॉर्नर", "पॉडकास्ट", "अपडेट", "फ़ैन टॉक")));
    }

    @Test
    public void termsAcceptedAtStartLeadToTheHomeScreen() throws Exception {
        StandIn.bindEndpoints();
        StandIn.started(StandIn.toTheTerms()); // signed in, the app closed on the terms page

        // A cold Startup for a fan who has not accepted the terms must open WebViewActivity in
        // accept mode, flagged by the is_accept_terms extra.
        Intent terms = started(Robolectric.buildActivity(Startup.class).setup().get());
        assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
        assertTrue(terms.getBooleanExtra("is_accept_terms", false));

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, terms).setup().get();
        page.findViewById(R.id.terms_checkbox_accept).performClick();
        // The checkbox is ticked first. Then the first ActionButton in the page's view tree
        // submits the acceptance.
        first(page.getWindow().getDecorView(), ActionButton.class).performClick();

        assertEquals(MainHomeActivity.class.getName(), started(page).getComponent().getClassName());
        // Acceptance is written into the session's profile as well as moving on to the home.
        assertTrue(AppSession.getInstance().getUserProfile().termsAccepted);
    }

    /** The home's logo opens the login sheet, whose bars read what they do, their white words readable on the blue and the red. */
    @Test
    public void facebookSignUpFromTheHomeScreenAsksForTheTerms() throws Exception {
        StandIn.bindEndpoints();
        MainHomeActivity home = StandIn.home();
        // Location is granted beforehand so the sign-in tap is not stopped by a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        home.findViewById(R.id.home_activity_iv_fantainlogo).performClick();
        View sheet = dialogOf(home, "LoginDialog").getWindow().getDecorView();
        List<String> words = Fan.texts(sheet);
        assertTrue(words.toString(), words.containsAll(Arrays.asList("Sign in with Facebook", "Sign in with Google", "Sign in with email or mobile")));
        Fan.assertReadable(sheet.findViewById(R.id.fb_login));
        Fan.assertReadable(sheet.findViewById(R.id.google_login));
        Fan.tap(sheet, "Sign in with Facebook");

        ShadowActivity.IntentForResult terms = startedForResult(home);
        assertEquals(WebViewActivity.class.getName(), terms.intent.getComponent().getClassName());
        // Facebook sign-in ends by asking for the terms with request code 1000. It also marks the
        // profile as Facebook-linked and sets the FB Login preference.
        assertEquals(1000, terms.requestCode);
        assertTrue(AppSession.getInstance().getUserProfile().facebookLinked);
        assertTrue(SharedPrefsHelper.getBoolean(context, "FB Login"));

        // the next start finds the session expired (F001: the server no longer knows the stored device); the fan signs in again
        shadowOf(home).getNextStartedActivity(); // the terms page above
        // Overwriting the stored device key with one the backend never issued makes the next
        // start's session check fail.
        SharedPrefsHelper.putString(context, "Brinelor Device Key", "BK-forgotten");
        Activity startup = Robolectric.buildActivity(Startup.class).setup().get();
        Intent next = started(startup);
        assertEquals(MainHomeActivity.class.getName(), next.getComponent().getClassName());
        // Drains the for-result entry left by the same home start.
        shadowOf(startup).getNextStartedActivityForResult(); // the same start
        // The expired session clears FB Login even though Startup still goes on to the home.
        assertFalse(SharedPrefsHelper.getBoolean(context, "FB Login"));
        MainHomeActivity again = Robolectric.buildActivity(MainHomeActivity.class, next).setup().get();
        again.findViewById(R.id.home_activity_iv_fantainlogo).performClick();
        dialogOf(again, "LoginDialog").findViewById(R.id.fb_login).performClick();
        assertEquals(WebViewActivity.class.getName(), startedForResult(again).intent.getComponent().getClassName());
        // Signing in again sets FB Login once more, and the terms are asked for again.
        assertTrue(SharedPrefsHelper.getBoolean(context, "FB Login"));
    }

    @Test
    public void emailAndOtpSignInSavesTheLoginAndAsksForTheTerms() throws Exception {
        StandIn.bindEndpoints();
        // StandIn.toTheTerms runs the e-mail and OTP sign-in. It returns the activity that then
        // asks for the terms, and it leaves the login flag and the address in preferences.
        ShadowActivity.IntentForResult terms = startedForResult(StandIn.toTheTerms());
        assertEquals(WebViewActivity.class.getName(), terms.intent.getComponent().getClassName());
        assertTrue(SharedPrefsHelper.getBoolean(context, "Email Logged In"));
        assertEquals("fan@example.com", SharedPrefsHelper.getString(context, "Email Id"));
    }

    @Test
    public void leavingTheTermsUnacceptedSignsOut() throws Exception {
        StandIn.bindEndpoints();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, StandIn.started(StandIn.toTheTerms())).setup().get();

        // Backing out of terms that were never accepted signs the fan out. The home still opens,
        // but as a guest, with the e-mail flag cleared and no social link.
        page.onBackPressed();

        assertEquals(MainHomeActivity.class.getName(), started(page).getComponent().getClassName());
        assertFalse(SharedPrefsHelper.getBoolean(context, "Email Logged In"));
        assertFalse(AppSession.getInstance().getUserProfile().isSocialLinked());
    }
}
