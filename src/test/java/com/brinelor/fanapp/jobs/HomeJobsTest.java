package com.brinelor.fanapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.FixturesActivity;
import com.brinelor.fanapp.activity.MainHomeActivity;
import com.brinelor.fanapp.activity.ManageProfileActivity;
import com.brinelor.fanapp.activity.Startup;
import com.brinelor.fanapp.activity.TransactionConfirmActivity;
import com.brinelor.fanapp.fragment.StandIn;
import com.brinelor.fanapp.model.PushNotification;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.utils.AppSession;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** Jobs the home screen (MainHomeActivity) runs: the ad carousel, the promo-code reminder, unfinished-task prompts. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** With the gallery ads switched on in the bundle (as the stand-in's is), the carousel shows the server's ad between Google slots
     * (which report no fill here); tapping the ad follows its deep link. */
    @Test
    public void carouselShowsTheServersAdAndFollowsItsLink() throws Exception {
        MainHomeActivity home = FanScreens.signIn();
        ViewPager carousel = (ViewPager) home.findViewById(R.id.ad_roll_view_pager);
        StandIn.idleUntil(() -> carousel.getAdapter().getCount() == 3);
        carousel.setCurrentItem(1);
        FanScreens.idle();
        View ad = carousel.findViewById(R.id.slide_image);
        StandIn.idleUntil(() -> FanScreens.texts(home).contains("Play the T20 Cup"));
        ad.performClick();
        assertEquals(FixturesActivity.class.getName(), FanScreens.nextStarted(home).getComponent().getClassName());
    }

    /** A new fan with the bundle's promo code gets a reminder a day (promotion_code_trigger_time) after joining. */
    @Test
    public void promoCodeReminderIsScheduledAndShown() throws Exception {
        Fan.signIn(); // the sign-in answered "newuser"
        UserAccount fan = AppSession.getInstance().getUserProfile();
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm reminder = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(fan.createdAt * 1000L + 86400000L, reminder.triggerAtTime);

        reminder.operation.send();
        FanScreens.idle();
        Notification shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Promo code WELCOME50 is waiting for you", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Use your promo code", shown.extras.getString(Notification.EXTRA_TEXT));
        ArrayList<PushNotification> inbox = PushNotification.loadForUser(context);
        assertEquals("fanapp://PROMOTION", inbox.get(0).activity);
        assertEquals("Promo code WELCOME50 is waiting for you", inbox.get(0).title);
    }

    /** A deposit left unpaid (the card's gateway answers unpaid; its status screen closed by Done) is offered again on the home of the
     * app's next start and, accepted, restarts with its amount and method. */
    @Test
    public void unfinishedDepositIsOfferedAgain() throws Exception {
        WalletJobsTest.completeFan();
        ManageProfileActivity screen = WalletJobsTest.depositOf100("Debit / credit card");
        FanScreens.enterPassword(screen, "abc123");
        TransactionConfirmActivity status = Robolectric.buildActivity(TransactionConfirmActivity.class, FanScreens.nextStarted(screen)).setup().get();
        FanScreens.click(status, R.id.depositconfirmationfragment_ab_done);
        assertTrue(status.isFinishing());

        Startup startup = Robolectric.buildActivity(Startup.class).setup().get();
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class, FanScreens.nextStarted(startup)).setup().get();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.visibleTexts(offer.getWindow().getDecorView(), new ArrayList<String>()).contains("Incomplete Deposit"));
        offer.findViewById(R.id.btn_ok_personalisation).performClick();

        Intent again = FanScreens.nextStarted(home);
        ManageProfileActivity deposit = Robolectric.buildActivity(ManageProfileActivity.class, again).setup().get();
        StandIn.idleUntil(() -> deposit.getSupportFragmentManager().findFragmentByTag("dialog_password") != null);
        assertEquals("100", FanScreens.text(deposit, R.id.depositfragment_materialedittext_amont));
    }
}
