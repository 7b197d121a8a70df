/*
 * Turns a load request into a banner, interstitial or reward ad object chosen by the config's ad
 * type id. A missing placement id or an unsupported type is reported to the config's listener
 * instead of being thrown. Each supported branch builds the ad from the original context, gives it
 * this controller's unique id and starts its load. The ad object is not stored in a field, so this
 * controller does not keep a reference to it after loadAd returns.
 */
package com.dorroto.sdk.amberadsdk.applovin

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils

import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.RewardAdConfig
import com.dorroto.sdk.amberadsdk.ad.controller.BaseAdController
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.applovin.banner.AppLovinBannerAd
import com.dorroto.sdk.amberadsdk.applovin.interstitial.AppLovinInterstitialAd
import com.dorroto.sdk.amberadsdk.applovin.reward.AppLovinRewardVideoAd
import com.dorroto.sdk.amberadsdk.common.AdPlatformNameGetter
import com.dorroto.sdk.amberadsdk.common.AdTypeNameGetter
import com.dorroto.sdk.amberadsdk.excetion.AdException
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog

class AppLovinController@Throws(AdException::class) constructor(context: Context, adConfig: BaseAdConfig) :
    BaseAdController(context, adConfig) {
    /**
     * The ad objects are built from mOriginContext rather than from this field.
     */
    val context: Context = context

    @SuppressLint("MissingPermission")
    override fun loadAd() {
        // TextUtils.isEmpty treats null and empty alike, so either case logs a warning, reports a
        // load failure and creates no ad.
        if (TextUtils.isEmpty(mSdkPlacementId)) {
            AmberAdLog.w(
                AdTypeNameGetter.getTypeName(mAdTypeId) + " "
                        + AdPlatformNameGetter.getPlatformName(mAdPlatformId)
                        + " placementId is null."
            )
            mAdConfig.listener.onAdLoadFailure(AdError.create(this, "placementId is null"))
            return
        }

        when (mAdConfig.adTypeId) {

            // banner
            2 -> {
                (mAdConfig as BannerAdConfig).let {
                    val ad = AppLovinBannerAd(mOriginContext, it)
                    ad.setUniqueId(getUniqueId())
                    ad.loadAd()
                    // Because let is inline, this return leaves loadAd itself and not just the
                    // lambda.
                    return
                }
            }

            // interstitial
            3 -> {
                (mAdConfig as InterstitialAdConfig).let {
                    val ad = AppLovinInterstitialAd(mOriginContext, it)
                    ad.setUniqueId(getUniqueId())
                    ad.loadAd()
                    return
                }
            }

            // reward video
            4 -> {
                (mAdConfig as RewardAdConfig).let {
                    val ad = AppLovinRewardVideoAd(mOriginContext,it)
                    ad.setUniqueId(getUniqueId())
                    ad.loadAd()
                    return
                }
            }

            else -> {
                // For example, adTypeId 5 produces the message "Don't support AdTypeId:5.".
                mAdConfig.listener.onAdLoadFailure(
                    AdError.create(
                        this,
                        "Don't support AdTypeId:" + mAdConfig.adTypeId + "."
                    )
                )
                return
            }
        }
    }

}
