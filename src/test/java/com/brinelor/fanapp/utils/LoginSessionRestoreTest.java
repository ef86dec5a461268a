package com.brinelor.fanapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brinelor.fanapp.activity.Startup;
import com.brinelor.fanapp.model.UserAccount;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An e-mail login saved by LoginSessionSaver comes back as the session's profile when the app
 * starts again.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSessionRestoreTest {
    /** The session is process-wide: leave a guest behind for the next test. */
    @After
    public void signOut() {
        AppSession.getInstance().userProfile = new UserAccount();
    }


    @Test
    public void savedEmailLoginIsTheSessionProfileAfterARestart() {
        Context context = RuntimeEnvironment.getApplication();
        UserAccount login = new UserAccount();
        login.setEmail("fan@example.com");
        login.setFirstName("Asha");
        login.setLastName("Rao");
        login.linkEmail();
        LoginSessionSaver.saveLoginState(context, login);
        AppSession.getInstance().userProfile = new UserAccount();

        Robolectric.buildActivity(Startup.class).create().start();

        UserAccount restored = AppSession.getInstance().getUserProfile();
        assertTrue(restored.isSocialLinked());
        assertEquals("fan@example.com", restored.email);
        assertEquals("Asha Rao", restored.getDisplayName());
    }
}
