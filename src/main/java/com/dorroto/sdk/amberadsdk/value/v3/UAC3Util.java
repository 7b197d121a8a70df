/*
 * Helpers for UAC3 reporting. They send events through StatisticalManager, either once or repeated
 * by a fractional factor, and log with a fixed prefix. They also resolve eCPM values from the ad
 * config. getAdDataList flattens every ControllerData entry of a snapshot of the config map into
 * one list and skips null entries; with no map the list is empty. updateEcpm uses that list to
 * give an ad the eCPM of its first exact config match.
 */
package com.dorroto.sdk.amberadsdk.value.v3;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.renrafen.lib.config.GlobalConfig;
import com.renrafen.lib.statistical.StatisticalManager;
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.config.AdConfigManager;
import com.dorroto.sdk.amberadsdk.data.AdData;
import com.dorroto.sdk.amberadsdk.data.ControllerData;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class UAC3Util {

    /**
     * 上报价值累计事件给Firebase
     */
    public static void sendEvent2Firebase(String eventName, double factor) {
        // Passes a null bundle, so the event is sent without parameters.
        sendEvent2Firebase(eventName, null, factor);
    }

    /**
     * 上报事件给Firebase
     * @param valueFactor 整数部分为上报次数，小数部分为额外多上报一次的概率。
     */
    public static void sendEvent2Firebase(String eventName, Bundle bundle, double valueFactor) {
        double tempNum = valueFactor;
        // The whole part of the factor is the guaranteed number of sends, and the fraction is the
        // chance of one extra send. For example, 2.3 gives 2 sends, plus a 30% chance of a third
        // when the draw from 0 to 99 is below 30.
        int times = (int) valueFactor;
        tempNum = tempNum - times;
        long timeSeed = System.currentTimeMillis();
        int compareNum = new Random(timeSeed).nextInt(100);
        if (compareNum < Math.round(tempNum * 100)) {
            times += 1;
        }
        // Runs the body exactly times times. Any factor of 0 or below sends nothing.
        while (--times >= 0) {
            sendEvent2Firebase(eventName, bundle);
        }
    }

    /**
     * 上报事件给Firebase
     */
    public static void sendEvent2Firebase(String eventName) {
        sendEvent2Firebase(eventName, null);
    }

    /**
     * 上报事件给Firebase
     */
    public static void sendEvent2Firebase(String eventName, Bundle bundle) {
        Context context = GlobalConfig.getInstance().getGlobalContext();
        // With a null bundle the overload without parameters is called.
        if (bundle == null) {
            StatisticalManager
                    .getInstance().sendEvent(context, 4,
                    eventName);
        } else {
            StatisticalManager.getInstance()
                    .sendEvent(context, 4,
                            eventName, bundle);
        }
        log("sendEvent2Firebase" + "#" + "eventName:" + eventName + "," + "bundle:" + bundle);
    }

    public static void log(String msg) {
        AmberAdLog.i("UAC3Event==>" + msg);
    }

    /**
     * All three of platform, SDK app id and SDK placement id must match, and the first match wins.
     * With no match, the ad's eCPM is left unchanged.
     */
    public static void updateEcpm(final AbstractAd ad) {
        List<AdData> adDataList = UAC3Util.getAdDataList();
        for (AdData adData : adDataList) {
            if (ad.getAdPlatformId() == adData.getPlatform()
                    && TextUtils.equals(ad.getSdkAppId(), adData.getAppId())
                    && TextUtils.equals(ad.getSdkPlacementId(), adData.getPlacementId())) {
                ad.setEcpm(adData.getEcpm());
                break;
            }
        }
    }

    /**
     * Returns a new list on every call, never null. Null ControllerData values, null ad lists and
     * null entries are skipped.
     */
    public static List<AdData> getAdDataList() {
        List<AdData> ret = new ArrayList<>();
        Map<String, ControllerData> adMap = AdConfigManager.getInstance().getAdMap();
        if (adMap != null) {
            HashMap<String, ControllerData> copyMap =
                    new HashMap<>(adMap);
            for (Map.Entry<String, ControllerData> stringControllerDataEntry : copyMap.entrySet()) {
                if (stringControllerDataEntry.getValue() != null &&
                        stringControllerDataEntry.getValue().getAdList() != null) {
                    for (AdData adData : stringControllerDataEntry.getValue().getAdList()) {
                        if (adData != null) {
                            ret.add(adData);
                        }
                    }
                }
            }
        }
        return ret;
    }
}
