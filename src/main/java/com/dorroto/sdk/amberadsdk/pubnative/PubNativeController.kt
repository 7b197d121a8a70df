/*
 * Checks that a PubNative ad request can start and then hands it to a banner or interstitial ad
 * object. loadAd runs its checks in a fixed order: an interstitial (type 3) needs an Activity
 * context, then the SDK app id and the placement id must not be empty. The first check that fails
 * reports to the config's listener and returns. Otherwise type 2 builds a banner and type 3 builds
 * an interstitial, and each one is given the controller's uniqueId before it loads. Any other type
 * id is reported as a failure whose message is the id.
 */
package com.dorroto.sdk.amberadsdk.pubnative

import android.annotation.SuppressLint
import android.app.Activity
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
import com.dorroto.sdk.amberadsdk.pubnative.banner.PubNativeBannerAd
import com.dorroto.sdk.amberadsdk.pubnative.interstitial.PubNativeInterstitialAd
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog

/**
 * PubNative 广告 Controller
 *
 */
class PubNativeController @Throws(AdException::class)
constructor(val context: Context, adConfig: BaseAdConfig) : BaseAdController(context, adConfig) {
    @SuppressLint("MissingPermission")
    override fun loadAd() {
        //Activity type is required for loading interstitial.
        if (mAdConfig.adTypeId == 3 && context !is Activity) {
            // Failures go to the listener and are not thrown. The return stops the later checks
            // and the load from running after a failure has been reported.
            mAdConfig.listener.onAdLoadFailure(AdError.create(this, "activity is null"))
            return
        }
        // TextUtils.isEmpty is true for both null and "", so a missing app id fails the same way
        // as a blank one.
        if (TextUtils.isEmpty(mSdkAppId)) {
            AmberAdLog.w(AdTypeNameGetter.getTypeName(mAdTypeId) + " " + AdPlatformNameGetter.getPlatformName(mAdPlatformId) + " appId is null.")
            mAdConfig.listener.onAdLoadFailure(AdError.create(this, "appId is null"))
            return
        }
        if (TextUtils.isEmpty(mSdkPlacementId)) {
            AmberAdLog.w(AdTypeNameGetter.getTypeName(mAdTypeId) + " " + AdPlatformNameGetter.getPlatformName(mAdPlatformId) + " placementId is null.")
            mAdConfig.listener.onAdLoadFailure(AdError.create(this, "placementId is null"))
            return
        }
        //Load ad by AdTypeId.
        when (mAdConfig.adTypeId) {
            // The cast assumes that a type-2 config is a BannerAdConfig; if it is not, a
            // ClassCastException is thrown from loadAd.
            2 -> {
                val ad = PubNativeBannerAd(mOriginContext, mAdConfig as BannerAdConfig)
                // The id is set before loadAd, so the ad already carries it when loading starts.
                ad.uniqueId = uniqueId
                ad.loadAd()
            }
            // Reaching this branch means the context property passed the Activity check above, but
            // the ad itself is created from mOriginContext.
            3 -> {
                val ad = PubNativeInterstitialAd(mOriginContext, mAdConfig as InterstitialAdConfig)
                ad.uniqueId = uniqueId
                ad.loadAd()
            }
            else -> mAdConfig.listener.onAdLoadFailure(AdError.create(this, "${mAdConfig.adTypeId}."))
        }
    }
}
