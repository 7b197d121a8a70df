/*
 * Makes ad managers and, for one platform slot of the ad config, the controller that loads it.
 * createAdController picks a config builder by ad type and copies onto it the slot's step, load
 * method, ids, ecpm, listener and options. It then hands the built config to the creator
 * registered for the platform id. An unknown type, a platform with no creator, or a creator that
 * returns null each end in AdException.
 */
package com.dorroto.sdk.amberadsdk.manager

import android.app.Activity
import android.content.Context
import com.dorroto.sdk.amberadsdk.AmberAdSdk
import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.FloatAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.NativeAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.RewardAdConfig
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.ad.listener.core.IAdListener
import com.dorroto.sdk.amberadsdk.ad.listener.core.IFloatAdListener
import com.dorroto.sdk.amberadsdk.ad.options.AbsAdOptions
import com.dorroto.sdk.amberadsdk.ad.options.FloatAdOptions
import com.dorroto.sdk.amberadsdk.data.AdData
import com.dorroto.sdk.amberadsdk.excetion.AdException

/**
 * Makes the SDK's ad managers, and the controller of one platform slot.
 */
object AdFactory {

    /**
     * The float manager is made with the app and unit ids as given, and nothing is checked here.
     */
    fun createAmberFloatAdManager(activity: Activity, appId: String, unitId: String,
                                  listener: IAdListener<*>): IAmberFloatAdManager =
        AmberFloatAdManagerImpl(activity, appId, unitId, listener)

    /**
     * Float controllers go the same way as the others; only the listener and options types are
     * narrower.
     */
    @JvmStatic
    @Throws(AdException::class)
    fun createFloatAdController(context: Context, adType: Int, platformId: Int, amberAppId: String, adData: AdData,
                                listener: IFloatAdListener<*>, adOptions: FloatAdOptions?): IAdController =
        createAdController(context, adType, platformId, amberAppId, adData, listener, adOptions)

    /**
     * The slot's config for adType, made into a controller by the platform's creator. Throws when
     * the type or platform is unknown or the creator makes none.
     */
    @JvmStatic
    @Throws(AdException::class)
    fun createAdController(context: Context, adType: Int, platformId: Int, amberAppId: String, adData: AdData,
                           listener: IAdListener<*>, adOptions: AbsAdOptions?): IAdController {
        // Types not listed here, such as 5 to 7, throw instead of making a builder.
        val builder: BaseAdConfig.Builder<*, out BaseAdConfig> = when (adType) {
            1 -> NativeAdConfig.newBuilder()
            2 -> BannerAdConfig.newBuilder()
            3 -> InterstitialAdConfig.newBuilder()
            4 -> RewardAdConfig.newBuilder()
            8 -> FloatAdConfig.newBuilder()
            else -> throw AdException("Don't support AdTypeId:$adType")
        }
        builder.adStep = adData.step
        builder.adLoadMethod = adData.loadMethod
        builder.adPlatformId = platformId
        builder.amberAppId = amberAppId
        builder.amberPlacementId = adData.amberPlacementId
        builder.sdkAppId = adData.appId
        builder.sdkPlacementId = adData.placementId
        builder.ecpm = adData.ecpm
        builder.listener = listener
        builder.adOptions = adOptions
        // A platform id with no registered creator throws here, so callers never get a null
        // controller.
        val creator = AmberAdSdk.getInstance().adPlatformCreators[platformId]
            ?: throw AdException("No creator for platform $platformId")
        // MoPubAdPlatformCreator, for one, returns null when its controller cannot be made, and
        // that case is turned into an exception here.
        return creator.createAdController(context, builder.build())
            ?: throw AdException("No controller for platform $platformId")
    }
}
