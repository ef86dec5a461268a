/*
 * Represents a received or scheduled push message and stores it in a local SQLite table opened
 * through DatabaseHelper. The RemoteMessage constructor copies an incoming FCM message,
 * saveNotification or toContentValues turn it into a row, and the load methods rebuild objects
 * from rows using the fifteen-argument constructor. The column name constants are shared by every
 * query, so the table layout and these methods must agree. Static helpers count rows, purge old
 * ones, reset the badge column, delete by message id, and schedule a local notification through
 * AlarmManager that is delivered to NotificationBroadcastReceiver.
 */
package com.brinelor.fanapp.model;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.brinelor.fanapp.database.DatabaseHelper;
import com.brinelor.fanapp.service.NotificationBroadcastReceiver;
import com.brinelor.fanapp.utils.AppConstants;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.AppUtils;
import com.brinelor.fanapp.utils.CrashLogger;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Model class for holding various properties of a received push notification from FCM.
 */
public final class PushNotification extends android.databinding.BaseObservable {
    /**
     * badge holds text such as "true" or "false" rather than a boolean, and clearBadge writes the
     * text "false" into its column.
     */
    public String messageId, body, title, image, badge, activity, icon;
    /**
     * isPrivate is text as well; both load methods select rows whose PRIVATE column equals
     * "false". uid ties a row to the fanId of the signed-in profile when the notification was
     * built.
     */
    private String collapseKey, from, to, isPrivate, uid, messageType;
    private long sentTime;
    public long receivedTime;
    /**
     * Kept on each instance and handed to rebuilt rows by the load methods; it is not written to
     * the database.
     */
    public Context context;
    /** Whether the badge on this notification's row shows (a View visibility); not stored. */
    public int badgeVisibility;

    /**
     * Table and column names used by every insert, query, update and delete in this class. They
     * are plain static fields, so reassigning one changes all SQL built from it afterwards.
     */
    public static String TABLE_NAME = "notifications",
            COL_MESSAGE_ID = "MESSAGE_ID",
            COL_MESSAGE_TYPE = "MESSAGE_TYPE",
            COL_COLLAPSE_KEY = "COLLAPSE_KEY",
            COL_MSG_FROM = "MSG_FROM",
            COL_MSG_TO = "MSG_TO",
            COL_BODY = "BODY",
            COL_TITLE = "TITLE",
            COL_ICON = "ICON",
            COL_IMAGE = "IMAGE",
            COL_SENT_TIME = "SENT_TIME",
            COL_RECEIVED_TIME = "RECEIVED_TIME",
            COL_ACTIVITY = "ACTIVITY",
            COL_BADGE = "BADGE",
            COL_PRIVATE = "PRIVATE",
            COL_UID = "UID",
            COL_PARAMS = "PARAMS";

