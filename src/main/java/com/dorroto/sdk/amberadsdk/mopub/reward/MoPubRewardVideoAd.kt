/*
 * Adapts MoPub's rewarded-video API, which sends events to one global listener, to the SDK's
 * per-ad listener. Each instance registers its own listener object with the shared manager when it
 * is constructed. The manager forwards events whose ad unit matches this ad's placement id, and
 * the object turns them into mAdListener calls. Loading, readiness and showing go straight to
 * MoPubRewardedVideos, keyed by the same placement id. destroyAd unregisters the listener before
 * notifying.
 */
package com.dorroto.sdk.amberadsdk.mopub.reward

import android.content.Context

import com.dorroto.sdk.amberadsdk.ad.config.RewardAdConfig
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.reward.video.base.AmberRewardVideoAdImpl
import com.mopub.common.MoPubReward
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubRewardedVideos

class MoPubRewardVideoAd(context: Context, adConfig: RewardAdConfig)
    : AmberRewardVideoAdImpl(context, adConfig) {

    /**
     * Reports this ad's placement id, which the manager compares with each event's ad unit id; two
     * ads sharing a placement id both receive every event for it.
     */
    val mMoPubRewardedVideoListenerImpl = object : MoPubRewardedVideoListenerExt() {
        override fun getSdkPlacementId(): String {
            return mSdkPlacementId
        }

        override fun onRewardedVideoClicked(adUnitId: String) {
            mAdListener.onAdClick(this@MoPubRewardVideoAd)
        }

        override fun onRewardedVideoClosed(adUnitId: String) {
            mAdListener.onAdClosed(this@MoPubRewardVideoAd)
        }

        // One completion reaches the SDK listener as two calls, completed and then rewarded; the
        // MoPubReward contents are not passed on.
        override fun onRewardedVideoCompleted(adUnitIds: Set<String>, reward: MoPubReward) {
            mAdListener.onRewardVideoCompleted(this@MoPubRewardVideoAd)
            mAdListener.onRewarded(this@MoPubRewardVideoAd)
        }

        override fun onRewardedVideoLoadFailure(adUnitId: String, errorCode: MoPubErrorCode) {
            mAdListener.onAdLoadFailure(AdError.create(this@MoPubRewardVideoAd, errorCode.name))
        }

        override fun onRewardedVideoLoadSuccess(adUnitId: String) {
            mAdListener.onAdLoadSuccess(this@MoPubRewardVideoAd)
        }

        override fun onRewardedVideoPlaybackError(adUnitId: String, errorCode: MoPubErrorCode) {

        }

        override fun onRewardedVideoStarted(adUnitId: String) {
            mAdListener.onRewardVideoStarted(this@MoPubRewardVideoAd)
        }
    }

    /**
     * Registration happens in the constructor, so events can be routed before loadAd runs. The
     * first access to the manager's list initialises the object, which is when the global MoPub
     * listener is installed.
     */
    init {
        initAd()
    }

    /**
     * The manager also drops this listener after its unit's close or load failure, so this removal
     * may find nothing.
     */
    override fun destroyAd() {
        MoPubRewardedVideoListenerManager.mListenerList.remove(mMoPubRewardedVideoListenerImpl)

        notifyAdDestroy()
    }

    override fun initAd() {
        MoPubRewardedVideoListenerManager.mListenerList.add(mMoPubRewardedVideoListenerImpl)
    }

    override fun isAdLoad(): Boolean {
        return MoPubRewardedVideos.hasRewardedVideo(mSdkPlacementId)
    }

    /**
     * onAdRequest is reported before the MoPub request is made.
     */
    override fun loadAd() {
        mAdListener.onAdRequest(this)
        MoPubRewardedVideos.loadRewardedVideo(mSdkPlacementId)
    }

    /**
     * If no video is ready, showAd does nothing and no callback fires.
     */
    override fun showAd() {
        if (isAdLoad()) {
            MoPubRewardedVideos.showRewardedVideo(mSdkPlacementId)
        }
    }
}
