/*
 * Float ad manager built on the shared base manager, which it passes the constant ad type 8. It
 * makes float ad controllers through AdFactory with the stored options. It remembers a
 * returnAdImmediately request, so the request reaches the parallel strategy whether the strategy
 * is created before or after the call.
 */
package com.dorroto.sdk.amberadsdk.manager

import android.content.Context

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.ad.controller.IAdLoadProcessStrategy
import com.dorroto.sdk.amberadsdk.ad.listener.core.IAdListener
import com.dorroto.sdk.amberadsdk.ad.listener.core.IFloatAdListener
import com.dorroto.sdk.amberadsdk.ad.manager.BaseAdManger
import com.dorroto.sdk.amberadsdk.ad.options.FloatAdOptions
import com.dorroto.sdk.amberadsdk.data.AdData
import com.dorroto.sdk.amberadsdk.excetion.AdException

internal class AmberFloatAdManagerImpl(
    context: Context, amberAppId: String,
    amberPlacementId: String, listener: IAdListener<*>
) : BaseAdManger(
    context, 8, amberAppId, amberPlacementId,
    listener
), IAmberFloatAdManager {
    private var mParallelAdapter: IParallelAdapter<*, *>? = null
    /**
     * Set once returnAdImmediately is called and never cleared in this class, so each parallel
     * strategy created later also gets the request.
     */
    private var isReturnAdImmediately = false
    override fun afterCreateAdLoadStrategy(strategy: IAdLoadProcessStrategy<*, *>?) {
        super.afterCreateAdLoadStrategy(strategy)
        if (strategy is IParallelAdapter<*, *>) {
            mParallelAdapter = strategy
            if (isReturnAdImmediately && mParallelAdapter != null) {
                mParallelAdapter!!.returnAdImmediately()
            }
        }
    }

    @Throws(AdException::class)
    override fun createAdController(
        context: Context, adType: Int, platformId: Int,
        amberAppId: String, adData: AdData, listener: IAdListener<*>
    ): IAdController {
        return AdFactory.createFloatAdController(
            context, adType, platformId, amberAppId, adData,
            listener as IFloatAdListener<*>, mAdOptions as? FloatAdOptions
        )
    }


    @Synchronized
    override fun returnAdImmediately() {
        isReturnAdImmediately = true
        if (mParallelAdapter != null) {
            mParallelAdapter!!.returnAdImmediately()
        }
    }
}
