package com.renrafen.lib.systemcleaner.interf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.os.health.HealthStats;
import android.os.health.SystemHealthManager;

import com.renrafen.lib.systemcleaner.listener.IExecListener;
import com.renrafen.lib.systemcleaner.listener.IScanListener;
import com.renrafen.lib.systemcleaner.module.ClearInfo;
import com.renrafen.lib.systemcleaner.module.battery.BatteryManager;
import com.renrafen.lib.systemcleaner.module.cache.JunkManager;
import com.renrafen.lib.systemcleaner.module.cpu.CpuManager;
import com.renrafen.lib.systemcleaner.module.memory.MemoryManager;
import com.renrafen.lib.systemcleaner.module.memory.bean.AppClearInfo;
import com.renrafen.lib.systemcleaner.time.TimeController;
import com.renrafen.lib.systemcleaner.util.ContextCheckUtil;
import com.renrafen.lib.systemcleaner.util.ThreadUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the cleaner managers, one of each per application. A scan finds its items on a worker
 * thread and reports them one by one on the main thread; a clean cleans them one by one the same
 * way. Both stop calling back once the caller's context is gone. S is the size type of the
 * callbacks: bytes as Long, or as Double.
 */
public abstract class AbsOptimizable<T extends ClearInfo, S> {
    private final Context application;

    protected AbsOptimizable(Context context) {
        application = context.getApplicationContext();
    }

    /** Makes the managers of this application; calling it again changes nothing. */
    public static void init(Context context) {
        MemoryManager.getInstance(context);
        JunkManager.getInstance(context);
        CpuManager.getInstance(context);
        BatteryManager.getInstance(context);
    }

    protected static boolean sameApp(AbsOptimizable<?, ?> manager, Context context) {
        return manager != null && manager.application == context.getApplicationContext();
    }

    /** The items to report, each with its size in bytes as getDataCacheSize; on the worker thread. */
    protected abstract List<T> find(Context context);

    /** A byte count as the size type of the callbacks. */
    protected abstract S size(long bytes);

    /** Cleans one item and returns the bytes it freed: an app is cleaned by killing its background processes. */
    protected long cleanItem(Context context, T item) {
        AppClearInfo app = (AppClearInfo) item;
        app.killProcess(context, null);
        return app.getDataSize();
    }

    public void scan(Context context, IScanListener<T, S> listener, IDataResult<List<T>> result, TimeController controller) {
        new Thread(() -> {
            if (listener != null) ThreadUtil.runOnUiThread(context, () -> listener.onScanStart(context));
            List<T> items;
            try {
                items = find(context);
            } catch (RuntimeException e) {
                if (result != null) ThreadUtil.runOnUiThread(context, () -> {
                    result.onError(context, -1, String.valueOf(e));
                    result.onComplete(context);
                });
                return;
            }
            int count = items.size();
            long total = 0;
            for (int index = 0; index < count; index++) {
                long start = System.currentTimeMillis();
                T item = items.get(index);
                int i = index;
                S before = size(total);
                total += item.getDataCacheSize();
                S sum = size(total);
                if (listener != null) ThreadUtil.runOnUiThread(context, () -> listener.onItemScanStart(context, i, count, i * 100 / count, before, item));
                if (controller != null) controller.onItemFinished(index, count, System.currentTimeMillis() - start);
                if (!ContextCheckUtil.isValid(context)) return;
                if (listener != null) ThreadUtil.runOnUiThread(context, () -> listener.onItemScanEnd(context, i, count, (i + 1) * 100 / count, size(item.getDataCacheSize()), sum, item));
            }
            S sum = size(total);
            ThreadUtil.runOnUiThread(context, () -> {
                if (listener != null) listener.onScanFinish(context, count, sum, items);
                if (result != null) {
                    result.onSuccess(context, items);
                    result.onComplete(context);
                }
            });
        }, "systemcleaner-scan").start();
    }

