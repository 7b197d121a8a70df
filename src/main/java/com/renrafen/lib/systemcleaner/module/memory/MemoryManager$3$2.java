package com.renrafen.lib.systemcleaner.module.memory;

import com.renrafen.lib.systemcleaner.module.memory.bean.AppClearInfo;

/** One app cleaned by MemoryManager$3: its place, the percent done and the sizes so far. */
public class MemoryManager$3$2 implements Runnable {
    private final MemoryManager$3 run;
    private final int index;
    private final int size;
    private final Long cleanedSize;
    private final Long totalSize;
    private final AppClearInfo info;

    public MemoryManager$3$2(MemoryManager$3 run, int index, int size, Long cleanedSize, Long totalSize, AppClearInfo info) {
        this.run = run;
        this.index = index;
        this.size = size;
        this.cleanedSize = cleanedSize;
        this.totalSize = totalSize;
        this.info = info;
    }

    @SuppressWarnings("unchecked")
    public void run() {
        run.val$listener.onItemExec(run.val$context, index, size, (index + 1) * 100 / size, info.getDataSize(), cleanedSize, totalSize, info);
    }
}
