/*
 * Keeps a log of ad impressions, one row per impression with unit id, value (eCPM/1000) and
 * timestamp. The log lives both in the database and in mDataList, and the code sends threshold
 * events computed from it. Every command runs on one HandlerThread, in the order it was queued.
 * start() queues a load of the stored rows and then a pass that back-fills zero values from the
 * config eCPM. tryAddAdImpressionInfo queues one new impression, which inserts a row and then
 * checks the value, total-value and impression events. UAC3Preference keeps the state that lasts
 * between runs: start positions into mDataList, impression counters and one-shot sent flags.
 */
package com.dorroto.sdk.amberadsdk.value.v3;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.renrafen.lib.config.GlobalConfig;
import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.config.RemoteConfig;
import com.dorroto.sdk.amberadsdk.config.db.AdsDatabase;
import com.dorroto.sdk.amberadsdk.config.db.bean.AdImpressionInfo;
import com.dorroto.sdk.amberadsdk.config.db.dao.AdImpressionInfoDao;
import com.dorroto.sdk.amberadsdk.data.AdData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理3期的UAC事件上报
 */
public class UAC3EventManager {

    /**
     * Message codes for the work handler.
     */
    public static final int CMD_INIT = 1;
    public static final int CMD_TRY_UPDATE_ALL_AD_IMPRESSION_INFO = 2;
    public static final int CMD_ADD_AD_IMPRESSION_INFO = 3;

    public final Context mContext;
    public final Handler mWorkHandler;
    public final AdImpressionInfoDao mDao;

    /**
     * Set once by start() so that repeated start calls queue nothing.
     */
    public volatile boolean isRunning;
    /**
     * Only the work handler's thread reads or replaces this list, and it does so from
     * handleMessage and the event methods that handleMessage calls.
     */
    public List<AdImpressionInfo> mDataList = new ArrayList<>();
    public static final UAC3EventManager sInstance = new UAC3EventManager();

    public static UAC3EventManager getInstance() {
        return sInstance;
    }

