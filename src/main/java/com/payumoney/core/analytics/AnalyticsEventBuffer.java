/*
 * Buffers analytics events as a JSON array in a private app file, plus an overflow JSON array
 * string kept in shared preferences, and uploads the combined array after a delay. Writers wait on
 * the volatile busy flag and then call acquire(). flush() merges the preferences array into the
 * file under bufferLock, wraps the result as an object with key "d", and hands it to an uploader
 * together with this buffer. release() clears busy and schedules another flush while preferences
 * still hold data. A default uncaught-exception handler set at construction moves pending
 * preferences events into the file before passing the crash on.
 */
package com.payumoney.core.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.payumoney.core.callback.Resettable;
import com.payumoney.core.utils.ConnectivityUtils;
import com.payumoney.core.utils.PrefsStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsEventBuffer implements Resettable {

    /**
     * Single process-wide instance; the first getInstance call fixes the context and file name for
     * every later caller.
     */
    private static AnalyticsEventBuffer instance = null;
    /**
     * Upload delay of 5 * 1000 = 5000 ms, counted from the most recent scheduleFlush call.
     */
    private long flushDelayMs = 5 * 1000;

    final Context context;
    /**
     * busy marks that some thread is reading or writing the buffer; merging is set while flush
     * folds preferences events into the file, and appendEvent waits on it.
     */
    volatile boolean busy = false, merging;
    /**
     * bufferKey is the preferences key holding the overflow array; fileName names both the private
     * file and the preferences store.
     */
    String bufferKey = "analytics_buffer_key",
            fileName;

    Timer flushTimer;

    /**
     * Guards the read-append-commit of the preferences array against the merge in flush.
     */
    private final Object bufferLock = new Object();

    private AnalyticsEventBuffer(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;

        // The previous handler is kept so the crash still reaches it after the events are saved.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(
                new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread thread, Throwable ex) {
                        while (busy) {
                        }
                        acquire();
                        try {
                            Context ctx = AnalyticsEventBuffer.this.context;
                            // The file is rewritten only when preferences hold something, with the
                            // preferences events appended after the file's own. The key is then
                            // removed so the same events are not stored twice.
                            if (PrefsStore.getString(AnalyticsEventBuffer.this.context, AnalyticsEventBuffer.this.fileName, bufferKey).length() > 0) {
                                String existing = readFile(ctx, AnalyticsEventBuffer.this.fileName);
                                // An empty file gives a fresh array, because JSONArray cannot
                                // parse an empty string.
                                JSONArray always = existing.length() > 0 ? new JSONArray(existing) : new JSONArray();
                                JSONArray main = new JSONArray(PrefsStore.getString(AnalyticsEventBuffer.this.context, AnalyticsEventBuffer.this.fileName, bufferKey).toString());

                                for (int i = 0; i < main.length(); i++) {
                                    JSONObject temp = main.getJSONObject(i);
                                    always.put(always.length(), temp);
                                }
                                FileOutputStream fos = ctx.openFileOutput(AnalyticsEventBuffer.this.fileName, Context.MODE_PRIVATE);
                                fos.write(always.toString().getBytes());
                                fos.close();
                                PrefsStore.remove(ctx, AnalyticsEventBuffer.this.fileName, bufferKey);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (Exception ex1) {
                            ex1.printStackTrace();
                        }
                        busy = false;
                        // busy is cleared before the crash is forwarded to the previous handler.
                        defaultHandler.uncaughtException(thread, ex);
                    }
                });
    }

    /**
     * Lazy double-checked creation; later calls ignore their arguments and return the first
     * instance.
     */
    public static AnalyticsEventBuffer getInstance(Context context, String fileName) {
        if (instance == null) {
            synchronized (AnalyticsEventBuffer.class) {
                if (instance == null) {
                    instance = new AnalyticsEventBuffer(context, fileName);
                }
            }
        }
        return instance;
    }

    /**
     * Returns fileArray with every mergeArray object appended, for example 3 file events plus 2
     * buffered give 5. It writes that array to the file and removes the preferences key. On any
     * exception it returns fileArray unchanged, and it clears merging in every case.
     */
    private JSONArray mergeEvents(JSONArray fileArray, JSONArray mergeArray) {
        FileOutputStream fos = null;
        try {
            // Copying through a string leaves fileArray intact for the failure return.
            JSONArray always = new JSONArray(fileArray.toString());
            for (int i = 0; i < mergeArray.length(); i++) {
                JSONObject temp = mergeArray.getJSONObject(i);
                always.put(temp);
            }

            Context ctx = context;
            fos = context.openFileOutput(AnalyticsEventBuffer.this.fileName, Context.MODE_PRIVATE);
            fos.write(always.toString().getBytes());
            PrefsStore.remove(ctx, AnalyticsEventBuffer.this.fileName, bufferKey);
            return always;
        } catch (Exception e) {
            e.printStackTrace();
            return fileArray;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            merging = false;
        }
    }

    /**
     * Returns the whole file decoded as UTF-8, or an empty string when reading fails; a missing
     * file is created empty first.
     */
    public static String readFile(final Context ctx, String fileName) {
        String ans = "";
        try {
            File directory = ctx.getFilesDir();
            File file = new File(directory, fileName);
            if (!file.exists()) {
                // Creating the empty file lets openFileInput below succeed on first use.
                ctx.openFileOutput(fileName, Context.MODE_PRIVATE).close();
            }

            FileInputStream fis = ctx.openFileInput(fileName);
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                int t = 0;

                while ((t = fis.read()) != -1) {
                    // Bytes are collected and decoded together as UTF-8.
                    bos.write(t);

                }
                ans = new String(bos.toByteArray(), "UTF-8");
            } finally {
                fis.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ans;
    }

    // Spins until no other writer holds the buffer, then takes it.
    synchronized void acquire() {
        // Because acquire is synchronized, a second caller waits for the monitor while the first
        // spins; the volatile read lets it see busy cleared by other threads.
        while (busy) {
        }

        busy = true;
    }

    /**
     * Cancels any pending flush and starts a new timer, so a burst of events leads to one flush
     * 5000 ms after the last call.
     */
    void scheduleFlush() {
        if (flushTimer != null) {
            flushTimer.cancel();
        }

        flushTimer = new Timer();

        flushTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                flush();
            }
        }, flushDelayMs);
    }

    /**
     * Frees the buffer and schedules a flush when the preferences string is longer than one
     * character; a stored empty array, "[]" with length 2, also counts.
     */
    void release() {
        busy = false;
        int size = PrefsStore.getString(context, fileName, bufferKey).length();
        if (size > 1) {
            scheduleFlush();
        }
    }

    /**
     * Takes the buffer, returns early when offline, merges preferences events into the file, then
     * posts the payload. In the upload branch busy is left set here and this buffer is passed to
     * the uploader.
     */
    void flush() {
        while (busy) {

        }

        acquire();

        // busy is cleared before returning so other writers are not held while offline.
        if (!ConnectivityUtils.isNetworkAvailable(context) || context == null) {
            busy = false;
            return;
        }

        String data = null;

        try {
            data = readFile(context, fileName);

            JSONArray fileArray;
            // An empty file means no stored events, and JSONArray cannot parse an empty string.
            if (data == null || data.equalsIgnoreCase("")) {
                fileArray = new JSONArray();
            } else {
                fileArray = new JSONArray(data);
            }

            synchronized (bufferLock) {
                // Merging runs under bufferLock so appendEvent cannot commit between the
                // preferences read and the key removal in mergeEvents.
                if (PrefsStore.getString(context, fileName, bufferKey).length() > 1) {
                    merging = true;
                    fileArray = mergeEvents(fileArray, new JSONArray(PrefsStore.getString(context, fileName, bufferKey)));
                }
            }

            // With nothing to send, the pending timer is cancelled and the buffer freed.
            if (fileArray.length() > 0) {
                JSONObject superObj = new JSONObject();
                try {
                    superObj.put("d", fileArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String url = "https://api.clevertap.com/1/upload";
                EventUploader uploader = new EventUploader();
                uploader.upload(url, superObj.toString(), this);
            } else {
                if (flushTimer != null) {
                    flushTimer.cancel();
                }
                busy = false;
            }

        } catch (Exception e) {
            // Any read, parse or merge failure frees the buffer through release, which may
            // schedule another attempt.
            e.printStackTrace();
            release();
        }
    }

    @Override
    public void reset() {
        context.deleteFile(fileName);
        release();
    }

    /**
     * Adds one event to the preferences array on a new thread; used when the file is busy or could
     * not be written.
     */
    final void appendEvent(final String evtData) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Waits out an in-progress merge so mergeEvents' key removal is not undone by
                    // a stale array.
                    while (merging) {
                    }
                    synchronized (bufferLock) {
                        // Read, append and commit all run inside bufferLock, so concurrent appends
                        // do not overwrite each other.
                        String eventPrefsList = PrefsStore.getString(context, fileName, bufferKey);

                        JSONArray cur_eventArray;
                        if (eventPrefsList == null || eventPrefsList.equalsIgnoreCase("")) {
                            cur_eventArray = new JSONArray();
                        } else {
                            cur_eventArray = new JSONArray(eventPrefsList);
                        }

                        JSONObject evt = new JSONObject(evtData);
                        cur_eventArray.put(evt);

                        Context ctx = context;
                        String FILE_NAME = fileName;
                        String BUFFER_KEY = bufferKey;
                        String value = cur_eventArray.toString();
                        SharedPreferences prefs = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString(BUFFER_KEY, value);
                        // commit writes synchronously, so the new value is stored before the lock
                        // is released.
                        editor.commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        ).start();
    }

}
