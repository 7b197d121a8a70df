/*
 * Base for float ads that takes the ad listener from the config and builds an analytics adapter.
 * The adapter gets the config's step and load method, the ids held by the superclass, the constant
 * 5 and a weak context reference.
 */
package com.dorroto.sdk.amberadsdk.float_

import android.content.Context

import com.dorroto.sdk.amberadsdk.ad.IAdAnalytics
import com.dorroto.sdk.amberadsdk.ad.config.FloatAdConfig
import com.dorroto.sdk.amberadsdk.ad.core.IFloatAd
import com.dorroto.sdk.amberadsdk.ad.listener.core.IFloatAdListener
import com.dorroto.sdk.amberadsdk.analytics.AdEventAnalyticsAdapter
import com.dorroto.sdk.amberadsdk.float_.base.AbstractFloatAd

abstract class AbsFloatAd(context: Context, adConfig: FloatAdConfig) :
    AbstractFloatAd(context, adConfig), IAdAnalytics {
    /**
     * Volatile so that a write made on one thread is seen by callbacks running on another.
     */
    @Volatile
    var hasCallback = false
    val mAdListener: IFloatAdListener<IFloatAd>
    val mAnalyticsAdapter: AdEventAnalyticsAdapter

    /**
     * 用以外部使用并进行数据统计
     *
     * @see IAdAnalytics
     */
    override val analyticsAdapter: AdEventAnalyticsAdapter
        get() = mAnalyticsAdapter

    init {
        mAdListener = adConfig.listener as IFloatAdListener<IFloatAd>
        mAnalyticsAdapter = AdEventAnalyticsAdapter(
            adConfig.adStep, mAdPlatformId, mAmberAppId, mAmberPlacementId,
            mSdkAppId, mSdkPlacementId, 5, adConfig.adLoadMethod,
            weakRefContext
        )
    }
}