    public UAC3EventManager() {
        mContext = GlobalConfig.getInstance().getGlobalContext();
        mDao = AdsDatabase.getInstance(mContext).getAdImpressionInfoDao();
        HandlerThread handlerThread = new HandlerThread("UAC3EventManager");
        handlerThread.start();
        mWorkHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case CMD_INIT:
                        List<AdImpressionInfo> tempList = mDao.getAdImpressionInfoList();
                        // A null result from the DAO leaves the current list in place.
                        if (tempList != null) {
                            mDataList = tempList;
                        }
                        break;

                    case CMD_TRY_UPDATE_ALL_AD_IMPRESSION_INFO:
                        List<AdData> adDataList = UAC3Util.getAdDataList();
                        Set<AdImpressionInfo> modifyData = new HashSet<>();
                        for (AdImpressionInfo info : mDataList) {
                            // Only rows whose value is still zero or negative get back-filled.
                            if (info.getValue() <= 0) {
                                // 利用广告配置中的ecpm来更新广告日志表中的广告价值
                                for (AdData adData : adDataList) {
                                    // Matches on unit id against config placement id alone,
                                    // without a platform check. An eCPM of 2.5 becomes 0.0025. If
                                    // several config entries match, the last one wins, and the set
                                    // keeps the row only once.
                                    if (adData.getEcpm() > 0
                                            && TextUtils
                                            .equals(info.getUnitId(), adData.getPlacementId())) {
                                        info.setValue(adData.getEcpm() / 1000.0);
                                        modifyData.add(info);
                                    }
                                }
                            }
                        }
                        if (modifyData.size() > 0) {
                            int num = mDao.update(modifyData);
                            if (num > 0) {
                                UAC3Util.log(String.format("广告价值更新成功%d条", num));
                            }
                        }
                        break;

                    case CMD_ADD_AD_IMPRESSION_INFO:
                        AbstractAd ad = (AbstractAd) msg.obj;
                        // Refreshes the ad's eCPM from the current config before the impression is
                        // recorded.
                        UAC3Util.updateEcpm(ad);
                        double ecpm = ad.getEcpm();

                        AdImpressionInfo info = new AdImpressionInfo();
                        info.setUnitId(ad.getSdkPlacementId());
                        // An eCPM of 4.0 is stored as 0.004. A non-positive eCPM is stored as 0,
                        // which the update pass can fill in later.
                        info.setValue(ecpm > 0 ? ecpm / 1000 : 0);
                        info.setTimestamp(System.currentTimeMillis());
                        // Keeps the generated row id on the in-memory copy, which is the object
                        // the update pass later passes back to the DAO.
                        info.setId(mDao.insert(info));
                        mDataList.add(info);

                        // Value-based events are checked only for paid impressions. The
                        // impression-count event below runs for every impression.
                        if (ecpm > 0) {
                            // 尝试发送uac3 ecpm_user_ad_value_ac30事件
                            trySendUserAdValueEvent();
                            // 尝试发送uac3 total_value事件
                            trySendUserTotalAdValueEvent(
                                    "ecpm_user_ad_total_value_enough");
                            trySendUserTotalAdValueEvent(
                                    "ecpm_user_ad_total_value_high");
                        }
                        // 尝试发送uac3 ecpm_user_ad_imp_ac30事件
                        trySendUserTotalAdImpEvent(ad);
                        break;

                }
            }
        };
    }

    /**
     * CMD_INIT is queued before the update pass, so the stored rows are loaded before any
     * back-fill.
     */
    public synchronized void start() {
        if (!isRunning) {
            isRunning = true;
            mWorkHandler.sendEmptyMessage(CMD_INIT);
            // 尝试从广告配置追溯每条广告日志的广告价值
            tryUpdateAllAdImpressionInfo();
        }
    }

    public synchronized void tryAddAdImpressionInfo(AbstractAd ad) {
        // Only ad type ids 1, 2 and 3 are recorded. Any other type returns without queuing a
        // message.
        if (!Arrays.asList(1, 2, 3).contains(ad.getAdTypeId())) {
            return;
        }
        UAC3Util.log("**********************************************************************************************************");
        Message message = mWorkHandler.obtainMessage();
        message.what = CMD_ADD_AD_IMPRESSION_INFO;
        message.obj = ad;
        mWorkHandler.sendMessage(message);
    }

    public synchronized void tryUpdateAllAdImpressionInfo() {
        // Dropping a pending request first means several calls in a row lead to a single update
        // pass.
        mWorkHandler.removeMessages(CMD_TRY_UPDATE_ALL_AD_IMPRESSION_INFO);
        mWorkHandler.sendEmptyMessage(CMD_TRY_UPDATE_ALL_AD_IMPRESSION_INFO);
    }

    /**
     * Packs the amount with a fixed USD currency for the value events.
     */
    private Bundle buildValueBundle(double value) {
        Bundle bundle = new Bundle();
        bundle.putDouble("value", value);
        bundle.putString("currency", "USD");
        return bundle;
    }

    /**
     * Sums the values from the stored start position to the end of the list. Missing or bad JSON,
     * a missing key, or a non-positive threshold or rate ends the method without sending anything.
     */
    private synchronized void trySendUserAdValueEvent() {
        final String eventName = "ecpm_user_ad_value_ac30";
        String configStr = RemoteConfig.getString(eventName);
        UAC3Util.log(String.format("远程配置 %s:%s", eventName, configStr));
        try {
            JSONObject event = new JSONObject(configStr);
            double valueThreshold = event.getDouble("value_threshold");
            if (valueThreshold <= 0) {
                return;
            }
            double multiShotsRate = event.getDouble("multi_shots_rate");
            if (multiShotsRate <= 0) {
                return;
            }
            int calIdx = UAC3Preference.get().getStartCalculateValueIndex();
            double totalValue = 0;
            for (int i = calIdx; i < mDataList.size(); i++) {
                totalValue += mDataList.get(i).getValue();
            }
            UAC3Util.log(String.format("%s 累计值为%f", eventName, totalValue));
            // Example: start position 5 with eight rows of 0.002 after it gives 0.016. Against a
            // threshold of 0.01 that sends the event and moves the start position to the list
            // size, so the next window starts empty.
            if (totalValue >= valueThreshold) {
                UAC3Util.sendEvent2Firebase(eventName, buildValueBundle(totalValue), multiShotsRate);
                UAC3Preference.get()
                        .updateStartCalculateValueIndex(mDataList.size());
            }
        } catch (JSONException e) {
            return;
        }
    }

    /**
     * The counter for this ad's type is raised and saved before the config is read. The counters
     * therefore keep growing even when the config is missing.
     */
    private synchronized void trySendUserTotalAdImpEvent(AbstractAd ad) {
        int interstitialAdCount = UAC3Preference.get().getInterstitialImpCount();
        int nonInterstitialAdCount = UAC3Preference.get().getNotInterstitialImpCount();
        if (ad.getAdTypeId() == 3) {
            interstitialAdCount += 1;
            UAC3Preference.get().updateInterstitialImpCount(interstitialAdCount);
        } else {
            nonInterstitialAdCount += 1;
            UAC3Preference.get().updateNotInterstitialImpCount(nonInterstitialAdCount);
        }
        final String eventName = "ecpm_user_ad_imp_ac30";
        String configStr = RemoteConfig.getString(eventName);
        UAC3Util.log(String.format("远程配置 %s:%s", eventName, configStr));
        UAC3Util.log(String.format("%s 累计值为 插屏:%d、非插屏:%d", eventName, interstitialAdCount, nonInterstitialAdCount));
        try {
            JSONObject event = new JSONObject(configStr);
            int impThreshold = event.getInt("imp_threshold");
            if (impThreshold <= 0) {
                return;
            }
            // 按照广告类型计算累计广告曝光量，插屏和非插屏可以使用不同的系数自由调节比例。
            int finalImpNum =
                    event.getInt("native_coefficient") * nonInterstitialAdCount +
                            event.getInt("interstitial_coefficient") * interstitialAdCount;
            // Example: native coefficient 1, interstitial coefficient 3 and counts of 4
            // non-interstitial and 2 interstitial give 4 + 6 = 10, which meets a threshold of 10.
            if (finalImpNum >= impThreshold) {
                int calIdx = UAC3Preference.get().getStartCalculateImpIndex();
                // The start position moves to the end of the list before the sum is taken, so this
                // window counts as used whether or not an event follows.
                UAC3Preference.get().updateStartCalculateImpIndex(mDataList.size());
                // 通过mDataList计算广告价值和，而不是按照广告数目分别相加插屏和非插屏，是因为数据库中可能出现广告价值为0的广告数据。
                double totalValue = 0;
                for (int i = calIdx; i < mDataList.size(); i++) {
                    totalValue += mDataList.get(i).getValue();
                }
                // 不上报事件给Firebase
                if (totalValue <= 0) {
                    // A window worth nothing clears both counters without sending.
                    UAC3Preference.get().updateInterstitialImpCount(0);
                    UAC3Preference.get().updateNotInterstitialImpCount(0);
                    return;
                }
                double multiShotsRate = event.getDouble("multi_shots_rate");
                // With a non-positive rate, nothing is sent and both counters stay as they are.
                if (multiShotsRate > 0) {
                    UAC3Util
                            .sendEvent2Firebase(eventName, buildValueBundle(totalValue),
                                    multiShotsRate);
                    UAC3Preference.get().updateInterstitialImpCount(0);
                    UAC3Preference.get().updateNotInterstitialImpCount(0);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Fires each named event at most once, ever. It sums the rows whose timestamp is at or before
     * the first open time plus the configured number of days. For example, 1.5 days adds
     * 129,600,000 ms.
     */
    private synchronized void trySendUserTotalAdValueEvent(String eventName) {
        if (UAC3Preference.get().hasEventSent(eventName)) {
            return;
        }
        String config = RemoteConfig.getString(eventName);
        UAC3Util.log(String.format("远程配置 %s:%s", eventName, config));
        try {
            JSONObject event = new JSONObject(config);
            double totalValue = 0;
            double valueThreshold = event.getDouble("value_threshold");
            if (valueThreshold <= 0) {
                return;
            }
            double days = event.getDouble("accumulated_days");
            if (days <= 0) {
                return;
            }
            long deadline = (long) (AmberAdSdk.getInstance().getFirstOpenTime() + days * 24 * 3600
                    * 1000);
            // Iterates over a copy of the list. The loop stops at the first row past the deadline,
            // and rows are appended with the current time.
            List<AdImpressionInfo> tempList = new ArrayList<>(mDataList);
            for (AdImpressionInfo info : tempList) {
                if (info.getTimestamp() > deadline) {
                    break;
                } else {
                    totalValue += info.getValue();
                }
            }
            UAC3Util.log(String.format("%s 累计值为%f", eventName, totalValue));
            if (totalValue >= valueThreshold) {
                UAC3Util.sendEvent2Firebase(eventName);
                UAC3Preference.get().setEventHasSent(eventName);
            }
        } catch (JSONException e1) {
            return;
        }
    }
}
