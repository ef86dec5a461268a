/*
 * Static wrappers around one private preferences file named FANZONE_SHAREDPREFERENCES, looked up
 * again on each call. Getters return "", false or 0 for a missing key, so a stored default cannot
 * be told apart from an absent key. Puts use apply, which writes to disk in the background. remove
 * uses commit, which writes before returning.
 */
package com.brinelor.fanapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

public final class SharedPrefsHelper {

    public static String getString(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("FANZONE_SHAREDPREFERENCES", Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("FANZONE_SHAREDPREFERENCES", Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("FANZONE_SHAREDPREFERENCES", Context.MODE_PRIVATE);
        sharedPreferences.edit().putLong(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("FANZONE_SHAREDPREFERENCES", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("FANZONE_SHAREDPREFERENCES", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Records a deadline under update_reminder_timeout and then stores the flag, as two separate
     * edits.
     */
    public static void putBooleanWithReminder(Context context, String key, boolean value) {
        // Now in epoch milliseconds. The offset 60 * 1000 * 60 * 15 equals 54,000,000 ms; it is
        // computed in int, where it fits, and then added to this long.
        long date = Calendar.getInstance().getTimeInMillis();
        // reminder timeout is 15 hours from now
        long reminderTimeout = date + (60 * 1000 * 60 * 15);
        SharedPreferences sharedPreferences = context.getSharedPreferences("FANZONE_SHAREDPREFERENCES", Context.MODE_PRIVATE);
        sharedPreferences.edit().putLong("update_reminder_timeout", reminderTimeout).apply();
        sharedPreferences = context.getSharedPreferences("FANZONE_SHAREDPREFERENCES", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("FANZONE_SHAREDPREFERENCES", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }

    public static long getLong(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("FANZONE_SHAREDPREFERENCES", Context.MODE_PRIVATE);
        return sharedPreferences.getLong(key, 0);
    }

    public static int getInt(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("FANZONE_SHAREDPREFERENCES", Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, 0);
    }

    public static void remove(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("FANZONE_SHAREDPREFERENCES", Context.MODE_PRIVATE);
        // commit returns a success flag that is not used here; the removal has reached disk by the
        // time this returns.
        sharedPreferences.edit().remove(key).commit();
    }

}
