/*
 * Delivers the final onComplete callback of a MemoryCleanTask, posted to the UI thread after the
 * finish figures.
 */
package com.renrafen.lib.systemcleaner.module.memory;

/** The last callback of MemoryCleanTask. */
public class MemoryCleanComplete implements Runnable {
    private final MemoryCleanTask task;

    public MemoryCleanComplete(MemoryCleanTask task) {
        this.task = task;
    }

    public void run() {
        task.listener.onComplete(task.context);
    }
}
