/*
 * Reports one killed app to the task's listener on the UI thread, with its position, a percent
 * done, its own size and the running and total sizes.
 */
package com.renrafen.lib.systemcleaner.module.memory;

import com.renrafen.lib.systemcleaner.module.memory.bean.AppClearInfo;

/** One app cleaned by MemoryCleanTask: its place, the percent done and the sizes so far. */
public class MemoryCleanItem implements Runnable {
    private final MemoryCleanTask task;
    private final int index;
    private final int size;
    private final Long cleanedSize;
    private final Long totalSize;
    private final AppClearInfo info;

    public MemoryCleanItem(MemoryCleanTask task, int index, int size, Long cleanedSize, Long totalSize, AppClearInfo info) {
        this.task = task;
        this.index = index;
        this.size = size;
        this.cleanedSize = cleanedSize;
        this.totalSize = totalSize;
        this.info = info;
    }

    @SuppressWarnings("unchecked")
    public void run() {
        // Percent uses integer math on the position counted from one: index 1 of 4 gives 2 * 100 /
        // 4 = 50. size also counts null entries, so skipped nulls keep the last percent below 100.
        task.listener.onItemExec(task.context, index, size, (index + 1) * 100 / size, info.getDataSize(), cleanedSize, totalSize, info);
    }
}