    /**
     * Fills metadata from the RemoteMessage and display fields from its data map. An exception
     * part-way is printed and leaves the remaining fields null, but context is still set; icon is
     * never set by this constructor.
     */
    public PushNotification(RemoteMessage message, Context context) {
        super();

        Map<String, String> notificationData = message.getData();
        try {
            this.messageId = message.getMessageId();
            this.messageType = message.getMessageType();
            this.collapseKey = message.getCollapseKey();
            this.from = message.getFrom();
            this.to = message.getTo();
            this.sentTime = message.getSentTime();
            // Received time is the device clock at construction, not the sender's sentTime; the
            // load queries and purgeExpired work on this value.
            this.receivedTime = (new Date()).getTime();
            this.title = notificationData.get(AppConstants.MESSAGE_TITLE_KEY);
            this.body = notificationData.get(AppConstants.MESSAGE_BODY_KEY);
            this.image = notificationData.get(AppConstants.MESSAGE_IMAGE_KEY);
            this.activity = notificationData.get(AppConstants.MESSAGE_NEW_ACTION_URL_KEY);
            this.badge = notificationData.get(AppConstants.BADGE_KEY);
            this.isPrivate = notificationData.get(AppConstants.IS_PRIVATE_KEY);
            // Missing badge or private flags default to "false", so a message without the private
            // flag is picked up by the PRIVATE filter whose argument is "false".
            this.badge = this.badge != null ? this.badge : "false";
            this.isPrivate = this.isPrivate != null ? this.isPrivate : "false";
            // With no profile, or a profile without fanId, uid becomes the empty string instead of
            // null.
            this.uid = AppSession.getInstance().getUserProfile() != null && AppSession.getInstance().getUserProfile().fanId != null ? AppSession.getInstance().getUserProfile().fanId : ("");
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        this.context = context;
    }

    /**
     * Used by both load methods to rebuild a notification from a cursor row. icon is not a
     * parameter, so rebuilt notifications keep icon null.
     */
    public PushNotification(String messageId, String messageType, String collapseKey, String from, String to, long sentTime, long receivedTime,
                            String body, String title, String image, String badge, String isPrivate, String uid, String activity, Context context) {
        super();

        this.messageId = messageId;
        this.messageType = messageType;
        this.collapseKey = collapseKey;
        this.sentTime = sentTime;
        this.receivedTime = receivedTime;
        this.from = from;
        this.to = to;
        this.body = body;
        this.title = title;
        this.image = image;
        this.activity = activity;
        this.badge = badge;
        this.isPrivate = isPrivate;
        this.uid = uid;
        this.context = context;
        this.activity = activity;
    }

    /**
     * This overload has no messageType or to parameter, sets both to null, and is the only
     * constructor that takes an icon value.
     */
    public PushNotification(String messageId, String collapseKey, String from, long sentTime, long receivedTime,
                            String body, String title, String image, String badge, String isPrivate, String uid, String activity, String icon, Context context) {
        super();

        this.messageId = messageId;
        this.messageType = null;
        this.collapseKey = collapseKey;
        this.sentTime = sentTime;
        this.receivedTime = receivedTime;
        this.from = from;
        this.to = null;
        this.body = body;
        this.title = title;
        this.image = image;
        this.activity = activity;
        this.badge = badge;
        this.isPrivate = isPrivate;
        this.uid = uid;
        this.context = context;
        this.activity = activity;
        this.icon = icon;

        // When icon is exactly "true" the image is dropped, so such a notification carries the
        // icon flag without an image; any other icon text leaves image as given.
        if (this.icon != null && !this.icon.isEmpty()) {
            if (this.icon.equals("true")) {
                this.image = null;
            }
        }

    }

    /**
     * Builds the database column values for a notification.
     *
     * @param notification The notification to convert.
     * @return Column values of the notification.
     */
    public final void setBadgeVisibility(int badgeVisibility) {
        this.badgeVisibility = badgeVisibility;
    }

    /**
     * Produces the same column set that saveNotification inserts, including ICON, which the load
     * projections do not read back.
     */
    public static ContentValues toContentValues(PushNotification notification) {

        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_MESSAGE_ID, notification.messageId);
        contentValues.put(COL_MESSAGE_TYPE, notification.messageType);
        contentValues.put(COL_COLLAPSE_KEY, notification.collapseKey);
        contentValues.put(COL_MSG_FROM, notification.from);
        contentValues.put(COL_MSG_TO, notification.to);
        contentValues.put(COL_BODY, notification.body);
        contentValues.put(COL_TITLE, notification.title);
        contentValues.put(COL_ICON, notification.icon);
        contentValues.put(COL_IMAGE, notification.image);
        contentValues.put(COL_SENT_TIME, notification.sentTime);
        contentValues.put(COL_RECEIVED_TIME, notification.receivedTime);
        contentValues.put(COL_ACTIVITY, notification.activity);
        contentValues.put(COL_BADGE, notification.badge);
        contentValues.put(COL_PRIVATE, notification.isPrivate);
        contentValues.put(COL_UID, notification.uid);

        return contentValues;
    }

    /**
     * Loads the notifications meant for the current user together with all non-private ones.
     *
     * @param context Application Context.
     * @return List of PushNotification
     */

