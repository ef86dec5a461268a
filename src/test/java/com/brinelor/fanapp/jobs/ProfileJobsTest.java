package com.brinelor.fanapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.brinelor.backend.BackendStandIn;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.MainHomeActivity;
import com.brinelor.fanapp.activity.ManageProfileActivity;
import com.brinelor.fanapp.activity.ProfileActivity;
import com.brinelor.fanapp.activity.SettingsActivity;
import com.brinelor.fanapp.activity.WinningLineUpsActivity;
import com.brinelor.fanapp.fragment.StandIn;
import com.brinelor.fanapp.uiComponents.ReferralCodeDialog;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingSmall;
import com.brinelor.fanapp.utils.AppSession;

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

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void referralCodeAfterSignUpEarnsTheBonus() throws Exception {
        Fan.signIn();
        AppSession.getInstance().getUserProfile().hasPromo = true; // a new fan: the OTP answer said "newuser"
        String friend = friendsCode();
        Intent home = new Intent(context, MainHomeActivity.class).putExtra("webview_activity", true);
        MainHomeActivity screen = Robolectric.buildActivity(MainHomeActivity.class, home).setup().get();
        Fragment sheet = screen.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ReferralCodeDialog).findFirst().get();
        Dialog dialog = ((ReferralCodeDialog) sheet).getDialog();
        AccountJobsTest.type(dialog.findViewById(R.id.payment_materialedittext_referral_code), friend);
        dialog.findViewById(R.id.button_accept_referral_code).performClick();

        StandIn.idleUntil(() -> !sheet.isAdded());
        assertTrue(Fan.texts(ShadowToast.getLatestToast().getView()).contains(context.getString(R.string.referrer_bonus)));
        assertEquals(100, BackendStandIn.fan(Fan.device).getJSONObject("wallet").getInt("fancash"));
    }

    /** J-11 rule: the fan's own code and an unknown code are refused (E029); the sheet stays and no bonus is paid. */
    @Test
    public void ownOrUnknownReferralCodeIsRefused() throws Exception {
        Fan.signIn();
        friendsCode();
        AppSession.getInstance().getUserProfile().hasPromo = true;
        MainHomeActivity screen = Robolectric.buildActivity(MainHomeActivity.class, new Intent(context, MainHomeActivity.class).putExtra("webview_activity", true)).setup().get();
        Dialog dialog = ((ReferralCodeDialog) screen.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ReferralCodeDialog).findFirst().get()).getDialog();
        for (String code : new String[]{BackendStandIn.fan(Fan.device).getString("fan_id"), "NOSUCHFAN"}) {
            ShadowToast.reset();
            AccountJobsTest.type(dialog.findViewById(R.id.payment_materialedittext_referral_code), code);
            dialog.findViewById(R.id.button_accept_referral_code).performClick();
            StandIn.idleUntil(() -> ShadowToast.getLatestToast() != null);
            assertTrue(Fan.texts(ShadowToast.getLatestToast().getView()).contains(context.getString(R.string.error_code_e029_message)));
        }
        assertTrue(dialog.isShowing());
        assertEquals(50, BackendStandIn.fan(Fan.device).getJSONObject("wallet").getInt("fancash"));
    }

    /** Another fan, signed in on another device: their referral code (fan id). */
    private static String friendsCode() throws Exception {
        String other = StandIn.post("post_authorize_register", "", new JSONObject().put("device_key", "friend")).getJSONObject("data").getString("brinelor_key");
        StandIn.post("post_authorize_signin", other, new JSONObject().put("type", "E").put("email", "friend@example.com"));
        StandIn.post("post_authorize_loginotp", other, new JSONObject().put("otp", "123456"));
        return BackendStandIn.fan(other).getString("fan_id");
    }

    @Test
    public void nicknameEditedOnTheProfileIsShownAndKept() throws Exception {
        Fan.signIn();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        HeadingSmall heading = AccountJobsTest.first(profile.getWindow().getDecorView(), HeadingSmall.class);
        heading.performClick();
        Dialog sheet = AccountJobsTest.dialogOf(profile, "update_nickname");
        AccountJobsTest.type(sheet.findViewById(R.id.update_nickname_bottonsheetfilter_materialEditText_nickname), "SixHitter");
        sheet.findViewById(R.id.update_nickname_bottonsheetfilter_button_submit).performClick();

        StandIn.idleUntil(() -> "SixHitter".equals(AppSession.getInstance().getUserProfile().upiId));
        assertTrue(Fan.texts(heading).toString(), Fan.texts(heading).contains("SixHitter"));
        assertEquals("SixHitter", BackendStandIn.fan(Fan.device).getString("nick_name"));
    }

    @Test
    public void profilePictureVisibilityChosenInTheSettingsIsShownAndKept() throws Exception {
        Fan.signIn();
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        settings.get().findViewById(R.id.settings_rl_profilePictureChange).performClick();
        Intent opened = AccountJobsTest.startedForResult(settings.get()).intent;
        ManageProfileActivity screen = Robolectric.buildActivity(ManageProfileActivity.class, opened).setup().get();
        screen.findViewById(R.id.radio_visibility_nobody).performClick();
        screen.findViewById(R.id.profile_visibility_selection_button).performClick();

        StandIn.idleUntil(screen::isFinishing);
        settings.pause().resume();
        assertTrue(Fan.texts(settings.get().findViewById(R.id.profile_currentVisibility)).contains(context.getString(R.string.profile_visibility_nobody)));
        assertEquals("N", BackendStandIn.fan(Fan.device).getString("visibility"));
    }

    @Test
    public void profileShowsTheFansPrivateContestAndOpensIt() throws Exception {
        Fan.signIn();
        String pool = StandIn.post("put_private_create", Fan.device, new JSONObject().put("match", "CR1").put("players", 2).put("title", "Office League"))
                .getJSONObject("data").getJSONObject("pool").getString("pool");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        View root = profile.getWindow().getDecorView();
        StandIn.idleUntil(() -> Fan.texts(root).contains("Office League"));
        assertTrue(Fan.texts(root).contains(AppSession.getInstance().getUserProfile().getDisplayName()));

        Fan.click(root, "Office League");
        Intent results = AccountJobsTest.started(profile);
        assertEquals(WinningLineUpsActivity.class.getName(), results.getComponent().getClassName());
        assertEquals(pool, results.getStringExtra("pool_code"));
        assertFalse(results.getStringExtra("match_code").isEmpty());
    }
}