    public void clean(Context context, List<T> list, IExecListener<T, S> listener, TimeController controller) {
        new Thread(() -> {
            long total = 0;
            for (T item : list) total += item.getDataCacheSize();
            S count = size(list.size());
            S sum = size(total);
            if (listener != null) ThreadUtil.runOnUiThread(context, () -> listener.onExecStart(context, count, sum));
            long cleaned = 0;
            for (int index = 0; index < list.size(); index++) {
                long start = System.currentTimeMillis();
                T item = list.get(index);
                long freed = cleanItem(context, item);
                if (controller != null) controller.onItemFinished(index, list.size(), System.currentTimeMillis() - start);
                cleaned += freed;
                if (!ContextCheckUtil.isValid(context)) return;
                int i = index;
                S done = size(cleaned);
                if (listener != null) ThreadUtil.runOnUiThread(context, () -> listener.onItemExec(context, i, list.size(), (i + 1) * 100 / list.size(), size(freed), done, sum, item));
            }
            S done = size(cleaned);
            if (listener != null) ThreadUtil.runOnUiThread(context, () -> {
                listener.onExecFinish(context, count, done, sum);
                listener.onComplete(context);
            });
        }, "systemcleaner-clean").start();
    }

    /**
     * The running apps other than this one, one entry per installed package with the pids of its
     * processes and their memory (PSS) in bytes, most memory first.
     */
    protected static List<AppClearInfo> runningApps(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();
        Map<String, List<Integer>> pids = new LinkedHashMap<>();
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : processes == null ? new ArrayList<ActivityManager.RunningAppProcessInfo>() : processes) {
            String[] packages = process.pkgList != null ? process.pkgList : new String[]{process.processName};
            for (String pkg : packages) {
                if (pkg.equals(context.getPackageName())) continue;
                if (!pids.containsKey(pkg)) pids.put(pkg, new ArrayList<>());
                pids.get(pkg).add(process.pid);
            }
        }
        List<AppClearInfo> apps = new ArrayList<>();
        for (Map.Entry<String, List<Integer>> entry : pids.entrySet()) {
            PackageInfo info;
            try {
                info = pm.getPackageInfo(entry.getKey(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
            int[] ids = new int[entry.getValue().size()];
            for (int i = 0; i < ids.length; i++) ids[i] = entry.getValue().get(i);
            long bytes = 0;
            Debug.MemoryInfo[] memory = am.getProcessMemoryInfo(ids);
            for (Debug.MemoryInfo m : memory == null ? new Debug.MemoryInfo[0] : memory) bytes += m.getTotalPss() * 1024L;
            AppClearInfo app = new AppClearInfo(entry.getKey(), ids, info.applicationInfo.uid, bytes, info);
            app.setAppName(String.valueOf(info.applicationInfo.loadLabel(pm)));
            app.setAppIcon(info.applicationInfo.loadIcon(pm));
            app.setDataCacheSize(bytes);
            apps.add(app);
        }
        Collections.sort(apps, (a, b) -> Long.compare(b.getDataSize(), a.getDataSize()));
        return apps;
    }

    /**
     * The running apps that have some of the given use, most first: the sum of those measurements
     * that SystemHealthManager keeps for the app's uid (CPU time, power drawn).
     */
    protected static List<AppClearInfo> runningAppsUsing(Context context, int... keys) {
        Map<String, Long> use = new HashMap<>();
        List<AppClearInfo> apps = new ArrayList<>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return apps;
        SystemHealthManager health = (SystemHealthManager) context.getSystemService(Context.SYSTEM_HEALTH_SERVICE);
        for (AppClearInfo app : runningApps(context)) {
            HealthStats stats = health.takeUidSnapshot(app.packageInfo.applicationInfo.uid);
            long sum = 0;
            for (int key : keys) if (stats != null && stats.hasMeasurement(key)) sum += stats.getMeasurement(key);
            if (sum <= 0) continue;
            use.put(app.packageName, sum);
            apps.add(app);
        }
        Collections.sort(apps, (a, b) -> Long.compare(use.get(b.packageName), use.get(a.packageName)));
        return apps;
    }
}
