package app.core.task.manager;

import android.content.Context;

/**
 * The app's tasks (a boost or a junk clean done, the message assistant turned on), whose states
 * TaskReporter keeps; one manager per app, made by the screens that finish a task.
 */
public class TaskManager {
    private static TaskManager sInstance;
    private final Context context;

    private TaskManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TaskManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TaskManager(context);
        }
        return sInstance;
    }
}
