/*
 * Fills in an ad's eCPM from the remote ad configuration and, once that value is positive, reports
 * a user ad-value event; otherwise it queues the ad with EcpmUploadTask for a later try.
 * trySendUserAdValue finds the ControllerData for the ad's Amber placement id and scans its AdData
 * entries for the first one on the same platform whose ids match the ad. A match sets the ad's
 * eCPM. The result then decides between appending the ad to the upload task, or removing it there
 * and handing it to sendUserAdValue, which reports through both EcpmEventSend and a TiChi value
 * event.
 */
package com.dorroto.sdk.amberadsdk.value;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.renrafen.lib.config.GlobalConfig;
import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.analytics.AdAnalyticsUtils;
import com.dorroto.sdk.amberadsdk.config.AdConfigManager;
import com.dorroto.sdk.amberadsdk.data.AdData;
import com.dorroto.sdk.amberadsdk.data.ControllerData;
import com.dorroto.sdk.amberadsdk.utils.TiChiAnalyticsEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EcpmUtil {

    /**
     * Reports one bean on two channels: first through EcpmEventSend, then as a value event whose
     * amount is the bean's eCPM in USD, with the ad's descriptive fields added to the default
     * analytics parameters.
     */
    @SuppressLint(value = "MissingPermission")
    public static void sendUserAdValue(EcpmUploadTask.EcpmEventBean bean) {
        EcpmEventSend.getInstance().sendUserACAdValue(bean);
        HashMap<String, String> params = AdAnalyticsUtils
                .getDefaultHashMap(GlobalConfig.getInstance().getGlobalContext());
        params.put("ad_style", bean.getAd_style());
        params.put("ad_platform", bean.getAd_platform());
        params.put("ad_amber_app_id", bean.getAd_amber_app_id());
        params.put("ad_unit_id", bean.getAd_unit_id());
        params.put("ad_placement_id", bean.getAd_placement_id());
        // The event time is stored as text, because every entry in the parameter map is a string.
        params.put("ad_event_time", String.valueOf(bean.getAd_event_time()));
        params.put("ad_step", bean.getAd_step());
        params.put("ad_load_method", bean.getAd_load_method());
        TiChiAnalyticsEvent
                .onValueEvent("ecpm_user_ad_value_new", bean.getEcpm(), "USD", params, 0, true);
    }

    /**
     * Static synchronized, so calls from any thread run one at a time. If no config entry matches,
     * the ad keeps whatever eCPM it already had, and that value alone picks the branch at the end.
     */
    public static synchronized void trySendUserAdValue(AbstractAd ad) {
        Map<String, ControllerData> adMap = AdConfigManager.getInstance().getAdMap();
        if (adMap != null) {
            // Works on a snapshot copy of the config map, taken only when the map is not null.
            HashMap<String, ControllerData> dataMap = new HashMap<>(adMap);
            ControllerData data = dataMap.get(ad.getAmberPlacementId());
            if (data != null) {
                List<AdData> adDataList = data.getAdList();
                if (null != adDataList) {
                    for (AdData adData : adDataList) {
                        if (null != adData) {
                            if (ad.getAdPlatformId() == adData.getPlatform()) {
                                // In test-ad mode, platform 50001 matches on the part of the SDK
                                // placement id after "#". For example, "abc#123" is compared as
                                // "123" against the config placement id. Ids without "#" never
                                // match on this branch.
                                if (AmberAdSdk.getInstance().isTestAd()
                                        && ad.getAdPlatformId() == 50001) {
                                    String sdkPlacementId = ad.getSdkPlacementId();
                                    if (!TextUtils.isEmpty(sdkPlacementId) && sdkPlacementId
                                            .contains("#")) {
                                        String adId = sdkPlacementId.split("#")[1];
                                        if (TextUtils.equals(adId, adData.getPlacementId())) {
                                            ad.setEcpm(adData.getEcpm());
                                            break;
                                        }
                                    }
                                } else if (TextUtils.equals(ad.getSdkAppId(), adData.getAppId())
                                        && TextUtils
                                        .equals(ad.getSdkPlacementId(), adData.getPlacementId())) {
                                    ad.setEcpm(adData.getEcpm());
                                    break;
                                }
                            }

                        }
                    }
                }
            }
        }
        // Non-positive eCPM: the ad is queued under its SDK placement id. Positive eCPM: any
        // queued entry is removed first and the value is reported once.
        if (ad.getEcpm() <= 0) {
            EcpmUploadTask.getInstance().appendSingleItem(ad.getSdkPlacementId(), ad);
        } else {
            EcpmUploadTask.getInstance().removeSingleItem(ad.getSdkPlacementId(), ad);
            EcpmUtil.sendUserAdValue(EcpmUploadTask.EcpmEventBean.from(ad));
        }
    }

}
