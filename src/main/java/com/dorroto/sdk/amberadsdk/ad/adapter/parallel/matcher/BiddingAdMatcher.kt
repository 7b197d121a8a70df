/*
 * Decides, for ads loading in parallel, when the best loaded ad can be taken without waiting any
 * longer. Construction splits the chain into a pending set of bidding controllers and a ranked
 * list of the rest. Each successful bid moves its controller from pending into the ranked list by
 * ecpm. Load success, failure and completion calls update this state. match reports true only once
 * no bid is pending and the last accepted ad heads the ranked list.
 */
package com.dorroto.sdk.amberadsdk.ad.adapter.parallel.matcher

import com.dorroto.sdk.amberadsdk.ad.controller.AbstractAdController
import com.dorroto.sdk.amberadsdk.ad.controller.BaseAdController
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.bidding.BiddingHelper
import com.dorroto.sdk.amberadsdk.multinative.base.MultiController
import com.dorroto.sdk.amberadsdk.protocol.IBiddingExt
import com.dorroto.sdk.amberadsdk.protocol.OnBiddingListener
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog
import com.dorroto.sdk.amberadsdk.utils.BiddingEvent
import java.text.DecimalFormat

open class BiddingAdMatcher(private val controllers: List<IAdController>) : IAdMatcher {

    //竞价平台
    private val mPendingBiddingControllers = controllers.filter {
        // A bidding controller stays here until its bid succeeds or its load fails, and while any
        // remain, match returns false.
        isBiddingPlatform(it)
    }.toMutableSet()

    //非竞价平台,其中ecpm>0的按ecpm降序排列(ecpm相同,按adStep从小到大排序)
    private val mSortedControllers = presort(controllers).filter {
        // presort and isBiddingPlatform run here, during base construction, before a subclass's
        // own properties are initialized.
        !isBiddingPlatform(it)
    }.toMutableList()

    /**
     * Every controller reported as loaded, in order; it is used only to build the fill event.
     */
    private val mFillControllers = mutableListOf<IAdController>()

    /**
     * Outer controllers whose bid succeeded before completion, told win or lose when loading
     * completes.
     */
    private val mBiddingSuccessList = mutableListOf<IAdController>()

    private var isAdLoadComplete = false

    /**
     * 子类可以覆盖该方法，由另外的方法判断是否是竞价平台
     */
    open fun isBiddingPlatform(controller: IAdController) =
        BiddingHelper.isBiddingPlatformId(controller.adPlatformId)

    /**
     * 取带系数的ecpm
     */
    private fun ecpm(controller: IAdController) = (controller as AbstractAdController).ecpmWithFactor

    /**
     * 子类可以覆盖，可以对原[adChains]进行排序，但不能修改成员变量！！！！
     */
    open fun presort(adChains: List<IAdController>): List<IAdController> {

        // Each bidding or zero-ecpm controller is keyed by its chain index so it can go back at
        // that position. For [A(1), B(bid), C(3), D(0)] the sorted part is [C, A], and inserting B
        // at 1 and D at 3 gives [C, B, A, D]. toMap keeps ascending index order, so each insert
        // lands at its original index.
        val specialControllerMap =
            adChains.mapIndexed { index, adController -> index to adController }
                .filterNot { !isBiddingPlatform(it.second) && ecpm(it.second) > 0 }.toMap()

        val sortedControllers = adChains.filter {
            !isBiddingPlatform(it) && ecpm(it) > 0
        }.sortedWith(BiddingComparator()).toMutableList()

        specialControllerMap.forEach {
            sortedControllers.add(it.key, it.value)
        }

        return sortedControllers
    }

    private var mLastAdController: IAdController? = null

    override fun match(): Boolean {
        // A pending bid might still outrank the current ad, so keep waiting.
        if (mPendingBiddingControllers.size > 0) return false
        if (mSortedControllers.size == 0) return false
        return mLastAdController == mSortedControllers[0]
    }

    override var isHighPriority = true

    /**
     * 只有排在上一个成功广告之前时才视为高优先级
     */
    override fun notifyAdLoadSuccess(controller: IAdController) {
        log("notifyAdLoadSuccess=>", controller)
        mFillControllers.add(controller)
        // indexOf gives -1 when nothing has succeeded yet, so the first success counts as high
        // priority.
        var lastIndex = mSortedControllers.indexOf(mLastAdController)
        val index = mSortedControllers.indexOf(controller)
        isHighPriority = lastIndex == -1 || index < lastIndex
        if (isHighPriority) mLastAdController = controller
    }

    override fun notifyAdLoadComplete(controller: IAdController?) {
        isAdLoadComplete = true
        mBiddingSuccessList.forEach {
            if (it is IBiddingExt) {
                if (it == controller) {
                    it.notifyWinner()
                } else {
                    it.notifyLose()
                }
            }
        }

        // Bidders are told win or lose above even when no controller is given, but the fill event
        // needs one.
        controller ?: return

        val map = linkedMapOf<String, String>()
        // Up to five decimals with trailing zeros dropped, so 2.50 becomes "2.5" and 3.0 becomes
        // "3".
        val decimal = DecimalFormat("0.#####")
        mFillControllers.forEach {
            if (it is BaseAdController) {
                map["value${it.adStep}"] =
                    "${it.sdkPlacementId}|${decimal.format(it.ecpmWithFactor)}"
            }
        }

        BiddingEvent.onSendBiddingFill(map)
    }

