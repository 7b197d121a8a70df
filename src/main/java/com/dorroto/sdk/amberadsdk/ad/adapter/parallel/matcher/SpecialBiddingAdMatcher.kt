/*
 * Uses the same bidding logic, but keeps the chain's own order for non-bidding controllers. Only
 * platforms that pass the special-bidding id check count as bidding.
 */
package com.dorroto.sdk.amberadsdk.ad.adapter.parallel.matcher

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.bidding.BiddingHelper

class SpecialBiddingAdMatcher(controllers: List<IAdController>) : BiddingAdMatcher(controllers) {
    /**
     * 不排序直接返回
     */
    override fun presort(adChains: List<IAdController>): List<IAdController> {
        return adChains
    }

    override fun isBiddingPlatform(controller: IAdController) =
        BiddingHelper.isSpecialBiddingPlatformId(controller.adPlatformId)
}
