/*
 * Tracks a single ad's life for analytics. It builds one event bundle when created, then notes
 * when the ad is requested, loaded and first shown. The request and load callbacks only store
 * timestamps, and each flag lets just the first call record its time. The first impression adds
 * the network type, the impression counters and two durations to the bundle, sends
 * "bi_ad_impression", and passes an AbstractAd to UAC3EventManager. The request and load callbacks
 * must come before the impression, or the durations are worked out from unset zero times. Each
 * click sends an event with fresh click counters.
 */
package com.dorroto.sdk.amberadsdk.track

import android.content.Context
import android.os.Bundle

import com.renrafen.lib.tools.MD5Util
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd
import com.dorroto.sdk.amberadsdk.ad.core.IAd
import com.dorroto.sdk.amberadsdk.module.ModuleConfig
import com.dorroto.sdk.amberadsdk.utils.IdUtil
import com.dorroto.sdk.amberadsdk.utils.NetUtil
import com.dorroto.sdk.amberadsdk.utils.TiChiAnalyticsEvent
import com.dorroto.sdk.amberadsdk.value.v3.UAC3EventManager

import java.util.UUID

class AdTrackListenerImpl(private val context: Context, private val ad: IAd) {

    private val uniqueId: String
    /**
     * The bundle is shared by every event this instance sends. Click and impression callbacks
     * overwrite net, life_count and day_count, so the bundle holds whichever of them ran last.
     */
    private val mEventBundle: Bundle
    @Volatile
    private var hasLoadSuccessCallback: Boolean = false

    @Volatile
    private var hasRequestCallback: Boolean = false

    @Volatile
    private var hasAdImpressionCallback: Boolean = false

    private var mImpressionTime: Long = 0
    private var mLoadedTime: Long = 0
    private var mRequestTime: Long = 0

    init {
        // An MD5 hash of the current time, a random UUID and the device id, so each tracker
        // instance gets its own id.
        uniqueId = MD5Util.md5(System.currentTimeMillis().toString() + "_" + UUID.randomUUID().toString() + "_" + IdUtil.getDeviceId(context))
        mEventBundle = Bundle()
        mEventBundle.putString("unique_id", uniqueId)
        mEventBundle.putString("app_id", ad.getAmberAppId())
        mEventBundle.putString("placement_id", ad.getAmberPlacementId())
        mEventBundle.putString("unit_id", ad.getSdkPlacementId())
        mEventBundle.putString("ad_type", ad.getAdTypeId().toString())
        mEventBundle.putString("platform_id", ad.getAdPlatformId().toString())
        mEventBundle.putString("load_method", ad.getAdLoadMethod().toString())
        // The step is stored as an int, while the other ad fields are stored as strings.
        mEventBundle.putInt("step", ad.getAdStep())
        mEventBundle.putString("sdk_version_code", ModuleConfig.getInstance().getMaxVersionCodeStr())
    }

    private fun sendEvent(name: String) {
        TiChiAnalyticsEvent.onAc25Event(name, mEventBundle)
    }

    private fun transform(str: String?): String {
        return str?.replace("", "_") ?: ""
    }

    /**
     * Only the first call records mRequestTime; later calls do nothing.
     */
    fun onAdRequest(ad: IAd) {
        if (!hasRequestCallback) {
            hasRequestCallback = true
            mRequestTime = System.currentTimeMillis()
        }
    }

    fun onAdClick(ad: IAd) {
        mEventBundle.putString("net", NetUtil.getNetTypeName(context))
        // Each click updates the stored lifetime and daily click counters before the event is
        // sent.
        mEventBundle.putLong("life_count", TrackPreference.updateAdClickCount4InLife(context))
        mEventBundle.putLong("day_count", TrackPreference.updateAdClickCount4CurrentDay(context))
        sendEvent("")
    }

    /**
     * Only the first call records mLoadedTime, which is used later to work out both durations.
     */
    fun onAdLoadSuccess(ad: IAd) {
        if (!hasLoadSuccessCallback) {
            hasLoadSuccessCallback = true
            mLoadedTime = System.currentTimeMillis()
        }
    }

    fun onAdImpression(ad: IAd) {
        if (!hasAdImpressionCallback) {
            hasAdImpressionCallback = true
            mImpressionTime = System.currentTimeMillis()
            mEventBundle.putString("net", NetUtil.getNetTypeName(context))
            mEventBundle.putLong("life_count", TrackPreference.updateAdImpressionCount4InLife(context))
            mEventBundle.putLong("day_count", TrackPreference.updateAdImpressionCount4CurrentDay(context))
            // Example: a request at 1000 ms, a load at 1500 and an impression at 4000 give
            // req_fill_time 500 and fill_imp_time 2500.
            mEventBundle.putLong("req_fill_time", mLoadedTime - mRequestTime)
            mEventBundle.putLong("fill_imp_time", mImpressionTime - mLoadedTime)
            // The impression event is sent before the ad is passed on. Ads that are not AbstractAd
            // instances are skipped by the safe cast.
            sendEvent("bi_ad_impression")
            (ad as? AbstractAd)?.let { UAC3EventManager.getInstance().tryAddAdImpressionInfo(it) }
        }
    }
}
