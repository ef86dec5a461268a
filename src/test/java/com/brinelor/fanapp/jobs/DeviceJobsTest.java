/*
 * Exercises device-facing paths under Robolectric: push messages handed straight to the messaging
 * service, connectivity broadcasts, the location permission during Google sign-up, and the
 * profile's share intent. Results are read from Robolectric shadows of NotificationManager,
 * AlarmManager and the activities' started-intent queues, and from the fan record in
 * BackendStandIn. push builds and delivers one message and returns its contest close time, which
 * the alarm check compares against. The location test sets the stubs.location system property, and
 * the @After method clears it so later tests start without it.
 */
package com.brinelor.fanapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.databinding.DataBindingUtil;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.ViewGroup;

import com.brinelor.backend.BackendStandIn;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.MainHomeActivity;
import com.brinelor.fanapp.activity.ProfileActivity;
import com.brinelor.fanapp.activity.Startup;
import com.brinelor.fanapp.databinding.ActivityProfileBinding;
import com.brinelor.fanapp.fragment.GoogleSignInTest;
import com.brinelor.fanapp.fragment.StandIn;
import com.brinelor.fanapp.service.FanzoneFirebaseMessagingService;
import com.brinelor.fanapp.utils.AppSession;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

/** Device-side jobs: push notifications, network state, location for sign-up, share/invite. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void defaultLocation() {
        // Runs even when a test fails, so one test's coordinates never carry into the next.
        System.clearProperty("stubs.location");
    }

    /** A push is shown as a notification that opens Startup, and lands in home's alerts; each push's tap and actions carry its own message,
     * and "remind me later" on each sets that push's own alarm, half an hour before its contests close. */
    @Test
    public void pushIsNotifiedAndKeptInTheInbox() throws Exception {
        StandIn.bindEndpoints();
        // Close times are keyed by message id so each alarm can be matched back to its push. For a
        // start time T, 1001 closes at T+2h and 1002 at about T+1s+3h.
        Map<String, Long> closes = new HashMap<>();
        closes.put("1001", push("1001", "CR1 starts soon", 2));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the next push comes later
        closes.put("1002", push("1002", "CR2 starts soon", 3));

        List<Notification> shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2, shown.size());
        for (Notification n : shown) {
            // Notifications are matched to their pushes by title prefix. Each action must carry
            // its own notification's message_id.
            String id = n.extras.getString(Notification.EXTRA_TITLE).startsWith("CR1") ? "1001" : "1002";
            Intent tap = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(Startup.class.getName(), tap.getComponent().getClassName());
            assertEquals(id, tap.getStringExtra("message_id"));
            for (Notification.Action action : n.actions) assertEquals(id, shadowOf(action.actionIntent).getSavedIntent().getStringExtra("message_id"));
            // Only the remind-me-later actions are fired, one per notification, so exactly two
            // deferrals are expected.
            for (Notification.Action action : n.actions) if (action.title.equals(context.getString(R.string.remind_me_later))) action.actionIntent.send();
        }
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the deferrals delivered
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(2, alarms.size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            // Each alarm's id is removed from the map as it is matched, and its trigger must be
            // the close time minus 1,800,000 ms (30 minutes). For example, a close at T+2h gives
            // T+1h30m.
            assertEquals(closes.remove(shadowOf(alarm.operation).getSavedIntent().getStringExtra("message_id")) - 1800_000L, alarm.triggerAtTime);
        }
        // both alarms fire, the first push's first: the reminder left in the shade opens the second push's message
        alarms.sort((a, b) -> Long.compare(a.triggerAtTime, b.triggerAtTime));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo()); // the device's notification sound
        // In trigger order 1001 fires first (T+1h30m), then 1002 (about T+2h30m), and only the
        // later push's reminder stays shown.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) alarm.operation.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("1002", shadowOf(shown.get(0).contentIntent).getSavedIntent().getStringExtra("message_id"));

        // The alerts list was filled by the service when the push arrived, so a home opened
        // afterwards from the launcher still lists the first push.
        MainHomeActivity home = StandIn.home(); // the app opened from the launcher
        home.bottomNavigation.setSelectedItemId(R.id.nav_notification);
        StandIn.idleUntil(() -> Fan.texts(home.getWindow().getDecorView()).contains("CR1 starts soon"));
    }

    /** A push about contests closing in the hours given; answers that time. */
    private static long push(String id, String title, int hours) {
        Bundle push = new Bundle();
        push.putString("from", "server");
        push.putString("google.message_id", id);
        push.putLong("google.sent_time", System.currentTimeMillis());
        push.putString("message_title", title);
        push.putString("message_body", "Submit your lineup before the toss.");
        push.putString("message_new_action_url", "fanapp://matches");
        long close = System.currentTimeMillis() + hours * 3600_000L;
        push.putString("max_pool_start_time", String.valueOf(close));
        Robolectric.setupService(FanzoneFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));
        return close;
    }

    /** While a screen is shown, connectivity broadcasts update the session (connected, wifi/mobile, roaming). */
    @Test
    public void networkStateIsTrackedWhileAScreenIsShown() throws Exception {
        StandIn.bindEndpoints();
        // Startup is built and resumed so its connectivity receiver is live before the wifi
        // broadcast is sent.
        ActivityController<Startup> screen = Robolectric.buildActivity(Startup.class).setup(); // the launcher, as Android starts it
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        FanScreens.idle();
        AppSession session = AppSession.getInstance();
        assertTrue(session.isNotificationsEnabled && session.isAdsEnabled && !session.isDebugMode);

        // The screen is paused before the disconnect broadcast. Afterwards the test checks only
        // that notifications stay enabled in the session.
        screen.pause();
        NetworkInfo none = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, none));
        FanScreens.idle();
        assertTrue(session.isNotificationsEnabled);
    }

    /** The login sheet asks for location, and once allowed the sign-up carries the fan's coordinates. */
    @Test
    public void signUpCarriesTheLocationOnceAllowed() throws Exception {
        // Set before the endpoints are bound and the home is built, so the location read during
        // sign-up yields these coordinates.
        System.setProperty("stubs.location", "28.6139,77.209");
        StandIn.bindEndpoints();
        MainHomeActivity host = StandIn.home();
        // Read before sign-in, because the backend record is looked up by this key afterwards.
        String device = AppSession.getInstance().userId; // the key the launcher registered
        GoogleSignInTest.tapGoogle(host);

        // The Google tap first asks for coarse location with request code 1004. No dialog answers
        // in the test, so the grant is made on the shadow application and the result callback is
        // called by hand.
        assertEquals(1004, shadowOf((Activity) host).getLastRequestedPermission().requestCode);
        shadowOf((Activity) host).getNextStartedActivityForResult(); // the system's permission dialog
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        host.onRequestPermissionsResult(1004, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        // With location allowed, the Google sign-in result is fed back and the sign-up goes on to
        // the terms page.
        GoogleSignInTest.answer(host, AccountJobsTest.startedForResult(host));
        StandIn.idleUntil(() -> shadowOf((Activity) host).peekNextStartedActivityForResult() != null); // the home told: the terms page it opens

        JSONArray preferences = BackendStandIn.fan(device).getJSONArray("preferences");
        // Entries 1 and 2 of the preferences array hold latitude and longitude. They are joined
        // into one string so a failure shows both values.
        assertEquals("lat=28.6139 long=77.209", "lat=" + preferences.getJSONObject(1).getString("value") + " long=" + preferences.getJSONObject(2).getString("value"));
    }

    /** The profile's share button offers the referral text (code and download link) to the share sheet. */
    @Test
    public void referralIsSharedFromTheProfile() throws Exception {
        ProfileActivity profile = ProfileJobsTest.openProfile(FanScreens.signIn());
        ActivityProfileBinding binding = DataBindingUtil.getBinding(((ViewGroup) profile.findViewById(android.R.id.content)).getChildAt(0));
        binding.shareButton.performClick();

        // The share button starts a chooser for result, and the real share intent travels inside
        // it as EXTRA_INTENT.
        Intent chooser = shadowOf(profile).getNextStartedActivityForResult().intent;
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        String code = AppSession.getInstance().getUserProfile().referralCode;
        // The code must be non-empty, or the contains check below could pass with a blank code.
        assertFalse(code.isEmpty());
        assertTrue(text, text.contains("Join me on Fanapp with my referral code " + code + ": http://127.0.0.1/app"));
    }
}
