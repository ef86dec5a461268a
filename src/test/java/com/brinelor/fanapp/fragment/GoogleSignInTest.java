package com.brinelor.fanapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.MainHomeActivity;
import com.brinelor.fanapp.activity.WebViewActivity;
import com.brinelor.fanapp.activity.base.BaseActivity;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.SharedPrefsHelper;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sign-in with Google from the login sheet: a first sign-in with this account goes through sign-up, then the
 * profile, tells the host and remembers the account as registered; signed out, the fan signs in again. (The Google stand-in answers with the
 * account of -Dstubs.google.user; default id 100000000000000000001.)
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleSignInTest {

    /** What LoginPageFragment needs from its host: a BaseActivity (location) that hears onLoggedIn. */
    public static class Host extends BaseActivity implements LoginPageFragment.OnLoggedinListener {
        public String loggedInAction;

        @Override
        protected void onCreate(Bundle bundle) {
            setTheme(R.style.AppTheme);
            super.onCreate(bundle);
        }

        @Override
        public void onLoggedIn(String action, Intent furtherIntent) {
            loggedInAction = action;
        }
    }

    /** The sign-in screen's own answer (the stand-in's SignInHubActivity), handed back to the host as Android does. */
    public static void answer(Activity host, ShadowActivity.IntentForResult signIn) {
        SignInHubActivity hub = Robolectric.buildActivity(SignInHubActivity.class, signIn.intent).create().get();
        shadowOf(host).receiveResult(signIn.intent, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
    }

    /** Backing out of the sign-in screen (RESULT_CANCELED) ends the signing-in, signs nobody in and does not reach the host. */
    @Test
    public void cancelledGoogleSignInSignsNobodyIn() throws Exception {
        StandIn.bindEndpoints();
        StandIn.registerDevice();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        LoginPageFragment sheet = LoginPageFragment.newInstance("home");
        sheet.show(host.getSupportFragmentManager(), "LoginDialog");
        StandIn.idleUntil(() -> sheet.getDialog() != null);
        sheet.getDialog().findViewById(R.id.google_login).performClick();
        StandIn.idleUntil(() -> shadowOf((Activity) host).peekNextStartedActivityForResult() != null);

        shadowOf((Activity) host).receiveResult(shadowOf((Activity) host).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        StandIn.idleUntil(() -> true);
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse("signing-in progress left up", d instanceof ProgressDialog && d.isShowing());
        assertNull(host.loggedInAction);
        assertFalse(AppSession.getInstance().getUserProfile().googleLinked);
    }

    @Test
    public void firstGoogleSignInSignsUpThenReachesTheHost() throws Exception {
        StandIn.bindEndpoints();
        StandIn.registerDevice();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        signInWithGoogle(host);

        assertEquals("home", host.loggedInAction);
        assertTrue(AppSession.getInstance().getUserProfile().googleLinked);
        assertTrue(SharedPrefsHelper.getBoolean2(host, "Google_100000000000000000001_is_registered"));
        assertEquals("100000000000000000001", SharedPrefsHelper.getString2(host, "Google USERNAME"));

        // J-06 again: the terms declined (the sign-out), the returning fan taps Google once more and is signed in
        Intent terms = new Intent(host, WebViewActivity.class).putExtra("is_accept_terms", true).putExtra("page_name", "TermsOfUsePage");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, terms).setup().get();
        page.onBackPressed();
        StandIn.idleUntil(() -> !SharedPrefsHelper.getBoolean2(host, "Google Login"));
        assertEquals(MainHomeActivity.class.getName(), shadowOf((Activity) page).getNextStartedActivityForResult().intent.getComponent().getClassName());
        host.loggedInAction = null;
        signInWithGoogle(host);
        assertTrue(AppSession.getInstance().getUserProfile().googleLinked);
        assertTrue(SharedPrefsHelper.getBoolean2(host, "Google Login"));
    }

    private static void signInWithGoogle(Host host) throws Exception {
        LoginPageFragment sheet = LoginPageFragment.newInstance("home");
        sheet.show(host.getSupportFragmentManager(), "LoginDialog");
        StandIn.idleUntil(() -> sheet.getDialog() != null);
        sheet.getDialog().findViewById(R.id.google_login).performClick();

        StandIn.idleUntil(() -> shadowOf((Activity) host).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult signIn = shadowOf((Activity) host).getNextStartedActivityForResult();
        answer(host, signIn);
        StandIn.idleUntil(() -> host.loggedInAction != null);
    }
}
