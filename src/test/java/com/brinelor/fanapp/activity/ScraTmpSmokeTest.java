package com.brinelor.fanapp.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.brinelor.backend.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ScraTmpSmokeTest {
    static void idle(long ms) throws Exception { long d=System.currentTimeMillis()+ms; while(System.currentTimeMillis()<d){ shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20);} }
    @Test
    public void smoke() throws Exception {
        ShadowLog.stream = System.out;
        BackendStandIn.start();
        android.content.Context c = RuntimeEnvironment.getApplication();
        android.app.Activity st = Robolectric.buildActivity(Startup.class).setup().get();
        for (int n=0;n<300 && shadowOf(st).peekNextStartedActivity()==null;n++) idle(50);
        System.out.println("SMOKE startup -> " + shadowOf(st).getNextStartedActivity());
        Class<?>[] cls = {WebViewActivity.class, ProfileActivity.class, SettingsActivity.class, TransactionConfirmActivity.class, RegisterManualActivity.class,
            EmailSigninActivity.class, FixturesActivity.class, ManageProfileActivity.class, FanHighlightsActivity.class, LeaderBoardWinnersListActivity.class};
        for (Class<?> k : cls) {
            Intent i = new Intent(c, k);
            if (k == WebViewActivity.class) { i.putExtra("is_accept_terms", true); i.putExtra("source_url", "http://127.0.0.1/terms"); }
            if (k == TransactionConfirmActivity.class) i = TransactionConfirmActivity.createIntent(c, "cancel", 100, "T1", "UPI", "FAILED", "X");
            if (k == ManageProfileActivity.class) i = ManageProfileActivity.createFragmentIntent(c, "deposit_fragment");
            if (k == FixturesActivity.class) i.putExtra("sports", "CRICKET");
            try {
                Robolectric.buildActivity((Class) k, i).setup();
                idle(1500);
                System.out.println("SMOKE OK " + k.getSimpleName());
            } catch (Throwable t) {
                System.out.println("SMOKE FAIL " + k.getSimpleName() + " " + t);
                t.printStackTrace(System.out);
            }
        }
    }
}
