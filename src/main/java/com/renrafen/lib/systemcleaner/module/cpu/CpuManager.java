package com.renrafen.lib.systemcleaner.module.cpu;

import android.content.Context;
import android.os.health.UidHealthStats;

import com.renrafen.lib.systemcleaner.interf.AbsOptimizable;
import com.renrafen.lib.systemcleaner.module.memory.bean.AppClearInfo;

import java.util.List;

/**
 * CPU cooler: the running apps that have used the CPU (user and system time of their uid), most
 * first, with their memory in bytes as the size; a clean kills their background processes.
 */
public class CpuManager extends AbsOptimizable<AppClearInfo, Double> {
    private static CpuManager instance;

    private CpuManager(Context context) {
        super(context);
    }

    public static synchronized CpuManager getInstance(Context context) {
        if (!sameApp(instance, context)) instance = new CpuManager(context);
        return instance;
    }

    @Override
    protected List<AppClearInfo> find(Context context) {
        return runningAppsUsing(context, UidHealthStats.MEASUREMENT_USER_CPU_TIME_MS, UidHealthStats.MEASUREMENT_SYSTEM_CPU_TIME_MS);
    }

    @Override
    protected Double size(long bytes) {
        return (double) bytes;
    }
}
