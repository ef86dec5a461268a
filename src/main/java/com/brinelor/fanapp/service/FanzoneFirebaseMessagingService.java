/*
 * Turns incoming push data messages into notifications. Data entries are copied into a Bundle, and
 * CleverTap's own pushes are handed to CleverTap to render. Any other message gets a notification
 * that opens Startup, provided it has a title and a body, taken from the data or else from the
 * notification payload. Such a notification can carry "remind me later" and "submit lineup"
 * actions, routed to ReminderBroadcastReceiver, plus a downloaded big picture, and the message is
 * then stored through PushNotification. Exceptions inside this handling are caught, so a bad
 * message is dropped without stopping the service.
 */
package com.brinelor.fanapp.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.clevertap.android.sdk.CleverTapAPI;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.Startup;
import com.brinelor.fanapp.model.PushNotification;
import com.brinelor.fanapp.utils.AppConstants;
import com.brinelor.fanapp.utils.JsonParser;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class FanzoneFirebaseMessagingService extends FirebaseMessagingService {


    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a data payload.
        new StringBuilder().append("From: ").append(remoteMessage.getFrom());
        // A message without a data payload is ignored entirely, even when it has a notification
        // payload.
        if (remoteMessage.getData().size() > 0) {

            Bundle bundle = new Bundle();

            // CleverTapAPI.getNotificationInfo reads a Bundle, so the data map is copied into one
            // first.
            for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }

            // CleverTap renders its own pushes
            if (CleverTapAPI.getNotificationInfo(bundle).fromCleverTap) {
                CleverTapAPI.createNotification(getApplicationContext(), bundle);
            }
            else {

                if (remoteMessage.getData().size() > 0) {
                    new StringBuilder().append("Message data payload: ").append(remoteMessage.getData());
                }

                // Check if message contains a notification payload.
                if (remoteMessage.getNotification() != null) {
                    new StringBuilder().append("Message notification body: ").append(remoteMessage.getNotification().getBody());
                }

                // These values go into messageBundle, which travels to Startup and
                // ReminderBroadcastReceiver, and from there on to AlarmReceiver.
                String messageID = remoteMessage.getMessageId();
                String collapseKey = remoteMessage.getCollapseKey();
                String fromKey = remoteMessage.getFrom();
                long sentTimeKey = remoteMessage.getSentTime();

                try {
                    Map<String, String> data = remoteMessage.getData();

                    // Retrieve message fields from Push Notifcation
                    String title = data.get(AppConstants.MESSAGE_TITLE_KEY);
                    String body = data.get(AppConstants.MESSAGE_BODY_KEY);
                    String imageURL = data.get(AppConstants.MESSAGE_IMAGE_KEY);
                    String newActionURL = data.get(AppConstants.MESSAGE_NEW_ACTION_URL_KEY);
                    // The value stays 0 when the key is missing or unparsable, which hides both
                    // reminder actions below. It is compared with System.currentTimeMillis, so it
                    // is read as epoch milliseconds.
                    long maxPoolStartTime = 0L;
                    try {
                        maxPoolStartTime = JsonParser.parseLong(data.get(AppConstants.MAX_POOL_START_TIME_KEY));
                    } catch (Exception e) {
                        // no pool start time sent
                    }

                    // Data fields take precedence; the notification payload only fills in a
                    // missing title or body.
                    if (title == null && remoteMessage.getNotification() != null) {
                        title = remoteMessage.getNotification().getTitle();
                    }

                    if (body == null && remoteMessage.getNotification() != null) {
                        body = remoteMessage.getNotification().getBody();
                    }


                    // If there is a message be sent to the user
                    if ((title != null && body != null)) {

                        // The same bundle is attached to the open intent and to both action
                        // broadcasts, so every path carries the message id, sender, collapse key,
                        // sent time and action URL.
                        Bundle messageBundle = new Bundle();
                        messageBundle.putString(AppConstants.MESSAGE_ID_KEY, messageID);
                        messageBundle.putString(AppConstants.COLLAPSE_KEY, collapseKey);
                        messageBundle.putString(AppConstants.FROM_KEY, fromKey);
                        messageBundle.putLong(AppConstants.SENT_TIME_KEY, sentTimeKey);
                        messageBundle.putString(AppConstants.MESSAGE_NEW_ACTION_URL_KEY, newActionURL);

                        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                        // The current time, cut to an int, is both the notification id and the
                        // base request code. The 115 broadcast uses requestCode + 1 because
                        // PendingIntent matching ignores extras, and two broadcasts to the same
                        // receiver with one code would collide.
                        int requestCode = (int) System.currentTimeMillis();
                        Intent intent = new Intent(this, Startup.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtras(messageBundle);
                        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_ONE_SHOT);


                        Intent remindMeIntent = new Intent(this, ReminderBroadcastReceiver.class);
                        remindMeIntent.putExtras(messageBundle);
                        // 114 and 115 are the REQUEST_CODE extras. ReminderBroadcastReceiver
                        // switches on them: 114 opens the app, and 115 schedules a later alarm. The
                        // push's own request codes keep each notification's broadcasts apart.
                        remindMeIntent.putExtra("REQUEST_CODE", 114);
                        PendingIntent rmPendingIntent;
                        rmPendingIntent = PendingIntent.getBroadcast(this, requestCode, remindMeIntent, PendingIntent.FLAG_ONE_SHOT);

                        Intent rmlIntent = new Intent(this, ReminderBroadcastReceiver.class);
                        rmlIntent.putExtra("REQUEST_CODE", 115);
                        // ReminderBroadcastReceiver schedules its alarm 30 minutes before this
                        // time.
                        rmlIntent.putExtra("POOL_CLOSE_TIME", maxPoolStartTime);
                        rmlIntent.putExtras(messageBundle);
                        PendingIntent rmlPendingIntent;
                        rmlPendingIntent = PendingIntent.getBroadcast(this, requestCode + 1, rmlIntent, PendingIntent.FLAG_ONE_SHOT);


                        NotificationCompat.Builder mBuilder;
                        // On Android O and later the builder names a channel id.
                        // NotificationBroadcastReceiver creates a channel with this same id.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            mBuilder = new NotificationCompat.Builder(this, "fantainOreoNotificationChannelId1001");
                        } else {
                            mBuilder = new NotificationCompat.Builder(this);
                        }
                        // The setters return the same builder, so builder and mBuilder are one
                        // object and both names are used below.
                        NotificationCompat.Builder builder = mBuilder.setSmallIcon(R.drawable.ic_notification_icon_36dp)
                                .setContentTitle(title)
                                .setContentText(body)
                                .setAutoCancel(true);
                        builder.setPriority(NotificationCompat.PRIORITY_MAX);
                        builder.setSound(notification).setContentIntent(pendingIntent);

                        // If a pool start time was sent, show the reminder actions
                        if (maxPoolStartTime > 0) {
                            //If Submit Lineup is more than 1 hr away show remind me later option
                            if ((maxPoolStartTime - System.currentTimeMillis()) > 60 * 60 * 1000) {
                                // For example, with the pool start 90 minutes away, 5,400,000 >
                                // 3,600,000 and both actions appear. With it 45 minutes away, only
                                // "submit lineup" appears. Lollipop and later get the black icons,
                                // older versions the white ones.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    mBuilder.addAction(R.drawable.ic_access_alarm_black_24dp, getString(R.string.remind_me_later), rmlPendingIntent);
                                } else {
                                    mBuilder.addAction(R.drawable.ic_alarm_white_24dp, getString(R.string.remind_me_later), rmlPendingIntent);
                                }

                            }

                            //Show Submit Lineup
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                // "Submit lineup" sends REQUEST_CODE 114, which opens the app
                                // through ReminderBroadcastReceiver.
                                mBuilder.addAction(R.drawable.ic_check_black_24dp, getString(R.string.shortcut_submit_lineup), rmPendingIntent);
                            } else {
                                mBuilder.addAction(R.drawable.ic_check_white_24dp, getString(R.string.shortcut_submit_lineup), rmPendingIntent);
                            }
                        }

                        // The image is downloaded before the notification is posted, so posting
                        // waits for the download. A failed download passes null to bigPicture.
                        if (imageURL != null) {
                            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                            style.bigPicture(downloadBitmap(imageURL));
                            mBuilder.setStyle(style);

                        }

                        // Hold a wake lock while posting the notification
                        try {
                            // A partial wake lock keeps the CPU running while notify posts the
                            // notification. Any exception here is swallowed, and the message is
                            // still saved below.
                            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
                            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "FanzoneFirebaseMessagingService");

                            wakeLock.acquire();
                            notificationManager.notify(requestCode, mBuilder.build());
                            wakeLock.release();
                        }catch (Exception e){
                        }



                    }

                    // Saving uses the same title-and-body condition as posting, and the record is
                    // built from the RemoteMessage itself rather than from messageBundle.
                    if (title != null && body != null) {
                        // Save the message
                        PushNotification pushNotification = new PushNotification(remoteMessage, this);
                        PushNotification.saveNotification(pushNotification, this);
                    }
                } catch (Exception e) {
                    new StringBuilder().append("Some Notification error occurred: ").append(e.getMessage()).toString();
                }
            }
        }
    }

    /**
     * Fetches the URL over HTTP and decodes the body into a Bitmap. Any exception (bad URL,
     * network or I/O) returns null, and decodeStream also returns null for undecodable data. The
     * stream is closed in the inner finally and the connection is disconnected in the outer one,
     * whether decoding succeeds or fails.
     */
    private static Bitmap downloadBitmap(String url) {
        HttpURLConnection connection = null;
        try {
            URL urlConnection = new URL(url);
            connection = (HttpURLConnection) urlConnection
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(input);
            } finally {
                input.close();
            }
        } catch (Exception ex) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }


}
