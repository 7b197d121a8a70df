/*
 * Starts a Smaato ad load for a banner or an interstitial after one check: the SDK placement id
 * must be non-empty. Unlike the PubNative controller, it does not check the app id or whether the
 * context is an Activity. If the check fails, the failure goes to the config listener and nothing
 * loads. Otherwise adTypeId 2 builds a banner and 3 builds an interstitial, each given uniqueId
 * before loadAd. Any other id is reported to the listener as a failure.
 */
package com.dorroto.sdk.amberadsdk.smaato

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils

import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig
import com.dorroto.sdk.amberadsdk.ad.controller.BaseAdController
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.common.AdPlatformNameGetter
import com.dorroto.sdk.amberadsdk.common.AdTypeNameGetter
import com.dorroto.sdk.amberadsdk.excetion.AdException
import com.dorroto.sdk.amberadsdk.smaato.banner.SmattoBannerAd
import com.dorroto.sdk.amberadsdk.smaato.interstitial.SmaatoInterstitialAd
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog

/**
 * Smatto 广告 Controller
 *
 */
class SmattoController @Throws(AdException::class) constructor(val context: Context, adConfig: BaseAdConfig) : BaseAdController(context, adConfig) {

    @SuppressLint("MissingPermission")
    override fun loadAd() {
        // Null or "" both fail here. The return keeps the load from starting once the failure has
        // been reported.
        if (TextUtils.isEmpty(mSdkPlacementId)) {
            AmberAdLog.w(AdTypeNameGetter.getTypeName(mAdTypeId) + " " + AdPlatformNameGetter.getPlatformName(mAdPlatformId) + " placementId is null.")
            mAdConfig.listener.onAdLoadFailure(AdError.create(this, "placementId is null"))
            return
        }
        // The cast in each branch assumes the config subclass matches the type id; a mismatch
        // throws ClassCastException.
        when (mAdConfig.adTypeId) {
            2 -> {
                val ad = SmattoBannerAd(mOriginContext, mAdConfig as BannerAdConfig)
                ad.uniqueId = uniqueId
                ad.loadAd()
            }
            // No Activity check is done before building the interstitial; it receives
            // mOriginContext as it stands.
            3 -> {
                val ad = SmaatoInterstitialAd(mOriginContext, mAdConfig as InterstitialAdConfig)
                ad.uniqueId = uniqueId
                ad.loadAd()
            }
            else -> mAdConfig.listener.onAdLoadFailure(AdError.create(this, "${mAdConfig.adTypeId}."))
        }
    }
}
