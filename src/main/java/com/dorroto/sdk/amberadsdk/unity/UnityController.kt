/*
 * Checks an ad load request and, for interstitials, hands it to UnityInterstitialAd. loadAd runs
 * its checks in a fixed order: Activity context, app id, placement id, then ad type. It stops at
 * the first failure and reports it once through the config listener's onAdLoadFailure instead of
 * throwing.
 */
package com.dorroto.sdk.amberadsdk.unity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig
import com.dorroto.sdk.amberadsdk.ad.controller.BaseAdController
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.common.AdPlatformNameGetter
import com.dorroto.sdk.amberadsdk.common.AdTypeNameGetter
import com.dorroto.sdk.amberadsdk.excetion.AdException
import com.dorroto.sdk.amberadsdk.unity.interstitial.UnityInterstitialAd
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog

class UnityController @Throws(AdException::class)
constructor(val context: Context, adConfig: BaseAdConfig) :
    BaseAdController(context, adConfig) {

    @SuppressLint("MissingPermission")
    override fun loadAd() {

        // Ad type 3 is interstitial and needs an Activity context
        if (mAdConfig.adTypeId == 3 && context !is Activity) {
            mAdConfig.listener.onAdLoadFailure(AdError.create(this, "activity is null"))
            return
        }

        // TextUtils.isEmpty treats both null and an empty string as missing, so either one ends
        // the load here with a warning log.
        if (TextUtils.isEmpty(mSdkAppId)) {
            AmberAdLog.w(
                AdTypeNameGetter.getTypeName(mAdTypeId) + " " + AdPlatformNameGetter.getPlatformName(
                    mAdPlatformId
                ) + " appId is null."
            )
            mAdConfig.listener.onAdLoadFailure(AdError.create(this, "appId is null"))
            return
        }

        if (TextUtils.isEmpty(mSdkPlacementId)) {
            AmberAdLog.w(
                AdTypeNameGetter.getTypeName(mAdTypeId) + " " + AdPlatformNameGetter.getPlatformName(
                    mAdPlatformId
                ) + " placementId is null."
            )
            mAdConfig.listener.onAdLoadFailure(AdError.create(this, "placementId is null"))
            return
        }

        // Only type 3 is built. Any other id, for example 5, falls to the else branch and fails
        // with a message naming that id.
        when (mAdConfig.adTypeId) {
            3 -> {
                // The as cast throws ClassCastException if a type 3 config is not an
                // InterstitialAdConfig. The unique id is set before loadAd so it is already on the
                // ad when loading starts.
                UnityInterstitialAd(mOriginContext, mAdConfig as InterstitialAdConfig).run {
                    this.setUniqueId(this@UnityController.uniqueId)
                    this.loadAd()
                }
            }
            else -> mAdConfig.listener.onAdLoadFailure(
                AdError.create(
                    this, "Don't support AdTypeId:${mAdConfig.adTypeId}."
                )
            )
        }
    }
}