    public static ArrayList<PushNotification> loadForUser(Context context) {
        // Reading fanId needs a user profile in AppSession; any exception, including a missing
        // profile, leaves data null, so callers get null rather than an empty list.
        ArrayList<PushNotification> data = null;
        try {

            // ICON is not part of this projection, matching the row constructor used below, which
            // has no icon parameter.
            String[] projection = {PushNotification.COL_MESSAGE_ID, PushNotification.COL_MESSAGE_TYPE, PushNotification.COL_COLLAPSE_KEY,
                    PushNotification.COL_MSG_FROM, PushNotification.COL_MSG_TO, PushNotification.COL_SENT_TIME, PushNotification.COL_RECEIVED_TIME,
                    PushNotification.COL_BODY, PushNotification.COL_TITLE, PushNotification.COL_IMAGE, PushNotification.COL_BADGE, PushNotification.COL_PRIVATE, PushNotification.COL_UID, PushNotification.COL_ACTIVITY};

            SQLiteDatabase database = new DatabaseHelper(context).getReadableDatabase();
            String loadForUserSql = String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE " + PushNotification.COL_UID + "=?%s ORDER BY %s DESC", PushNotification.TABLE_NAME, AppSession.getInstance().getUserProfile().fanId, COL_RECEIVED_TIME);
            // Matches rows stored for the current fanId plus every row whose PRIVATE text is
            // "false", newest received first. For user "u1", a private row for "u2" is excluded
            // while a non-private row for "u2" is included.
            String selection = PushNotification.COL_UID + " = ?" + " OR " + PushNotification.COL_PRIVATE + " = ?";
            String sortOrder = PushNotification.COL_RECEIVED_TIME + " DESC";
            String[] selectionArgs = {AppSession.getInstance().getUserProfile().fanId, "false"};

            Cursor cursor = database.query(PushNotification.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
            // On an empty result moveToFirst leaves the cursor with isAfterLast true, so the loop
            // does not run and an empty list is returned.
            cursor.moveToFirst();
            data = new ArrayList<>();
            while (!cursor.isAfterLast()) {

                PushNotification pn = new PushNotification(cursor.getString(cursor.getColumnIndex(PushNotification.COL_MESSAGE_ID)),
                        cursor.getString(cursor.getColumnIndex(PushNotification.COL_MESSAGE_TYPE)),
                        cursor.getString(cursor.getColumnIndex(PushNotification.COL_COLLAPSE_KEY)),
                        cursor.getString(cursor.getColumnIndex(PushNotification.COL_MSG_FROM)),
                        cursor.getString(cursor.getColumnIndex(PushNotification.COL_MSG_TO)),
                        cursor.getLong(cursor.getColumnIndex(PushNotification.COL_SENT_TIME)),
                        cursor.getLong(cursor.getColumnIndex(PushNotification.COL_RECEIVED_TIME)),
                        cursor.getString(cursor.getColumnIndex(PushNotification.COL_BODY)),
                        cursor.getString(cursor.getColumnIndex(PushNotification.COL_TITLE)),
                        cursor.getString(cursor.getColumnIndex(PushNotification.COL_IMAGE)),
                        cursor.getString(cursor.getColumnIndex(PushNotification.COL_BADGE)),
                        cursor.getString(cursor.getColumnIndex(PushNotification.COL_PRIVATE)),
                        cursor.getString(cursor.getColumnIndex(PushNotification.COL_UID)),
                        cursor.getString(cursor.getColumnIndex(PushNotification.COL_ACTIVITY)),
                        context
                );
                data.add(pn);
                cursor.moveToNext();
            }
            cursor.close();
            database.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return data;
    }

    /**
     * Loads all non-private notifications.
     *
     * @param context Application Context.
     * @return List of PushNotification
     */

    public static ArrayList<PushNotification> loadNonPrivate(Context context) {
        // Returns null on any failure.
        ArrayList<PushNotification> data = null;
        // Same row mapping as loadForUser, but the filter is only PRIVATE = "false", so rows
        // private to the current user are left out and no user profile is required.
        try {

            String[] projection = {PushNotification.COL_MESSAGE_ID, PushNotification.COL_MESSAGE_TYPE, PushNotification.COL_COLLAPSE_KEY,
                    PushNotification.COL_MSG_FROM, PushNotification.COL_MSG_TO, PushNotification.COL_SENT_TIME, PushNotification.COL_RECEIVED_TIME,
                    PushNotification.COL_BODY, PushNotification.COL_TITLE, PushNotification.COL_IMAGE, PushNotification.COL_BADGE, PushNotification.COL_PRIVATE, PushNotification.COL_UID, PushNotification.COL_ACTIVITY};

            SQLiteDatabase database = new DatabaseHelper(context).getReadableDatabase();
            String loadForUserSql = String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE " + PushNotification.COL_UID + "=?%s ORDER BY %s DESC", PushNotification.TABLE_NAME, AppSession.getInstance().getUserProfile() != null ? AppSession.getInstance().getUserProfile().fanId : "", COL_RECEIVED_TIME);
            String selection = PushNotification.COL_PRIVATE + " = ?";
            String sortOrder = PushNotification.COL_RECEIVED_TIME + " DESC";
            String[] selectionArgs = {"false"};

            Cursor cursor = database.query(PushNotification.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
            cursor.moveToFirst();
            data = new ArrayList<>();
            while (!cursor.isAfterLast()) {

                PushNotification pn = new PushNotification(cursor.getString(cursor.getColumnIndex(PushNotification.COL_MESSAGE_ID)),
                        cursor.getString(cursor.getColumnIndex(PushNotification.COL_MESSAGE_TYPE)),
                        cursor.getString(cursor.getColumnIndex(PushNotification.COL_COLLAPSE_KEY)),
                        cursor.getString(cursor.getColumnIndex(PushNotification.COL_MSG_FROM)),
                        cursor.getString(cursor.getColumnIndex(PushNotification.COL_MSG_TO)),
                        cursor.getLong(cursor.getColumnIndex(PushNotification.COL_SENT_TIME)),
                        cursor.getLong(cursor.getColumnIndex(PushNotification.COL_RECEIVED_TIME)),
                        cursor.getString(cursor.getColumnIndex(PushNotification.COL_BODY)),
                        cursor.getString(cursor.getColumnIndex(PushNotification.COL_TITLE)),
                        cursor.getString(cursor.getColumnIndex(PushNotification.COL_IMAGE)),
                        cursor.getString(cursor.getColumnIndex(PushNotification.COL_BADGE)),
                        cursor.getString(cursor.getColumnIndex(PushNotification.COL_PRIVATE)),
                        cursor.getString(cursor.getColumnIndex(PushNotification.COL_UID)),
                        cursor.getString(cursor.getColumnIndex(PushNotification.COL_ACTIVITY)),
                        context
                );
                data.add(pn);
                cursor.moveToNext();
            }
            cursor.close();
            database.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return data;
    }

    /**
     * Saves a push notification to database.
     *
     * @param notification A valid PushNotification>
     * @param context      Application Context.
     */
    public static boolean saveNotification(PushNotification notification, Context context) {
        // Builds the same values as toContentValues and inserts them as a new row. The value
        // insert returns is not looked at, so the method returns true once the insert call has
        // completed.
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_MESSAGE_ID, notification.messageId);
        contentValues.put(COL_MESSAGE_TYPE, notification.messageType);
        contentValues.put(COL_COLLAPSE_KEY, notification.collapseKey);
        contentValues.put(COL_MSG_FROM, notification.from);
        contentValues.put(COL_MSG_TO, notification.to);
        contentValues.put(COL_BODY, notification.body);
        contentValues.put(COL_TITLE, notification.title);
        contentValues.put(COL_ICON, notification.icon);
        contentValues.put(COL_IMAGE, notification.image);
        contentValues.put(COL_SENT_TIME, notification.sentTime);
        contentValues.put(COL_RECEIVED_TIME, notification.receivedTime);
        contentValues.put(COL_ACTIVITY, notification.activity);
        contentValues.put(COL_BADGE, notification.badge);
        contentValues.put(COL_PRIVATE, notification.isPrivate);
        contentValues.put(COL_UID, notification.uid);
        DatabaseHelper db = new DatabaseHelper(context);
        SQLiteDatabase database = db.getWritableDatabase();
        database.insert(PushNotification.TABLE_NAME, null, contentValues);
        database.close();
        return true;
    }

    /**
     * Deletes a notification from database.
     *
     * @param notification A valid PushNotification>
     * @param context      Application Context.
     */
    public static void deleteNotification(PushNotification notification, Context context) {
        // Removes every row whose MESSAGE_ID equals this notification's messageId, binding the id
        // as an argument; the helper is created from the application context.
        SQLiteDatabase database = new DatabaseHelper(context.getApplicationContext()).getWritableDatabase();
        String deleteSql = String.format(Locale.ENGLISH, "DELETE FROM %s WHERE %s = ?",
                PushNotification.TABLE_NAME, PushNotification.COL_MESSAGE_ID);
        database.execSQL(deleteSql, new Object[]{notification.messageId});
        database.close();
        database.close();
    }

    /**
     * Counts all stored rows, private or not and for any user; returns 0 when anything in the
     * query throws.
     */
    public static int getCount(Context context) {
        int result = 0;
        try {
            DatabaseHelper db = new DatabaseHelper(context);
            SQLiteDatabase database = db.getWritableDatabase();
            String countSql = String.format(Locale.ENGLISH, "SELECT COUNT(*) FROM %s;", PushNotification.TABLE_NAME);
            Cursor cursor = database.rawQuery(countSql, null);
            cursor.moveToFirst();
            // The result column is looked up by the name SQLite gives an unaliased COUNT(*)
            // expression.
            result = cursor.getInt(cursor.getColumnIndex("COUNT(*)"));
            database.close();
            cursor.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    /**
     * Counts, then deletes, rows whose RECEIVED_TIME is at or before the value
     * AppUtils.getMillisForDayOffset(-3) returns, and reports the count taken before the delete.
     * Exceptions are not caught here, so callers see database errors.
     */
    public static int purgeExpired(Context context) {
        DatabaseHelper db = new DatabaseHelper(context);
        SQLiteDatabase database = db.getWritableDatabase();

        String countDeletableSql = String.format(Locale.ENGLISH, "SELECT COUNT(*) FROM %s WHERE %s <= %d;",
                PushNotification.TABLE_NAME, PushNotification.COL_RECEIVED_TIME, AppUtils.getMillisForDayOffset(-3));
        Cursor cursor = database.rawQuery(countDeletableSql, null);
        cursor.moveToFirst();
        int deletableMessageCount = cursor.getInt(cursor.getColumnIndex("COUNT(*)"));

        String deleteSql = String.format(Locale.ENGLISH, "DELETE FROM %s WHERE %s <= %d;",
                PushNotification.TABLE_NAME, PushNotification.COL_RECEIVED_TIME, AppUtils.getMillisForDayOffset(-3));
        database.execSQL(deleteSql);
        cursor.close();
        database.close();

        return deletableMessageCount;
    }

    /**
     * Clears the badge flag of all stored notifications.
     *
     * @param messageId ID of the message sent by FCM.
     * @param context   Application Context.
     */
    public static int clearBadge(String messageId, Context context) {
        // Sets BADGE to "false" on every row in the table. Exceptions are swallowed, and 0 is
        // returned in every case.
        try {
            DatabaseHelper db = new DatabaseHelper(context);
            SQLiteDatabase database = db.getWritableDatabase();
            String whereClause = PushNotification.COL_MESSAGE_ID + " = ?";
            String[] whereArgs = {messageId};
            String updataSql = String.format(Locale.ENGLISH, "UPDATE %s SET %s = '%s'",
                    PushNotification.TABLE_NAME, PushNotification.COL_BADGE, "false");
            database.execSQL(updataSql);
            database.close();
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Schedules a local notification whose extras mirror the keys of a received push message. At
     * timeMillis, AlarmManager broadcasts them to NotificationBroadcastReceiver; RTC_WAKEUP takes
     * an epoch time in milliseconds and wakes the device to deliver.
     */
    public static void scheduleNotification(String text, String title, long timeMillis, String activity, Context context) {
        try {
            Intent intent;
            PendingIntent pendingIntent;
            AlarmManager alarmManager;
            Bundle bundle = new Bundle();
            bundle.putString(AppConstants.MESSAGE_ID_KEY, String.valueOf((int) System.currentTimeMillis() / 997777));
            bundle.putString(AppConstants.COLLAPSE_KEY,String.valueOf(System.currentTimeMillis()));
            bundle.putString(AppConstants.FROM_KEY,"");
            // Sent time and collapse key both come from the clock at scheduling time, not at
            // delivery time.
            bundle.putLong(AppConstants.SENT_TIME_KEY, System.currentTimeMillis());
            bundle.putString(AppConstants.MESSAGE_BODY_KEY, text);
            bundle.putString(AppConstants.MESSAGE_TITLE_KEY, title);
            bundle.putString(AppConstants.MESSAGE_IMAGE_KEY, "https://cdn.example/img/app_logo.png");
            bundle.putString(AppConstants.BADGE_KEY, "true");
            bundle.putString("true", "true");
            bundle.putString(AppConstants.MESSAGE_NEW_ACTION_URL_KEY, activity);
            bundle.putString(AppConstants.IS_PRIVATE_KEY, AppSession.getInstance().getUserProfile() != null && AppSession.getInstance().getUserProfile().fanId != null ? AppSession.getInstance().getUserProfile().fanId : (""));
            bundle.putString("notification_title", title);
            bundle.putString("notification_content", text);
            bundle.putString("type", "true");
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            intent = new Intent(context, NotificationBroadcastReceiver.class);
            intent.putExtras(bundle);
            // Each call uses its own request code, so every call gets its own PendingIntent,
            // extras and alarm.
            pendingIntent = PendingIntent.getBroadcast(context, (int) System.nanoTime(), intent, 0);
            // On newer platform levels AlarmManager.set treats the trigger time as inexact, so
            // delivery can come somewhat after timeMillis.
            alarmManager.set(AlarmManager.RTC_WAKEUP, timeMillis, pendingIntent);
        } catch (Exception exception) {
            // Failures are logged under the tag "sendNotification" and not rethrown to the caller.
            CrashLogger.logException("sendNotification", exception);
        }
    }
}
