/*
 * Extends Robolectric's ActivityManager shadow with per-process memory. run() records a process
 * and its PSS in kB, getProcessMemoryInfo reports that figure back per pid, and
 * killBackgroundProcesses drops a package's processes and adds their PSS to the available memory.
 * memory() sets the device totals, install() adds a package, and run() also stores CPU time and
 * power for the uid in the SystemHealthManager shadow.
 */
package com.renrafen.launcher.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.os.Parcel;
import android.os.health.HealthStats;
import android.os.health.HealthStatsWriter;
import android.os.health.SystemHealthManager;
import android.os.health.UidHealthStats;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Robolectric's ActivityManager with what a device gives a running process beside it, for the
 * start's device file and the cleaner tests: each process's memory (getProcessMemoryInfo, which
 * Robolectric answers with null), and killBackgroundProcesses ending the package's processes and
 * giving their memory back. The helpers install an app and start a process with its memory, CPU
 * time and power use (the last two through Robolectric's SystemHealthManager).
 */
@Implements(ActivityManager.class)
public class ShadowDeviceActivityManager extends ShadowActivityManager {
    /**
     * Maps pid to PSS in kB; it is static, so all instances share it, and only run() fills it.
     */
    private static final Map<Integer, Integer> PSS_KB = new HashMap<>();

    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
            // Only otherPss is set; a pid that run() never saw reports 0 kB.
            infos[i].otherPss = PSS_KB.getOrDefault(pids[i], 0);
        }
        return infos;
    }

    @Override
    @Implementation
    protected void killBackgroundProcesses(String packageName) {
        // Robolectric's own handling runs first; the process list and memory are then adjusted
        // here.
        super.killBackgroundProcesses(packageName);
        List<ActivityManager.RunningAppProcessInfo> left = new ArrayList<>();
        long freedKb = 0;
        for (ActivityManager.RunningAppProcessInfo process : getRunningAppProcesses()) {
            // A process is killed when its package list names the package; one with a null list is
            // kept.
            if (process.pkgList != null && Arrays.asList(process.pkgList).contains(packageName)) {
                freedKb += PSS_KB.getOrDefault(process.pid, 0);
            } else {
                left.add(process);
            }
        }
        setProcesses(left);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Reads the memory last set, by memory() or an earlier kill, so freed memory accumulates
        // over kills.
        getMemoryInfo(memory);
        // freedKb is a long, so the kB-to-bytes product does not overflow int: two killed
        // processes of 20000 and 30000 kB add 50000 × 1024 = 51,200,000 bytes.
        memory.availMem += freedKb * 1024;
        setMemoryInfo(memory);
    }

    /** The device's memory in kB. */
    public static void memory(Context context, long totalKb, long availableKb) {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Takes kB and stores bytes: 3,000,000 kB becomes 3,072,000,000 bytes, which needs the
        // long parameters.
        memory.totalMem = totalKb * 1024;
        memory.availMem = availableKb * 1024;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
    }

    public static void install(Context context, String packageName, String label, int uid) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // nonLocalizedLabel lets the package manager return the label without any resource.
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.uid = uid;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + "/base.apk";
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /** Starts a process of the package using pssKb of memory, cpuMs of CPU time and powerMams of power. */
    public static void run(Context context, String packageName, int pid, int uid, int pssKb, long cpuMs, long powerMams) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Copied because setProcesses replaces the whole list; the new process is added to those
        // already running.
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>(am.getRunningAppProcesses());
        ActivityManager.RunningAppProcessInfo process =
                new ActivityManager.RunningAppProcessInfo(packageName, pid, new String[]{packageName});
        process.uid = uid;
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
        processes.add(process);
        shadowOf(am).setProcesses(processes);
        PSS_KB.put(pid, pssKb);
        HealthStatsWriter writer = new HealthStatsWriter(UidHealthStats.CONSTANTS);
        writer.addMeasurement(UidHealthStats.MEASUREMENT_USER_CPU_TIME_MS, cpuMs);
        writer.addMeasurement(UidHealthStats.MEASUREMENT_CPU_POWER_MAMS, powerMams);
        Parcel parcel = Parcel.obtain();
        writer.flattenToParcel(parcel);
        // The parcel is rewound to its start so HealthStats reads what the writer just flattened;
        // it is recycled only after HealthStats has read it.
        parcel.setDataPosition(0);
        SystemHealthManager health = (SystemHealthManager) context.getSystemService(Context.SYSTEM_HEALTH_SERVICE);
        shadowOf(health).addHealthStatsForUid(uid, new HealthStats(parcel));
        parcel.recycle();
    }
}