    override fun notifyAdLoadFailure(controller: IAdController) {
        log("notifyAdLoadFailure=>", controller)
        mSortedControllers.remove(controller)
        // Dropping a failed bidder from pending lets match stop waiting for it.
        if (mPendingBiddingControllers.remove(controller)) {
            log("Bidding failure=>", controller)
        }
    }

    /**
     * Listeners go on the inner controller of a MultiController, so a success callback carries the
     * inner one and is matched back to its outer entry below.
     */
    init {
        //为每个竞价组件设置竞价监听
        mPendingBiddingControllers.forEach { adController ->
            val innerAdController =
                if (adController is MultiController<*, *>) adController.innerAdController else adController
            (innerAdController as IBiddingExt).setOnBiddingListener(object :
                OnBiddingListener {
                override fun onSuccess(controller: IAdController) {
                    if (controller is BaseAdController) {
                        BiddingEvent.onSendFBValue(controller.ecpmWithFactor)
                    }

                    // A bid that arrives after completion can no longer be used, so it is told it
                    // lost.
                    if (isAdLoadComplete) {
                        (innerAdController as IBiddingExt).notifyLose()
                        return
                    }
                    mPendingBiddingControllers.forEach {
                        val innerController = if (it is MultiController<*, *>) it.innerAdController else it
                        if (controller == innerController) {
                            mBiddingSuccessList.add(it)
                            mPendingBiddingControllers.remove(it)
                            insertBiddingAd(it)
                            log("Bidding success=>", it)
                            // Returning right after the removal means the set is not iterated
                            // again once it has changed.
                            return
                        }
                    }
                }
            })
        }
    }

    /**
     * 按ecpm降序插入到排序列表中
     */
    internal fun insertBiddingAd(controller: IAdController) {
        if (!isBiddingPlatform(controller)) return

        // A bid without a positive ecpm is placed by chain order, at the count of earlier chain
        // controllers already ranked. With chain [A, B, X] and A and B ranked, X goes to index 2.
        if (ecpm(controller) <= 0) {
            var index = 0
            controllers.forEach {
                if (it == controller) {
                    mSortedControllers.add(index, controller)
                    return@forEach
                }
                if (mSortedControllers.contains(it)) {
                    index++
                }
            }
            return
        }
        if (mSortedControllers.size > 0) {
            // insertIndex holds the position of the last positive-ecpm entry seen, and zero-ecpm
            // entries are passed over. With ranked [C(3), D(0), A(1)], a bid of 2 sets insertIndex
            // to 0 at C, leaves it at D, then beats A and is inserted at 1, giving [C, bid, D, A].
            var insertIndex = -1
            val iterator = mSortedControllers.iterator()
            iterator.withIndex().forEach {
                if (ecpm(controller) > ecpm(it.value) && ecpm(it.value) > 0) {
                    insertIndex++
                    mSortedControllers.add(insertIndex, controller)
                    return
                }
                if (ecpm(controller) == ecpm(it.value)) {
                    // On an ecpm tie the lower adStep goes ahead of the tied entry; otherwise the
                    // bid goes right after it.
                    if (controller.adStep < it.value.adStep) {
                        insertIndex++
                        mSortedControllers.add(insertIndex, controller)
                    } else {
                        mSortedControllers.add(it.index + 1, controller)
                    }
                    return
                }
                if (ecpm(it.value) > 0) {
                    insertIndex = it.index
                }
            }
            // No entry was outbid, so the bid goes right after the last positive entry, or at the
            // front if no entry has a positive ecpm.
            if (insertIndex == -1) {
                mSortedControllers.add(0, controller)
            } else {
                insertIndex++
                mSortedControllers.add(insertIndex, controller)
            }
        } else {
            mSortedControllers.add(controller)
        }
    }

    inner class BiddingComparator : Comparator<IAdController> {
        override fun compare(o1: IAdController, o2: IAdController): Int {
            // Orders by descending ecpm, then ascending adStep; the double difference is reduced
            // to its sign.
            val flag = ecpm(o2) - ecpm(o1)
            return when {
                flag > 0 -> 1
                flag < 0 -> -1
                else -> {
                    o1.adStep - o2.adStep
                }
            }
        }
    }

    internal fun log(prefix: String, controller: IAdController?) {
        controller?.let {
            AmberAdLog.i(
                "BiddingAdMatcher==>$prefix index:${mSortedControllers.indexOf(it)},step:${it.adStep},platform:${it.adPlatformName},ecpm:${ecpm(
                    it
                )}"
            )
        }
    }
}
