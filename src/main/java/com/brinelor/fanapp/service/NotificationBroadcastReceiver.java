/*
 * Posts a notification built from a broadcast's extras. It clears the app's notifications and
 * builds a notification from notification_title and notification_content, whose tap opens Startup
 * with the extras and reminder value 115. It can also store the message through PushNotification,
 * then it posts the notification and plays the default tone on the alarm stream. On Android O and
 * later it first creates the high-importance channel whose id FanzoneFirebaseMessagingService's
 * builders also use. Any exception is printed and ends the method, skipping the steps after it.
 */
package com.brinelor.fanapp.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.Startup;
import com.brinelor.fanapp.model.PushNotification;
import com.brinelor.fanapp.utils.AppConstants;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.AppUtils;

import java.io.IOException;
import java.util.Date;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            //notification generating code
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancelAll();
            Uri alarmSound = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // The current time, cut to an int, is the notification id.
            int mId = (int) System.currentTimeMillis();

            Intent intent1 = new Intent(context, Startup.class);
            intent1.putExtras(intent.getExtras());
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent1.putExtra(AppConstants.NOTIFICATION_REMINDER_KEY, 115);
            // Unlike AlarmReceiver, this request code is a fixed 114 rather than one derived from
            // the message id.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 114, intent1, PendingIntent.FLAG_ONE_SHOT);

            Bundle bundle = intent.getExtras();
            // The shown text comes from these two extras, not from the MESSAGE_TITLE_KEY and
            // MESSAGE_BODY_KEY values saved below.
            String title = bundle.getString("notification_title");
            String content = bundle.getString("notification_content");

            NotificationCompat.Builder mBuilder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                NotificationChannel notificationChannel;
                String notificationChannelName = context.getString(R.string.match_notifications);
                // Creating a channel with an existing id makes no second channel; the platform can
                // update its name and description, so the description tracks the latest title.
                notificationChannel = new NotificationChannel("fantainOreoNotificationChannelId1001", notificationChannelName, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setDescription(title);
                mNotificationManager.createNotificationChannel(notificationChannel);
                // This builder is made without a channel id, and setChannelId attaches it
                // afterwards.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_notification_icon_36dp)
                        .setContentTitle(title)
                        .setContentText(content).setAutoCancel(true);
                builder.setContentIntent(pendingIntent);
                mBuilder = builder.setDefaults(Notification.DEFAULT_ALL).setSound(alarmSound).setContentTitle(title);
                mBuilder.setChannelId("fantainOreoNotificationChannelId1001");


            }else {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_notification_icon_36dp)
                        .setContentTitle(title)
                        .setContentText(content).setAutoCancel(true);
                builder.setContentIntent(pendingIntent);
                mBuilder = builder.setDefaults(Notification.DEFAULT_ALL).setSound(alarmSound);
            }

            // The message is saved only when the extras hold a non-empty string under the key
            // "true".
            if (bundle.getString("true") != null && !bundle.getString("true").isEmpty()) {
                Bundle extras = intent.getExtras();
                // Save the message
                PushNotification pushNotification = new PushNotification(AppUtils.getBundleValue(AppConstants.MESSAGE_ID_KEY, extras).toString(), AppUtils.getBundleValue(AppConstants.COLLAPSE_KEY, extras).toString(), AppUtils.getBundleValue(AppConstants.FROM_KEY, extras).toString(), AppUtils.getBundleValue(AppConstants.SENT_TIME_KEY, extras) == null ? System.currentTimeMillis() : (long) AppUtils.getBundleValue(AppConstants.SENT_TIME_KEY, extras), new Date().getTime(), AppUtils.getBundleValue(AppConstants.MESSAGE_BODY_KEY, extras).toString(), AppUtils.getBundleValue(AppConstants.MESSAGE_TITLE_KEY, extras).toString(), AppUtils.getBundleValue(AppConstants.MESSAGE_IMAGE_KEY, extras).toString(), AppUtils.getBundleValue(AppConstants.BADGE_KEY, extras).toString(), AppUtils.getBundleValue(AppConstants.IS_PRIVATE_KEY, extras).toString(), AppSession.getInstance().getUserProfile() != null && AppSession.getInstance().getUserProfile().fanId != null ? AppSession.getInstance().getUserProfile().fanId : "", extras.getString(AppConstants.MESSAGE_NEW_ACTION_URL_KEY) != null ? extras.getString(AppConstants.MESSAGE_NEW_ACTION_URL_KEY) : "", AppUtils.getBundleValue("type", extras).toString(), context);
                PushNotification.saveNotification(pushNotification, context);
            }

            mBuilder.build().flags |= Notification.FLAG_INSISTENT;
            // A fresh build() is posted here.
            mNotificationManager.notify(mId, mBuilder.build());

            try {
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                final MediaPlayer mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(context, notification);
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                // As in AlarmReceiver, the tone plays only when the alarm volume is above zero.
                if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                }
            } catch (IOException e) {
                // sound playback is optional
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
