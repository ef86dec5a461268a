/*
 * Appends one event to the buffer's file while holding the busy flag, then restarts the delayed
 * flush.
 */
package com.payumoney.core.analytics;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class EventSaveTask implements Runnable {

    final AnalyticsEventBuffer buffer;
    final String evtData;

    EventSaveTask(AnalyticsEventBuffer buffer, String evtData) {
        this.buffer = buffer;
        this.evtData = evtData;
    }

    @Override
    public void run() {
        // Waits for the current holder to finish, then takes the buffer.
        while (buffer.busy) {
        }
        buffer.acquire();
        try {
            JSONObject evt = new JSONObject(evtData);
            String data = AnalyticsEventBuffer.readFile(buffer.context, buffer.fileName);
            JSONArray cur_eventArray = null;
            if (data == null || data.equalsIgnoreCase("")) {
                cur_eventArray = new JSONArray();
            } else {
                cur_eventArray = new JSONArray(data);
            }
            // Private mode truncates the file, so the whole array, old events plus the new one, is
            // rewritten.
            FileOutputStream fos = buffer.context.openFileOutput(buffer.fileName, Context.MODE_PRIVATE);
            try {
                cur_eventArray.put(cur_eventArray.length(), evt);
                fos.write(cur_eventArray.toString().getBytes());
            } finally {
                fos.close();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            // When the file cannot be written, the event goes to the preferences buffer so it is
            // kept.
            buffer.appendEvent(evtData);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every outcome. It frees the buffer and restarts the flush timer, so three
            // saves within 5 s lead to one flush.
            buffer.busy = false;
            buffer.scheduleFlush();
        }
    }
}
