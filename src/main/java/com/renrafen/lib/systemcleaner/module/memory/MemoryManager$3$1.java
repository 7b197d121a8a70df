package com.renrafen.lib.systemcleaner.module.memory;

/** Clean start of MemoryManager$3: the memory available before and the size of the apps to clean. */
public class MemoryManager$3$1 implements Runnable {
    private final MemoryManager$3 run;
    private final Long availableBefore;
    private final Long totalSize;

    public MemoryManager$3$1(MemoryManager$3 run, Long availableBefore, Long totalSize) {
        this.run = run;
        this.availableBefore = availableBefore;
        this.totalSize = totalSize;
    }

    @SuppressWarnings("unchecked")
    public void run() {
        run.val$listener.onExecStart(run.val$context, availableBefore, totalSize);
    }
}
