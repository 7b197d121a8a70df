package com.renrafen.lib.systemcleaner.module.memory;

/** Clean start of MemoryCleanTask: the memory available before and the size of the apps to clean. */
public class MemoryCleanStart implements Runnable {
    private final MemoryCleanTask task;
    private final Long availableBefore;
    private final Long totalSize;

    public MemoryCleanStart(MemoryCleanTask task, Long availableBefore, Long totalSize) {
        this.task = task;
        this.availableBefore = availableBefore;
        this.totalSize = totalSize;
    }

    @SuppressWarnings("unchecked")
    public void run() {
        task.listener.onExecStart(task.context, availableBefore, totalSize);
    }
}
