// Stand-in for com.google.android.gms.tasks.Tasks: finished tasks for the other stand-ins to return.
package com.google.android.gms.tasks;

public final class Tasks {
    public static <T> Task<T> forResult(T result) {
        return new Task<T>(result);
    }
}
