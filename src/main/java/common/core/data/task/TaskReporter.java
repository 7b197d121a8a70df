package common.core.data.task;

import android.content.Context;

import app.core.launcher.prefs.AdClickStore;

/**
 * The state of the app's tasks (such as enabling the message assistant), kept in the app's
 * preferences under each task's key.
 */
public class TaskReporter {

    public static final int STATUS_DONE = 1;

    /** Stores the task's status; extra is reserved, and callers pass null. */
    public static void markTask(Context context, String taskKey, int status, Object extra) {
        AdClickStore.prefs(context).edit().putInt(taskKey, status).apply();
    }
}
