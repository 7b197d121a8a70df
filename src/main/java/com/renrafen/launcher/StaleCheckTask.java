package com.renrafen.launcher;

/**
 * Delivers a BindTask's items only when its callbacks are still the model's current ones.
 */
public class StaleCheckTask implements Runnable {
    public final BindTask bindTask;

    public StaleCheckTask(BindTask bindTask) {
        this.bindTask = bindTask;
    }

    @Override
    public void run() {
        LauncherModel.Callbacks cur = bindTask.model.getCallbacks();
        LauncherModel.Callbacks stale = bindTask.callback; // possibly null

        // Only deliver to callbacks that are still the current ones
        if (stale == cur && cur != null) {
            // Only the items argument is passed; the other three are null.
            stale.bindUpdates(null, null, null, bindTask.items);
        }
    }
}
