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

/**
 * Kills the processes of each list entry in order and reports progress on the UI thread. It then
 * notifies percent listeners and posts the before and after memory figures.
 */
public class MemoryManager$3 implements Runnable {
    public final Context val$context;
    public final TimeController val$controller;
    public final IExecListener val$listener;
    public final List val$list;
    public final MemoryManager this$0;

    public MemoryManager$3(MemoryManager manager, List list, Context context, IExecListener listener, TimeController controller) {
        this.this$0 = manager;
        this.val$list = list;
        this.val$context = context;
        this.val$listener = listener;
        this.val$controller = controller;
    }

    public void run() {
        Long cleanedSize = 0L;
        Long totalSize = cleanedSize;

        // Null entries are skipped, so the total covers only real entries.
        for(int index = 0; index < this.val$list.size(); ++index) {
            AppClearInfo info = (AppClearInfo)this.val$list.get(index);
            if (info != null) {
                totalSize = totalSize + info.getDataSize();
            }
        }

        // Read before any kill so the final callback can compare against it.
        Long availableBefore = this.this$0.getAvailableMemory(this.val$context);
        if (this.val$listener != null) {
            ThreadUtil.runOnUiThread(this.val$context, new MemoryManager$3$1(this, availableBefore, totalSize));
        }

        ActivityManager activityManager = (ActivityManager)this.val$context.getSystemService("activity");
        // size also counts null entries, while index counts only the entries actually processed.
        int size = this.val$list.size();
        Iterator iterator = this.val$list.iterator();

        // the index only advances for non-null entries
        int index = 0;
        while (iterator != null && iterator.hasNext()) {
            long startTime = System.currentTimeMillis();
            AppClearInfo info = (AppClearInfo)iterator.next();
            if (info == null) {
                continue;
            }
            info.killProcess(this.val$context, activityManager);
            long endTime = System.currentTimeMillis();
            if (this.val$controller != null) {
                this.val$controller.onItemFinished(index, size, endTime - startTime);
            }

            cleanedSize = cleanedSize + info.getDataSize();
            if (this.val$listener != null) {
                // If the context is no longer valid, the whole run stops here: no refresh, no
                // percent update and no final callbacks.
                if (!ContextCheckUtil.isValid(this.val$context)) {
                    return;
                }
                ThreadUtil.runOnUiThread(this.val$context, new MemoryManager$3$2(this, index, size, cleanedSize, totalSize, info));
            }
            index++;
        }

        if (!this.val$list.isEmpty()) {
            MemoryManager.refreshAfterClean(this.this$0);
        }

        Iterator optIterator = this.this$0.optListeners.iterator();

        while(optIterator.hasNext()) {
            MemoryManager.OptListener optListener = (MemoryManager.OptListener)optIterator.next();
            // Used percentage, e.g. 1 of 4 units free gives (1 - 0.25) * 100 = 75.
            optListener.onMemoryPercentChanged((int)((1.0F - this.this$0.getAvailableMemory(this.val$context) * 1.0F / this.this$0.getTotalMemory(this.val$context) * 1.0F) * 100.0F));
        }

        // Read after the refresh so the figure reflects the kills.
        Long availableAfter = this.this$0.getAvailableMemory(this.val$context);
        if (this.val$listener != null) {
            ThreadUtil.runOnUiThread(this.val$context, new MemoryManager$3$3(this, availableAfter, totalSize, availableBefore));
            ThreadUtil.runOnUiThread(this.val$context, new MemoryManager$3$4(this));
        }

    }
}
