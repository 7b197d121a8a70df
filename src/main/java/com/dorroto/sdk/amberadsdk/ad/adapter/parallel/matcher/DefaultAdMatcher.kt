/*
 * Accepts a loaded ad only if its adStep is lower than any accepted so far. It reports a match
 * once that step equals the lowest step not yet failed, so no higher-priority ad can still arrive.
 */
package com.dorroto.sdk.amberadsdk.ad.adapter.parallel.matcher

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController

/**
 * 只接受优先级更高的广告
 */
class DefaultAdMatcher : IAdMatcher {

    private val mFailureAdSteps = mutableSetOf<Int>()
    private var mDesiredAdStep = 0
    private var mLastAdStep = Int.MAX_VALUE

    override fun match(): Boolean {
        return mLastAdStep == mDesiredAdStep
    }

    override var isHighPriority = true

    override fun notifyAdLoadSuccess(controller: IAdController) {
        isHighPriority = controller.adStep < mLastAdStep
        if (isHighPriority) mLastAdStep = controller.adStep
    }

    override fun notifyAdLoadComplete(controller: IAdController?) {
    }

    override fun notifyAdLoadFailure(controller: IAdController) {
        mFailureAdSteps.add(controller.adStep)
        // With failed steps 0 and 2 the desired step is 1, and a later failure at 1 moves it to 3.
        while (mFailureAdSteps.contains(mDesiredAdStep)) {
            mDesiredAdStep++
        }
    }
}
