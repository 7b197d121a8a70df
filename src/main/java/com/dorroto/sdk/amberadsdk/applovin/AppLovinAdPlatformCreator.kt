/*
 * Connects AppLovin to the ad SDK's platform layer by reporting a platform name, a fixed id and a
 * version code read from meta-data, initializing the AppLovin SDK, and building one
 * AppLovinController per ad config. init wraps a one-time SDK initialization between the
 * listener's start and success callbacks.
 */
package com.dorroto.sdk.amberadsdk.applovin

import android.content.Context

import com.dorroto.sdk.amberadsdk.AbstractAdPlatformCreator
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.excetion.AdException
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener
import com.dorroto.sdk.amberadsdk.utils.Utils
import com.applovin.sdk.AppLovinSdk

class AppLovinAdPlatformCreator : AbstractAdPlatformCreator() {

    override fun getAdVersionCode(): Int {
        return Utils.getIntMetaData("LIB_AD_APPLOVIN_VERSION_CODE")
    }

    override fun getAdPlatformName(): String {
        return "applovin"
    }

    override fun getAdPlatformId(): Int {
        return 50027
    }

    override fun init(context: Context?, platformKey: String?, listener: OnPlatformInitListener?) {
        listener?.onInitStart()

        // mInit means repeated init calls start the AppLovin SDK only once, yet every call still
        // fires onInitStart and onInitSuccess.
        if (!mInit) {
            mInit = true
            AppLovinSdk.initializeSdk(context)
        }
        // Success is reported as soon as initializeSdk returns, since no completion callback is
        // passed to it.
        listener?.onInitSuccess(getAdPlatformId())
    }

    override fun createAdController(
        context: Context,
        config: BaseAdConfig
    ): IAdController? {
        var controller: IAdController? = null
        // Only AdException is caught here; any other exception from the constructor reaches the
        // caller.
        try {
            controller = AppLovinController(context, config)
        } catch (e: AdException) {
            // creation failure is reported as a null controller
        }
        return controller
    }

}
