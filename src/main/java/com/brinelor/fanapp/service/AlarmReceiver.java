/*
 * Turns a scheduled reminder alarm into a repeating notification and a sound. It clears every
 * notification the app has shown, then posts one insistent notification whose tap opens Startup
 * with the alarm's extras. It then plays the default notification tone on the alarm stream. The
 * notification and the sound are independent: if the tone cannot be loaded, the player is just
 * released.
 */
package com.brinelor.fanapp.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.Startup;
import com.brinelor.fanapp.utils.AppConstants;

import java.io.IOException;

public class AlarmReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent1)
    {
        //notification generating code
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing first removes the push that offered the reminder, along with any other
        // notification of this app, so only this reminder remains.
        mNotificationManager.cancelAll();
        Uri alarmSound = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The current time in milliseconds, cut to an int, becomes the notification id.
        int mId = (int) System.currentTimeMillis();

        Intent intent;
        intent = new Intent(context, Startup.class);
        // These extras are the push's message bundle, which ReminderBroadcastReceiver copied onto
        // the alarm intent.
        intent.putExtras(intent1.getExtras());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The alarm's extras go on to Startup, and reminder value 115 marks this launch as coming
        // from the alarm. The push's message id gives each reminder's tap its own PendingIntent.
        intent.putExtra(AppConstants.NOTIFICATION_REMINDER_KEY, 115);
        // When the bundle has no message id, String.valueOf(Object) yields "null", so every such
        // reminder shares the request code "null".hashCode(). FLAG_ONE_SHOT lets the tap intent
        // fire only once.
        PendingIntent pendingIntent = PendingIntent
                .getActivity(context, String.valueOf(intent1.getExtras().get(AppConstants.MESSAGE_ID_KEY)).hashCode(), intent, PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_notification_icon_36dp)
                .setContentTitle(context.getString(R.string.btn_save_choose_players))
                .setContentText(context.getString(R.string.submit_lineup))
                .setAutoCancel(true);
        mBuilder.setContentIntent(pendingIntent);
        // NotificationCompat.Builder setters return the same builder, so soundBuilder and mBuilder
        // are one object.
        NotificationCompat.Builder soundBuilder = mBuilder.setDefaults(Notification.DEFAULT_ALL).setSound(alarmSound);
        Notification notification1 = soundBuilder.build();
        // FLAG_INSISTENT makes the audio repeat until the notification is cancelled or the
        // notification window is opened. It is set on the built object before notify so that the
        // posted notification carries it.
        notification1.flags |= Notification.FLAG_INSISTENT;
        mNotificationManager.notify(mId, notification1);

        // The tone also plays through its own MediaPlayer on the alarm stream, so its loudness
        // follows the alarm volume rather than the notification volume.
        final MediaPlayer mediaPlayer = new MediaPlayer();
        try
        {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            mediaPlayer.setDataSource(context, notification);
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // With the alarm volume at zero nothing plays and the player is released at once.
            // Otherwise the completion listener releases it after one playback.
            if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0)
            {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
                {
                    @Override
                    public void onCompletion(MediaPlayer mp)
                    {
                        mp.release();
                    }
                });
                // prepare runs synchronously and must come before start. An IOException from it
                // falls to the catch, which releases the player.
                mediaPlayer.prepare();
                mediaPlayer.start();
            }
            else
            {
                mediaPlayer.release();
            }
        } catch (IOException e)
        {
            // sound playback is optional
            mediaPlayer.release();
        }
    }
}
