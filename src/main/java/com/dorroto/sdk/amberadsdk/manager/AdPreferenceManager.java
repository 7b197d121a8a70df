package com.dorroto.sdk.amberadsdk.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences.
 */
public class AdPreferenceManager {

    public static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences("_lib_ad_sdk", Context.MODE_PRIVATE);
    }

    /** True until the ad config load time has been reported once. */
    public static boolean isAdConfigStatisticalNeedSend(Context context) {
        return getSP(context).getBoolean("ad_config_statistical_need_send", true);
    }

    public static void updateIsAdConfigStatisticalNeedSend(Context context) {
        getSP(context).edit().putBoolean("ad_config_statistical_need_send", false).apply();
    }

    /** The time the SDK first started, kept from then on. */
    public static long getFirstOpenTime(Context context) {
        long time = getSP(context).getLong("first_open_time", 0);
        if (time == 0) {
            time = System.currentTimeMillis();
            getSP(context).edit().putLong("first_open_time", time).apply();
        }
        return time;
    }

    /** The last ad config fetched, null before the first. */
    public static String getAdConfig(Context context) {
        return getSP(context).getString("ad_config", null);
    }

    public static void setAdConfig(Context context, String config) {
        getSP(context).edit().putString("ad_config", config).apply();
    }
}
