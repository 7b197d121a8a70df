/*
 * Wraps an AppLovin incentivized interstitial as a reward video ad and turns AppLovin's load,
 * playback, display and click callbacks into calls on the shared mAdListener. loadAd preloads with
 * the load listener, and the hasCallback flag lets it report a load outcome only once. showAd
 * plays the video only when it is ready and wires in the other three listeners. The playback
 * listener records whether the video was fully watched, and the display listener reads that flag
 * on hide to decide whether to send a reward.
 */
package com.dorroto.sdk.amberadsdk.applovin.reward

import android.content.Context

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd
import com.dorroto.sdk.amberadsdk.ad.config.RewardAdConfig
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.reward.video.base.AmberRewardVideoAdImpl
import com.applovin.adview.AppLovinIncentivizedInterstitial
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdDisplayListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdVideoPlaybackListener

class AppLovinRewardVideoAd(context: Context, adConfig: RewardAdConfig) : AmberRewardVideoAdImpl(context, adConfig) {
    /**
     * Created once at construction, so loadAd, isAdLoad and showAd all act on this one AppLovin
     * instance.
     */
    private var mRewardVideoAd: AppLovinIncentivizedInterstitial =
            AppLovinIncentivizedInterstitial.create(AbstractAd.getAppContext())
    private val mAppLovinAdLoadListener: AppLovinAdLoadListener = object : AppLovinAdLoadListener {
        override fun adReceived(ad: AppLovinAd) {
            // hasCallback lives in the base class and is shared by both callbacks: whichever
            // arrives first reports, and any later load result is dropped.
            if (hasCallback) return
            hasCallback = true
            mAdListener.onAdLoadSuccess(this@AppLovinRewardVideoAd)
        }

        override fun failedToReceiveAd(errorCode: Int) {
            if (hasCallback) return
            hasCallback = true
            // The AppLovin error code is used as both the numeric code and the message, so a code
            // of -7 gives the message "-7"; the same string is also sent to analytics.
            mAdListener.onAdLoadFailure(AdError.create(this@AppLovinRewardVideoAd, errorCode,
                    errorCode.toString()))
            mAnalyticsAdapter.sendAdError(errorCode.toString())
        }
    }
    private var mFullyWatched = false
    private val mAppLovinAdVideoPlaybackListener: AppLovinAdVideoPlaybackListener = object : AppLovinAdVideoPlaybackListener {
        override fun videoPlaybackBegan(ad: AppLovinAd) {
            mAdListener.onRewardVideoStarted(this@AppLovinRewardVideoAd)
        }

        override fun videoPlaybackEnded(ad: AppLovinAd, percentViewed: Double, fullyWatched: Boolean) {
            // Saved for adHidden, which runs later in the same show; after a partial view this is
            // false and no reward is sent.
            mFullyWatched = fullyWatched
            // Completion is reported whenever playback ends, even if the video was not fully
            // watched.
            mAdListener.onRewardVideoCompleted(this@AppLovinRewardVideoAd)
        }
    }
    private val mAppLovinAdDisplayListener: AppLovinAdDisplayListener = object : AppLovinAdDisplayListener {
        override fun adDisplayed(ad: AppLovinAd) {}
        override fun adHidden(ad: AppLovinAd) {
            // The reward is reported on a hide after a fully watched video, always before the close
            // event.
            if (mFullyWatched) mAdListener.onRewarded(this@AppLovinRewardVideoAd)
            mAdListener.onAdClosed(this@AppLovinRewardVideoAd)
        }
    }
    private val mAppLovinAdClickListener: AppLovinAdClickListener = AppLovinAdClickListener { mAdListener.onAdClick(this@AppLovinRewardVideoAd) }

    override fun destroyAd() {
        notifyAdDestroy()
    }

    override fun initAd() {
    }

    override fun isAdLoad(): Boolean {
        // Readiness is asked of AppLovin directly; it does not depend on hasCallback.
        return mRewardVideoAd.isAdReadyToDisplay
    }

    override fun loadAd() {
        mAdListener.onAdRequest(this)
        mRewardVideoAd.preload(mAppLovinAdLoadListener)
    }

    override fun showAd() {
        // If the ad is not ready, nothing happens and no listener is called.
        if (isAdLoad()) {
            // No reward listener is passed; the reward comes from adHidden after a full playback.
            mRewardVideoAd.show(getAppContext(), null, mAppLovinAdVideoPlaybackListener,
                    mAppLovinAdDisplayListener, mAppLovinAdClickListener)
        }
    }

    /**
     * Kotlin runs initializers in textual order, so the listeners and mRewardVideoAd above already
     * exist when this runs.
     */
    init {
        initAd()
    }
}
