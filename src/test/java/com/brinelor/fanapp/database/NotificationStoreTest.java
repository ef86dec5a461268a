/*
 * Exercises the PushNotification table on the Robolectric application context. save() builds a
 * notification from an id, a received time, a private flag and an owner id and stores it, and the
 * static queries then count, purge and load rows. The counts show that each test starts from an
 * empty table. The session user is replaced after each test because AppSession is shared by the
 * whole process.
 */
package com.brinelor.fanapp.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.brinelor.fanapp.model.PushNotification;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.AppUtils;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The notifications table behind the bell badge and the notification list.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationStoreTest {
    /** The session is process-wide: leave a guest behind for the next test. */
    @After
    public void signOut() {
        AppSession.getInstance().userProfile = new UserAccount();
    }

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The id is folded into several string fields ("c1", "body 1", "title 1"), and receivedTime is
     * passed for both time arguments.
     */
    private void save(String id, long receivedTime, String isPrivate, String uid) {
        PushNotification.saveNotification(new PushNotification(id, null, "c" + id, "server", null, receivedTime, receivedTime,
                "body " + id, "title " + id, "", "true", isPrivate, uid, "fanapp://matches", context), context);
    }

    @Test
    public void purgeRemovesOnlyNotificationsOlderThanThreeDays() {
        save("1", AppUtils.getNowMillis(), "false", "");
        // Four days back is past the three-day limit, so the purge drops this one, keeps the one
        // saved now, and returns the count removed (1).
        save("2", AppUtils.getMillisForDayOffset(-4), "false", "");
        assertEquals(2, PushNotification.getCount(context));

        assertEquals(1, PushNotification.purgeExpired(context));
        assertEquals(1, PushNotification.getCount(context));
        assertEquals("1", PushNotification.loadNonPrivate(context).get(0).messageId);
    }

    @Test
    public void signedInUserSeesOwnPrivateNotificationsAndPublicOnes() {
        // Set before loading so that loadForUser filters on fan-7.
        AppSession.getInstance().userProfile = new UserAccount();
        AppSession.getInstance().getUserProfile().fanId = "fan-7";
        save("1", 1000L, "false", "");
        save("2", 2000L, "true", "fan-7");
        save("3", 3000L, "true", "fan-8");

        // Expected: the public "1" and fan-7's private "2", with fan-8's private "3" left out; the
        // newest comes first, so time 2000 sorts before 1000.
        ArrayList<PushNotification> mine = PushNotification.loadForUser(context);
        assertEquals(2, mine.size());
        assertEquals("2", mine.get(0).messageId);
        assertEquals("1", mine.get(1).messageId);
        // loadNonPrivate ignores the user and returns only the row whose private flag is "false".
        assertEquals(1, PushNotification.loadNonPrivate(context).size());
    }
}
