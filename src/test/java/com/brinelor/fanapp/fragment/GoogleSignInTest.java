package com.brinelor.fanapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.MainHomeActivity;
import com.brinelor.fanapp.activity.WebViewActivity;
import com.brinelor.fanapp.jobs.AccountJobsTest;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.SharedPrefsHelper;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Sign-in with Google from the login sheet: a first sign-in with this account goes through sign-up, then the
 * profile, tells the home screen (which asks for the terms) and remembers the account as registered; signed out, the fan signs in again. (The Google stand-in answers with the
 * account of -Dstubs.google.user; default id 100000000000000000001.)
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleSignInTest {

    /** The sign-in screen's own answer (the stand-in's SignInHubActivity), handed back to the screen as Android does. */
    public static void answer(Activity host, ShadowActivity.IntentForResult signIn) {
        SignInHubActivity hub = Robolectric.buildActivity(SignInHubActivity.class, signIn.intent).create().get();
        shadowOf(host).receiveResult(signIn.intent, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
    }

    /** Google tapped on the login sheet that the guest home's logo opens. */
    public static void tapGoogle(MainHomeActivity home) throws Exception {
        home.findViewById(R.id.home_activity_iv_fantainlogo).performClick();
        AccountJobsTest.dialogOf(home, "LoginDialog").findViewById(R.id.google_login).performClick();
    }

    /** Backing out of the sign-in screen (RESULT_CANCELED) ends the signing-in, signs nobody in and does not reach the home screen. */
    @Test
    public void cancelledGoogleSignInSignsNobodyIn() throws Exception {
        MainHomeActivity host = guestHome();
        tapGoogle(host);
        StandIn.idleUntil(() -> shadowOf((Activity) host).peekNextStartedActivityForResult() != null);

        shadowOf((Activity) host).receiveResult(shadowOf((Activity) host).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        StandIn.idleUntil(() -> true);
        StandIn.assertNoProgressShowing("signing-in progress left up");
        assertNull(shadowOf((Activity) host).getNextStartedActivityForResult()); // no terms page: the home screen was not told
        assertFalse(AppSession.getInstance().getUserProfile().googleLinked);
    }

    @Test
    public void firstGoogleSignInSignsUpThenReachesTheHost() throws Exception {
        MainHomeActivity host = guestHome();
        Intent terms = signInWithGoogle(host);

        assertTrue(terms.getBooleanExtra("is_accept_terms", false));
        assertTrue(AppSession.getInstance().getUserProfile().googleLinked);
        assertTrue(SharedPrefsHelper.getBoolean(host, "Google_100000000000000000001_is_registered"));
        assertEquals("100000000000000000001", SharedPrefsHelper.getString(host, "Google USERNAME"));

        // The terms declined (the sign-out), the returning fan taps Google once more and is signed in
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, terms).setup().get();
        page.onBackPressed();
        StandIn.idleUntil(() -> !SharedPrefsHelper.getBoolean(host, "Google Login"));
        Intent next = shadowOf((Activity) page).getNextStartedActivityForResult().intent;
        assertEquals(MainHomeActivity.class.getName(), next.getComponent().getClassName());
        signInWithGoogle(Robolectric.buildActivity(MainHomeActivity.class, next).setup().get());
        assertTrue(AppSession.getInstance().getUserProfile().googleLinked);
        assertTrue(SharedPrefsHelper.getBoolean(host, "Google Login"));
    }

    /** The guest's home as the launcher opens it, the location the login sheet asks for allowed. */
    private static MainHomeActivity guestHome() throws Exception {
        StandIn.bindEndpoints();
        MainHomeActivity home = StandIn.home();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        return home;
    }

    /** Google from the home screen's login sheet, the account given: the home screen told, the terms page it then opens. */
    private static Intent signInWithGoogle(MainHomeActivity host) throws Exception {
        tapGoogle(host);
        answer(host, AccountJobsTest.startedForResult(host));
        ShadowActivity.IntentForResult terms = AccountJobsTest.startedForResult(host);
        assertEquals(1000, terms.requestCode);
        assertEquals(WebViewActivity.class.getName(), terms.intent.getComponent().getClassName());
        return terms.intent;
    }
}
