package com.renrafen.lib.systemcleaner.module.battery;

import android.content.Context;
import android.os.health.UidHealthStats;

import com.renrafen.lib.systemcleaner.interf.AbsOptimizable;
import com.renrafen.lib.systemcleaner.module.memory.bean.AppClearInfo;

import java.util.List;

/**
 * Battery saver: the running apps that have drawn power (CPU, Wi-Fi, mobile radio and Bluetooth
 * of their uid), most first, with their memory in bytes as the size; a clean kills their
 * background processes.
 */
public class BatteryManager extends AbsOptimizable<AppClearInfo, Long> {
    private static BatteryManager instance;

    private BatteryManager(Context context) {
        super(context);
    }

    public static synchronized BatteryManager getInstance(Context context) {
        if (!sameApp(instance, context)) instance = new BatteryManager(context);
        return instance;
    }

    @Override
    protected List<AppClearInfo> find(Context context) {
        return runningAppsUsing(context, UidHealthStats.MEASUREMENT_CPU_POWER_MAMS, UidHealthStats.MEASUREMENT_WIFI_POWER_MAMS,
                UidHealthStats.MEASUREMENT_MOBILE_POWER_MAMS, UidHealthStats.MEASUREMENT_BLUETOOTH_POWER_MAMS);
    }

    @Override
    protected Long size(long bytes) {
        return bytes;
    }
}
