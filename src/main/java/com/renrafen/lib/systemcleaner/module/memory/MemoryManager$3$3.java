package com.renrafen.lib.systemcleaner.module.memory;

/** Clean finish of MemoryManager$3: the memory available after, the size cleaned, the memory available before. */
public class MemoryManager$3$3 implements Runnable {
    private final MemoryManager$3 run;
    private final Long availableAfter;
    private final Long totalSize;
    private final Long availableBefore;

    public MemoryManager$3$3(MemoryManager$3 run, Long availableAfter, Long totalSize, Long availableBefore) {
        this.run = run;
        this.availableAfter = availableAfter;
        this.totalSize = totalSize;
        this.availableBefore = availableBefore;
    }

    @SuppressWarnings("unchecked")
    public void run() {
        run.val$listener.onExecFinish(run.val$context, availableAfter, totalSize, availableBefore);
    }
}
