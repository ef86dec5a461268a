/*
 * Handles the action buttons on pushes from FanzoneFirebaseMessagingService, choosing by the
 * REQUEST_CODE extra. Code 114 clears the app's notifications and opens Startup with the push
 * extras. Code 115 schedules an AlarmReceiver alarm 30 minutes before POOL_CLOSE_TIME when that
 * time is more than an hour away, then clears the notifications. Any other code does nothing.
 */
package com.brinelor.fanapp.service;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brinelor.fanapp.activity.Startup;
import com.brinelor.fanapp.utils.AppConstants;

/**
 * Miscellaneous notifications e.g. remind me, remind me later
 */
public class ReminderBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        // A broadcast without REQUEST_CODE is handled as 115.
        int requestCode = intent.getIntExtra("REQUEST_CODE", 115);
        long poolCloseTime = 0;
        // Without POOL_CLOSE_TIME the close time stays 0, so code 115 only clears notifications.
        if (intent.hasExtra("POOL_CLOSE_TIME"))
            poolCloseTime = intent.getExtras().getLong("POOL_CLOSE_TIME", 0);
        Bundle bundle = intent.getExtras();
        switch (requestCode){
            case 114:
                //Remind me action
                cancelNotifications(context);
                Intent remindMeIntent = new Intent(context, Startup.class);
                remindMeIntent.putExtras(bundle);
                remindMeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                remindMeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Startup receives 114 here, while the alarm path in AlarmReceiver marks its
                // launch with 115.
                remindMeIntent.putExtra(AppConstants.NOTIFICATION_REMINDER_KEY, 114);
                context.startActivity(remindMeIntent);
                break;
            case 115:
                //Remind me later
                int oneHourMillis = 60 * 60 * 1000;
                // For example, a close time 3 hours away sets the alarm 2.5 hours from now. At 50
                // minutes away no alarm is set. The one-hour margin keeps the alarm time in the
                // future.
                if (poolCloseTime - System.currentTimeMillis() > oneHourMillis){
                    int halfMillis = 30 * 60 * 1000;
                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    Intent alarmIntent = new Intent(context, AlarmReceiver.class);
                    alarmIntent.putExtras(bundle);
                    // The push's message id gives each deferral its own alarm, as each push has its own notification.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, String.valueOf(bundle.get(AppConstants.MESSAGE_ID_KEY)).hashCode(), alarmIntent, PendingIntent.FLAG_ONE_SHOT);
                    // RTC_WAKEUP wakes the device at the given wall-clock time. On Android 4.4 and
                    // later, set is inexact, so delivery may come late.
                    alarmManager.set(AlarmManager.RTC_WAKEUP, poolCloseTime - halfMillis, pendingIntent);
                }
                cancelNotifications(context);
                break;
        }
    }

    private static void cancelNotifications(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
    }
}
