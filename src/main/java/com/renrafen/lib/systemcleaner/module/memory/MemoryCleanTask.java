/*
 * Cleans memory for MemoryManager on a worker thread. It sums the listed apps' sizes, reads
 * available memory, posts the start, kills each app's background processes with per-item progress,
 * then drops the manager's cached memory figures, tells each OptListener the percent in use, and
 * posts finish and complete through ThreadUtil.
 */
package com.renrafen.lib.systemcleaner.module.memory;

import android.app.ActivityManager;
import android.content.Context;

import com.renrafen.lib.systemcleaner.listener.IExecListener;
import com.renrafen.lib.systemcleaner.module.memory.bean.AppClearInfo;
import com.renrafen.lib.systemcleaner.time.TimeController;
import com.renrafen.lib.systemcleaner.util.ContextCheckUtil;
import com.renrafen.lib.systemcleaner.util.ThreadUtil;

import java.util.Iterator;
import java.util.List;

public class MemoryCleanTask implements Runnable {
    public final Context context;
    public final TimeController controller;
    public final IExecListener listener;
    public final List list;
    public final MemoryManager manager;

    public MemoryCleanTask(MemoryManager manager, List list, Context context, IExecListener listener, TimeController controller) {
        this.manager = manager;
        this.list = list;
        this.context = context;
        this.listener = listener;
        this.controller = controller;
    }

    public void run() {
        Long cleanedSize = 0L;
        Long totalSize = cleanedSize;

        // Null entries add nothing to the total.
        for(int index = 0; index < this.list.size(); ++index) {
            AppClearInfo info = (AppClearInfo)this.list.get(index);
            if (info != null) {
                totalSize = totalSize + info.getDataSize();
            }
        }

        // Read before any kill, so the finish can set it against the memory free afterwards.
        Long availableBefore = this.manager.getAvailableMemory(this.context);
        if (this.listener != null) {
            ThreadUtil.runOnUiThread(this.context, new MemoryCleanStart(this, availableBefore, totalSize));
        }

        ActivityManager activityManager = (ActivityManager)this.context.getSystemService(Context.ACTIVITY_SERVICE);
        // The count includes null entries, so the controller and item callbacks get the list's
        // full size.
        int size = this.list.size();
        Iterator iterator = this.list.iterator();

        // the index only advances for non-null entries
        int index = 0;
        while (iterator != null && iterator.hasNext()) {
            long startTime = System.currentTimeMillis();
            AppClearInfo info = (AppClearInfo)iterator.next();
            if (info == null) {
                continue;
            }
            info.killProcess(this.context, activityManager);
            long endTime = System.currentTimeMillis();
            if (this.controller != null) {
                this.controller.onItemFinished(index, size, endTime - startTime);
            }

            // Counts each app's recorded size, not memory measured as freed.
            cleanedSize = cleanedSize + info.getDataSize();
            if (this.listener != null) {
                // Checked only when a listener is set and only after this item's kill, so a
                // context that is gone stops the remaining kills and the finish callbacks.
                if (!ContextCheckUtil.isValid(this.context)) {
                    return;
                }
                ThreadUtil.runOnUiThread(this.context, new MemoryCleanItem(this, index, size, cleanedSize, totalSize, info));
            }
            index++;
        }

        // Drops the cached figures so the reads below see the freed memory; otherwise a read
        // within a second of availableBefore would return the same value.
        if (!this.list.isEmpty()) {
            MemoryManager.refreshAfterClean(this.manager);
        }

        Iterator optIterator = this.manager.optListeners.iterator();

        while(optIterator.hasNext()) {
            MemoryManager.OptListener optListener = (MemoryManager.OptListener)optIterator.next();
            // Percent in use, truncated: 1.5 GB available of 4 GB gives (1 - 0.375) * 100 = 62.5,
            // so 62.
            optListener.onMemoryPercentChanged((int)((1.0F - this.manager.getAvailableMemory(this.context) * 1.0F / this.manager.getTotalMemory(this.context) * 1.0F) * 100.0F));
        }

        Long availableAfter = this.manager.getAvailableMemory(this.context);
        if (this.listener != null) {
            ThreadUtil.runOnUiThread(this.context, new MemoryCleanFinish(this, availableAfter, totalSize, availableBefore));
            ThreadUtil.runOnUiThread(this.context, new MemoryCleanComplete(this));
        }

    }
}
