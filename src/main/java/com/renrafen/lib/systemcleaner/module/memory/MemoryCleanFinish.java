package com.renrafen.lib.systemcleaner.module.memory;

/** Clean finish of MemoryCleanTask: the memory available after, the size cleaned, the memory available before. */
public class MemoryCleanFinish implements Runnable {
    private final MemoryCleanTask task;
    private final Long availableAfter;
    private final Long totalSize;
    private final Long availableBefore;

    public MemoryCleanFinish(MemoryCleanTask task, Long availableAfter, Long totalSize, Long availableBefore) {
        this.task = task;
        this.availableAfter = availableAfter;
        this.totalSize = totalSize;
        this.availableBefore = availableBefore;
    }

    @SuppressWarnings("unchecked")
    public void run() {
        task.listener.onExecFinish(task.context, availableAfter, totalSize, availableBefore);
    }
}
