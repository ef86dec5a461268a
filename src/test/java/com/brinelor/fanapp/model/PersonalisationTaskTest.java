/*
 * Checks the incomplete-task reminders stored through PersonalisationTask: deleteExpiredTasks
 * removes the tasks whose expiry has passed, and each popIncompleteTask call returns and removes
 * one remaining task.
 */
package com.brinelor.fanapp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.brinelor.fanapp.utils.AppUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The unfinished-task reminders (a lineup or deposit left half done) kept in SQLite.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalisationTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void expiredTasksArePurgedAndTheRestPoppedOnce() throws Exception {
        // The expiry is three days in the past, so the purge removes this task.
        PersonalisationTask.insertIncompleteTask(context, "create_team", "Finish your team", "2 players left", "",
                String.valueOf(AppUtils.getMillisForDayOffset(-3)), new JSONObject());
        // The expiry is one hour ahead (3600000 ms), so this task survives; its detail JSON is
        // stored and returned as text.
        PersonalisationTask.insertIncompleteTask(context, "deposit", "Finish your deposit", "Rs 100", "",
                String.valueOf(AppUtils.getNowMillis() + 3600000L), new JSONObject().put("amount", 100));

        PersonalisationTask.deleteExpiredTasks(context);

        PersonalisationTask task = PersonalisationTask.popIncompleteTask(context);
        assertEquals("deposit", task.type);
        assertEquals("{\"amount\":100}", task.detailedData);
        // The first pop removed the only remaining task, so the next pop finds none.
        assertNull(PersonalisationTask.popIncompleteTask(context));
    }
}
