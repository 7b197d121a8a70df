/*
 * Loads a linked chain of controllers one at a time: each failure starts
 * controller.nextAdController. The first success, or the end of the chain, is reported to the
 * listener exactly once, and hasResponseCallback then silences any later callbacks.
 */
package com.dorroto.sdk.amberadsdk.ad.adapter.serial

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.ad.controller.IAdLoadProcessStrategy
import com.dorroto.sdk.amberadsdk.ad.core.IAd
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.ad.listener.core.IAdListener

internal class SerialLoadStrategyImpl(val listener: IAdListener<IAd>) : IAdLoadProcessStrategy<IAdController, IAd> {

    var hasResponseCallback = false

    /**
     * When the chain has no next controller, the strategy reports a single "All_Failures" error.
     */
    private fun loadNext(controller: IAdController) {
        if (controller.hasNextAdController()) {
            controller.nextAdController.loadAd()
        } else {
            hasResponseCallback = true
            listener.onAdLoadFailure(AdError.create(controller, "All_Failures"))
        }
    }

    override fun onAdLoadFailure(controller: IAdController, adError: AdError<*>) {
        if (!hasResponseCallback) {
            loadNext(controller)
        }
    }

    override fun onAdLoadSuccess(controller: IAdController, ad: IAd) {
        if (!hasResponseCallback) {
            hasResponseCallback = true
            listener.onAdLoadSuccess(ad)
        }
    }
}
