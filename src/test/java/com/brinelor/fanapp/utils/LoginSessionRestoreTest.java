package com.brinelor.fanapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brinelor.fanapp.activity.Startup;
import com.brinelor.fanapp.model.UserAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * An e-mail login saved by LoginSessionSaver comes back as the session's profile when the app
 * starts again.
 * Application: plain android.app.Application until Fanapp is in the build.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginSessionRestoreTest {

    @Test
    public void savedEmailLoginIsTheSessionProfileAfterARestart() {
        Context context = RuntimeEnvironment.getApplication();
        UserAccount login = new UserAccount();
        login.setLinkedinId("fan@example.com");
        login.setFirstName("Asha");
        login.setLastName("Rao");
        login.linkTwitter();
        LoginSessionSaver.saveLoginState(context, login);
        AppSession.getInstance().userProfile = new UserAccount();

        Robolectric.buildActivity(Startup.class).create().start();

        UserAccount restored = AppSession.getInstance().getUserProfile();
        assertTrue(restored.isSocialLinked());
        assertEquals("fan@example.com", restored.linkedinId);
        assertEquals("Asha Rao", restored.getDisplayName());
    }
}
