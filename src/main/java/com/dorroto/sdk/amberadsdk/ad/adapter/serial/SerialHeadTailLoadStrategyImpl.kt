/*
 * Starts loading ads from both ends of the controller list, then moves forward one step at a time
 * as loads fail. A ParallelAdapterProxy receives every success and failure and decides what the
 * outer listener gets. tryLoadAdFromHeadTail starts the process, and every started step is
 * recorded in mLoadingSteps so that no step starts twice. After a failure, the next free step is
 * started only if the proxy does not yet report the desired ad.
 */
package com.dorroto.sdk.amberadsdk.ad.adapter.serial

import android.content.Context

import com.dorroto.sdk.amberadsdk.ad.adapter.parallel.IParallelAdResult
import com.dorroto.sdk.amberadsdk.ad.adapter.parallel.ParallelAdapterProxy
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.ad.controller.IAdLoadProcessStrategy
import com.dorroto.sdk.amberadsdk.ad.core.IAd
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.ad.listener.core.IAdListener
import com.dorroto.sdk.amberadsdk.bidding.BiddingHelper
import com.dorroto.sdk.amberadsdk.manager.IParallelAdapter

internal class SerialHeadTailLoadStrategyImpl(val context: Context,
                                              val controllers: List<IAdController>,
                                              val adTypeId: Int,
                                              val amberAppId: String,
                                              val amberPlacementId: String,
                                              val bannerSize: Int,
                                              val loadMaxTime: Long,
                                              val outerAdListener: IAdListener<*>) : IParallelAdapter<IAdController, IAd> {

    val mAdCount = controllers.size
    /**
     * Holds the adStep values already started, so that no load path starts the same step twice.
     */
    val mLoadingSteps = mutableSetOf<Int>()
    var mAdLoadStrategy = createAdLoadStrategy()
    /**
     * Becomes true once tryLoadAdFromHeadTail starts a special bidding controller. After that, a
     * failure from a special bidding platform no longer starts the next step.
     */
    var mSingleBiddingRequest = false

    private fun createAdLoadStrategy(): IAdLoadProcessStrategy<IAdController, IAd> {
        // The proxy gets the same controllers and outer listener, so its result reflects every
        // callback this class forwards to it.
        return ParallelAdapterProxy(context, controllers, if (adTypeId == 3)
            4 else 3, adTypeId, amberAppId,
                amberPlacementId, bannerSize, loadMaxTime, outerAdListener)
                .also { it.setSpecialBiddingAdMatcher() }
    }

    /**
     * Scans upward from currentAdStep for the first step not yet started, and returns -1 once it
     * runs past the end. Example: with 5 controllers and steps 0, 1 and 4 started, current 1
     * returns 2, and current 4 reaches 5, which is out of range, so it returns -1. loadNext uses
     * the result as a list index, so each controller's adStep must match its position in the list.
     */
    private fun findNextStep(currentAdStep: Int): Int {
        var offset = 1
        while (true) {
            val step = currentAdStep + offset
            if (step in 0 until mAdCount) {
                if (mLoadingSteps.contains(step)) {
                    offset++
                } else {
                    return step
                }
            } else if (step < 0 || mAdCount <= step) {
                //已经没有可以用的再加载
                return -1
            }
        }
    }

    override fun isDesiredAdReturn(): Boolean {
        return (mAdLoadStrategy as? IParallelAdResult)?.isDesiredAdReturn() ?: false
    }

    /**
     * A controller with platform id 50003 also starts the following step right away, without
     * waiting for its own result.
     */
    private fun loadNext(nextAdStep: Int) {
        mLoadingSteps.add(nextAdStep)
        controllers[nextAdStep].run {
            loadAd()
            if (adPlatformId == 50003) {
                tryLoadNextAd(nextAdStep)
            }
        }
    }

    /**
     * The failure is forwarded first so the proxy's state is current when tryLoadNextAd checks
     * isDesiredAdReturn.
     */
    override fun onAdLoadFailure(controller: IAdController, adError: AdError<*>) {
        mAdLoadStrategy.onAdLoadFailure(controller, adError)
        if (BiddingHelper.isSpecialBiddingPlatformId(controller.adPlatformId) && mSingleBiddingRequest) {
            return
        }
        tryLoadNextAd(controller)
    }

    override fun onAdLoadSuccess(controller: IAdController, ad: IAd) {
        mAdLoadStrategy.onAdLoadSuccess(controller, ad)
    }

    @Suppress("UNCHECKED_CAST")
    override fun returnAdImmediately() {
        if (mAdLoadStrategy is IParallelAdapter<*, *>) {
            (mAdLoadStrategy as IParallelAdapter<IAdController, IAd>).returnAdImmediately()
        }
    }

    /**
     * A failure from platform id 50003 starts nothing, because loadNext and the head loop already
     * started the following step together with it.
     */
    private fun tryLoadNextAd(controller: IAdController) {
        if (controller.adPlatformId == 50003) {
            return
        }
        tryLoadNextAd(controller.adStep)
    }

    private fun tryLoadNextAd(currentAdStep: Int) {
        if (isDesiredAdReturn()) {
            return
        }
        val nextAdStep = findNextStep(currentAdStep)
        if (nextAdStep != -1) {
            loadNext(nextAdStep)
        }
    }

    /**
     * The head loop starts the first free controller and moves past platform id 50003. The tail
     * loop works from the end: type 3 loads and keeps going on platform id 50010, types 1 and 2
     * skip 50010 without loading it, and any other type loads and stops. Example: steps 0 (50003),
     * 1, 2 (type 1) and 3 (type 1, 50010). The head loop starts 0 and 1, and the tail loop skips 3
     * and starts 2.
     */
    fun tryLoadAdFromHeadTail() {

        //首start
        for (ac in controllers) {
            if (mLoadingSteps.contains(ac.adStep)) {
                continue
            }
            mLoadingSteps.add(ac.adStep)
            ac.loadAd()
            if (ac.adPlatformId == 50003) {
                continue
            }
            break
        }

        //尾start
        for (ac in controllers.reversed()) {
            val adStep = ac.adStep
            if (mLoadingSteps.contains(adStep)) {
                continue
            }
            if (ac.adTypeId == 3) {
                mLoadingSteps.add(adStep)
                ac.loadAd()
                if (ac.adPlatformId == 50010) {
                    continue
                }
            } else if (ac.adTypeId in listOf(1, 2)) {
                if (ac.adPlatformId == 50010) {
                    continue
                }
                mLoadingSteps.add(adStep)
                ac.loadAd()
            } else {
                mLoadingSteps.add(adStep)
                ac.loadAd()
            }
            break
        }

        // also start the first not yet loading special bidding controller
        for (ac in controllers) {
            if (!mLoadingSteps.contains(ac.adStep)
                    && BiddingHelper.isSpecialBiddingPlatformId(ac.adPlatformId)) {
                mLoadingSteps.add(ac.adStep)
                ac.loadAd()
                mSingleBiddingRequest = true
                break
            }
        }
    }
}
