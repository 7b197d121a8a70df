package com.dorroto.sdk.amberadsdk.ad.adapter.parallel.matcher

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController

/**
 * Ranks the loaded ads of a parallel load and says when the best one can be returned.
 */
interface IAdMatcher {
    fun match(): Boolean

    /** Whether the ad last reported loaded outranks the one held before it. */
    var isHighPriority: Boolean

    fun notifyAdLoadSuccess(controller: IAdController)

    fun notifyAdLoadComplete(controller: IAdController?)

    fun notifyAdLoadFailure(controller: IAdController)
}
