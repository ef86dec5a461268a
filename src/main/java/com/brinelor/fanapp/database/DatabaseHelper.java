/*
 * Opens the app's SQLite database brinelor.db at schema version 5 and defines its two tables: one
 * holding received push notifications keyed by message id, and incomplete_tasks holding task
 * records with an expiry time. SQLiteOpenHelper calls onCreate when the file is first created and
 * onUpgrade when the stored version is lower than the one given here. The upgrade drops both
 * tables and rebuilds them through onCreate, so every stored row is lost.
 */
package com.brinelor.fanapp.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.brinelor.fanapp.model.PushNotification;

/**
 * To create and manage two tables, i.e. incomplete_tasks and the push notification table
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context){
        // Raising this version number makes the next open call onUpgrade, which deletes all rows
        // in both tables.
        super(context, "brinelor.db", null, 5);
    }

    /**
     * To create two tables, i.e. incomplete_tasks and the push notification table
     * @param sqLiteDatabase: instance of SQLiteDatabase
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        try {
            // Column names come from the PushNotification constants; the message id column is the
            // primary key, so two rows cannot share a message id.
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS "+PushNotification.TABLE_NAME + "(" + PushNotification.COL_MESSAGE_ID + " Double primary key, "
                    + PushNotification.COL_MESSAGE_TYPE + " Text, " + PushNotification.COL_COLLAPSE_KEY + " Text, " + PushNotification.COL_MSG_FROM + " Text, "
                    + PushNotification.COL_MSG_TO + " Text, " + PushNotification.COL_BODY + " Text, " + PushNotification.COL_TITLE + " Text, " + PushNotification.COL_ICON
                    + " Text, " + PushNotification.COL_IMAGE + " Text, " + PushNotification.COL_SENT_TIME + " Double, " + PushNotification.COL_RECEIVED_TIME + " Double, "
                    + PushNotification.COL_ACTIVITY + " Text," + PushNotification.COL_PRIVATE + " Text," + PushNotification.COL_BADGE + " Text," + PushNotification.COL_UID + " Text"
                    + ");");
            // Every column except detailed_data is NOT NULL, so an insert must supply type, title,
            // description, personalisation_image and expiry_time.
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS incomplete_tasks(_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT NOT NULL, title TEXT NOT NULL, description TEXT NOT NULL, personalisation_image TEXT NOT NULL, detailed_data TEXT, expiry_time DATETIME not null);");
        }catch(Exception e){
            new StringBuilder("Database table creation failed!").append(e.getMessage());
        }

    }

    /**
     * To drop both incomplete_tasks and the push notification table and then recreate them
     * @param sqLiteDatabase : instance of SQLiteDatabase
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        try {
            // The old and new version numbers are only logged; any upgrade does the same full drop
            // and rebuild.
            Log.w(DatabaseHelper.class.getName(), "Upgrading database from version " + i + " to " + i1 + ", which will destroy all old data");
            // Both tables are dropped first so that the IF NOT EXISTS statements in onCreate build
            // them fresh with the current columns.
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + PushNotification.TABLE_NAME);
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS incomplete_tasks");
            onCreate(sqLiteDatabase);
        }catch(Exception e){
            new StringBuilder("Database update failed!").append(e.getMessage());
        }
    }
}
