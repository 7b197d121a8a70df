/*
 * Wraps Firebase Remote Config so callers get an instance that is configured lazily and fetched at
 * most about once per six hours. getRemoteConfig applies the minimum fetch interval once, under
 * the class lock. syncRemoteConfig starts fetchAndActivate only when the last successful fetch is
 * older than VALIDATE_TIME and no fetch is running. On success it stamps mLastUpdateTime and may
 * send a one-time event for a flag key. getFirebaseRemoteConfig and getString start that sync
 * before reading, so they return whatever values are active at that moment.
 */
package com.dorroto.sdk.amberadsdk.config;

import com.dorroto.sdk.amberadsdk.value.v3.UAC3Preference;
import com.dorroto.sdk.amberadsdk.value.v3.UAC3Util;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

/**
 * 对 Firebase RemoteConfig 的封装
 * 缓存时长：6h
 */
public class RemoteConfig {
    public static final String TAG = "RemoteConfig";
    /**
     * Six hours in milliseconds: 6*60*60*1000 = 21,600,000.
     */
    public static final long VALIDATE_TIME = 6 * 60 * 60 * 1000;
    /**
     * Stays zero until the first successful fetch, so the first check always sees an expired cache
     * and starts a sync.
     */
    public static volatile long mLastUpdateTime = 0;
    //正在同步数据
    public static volatile boolean sSyncing = false;
    public static boolean isInit = false;


    /**
     * 判断Firebase Remote Config 是否更新了，提供给外部使用。
     *
     * @return true数据有更新，false数据无更新
     */
    public static boolean checkIsValidateConfig() {
        // Returns true while the last successful fetch is less than six hours old; for example, a
        // fetch 5 hours ago gives true, and syncRemoteConfig then skips fetching.
        return System.currentTimeMillis() - mLastUpdateTime < VALIDATE_TIME;
    }

    /**
     * 更新 FirebaseRemoteConfig 之后，返回。返回前，判断时间戳是否进行更新。
     */
    public static FirebaseRemoteConfig getFirebaseRemoteConfig() {
        syncRemoteConfig();
        return getRemoteConfig();
    }

    /**
     * 获取远程配置
     */
    public static FirebaseRemoteConfig getRemoteConfig() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        if (isInit) {
            return remoteConfig;
        }

        synchronized (RemoteConfig.class) {
            //判断是否已经初始化
            if (isInit) {
                return remoteConfig;
            }

            FirebaseRemoteConfigSettings.Builder settings = new FirebaseRemoteConfigSettings.Builder();//设置远程数据缓存时间
            // 21,600,000 / 1000 = 21,600 seconds, which matches the local six-hour window.
            settings.setMinimumFetchIntervalInSeconds(VALIDATE_TIME / 1000);
            remoteConfig.setConfigSettingsAsync(settings.build());
            isInit = true;
        }
        return remoteConfig;
    }

    /**
     * 根据key获取远程数据
     */
    public static String getString(String key) {
        return getFirebaseRemoteConfig().getString(key);
    }


    /**
     * 同步最新的配置数据
     */
    public static void syncRemoteConfig() {
        if (checkIsValidateConfig()) {
            return;
        }
        if (sSyncing) {
            return;
        }
        sSyncing = true;
        // sSyncing is cleared when the task completes, whether or not it succeeded, so a failed
        // fetch is retried on a later call; only a success moves the timestamp forward.
        getRemoteConfig().fetchAndActivate().addOnCompleteListener(task -> {
            sSyncing = false;
            if (task.isSuccessful()) {
                mLastUpdateTime = System.currentTimeMillis();
                //拉取远程配置数据成功
                if ("true".equals(getString("remoteconfig_arrive_tag")) && !UAC3Preference.get().hasEventSent("remoteconfig_arrive_tag")) {
                    UAC3Preference.get().setEventHasSent("remoteconfig_arrive_tag");
                    UAC3Util.sendEvent2Firebase("remoteconfig_arrive_tag");
                }
            }
        });
    }
}
