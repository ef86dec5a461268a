/*
 * Saves personalisation tasks as rows in the "incomplete_tasks" SQLite table, hands them back one
 * at a time, and carries a task between Android components as a Parcelable. insertIncompleteTask
 * writes a row, popIncompleteTask reads one row and deletes it together with every row of the same
 * type, and deleteExpiredTasks purges rows by expiry_time. Each database method opens its own
 * DatabaseHelper connection and closes it before returning. Language and sports live in
 * SharedPrefsHelper preferences, not in the table.
 */
package com.brinelor.fanapp.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.Locale;

import org.json.JSONObject;

import com.brinelor.fanapp.database.DatabaseHelper;
import com.brinelor.fanapp.utils.AppUtils;
import com.brinelor.fanapp.utils.SharedPrefsHelper;

public class PersonalisationTask implements Parcelable {
    String id;
    String expiryTime;
    String sports;
    public String language;
    public String type;
    public String detailedData;
    public String title;
    public String description;
    /**
     * Static and shared by every call: each insertIncompleteTask overwrites it just before it is
     * stored, so between calls it holds the last inserted image URL.
     */
    static String personalisationImageUrl = "";
    public String personalisationImage;
    public PersonalisationTask() {
    }

    /**
     * Reads the nine strings in exactly the order writeToParcel writes them, so any field added or
     * moved must change both methods the same way.
     */
    protected PersonalisationTask(Parcel in) {
        language = in.readString();
        sports = in.readString();
        type = in.readString();
        title = in.readString();
        description = in.readString();
        detailedData = in.readString();
        id = in.readString();
        expiryTime = in.readString();
        personalisationImage = in.readString();
    }

    /**
     * Parcelable requires this CREATOR; it rebuilds a task through the protected Parcel
     * constructor.
     */
    public static final Creator<PersonalisationTask> CREATOR = new Creator<PersonalisationTask>() {
        @Override
        public PersonalisationTask createFromParcel(Parcel in) {
            return new PersonalisationTask(in);
        }

        @Override
        public PersonalisationTask[] newArray(int size) {
            return new PersonalisationTask[size];
        }
    };

    /**
     * Stores one row. language and sports are not saved. Every exception is swallowed, so a null
     * detailedData or personalisationImage just skips the insert.
     */
    public static void insertIncompleteTask(Context context, String type, String title, String description, String personalisationImage, String expiryTime, JSONObject detailedData) {
        try {
            // detailedData is stored as its JSON text, and the row is only written after this
            // conversion succeeds.
            String detailedDataStr = detailedData.toString();
            // An empty image string is replaced by the generic default image URL; any other value
            // is stored as given.
            if(personalisationImage.equals(""))
                personalisationImageUrl = "https://static.sportsapp.example/images/app/for_generic.jpg";
            else
                personalisationImageUrl = personalisationImage;
            ContentValues values = new ContentValues();
            values.put("type",type);
            values.put("title",title);
            values.put("description",description);
            values.put("personalisation_image", personalisationImageUrl);
            values.put("expiry_time",expiryTime);
            values.put("detailed_data",detailedDataStr);
            SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
            // SQLiteDatabase.insert returns the new row id, or -1 on error, and that value is only
            // logged at verbose level.
            long response = db.insert("incomplete_tasks",null,values);
            Log.v("data",String.valueOf(response));
            db.close();
        } catch (Exception e) {
            try {
                new StringBuilder().append("Personalisation  Insert failed..").append(e.getMessage()).toString();
            } catch (Exception e1) {
                new StringBuilder().append("Personalisation  Insert failed..").append(e1.getMessage()).toString();
            }
        }
    }

    /**
     * Returns "en" when the "pref_language" preference is null or empty; otherwise it returns the
     * stored value, reading the preference up to three times.
     */
    public static String getLanguage(Context context){
        if(SharedPrefsHelper.getString(context,"pref_language") == null || SharedPrefsHelper.getString(context,"pref_language").equals(""))
            return "en";
        else
            return SharedPrefsHelper.getString(context,"pref_language");
    }

    /**
     * Writes the value to both the instance field and the "sports" preference, and getSports reads
     * only the preference.
     */
    public final void setSports(Context context, String sports) {
        this.sports = sports;
        SharedPrefsHelper.putString(context, "sports", this.sports);
    }

    public static String getSports(Context context) {
        return SharedPrefsHelper.getString(context,"sports");
    }

    /**
     * Queries with no filter or order, keeps only the first row the cursor returns, then deletes
     * by type rather than by _id. With rows (1, quiz), (2, quiz), (3, poll) and row 1 first, it
     * returns task 1 and removes rows 1 and 2, leaving 3. It returns null when the table is empty
     * or any step throws.
     */
    public static PersonalisationTask popIncompleteTask(Context context) {
        try {
            SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
            Cursor cursor = db.query("incomplete_tasks", new String[] {
                        "_id", "type", "title", "description", "personalisation_image", "expiry_time", "detailed_data"
                    }, null, null, null, null, null);
            if (cursor.getCount() > 0) {
                PersonalisationTask task = new PersonalisationTask();
                if (cursor != null && cursor.moveToFirst()) {
                    task.id = cursor.getString(cursor.getColumnIndex("_id"));
                    task.type = cursor.getString(cursor.getColumnIndex("type"));
                    task.title = cursor.getString(cursor.getColumnIndex("title"));
                    task.description = cursor.getString(cursor.getColumnIndex("description"));
                    task.detailedData = cursor.getString(cursor.getColumnIndex("detailed_data"));
                    task.expiryTime = cursor.getString(cursor.getColumnIndex("expiry_time"));
                    task.personalisationImage = cursor.getString(cursor.getColumnIndex("personalisation_image"));
                }
                cursor.close();
                db.close();
                // The type is captured before the read connection is closed and a writable one is
                // opened for the delete.
                String type = task.type;
                db = new DatabaseHelper(context).getWritableDatabase();
                db.delete("incomplete_tasks", "type = ?", new String[] {String.valueOf(type)});
                db.close();
                return task;
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            new StringBuilder().append("Personalisation fetch failed..").append(e.getMessage()).toString();
        }
        return null;
    }

    /**
     * Deletes every row whose expiry_time is at or before the cutoff from
     * AppUtils.getMillisForDayOffset(-2). Locale.ENGLISH keeps the %d digits in ASCII for SQL.
     * Unlike insert and pop, this method has no try block, so database errors reach the caller.
     */
    public static void deleteExpiredTasks(Context context) {
        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        db.execSQL(String.format(Locale.ENGLISH, "DELETE FROM %s WHERE %s <= %d;", "incomplete_tasks", "expiry_time", AppUtils.getMillisForDayOffset(-2)));
        db.close();
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the read order of the Parcel constructor: language, sports, type,
        // title, description, detailedData, id, expiryTime, personalisationImage.
        dest.writeString(language);
        dest.writeString(sports);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(detailedData);
        dest.writeString(id);
        dest.writeString(expiryTime);
        dest.writeString(personalisationImage);
    }
}
