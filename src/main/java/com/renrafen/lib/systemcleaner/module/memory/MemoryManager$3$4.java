package com.renrafen.lib.systemcleaner.module.memory;

/** The last callback of MemoryManager$3. */
public class MemoryManager$3$4 implements Runnable {
    private final MemoryManager$3 run;

    public MemoryManager$3$4(MemoryManager$3 run) {
        this.run = run;
    }

    public void run() {
        run.val$listener.onComplete(run.val$context);
    }
}
