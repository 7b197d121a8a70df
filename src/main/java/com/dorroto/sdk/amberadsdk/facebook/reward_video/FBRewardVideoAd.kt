/*
 * Wraps the Facebook Audience Network rewarded video ad as an SDK reward video ad. The constructor
 * creates the platform ad and a single load-config builder, then attaches a listener that turns
 * platform events into calls on the ad listener, the tracking listener and the analytics adapter.
 * loadAd puts an optional bid on the builder and starts a load, while showAd, isAdLoad and
 * destroyAd act on the same platform ad. A load result is reported only while hasCallback is
 * false, and reporting one sets it.
 */
package com.dorroto.sdk.amberadsdk.facebook.reward_video

import android.content.Context
import android.text.TextUtils

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd
import com.dorroto.sdk.amberadsdk.ad.config.RewardAdConfig
import com.dorroto.sdk.amberadsdk.reward.video.base.AmberRewardVideoAdImpl
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog
import com.dorroto.sdk.amberadsdk.value.EcpmUtil
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.RewardedVideoAd
import com.facebook.ads.RewardedVideoAdListener

class FBRewardVideoAd(context: Context, adConfig: RewardAdConfig) :
    AmberRewardVideoAdImpl(context, adConfig) {
    private val mRewardedVideoAd: RewardedVideoAd
    /**
     * Built once and reused for every load, so loadAd only changes its bid before each build.
     */
    private val mAdLoadConfigBuilder: RewardedVideoAd.RewardedVideoAdLoadConfigBuilder

    init {
        mRewardedVideoAd = RewardedVideoAd(AbstractAd.getAppContext(), sdkPlacementId)
        mAdLoadConfigBuilder = mRewardedVideoAd.buildLoadAdConfig()
        AmberAdLog.v("FBRewardVideoAd initAd placementId = $mSdkPlacementId")
        mAdLoadConfigBuilder.withAdListener(object : RewardedVideoAdListener {
            override fun onAdClicked(ad: Ad?) {
                mAdListener.onAdClick(this@FBRewardVideoAd)
                mAdTrackListener.onAdClick(this@FBRewardVideoAd)
            }

            override fun onAdLoaded(ad: Ad?) {
                // Success and failure share this flag, so once either one has set it, the other is
                // not reported.
                if (!hasCallback) {
                    hasCallback = true
                    mAdListener.onAdLoadSuccess(this@FBRewardVideoAd)
                    mAdTrackListener.onAdLoadSuccess(this@FBRewardVideoAd)
                }
            }

            override fun onError(ad: Ad?, error: AdError) {
                if (!hasCallback) {
                    hasCallback = true
                    mAdListener.onAdLoadFailure(
                        com.dorroto.sdk.amberadsdk.ad.error.AdError.create(
                            this@FBRewardVideoAd,
                            error.errorCode,
                            error.errorMessage
                        )
                    )
                    mAnalyticsAdapter.sendAdError(error.errorMessage)
                }
            }

            override fun onLoggingImpression(ad: Ad?) {
                // The impression also serves as the start signal for the video, and the ad value
                // is sent on each impression.
                mAdListener.onRewardVideoStarted(this@FBRewardVideoAd)
                mAdTrackListener.onAdImpression(this@FBRewardVideoAd)
                EcpmUtil.trySendUserAdValue(this@FBRewardVideoAd)
            }

            override fun onRewardedVideoClosed() {
                mAdListener.onAdClosed(this@FBRewardVideoAd)
            }

            override fun onRewardedVideoCompleted() {
                // Completion is reported before the reward, always in this order.
                mAdListener.onRewardVideoCompleted(this@FBRewardVideoAd)
                mAdListener.onRewarded(this@FBRewardVideoAd)
            }

        })
    }

    /**
     * Empty because the platform ad and its listener are already set up in the init block.
     */
    override fun initAd() {
    }

    override fun destroyAd() {
        mRewardedVideoAd.destroy()
        notifyAdDestroy()
    }

    /**
     * A loaded ad that the platform has since invalidated counts as not loaded.
     */
    override fun isAdLoad(): Boolean = mRewardedVideoAd.isAdLoaded && !mRewardedVideoAd.isAdInvalidated

    override fun loadAd() {
        loadAd("")
    }

    fun loadAdWithBid(bid: String) {
        loadAd(bid)
    }

    override fun showAd() {
        mRewardedVideoAd.show()
    }

    fun loadAd(bid: String?) {
        mAdListener.onAdRequest(this)
        // A null or empty bid loads without one. The same builder is reused on every load, so a
        // load without a bid clears the last one.
        if (!TextUtils.isEmpty(bid)) {
            mAdLoadConfigBuilder.withBid(bid)
        } else {
            mAdLoadConfigBuilder.withBid(null)
        }
        mRewardedVideoAd.loadAd(mAdLoadConfigBuilder.build())
        mAdTrackListener.onAdRequest(this)
    }
}
