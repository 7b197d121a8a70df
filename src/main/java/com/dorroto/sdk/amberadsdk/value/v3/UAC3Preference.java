/*
 * Stores the UAC3 event state in a private SharedPreferences file: two start positions into the
 * impression list, two impression counters and per-event sent flags. Getters read the file each
 * time and default to 0 or false. Setters write in the background with apply().
 */
package com.dorroto.sdk.amberadsdk.value.v3;

import android.content.Context;
import android.content.SharedPreferences;

import com.renrafen.lib.config.GlobalConfig;

public class UAC3Preference {

    public static final String PREFERENCE_NAME = "_lib_ad_sp_ad_value_v3";
    // 已经计算过uac3价值累计事件的广告日志索引
    public static final String KEY_START_CALCULATE_VALUE_INDEX = "start_calculate_value_index";
    // 已经计算过uac3曝光累计事件的广告日志索引
    public static final String KEY_START_CALCULATE_IMP_INDEX = "start_calculate_imp_index";

    public static final String KEY_IMP_COUNT_NOT_INTERSTITIAL = "imp_count_not_interstitial";
    public static final String KEY_IMP_COUNT_INTERSTITIAL = "imp_count_interstitial";

    /**
     * A singleton that takes the global context when the class is first loaded.
     */
    public static final UAC3Preference sInstance = new UAC3Preference();
    public Context mContext;

    public UAC3Preference() {
        mContext = GlobalConfig.getInstance().getGlobalContext();
    }

    public static UAC3Preference get() {
        return sInstance;
    }

    public SharedPreferences getSharePreferences() {
        return mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each call makes a new editor, so every update method writes exactly one key.
     */
    public SharedPreferences.Editor getEditor() {
        return mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
    }

    public int getInterstitialImpCount() {
        return getSharePreferences().getInt(KEY_IMP_COUNT_INTERSTITIAL, 0);
    }

    public void updateInterstitialImpCount(int count) {
        getEditor().putInt(KEY_IMP_COUNT_INTERSTITIAL, count).apply();
    }

    public int getNotInterstitialImpCount() {
        return getSharePreferences().getInt(KEY_IMP_COUNT_NOT_INTERSTITIAL, 0);
    }

    public void updateNotInterstitialImpCount(int count) {
        getEditor().putInt(KEY_IMP_COUNT_NOT_INTERSTITIAL, count).apply();
    }

    public int getStartCalculateValueIndex() {
        return getSharePreferences().getInt(KEY_START_CALCULATE_VALUE_INDEX, 0);
    }

    public void updateStartCalculateValueIndex(int index) {
        getEditor().putInt(KEY_START_CALCULATE_VALUE_INDEX, index).apply();
    }

    public int getStartCalculateImpIndex() {
        return getSharePreferences().getInt(KEY_START_CALCULATE_IMP_INDEX, 0);
    }

    public void updateStartCalculateImpIndex(int index) {
        getEditor().putInt(KEY_START_CALCULATE_IMP_INDEX, index).apply();
    }

    /**
     * The event name itself is the boolean key, stored in the same file as the counters.
     */
    public boolean hasEventSent(String eventId) {
        return getSharePreferences().getBoolean(eventId, false);
    }

    public void setEventHasSent(String eventId) {
        getEditor().putBoolean(eventId, true).apply();
    }
}
