/*
 * Chooses and starts the Facebook ad class that matches the configured ad type. loadAd first
 * checks the placement ID and, if it is empty, logs a warning and fails through the config's
 * listener. Otherwise it creates the matching ad object, copies this controller's unique ID onto
 * it and calls its loadAd. Unsupported types and banner sizes fail through the same listener. The
 * controller does not keep the ad object it creates.
 */
package com.dorroto.sdk.amberadsdk.facebook

import android.content.Context
import android.text.TextUtils

import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.NativeAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.RewardAdConfig
import com.dorroto.sdk.amberadsdk.ad.controller.BaseAdController
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.common.AdPlatformNameGetter
import com.dorroto.sdk.amberadsdk.common.AdTypeNameGetter
import com.dorroto.sdk.amberadsdk.excetion.AdException
import com.dorroto.sdk.amberadsdk.facebook.banner.FBNativeBannerAd
import com.dorroto.sdk.amberadsdk.facebook.interstitial.FacebookInterstitialAd
import com.dorroto.sdk.amberadsdk.facebook.native_.FacebookNativeAd
import com.dorroto.sdk.amberadsdk.facebook.reward_video.FBRewardVideoAd
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog

class FBController @Throws(AdException::class) constructor(context: Context,
                   adConfig: BaseAdConfig) : BaseAdController(context, adConfig) {
    override fun loadAd() {
        // TextUtils.isEmpty treats null and "" alike, so both end here.
        if (TextUtils.isEmpty(mSdkPlacementId)) {
            // The message is the type name followed by the platform name, taken from the getters
            // for the current IDs.
            val msg = String.format("%s %s placementId is null.",
                    AdTypeNameGetter.getTypeName(mAdTypeId),
                    AdPlatformNameGetter.getPlatformName(mAdPlatformId))
            AmberAdLog.w(msg)
            mAdConfig.listener.onAdLoadFailure(AdError.create(this, "placementId is null"))
            // Returning here means no ad object is created and no request is made.
            return
        }
        // 1: native, 2: banner (only the native banner size is served), 3: interstitial, 4: reward video
        when (mAdConfig.adTypeId) {
            // The cast needs a type-1 config to be a NativeAdConfig; any other class throws
            // ClassCastException before any listener is called.
            1 -> FacebookNativeAd(mOriginContext, mAdConfig as NativeAdConfig).apply { uniqueId = this@FBController.getUniqueId() }.loadAd()
            // Any other bannerSize fails with the unsupported-type message, which names type 2 and
            // not the size.
            2 -> if ((mAdConfig as BannerAdConfig).bannerSize == 1001) {
               FBNativeBannerAd(mOriginContext, mAdConfig as BannerAdConfig).apply { uniqueId = this@FBController.getUniqueId() }.loadAd()
            } else {
                mAdConfig.listener.onAdLoadFailure(AdError.create(this,
                        "Don't support AdTypeId:" + mAdConfig.adTypeId + "."))
            }
            // The ad object gets this controller's unique ID before its loadAd runs, as in each
            // branch.
            3 -> FacebookInterstitialAd(mOriginContext,
                    mAdConfig as InterstitialAdConfig).apply { uniqueId = this@FBController.getUniqueId() }.loadAd()
            4 -> FBRewardVideoAd(mOriginContext, mAdConfig as RewardAdConfig).apply { uniqueId = this@FBController.getUniqueId() }.loadAd()
            else -> mAdConfig.listener.onAdLoadFailure(AdError.create(this,
                    "Don't support AdTypeId:" + mAdConfig.adTypeId + "."))
        }
    }
}
