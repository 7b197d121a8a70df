package com.renrafen.lib.systemcleaner.module.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;

import com.renrafen.lib.systemcleaner.interf.AbsOptimizable;
import com.renrafen.lib.systemcleaner.listener.IExecListener;
import com.renrafen.lib.systemcleaner.module.memory.bean.AppClearInfo;
import com.renrafen.lib.systemcleaner.time.TimeController;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Memory boost: a scan lists the running apps other than this one with their memory in bytes; a
 * clean kills their background processes (MemoryCleanTask) and then tells each OptListener the
 * share of memory in use.
 */
public class MemoryManager extends AbsOptimizable<AppClearInfo, Long> {
    private static MemoryManager instance;

    final List<OptListener> optListeners = new CopyOnWriteArrayList<>();
    private ActivityManager.MemoryInfo memoryInfo;
    private long memoryTime;

    public interface OptListener {
        void onMemoryPercentChanged(int usedPercent);
    }

    private MemoryManager(Context context) {
        super(context);
    }

    public static synchronized MemoryManager getInstance(Context context) {
        if (!sameApp(instance, context)) instance = new MemoryManager(context);
        return instance;
    }

    public void addListener(OptListener listener) {
        optListeners.add(listener);
    }

    @Override
    public void clean(Context context, List<AppClearInfo> list, IExecListener<AppClearInfo, Long> listener, TimeController controller) {
        new Thread(new MemoryCleanTask(this, list, context, listener, controller), "systemcleaner-clean").start();
    }

    @Override
    protected List<AppClearInfo> find(Context context) {
        return runningApps(context);
    }

    @Override
    protected Long size(long bytes) {
        return bytes;
    }

    public long getAvailableMemory(Context context) {
        return memoryInfo(context).availMem;
    }

    public long getTotalMemory(Context context) {
        return memoryInfo(context).totalMem;
    }

    /** The system's figures, read again after a second or after a clean, so that reads close together agree. */
    private synchronized ActivityManager.MemoryInfo memoryInfo(Context context) {
        long now = SystemClock.elapsedRealtime();
        if (memoryInfo == null || now - memoryTime >= 1000) {
            memoryInfo = new ActivityManager.MemoryInfo();
            ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
            memoryTime = now;
        }
        return memoryInfo;
    }

    static void refreshAfterClean(MemoryManager manager) {
        synchronized (manager) {
            manager.memoryInfo = null;
        }
    }

    /** The running apps other than this one, less those in ignored (may be null). */
    public int getRunningAppCount(Context context, Collection<String> ignored) {
        int count = 0;
        for (AppClearInfo app : runningApps(context)) {
            if (ignored == null || !ignored.contains(app.packageName)) count++;
        }
        return count;
    }
}
