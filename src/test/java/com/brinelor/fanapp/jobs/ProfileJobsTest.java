/*
 * Robolectric tests of the signed-in fan's account screens: the referral sheet, the profile with
 * its links and private contests, the nickname, the profile picture and its visibility setting.
 * Each result is checked on screen and in the fan record `BackendStandIn.fan` returns. Most tests
 * start from the home activity `Fan.signIn()` returns. `openProfile` opens the profile from home's
 * picture, and `friend` signs a second device in through the same posts so a test has another
 * fan's key and fan id.
 */
package com.brinelor.fanapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.brinelor.backend.BackendStandIn;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.MainHomeActivity;
import com.brinelor.fanapp.activity.ManageProfileActivity;
import com.brinelor.fanapp.activity.ProfileActivity;
import com.brinelor.fanapp.activity.SettingsActivity;
import com.brinelor.fanapp.activity.Startup;
import com.brinelor.fanapp.activity.WinningLineUpsActivity;
import com.brinelor.fanapp.api.RequestManager;
import com.brinelor.fanapp.fragment.StandIn;
import com.brinelor.fanapp.uiComponents.ReferralCodeDialog;
import com.brinelor.fanapp.uiComponents.RoundedImage;
import com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingSmall;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.BitmapLruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The signed-in fan's own jobs, against the backend stand-in: the referral code after sign-up, the
 * nickname and the profile-picture visibility, the profile with its private contests.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * The application context is used to resolve string resources and to build a fresh Volley
     * queue.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** The referral sheet on the home screen the app opens after a new fan accepts the terms. */
    private static Dialog referralSheet(MainHomeActivity home) {
        // Takes the first attached fragment that is a `ReferralCodeDialog`. `findFirst().get()`
        // throws if none is attached, so the sheet must already be up when sign-in returns.
        return ((ReferralCodeDialog) home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ReferralCodeDialog).findFirst().get()).getDialog();
    }

    @Test
    public void referralCodeAfterSignUpEarnsTheBonus() throws Exception {
        Dialog sheet = referralSheet(Fan.signIn()); // a new fan: the sheet follows the terms
        AccountJobsTest.type(sheet.findViewById(R.id.payment_materialedittext_referral_code), friendsCode());
        sheet.findViewById(R.id.button_accept_referral_code).performClick();

        StandIn.idleUntil(() -> !sheet.isShowing());
        assertTrue(Fan.texts(ShadowToast.getLatestToast().getView()).contains(context.getString(R.string.referrer_bonus)));
        // The bonus lifts fancash to 100, against the 50 that a refused code leaves in the test
        // below.
        assertEquals(100, BackendStandIn.fan(AppSession.getInstance().userId).getJSONObject("wallet").getInt("fancash"));
    }

    /** Rule: the fan's own code and an unknown code are refused (E029); the sheet stays and no bonus is paid. */
    @Test
    public void ownOrUnknownReferralCodeIsRefused() throws Exception {
        Dialog dialog = referralSheet(Fan.signIn());
        // Called only for its effect: another fan exists while the fan's own id and an unknown id
        // are each refused.
        friendsCode();
        for (String code : new String[]{BackendStandIn.fan(AppSession.getInstance().userId).getString("fan_id"), "NOSUCHFAN"}) {
            // The toast record is cleared on each pass, so the wait and check see only the toast
            // this attempt raised.
            ShadowToast.reset();
            AccountJobsTest.type(dialog.findViewById(R.id.payment_materialedittext_referral_code), code);
            dialog.findViewById(R.id.button_accept_referral_code).performClick();
            StandIn.idleUntil(() -> ShadowToast.getLatestToast() != null);
            assertTrue(Fan.texts(ShadowToast.getLatestToast().getView()).contains(context.getString(R.string.error_code_e029_message)));
        }
        assertTrue(dialog.isShowing());
        assertEquals(50, BackendStandIn.fan(AppSession.getInstance().userId).getJSONObject("wallet").getInt("fancash"));
    }

    /** Another fan, signed in on another device: their referral code (fan id). */
    private static String friendsCode() throws Exception {
        return BackendStandIn.fan(friend()).getString("fan_id");
    }

    /** Another fan signed in on another device (its key). */
    static String friend() throws Exception {
        // Registers a second device with an empty key and takes the key the server returns. The
        // sign-in and OTP posts below then run under that key.
        String other = StandIn.post("post_authorize_register", "", new JSONObject().put("device_key", "friend")).getJSONObject("data").getString("brinelor_key");
        StandIn.post("post_authorize_signin", other, new JSONObject().put("type", "E").put("email", "friend@example.com"));
        StandIn.post("post_authorize_loginotp", other, new JSONObject().put("otp", "123456"));
        return other;
    }

    @Test
    public void nicknameEditedOnTheProfileIsShownAndKept() throws Exception {
        ProfileActivity profile = openProfile(Fan.signIn());
        // The first `HeadingSmall` under the profile window is the one that opens the nickname
        // sheet and shows the new name.
        HeadingSmall heading = AccountJobsTest.first(profile.getWindow().getDecorView(), HeadingSmall.class);
        heading.performClick();
        Dialog sheet = AccountJobsTest.dialogOf(profile, "update_nickname");
        AccountJobsTest.type(sheet.findViewById(R.id.update_nickname_bottonsheetfilter_materialEditText_nickname), "SixHitter");
        sheet.findViewById(R.id.update_nickname_bottonsheetfilter_button_submit).performClick();

        // The session's profile is polled until the nickname arrives, and only then are the
        // heading and the server record checked.
        StandIn.idleUntil(() -> "SixHitter".equals(AppSession.getInstance().getUserProfile().nickname));
        assertTrue(Fan.texts(heading).toString(), Fan.texts(heading).contains("SixHitter"));
        assertEquals("SixHitter", BackendStandIn.fan(Fan.device).getString("nick_name"));
    }

    /** The profile as the app opens it: the home screen's picture. */
    static ProfileActivity openProfile(MainHomeActivity home) throws Exception {
        home.findViewById(R.id.profile_CImageview_profile_pic).performClick();
        // Tapping home's picture records a started intent, and the profile is built from it.
        return Robolectric.buildActivity(ProfileActivity.class, AccountJobsTest.started(home)).setup().get();
    }

    /** Volley's ImageLoader hands its answers on after a delay: the clock is moved on while waiting. */
    private static void waitForPicture(ImageView image) throws Exception {
        StandIn.idleUntil(() -> {
            // Each poll moves the paused main looper on by 100 ms so that delayed deliveries run.
            // It stops once the view has a drawable.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return image.getDrawable() != null;
        });
    }

    /** A picture from the gallery is kept by the server and shown from its new address on the profile and, back there, at home; after the next start too. */
    @Test
    public void profilePictureFromTheGalleryIsShownOnTheProfileAndAtHome() throws Exception {
        MainHomeActivity home = Fan.signIn();
        // the app's one ImageLoader outlives each test's main looper, which may have dropped its pending hand-over
        RequestManager.getInstance(context).imageLoader = new ImageLoader(Volley.newRequestQueue(context), new BitmapLruCache());
        ProfileActivity profile = openProfile(home);
        Instrumentation system = InstrumentationRegistry.getInstrumentation(); // home hidden under the profile, then shown again
        system.callActivityOnPause(home);
        // Home is paused and stopped as if covered by the profile, and it is brought back through
        // restart, start and resume further down.
        system.callActivityOnStop(home);
        profile.findViewById(R.id.profile_rl_CImageview_profile_pic).performClick();
        AccountJobsTest.dialogOf(profile, "camera_options").findViewById(R.id.linear_library).performClick();
        Intent picker = AccountJobsTest.startedForResult(profile).intent;
        File picture = new File(profile.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 640x640 PNG is written to the profile's cache directory and returned as the
            // picker's result.
            Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // -1 is `Activity.RESULT_OK`, and the picture's file URI is the result data.
        shadowOf(profile).receiveResult(picker, -1, new Intent().setData(Uri.fromFile(picture)));

        // `String.valueOf` turns a null address into "null", so the wait keeps polling until the
        // session holds an address under the server's `/pic/` path.
        StandIn.idleUntil(() -> String.valueOf(AppSession.getInstance().getUserProfile().profilePictureUrl).startsWith(StandIn.base + "/pic/"));
        String address = AppSession.getInstance().getUserProfile().profilePictureUrl;
        assertEquals(address, BackendStandIn.fan(Fan.device).getString("profile_url"));
        ViewGroup pictureLayout = (ViewGroup) profile.findViewById(R.id.profile_rl_CImageview_profile_pic);
        // The picture layout's third child is the image view that displays the picture.
        waitForPicture((ImageView) pictureLayout.getChildAt(2));
        profile.finish();
        system.callActivityOnRestart(home);
        system.callActivityOnStart(home);
        system.callActivityOnResume(home);
        waitForPicture(((RoundedImage) home.findViewById(R.id.profile_CImageview_profile_pic)).getImageView());

        // the next start rebuilds the fan from the login the sign-in stored and fetches the profile
        Startup startup = Robolectric.buildActivity(Startup.class).setup().get();
        StandIn.idleUntil(startup::isFinishing);
        // The startup screen finishes, and its next started intent builds a new home that must
        // show the same picture before the profile opened from it does too.
        MainHomeActivity again = Robolectric.buildActivity(MainHomeActivity.class, shadowOf(startup).getNextStartedActivity()).setup().get();
        waitForPicture(((RoundedImage) again.findViewById(R.id.profile_CImageview_profile_pic)).getImageView());
        waitForPicture((ImageView) ((ViewGroup) openProfile(again).findViewById(R.id.profile_rl_CImageview_profile_pic)).getChildAt(2));
    }

    /**
     * Walks the view tree depth first. Any `HyperLinkButton` whose text is the literal "Bodytext"
     * fails the test, and non-group views end the recursion.
     */
    private static void assertWorded(View view) {
        if (view instanceof HyperLinkButton) assertNotEquals("Bodytext", ((HyperLinkButton) view).getHyperLinkButton().getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) assertWorded(((ViewGroup) view).getChildAt(i));
    }

    /** Each of the profile's links has its words and opens what the app holds for it; a friend's code applied there is listed among the private contests. */
    @Test
    public void profileControlsOpenTheirScreensAndAnAppliedCodeRefreshesTheContests() throws Exception {
        MainHomeActivity home = Fan.signIn();
        // The fan's own contest exists before the profile opens, so the contest list has an entry
        // to wait for.
        StandIn.post("put_private_create", Fan.device, new JSONObject().put("match", "CR1").put("players", 2).put("title", "Office League"));
        ProfileActivity profile = openProfile(home);
        View root = profile.getWindow().getDecorView();
        assertWorded(root);
        profile.findViewById(R.id.activity_profile_helpButton).performClick();
        // The help link starts a screen whose `source_url` extra must equal the support address
        // from the session's ad config. The fancash help link is checked the same way.
        assertEquals(AppSession.getInstance().adConfig.getSupportUrl(), AccountJobsTest.started(profile).getStringExtra("source_url"));
        profile.findViewById(R.id.prfile_iv_fancashhelp).performClick();
        assertEquals(AppSession.getInstance().adConfig.getFancashHelpUrl(), AccountJobsTest.started(profile).getStringExtra("source_url"));
        profile.findViewById(R.id.activity_profile_referralcodeButton).performClick();
        assertTrue(AccountJobsTest.dialogOf(profile, "referral_code").isShowing());
        profile.findViewById(R.id.activity_profile_promotioncodeButton).performClick();
        List<String> promotion = Fan.texts(AccountJobsTest.dialogOf(profile, "promotion_code").getWindow().getDecorView());
        // The promotion sheet must show the promo prompt and must not carry the referral sheet's
        // "Referral code" wording.
        assertTrue(promotion.toString(), promotion.contains(context.getString(R.string.enter_promo_code)) && !promotion.contains("Referral code"));

        // The fan's own contest is listed before the code is applied, so the later wait tests a
        // refresh of the list.
        StandIn.idleUntil(() -> Fan.texts(root).contains("Office League"));
        // The friend creates "Staff Cup" under the friend's key, and the fan then applies its
        // code.
        String code = StandIn.post("put_private_create", friend(), new JSONObject().put("match", "CR1").put("players", 2).put("title", "Staff Cup"))
                .getJSONObject("data").getJSONObject("pool").getString("code");
        profile.findViewById(R.id.activity_profile_addcode).performClick();
        Dialog sheet = AccountJobsTest.dialogOf(profile, "coporate_code");
        AccountJobsTest.type(sheet.findViewById(R.id.applay_corporatecode_bottonsheetfilter_met_corporatecode), code);
        sheet.findViewById(R.id.applay_corporatecode_bottonsheetfilter_button_submit).performClick();
        StandIn.idleUntil(() -> Fan.texts(root).contains("Staff Cup"));
    }

    @Test
    public void profilePictureVisibilityChosenInTheSettingsIsShownAndKept() throws Exception {
        ActivityController<SettingsActivity> settings = AccountJobsTest.settings(Fan.signIn());
        ManageProfileActivity screen = visibilityScreen(settings);
        screen.findViewById(R.id.radio_visibility_nobody).performClick();
        screen.findViewById(R.id.profile_visibility_selection_button).performClick();

        StandIn.idleUntil(screen::isFinishing);
        // Pausing and resuming the settings screen makes it show the current visibility again.
        settings.pause().resume();
        assertTrue(Fan.texts(settings.get().findViewById(R.id.profile_currentVisibility)).contains(context.getString(R.string.profile_visibility_nobody)));
        // Choosing nobody is stored on the server as "N".
        assertEquals("N", BackendStandIn.fan(Fan.device).getString("visibility"));
    }

    /** The profile picture's visibility screen, opened from the settings' row. */
    private static ManageProfileActivity visibilityScreen(ActivityController<SettingsActivity> settings) throws Exception {
        settings.get().findViewById(R.id.settings_rl_profilePictureChange).performClick();
        // The visibility screen is started for a result, and its intent builds
        // `ManageProfileActivity`.
        Intent opened = AccountJobsTest.startedForResult(settings.get()).intent;
        ManageProfileActivity screen = Robolectric.buildActivity(ManageProfileActivity.class, opened).setup().get();
        return screen;
    }

    /** The visibility the fan has (a new fan's is "everyone"), saved without a change, is kept. */
    @Test
    public void profilePictureVisibilitySavedUnchangedIsKept() throws Exception {
        ActivityController<SettingsActivity> settings = AccountJobsTest.settings(Fan.signIn());
        ManageProfileActivity screen = visibilityScreen(settings);
        screen.findViewById(R.id.profile_visibility_selection_button).performClick();

        StandIn.idleUntil(screen::isFinishing);
        settings.pause().resume();
        assertTrue(Fan.texts(settings.get().findViewById(R.id.profile_currentVisibility)).contains(context.getString(R.string.profile_visibility_everyone)));
        // A new fan's stored visibility is "E", and saving without a change leaves it so.
        assertEquals("E", BackendStandIn.fan(Fan.device).getString("visibility"));
    }

    @Test
    public void profileShowsTheFansPrivateContestAndOpensIt() throws Exception {
        MainHomeActivity home = Fan.signIn();
        // The pool id is read from `data.pool.pool`, and the opened results must carry it as
        // `pool_code`.
        String pool = StandIn.post("put_private_create", Fan.device, new JSONObject().put("match", "CR1").put("players", 2).put("title", "Office League"))
                .getJSONObject("data").getJSONObject("pool").getString("pool");
        ProfileActivity profile = openProfile(home);
        View root = profile.getWindow().getDecorView();
        StandIn.idleUntil(() -> Fan.texts(root).contains("Office League"));
        assertTrue(Fan.texts(root).contains(AppSession.getInstance().getUserProfile().getDisplayName()));

        Fan.click(root, "Office League");
        Intent results = AccountJobsTest.started(profile);
        assertEquals(WinningLineUpsActivity.class.getName(), results.getComponent().getClassName());
        assertEquals(pool, results.getStringExtra("pool_code"));
        // The results intent must also carry a non-empty `match_code`.
        assertFalse(results.getStringExtra("match_code").isEmpty());
    }
}
