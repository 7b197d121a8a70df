/*
 * Validates a load request and hands it to the MoPub wrapper for the configured ad type. loadAd
 * runs three checks in order: an Activity context for rewarded video, a non-empty placement id,
 * and a reachable network. Each failed check reports once to the config's listener and returns
 * before any ad object is created. When all checks pass, the matching wrapper is built from
 * mOriginContext and the config cast to its subtype, given this controller's unique id, and told
 * to load. An unrecognised type id reports a load failure instead.
 */
package com.dorroto.sdk.amberadsdk.mopub

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils

import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.NativeAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.RewardAdConfig
import com.dorroto.sdk.amberadsdk.ad.controller.AbstractAdController
import com.dorroto.sdk.amberadsdk.ad.controller.BaseAdController
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.common.AdPlatformNameGetter
import com.dorroto.sdk.amberadsdk.common.AdTypeNameGetter
import com.dorroto.sdk.amberadsdk.excetion.AdException
import com.dorroto.sdk.amberadsdk.mopub.banner.MoPubBannerAd
import com.dorroto.sdk.amberadsdk.mopub.interstitial.MoPubInterstitialAd
import com.dorroto.sdk.amberadsdk.mopub.native_.MoPubNativeAd
import com.dorroto.sdk.amberadsdk.mopub.reward.MoPubRewardVideoAd
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog
import com.dorroto.sdk.amberadsdk.utils.NetUtil

/**
 * context is kept as a property so loadAd can test whether it is an Activity, while the wrappers
 * are built from mOriginContext instead.
 */
class MoPubController @Throws(AdException::class) constructor(val context: Context, adConfig: BaseAdConfig) : BaseAdController(context, adConfig) {

    /**
     * Silences the lint missing-permission warning raised by the connectivity check below.
     */
    @SuppressLint("MissingPermission")
    override fun loadAd() {
        // Rewarded video (type 4) needs an Activity context
        if (mAdConfig.adTypeId == 4 && context !is Activity) {
            AmberAdLog.w("$adPlatformId Activity context is null")
            mAdConfig.listener.onAdLoadFailure(AdError.create(this, "Activity context is null"))
            return
        }

        // TextUtils.isEmpty treats both null and "" as missing, so either one stops the load here.
        if (TextUtils.isEmpty(mSdkPlacementId)) {
            AmberAdLog.w(AdTypeNameGetter.getTypeName(mAdTypeId) + " " +
                    AdPlatformNameGetter.getPlatformName(mAdPlatformId)+" placementId is null.")
            mAdConfig.listener.onAdLoadFailure(AdError.create(this, "placementId is null"))
            return
        }

        // The check uses the application context, so it does not depend on whether the passed
        // context is an Activity.
        if (!NetUtil.hasNetWork(AbstractAdController.getAppContext())) {
            AmberAdLog.w("the network is unavailable")
            mAdConfig.listener.onAdLoadFailure(AdError.create(this, "the network is unavailable"))
            return
        }

        // Ad type ids: 1 native, 2 banner, 3 interstitial, 4 rewarded video
        when (mAdConfig.adTypeId) {
            // The cast trusts that the type id matches the config class; a config with id 3 that
            // is not an InterstitialAdConfig throws ClassCastException here instead of reporting a
            // failure.
            3 -> {
                MoPubInterstitialAd(mOriginContext, mAdConfig as InterstitialAdConfig).apply {
                    // The label is needed because inside apply the receiver is the new ad, so a
                    // bare uniqueId would resolve on the ad first if it has such a member.
                    setUniqueId(this@MoPubController.uniqueId)
                }.loadAd()
            }
            2 -> {
                MoPubBannerAd(mOriginContext, mAdConfig as BannerAdConfig).apply {
                    setUniqueId(this@MoPubController.uniqueId)
                }.loadAd()
            }
            1 -> {
                MoPubNativeAd(mOriginContext,mAdConfig as NativeAdConfig).apply {
                    setUniqueId(this@MoPubController.uniqueId)
                }.loadAd()
            }
            4 -> {
                // Rewarded video is the only type that calls MoPubUtils init, with the placement
                // id, before loading.
                MoPubUtils.getInstance().init(mOriginContext,mSdkPlacementId)
                MoPubRewardVideoAd(mOriginContext, mAdConfig as RewardAdConfig).apply {
                    setUniqueId(this@MoPubController.uniqueId)
                }.loadAd()
            }
            else -> {
                // For example, a type id of 7 is reported as "Don't support AdTypeId:7.".
                mAdConfig.listener.onAdLoadFailure(AdError.create(this, "Don't support AdTypeId:${mAdConfig.adTypeId}."))
            }
        }
    }

}
