/*
 * Loads an AdMob rewarded ad, holds it until it is shown, and shows it over ActivityLifeAware's
 * current activity. Loading reports only the first outcome, guarded by hasCallback, and isAdLoad
 * is true only while an ad is held. showAd drops the held ad. Its full-screen callback then maps
 * the show to video start, and both dismissal and a failed show to close. The reward callback
 * given to show reports completion, then the reward.
 */
package com.dorroto.sdk.amberadsdk.admob.reward_video

import android.content.Context
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd
import com.dorroto.sdk.amberadsdk.ad.config.RewardAdConfig
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.admob.Utils
import com.dorroto.sdk.amberadsdk.reward.video.base.AmberRewardVideoAdImpl
import com.dorroto.sdk.amberadsdk.utils.ActivityLifeAware
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * AdMob rewarded video, shown over the current activity. Its impression starts the video; the
 * earned reward completes it.
 */
class AdMobRewardVideoAd(context: Context, adConfig: RewardAdConfig) : AmberRewardVideoAdImpl(context, adConfig) {

    private var mRewardedAd: RewardedAd? = null

    override fun initAd() {
    }

    override fun loadAd() {
        mAdListener.onAdRequest(this)
        RewardedAd.load(AbstractAd.getAppContext(), mSdkPlacementId, Utils.buildAdRequest(),
                object : RewardedAdLoadCallback() {
                    override fun onAdLoaded(ad: RewardedAd) {
                        if (!hasCallback) {
                            hasCallback = true
                            // The ad is held only from the first result; later callbacks for this
                            // object are ignored.
                            mRewardedAd = ad
                            ad.setOnPaidEventListener { Utils.sendUserAdValue(this@AdMobRewardVideoAd, it) }
                            mAdListener.onAdLoadSuccess(this@AdMobRewardVideoAd)
                            mAdTrackListener.onAdLoadSuccess(this@AdMobRewardVideoAd)
                        }
                    }

                    override fun onAdFailedToLoad(error: LoadAdError) {
                        if (!hasCallback) {
                            hasCallback = true
                            mAdListener.onAdLoadFailure(AdError.create(this@AdMobRewardVideoAd, error.code, error.message))
                            mAnalyticsAdapter.sendAdError(error.code.toString())
                        }
                    }
                })
        mAdTrackListener.onAdRequest(this)
    }

    override fun isAdLoad(): Boolean = mRewardedAd != null

    override fun showAd() {
        val ad = mRewardedAd
        // No bound activity is consulted here, only the current one.
        val activity = ActivityLifeAware.currentActivity
        if (ad == null || activity == null) {
            // Only close is reported: no start, completion or reward event fires without both an
            // ad and an activity.
            mAdListener.onAdClosed(this)
            return
        }
        // An ad shows once, so it no longer counts as loaded.
        mRewardedAd = null
        // Set before show, so the callback is in place for the first full-screen event.
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                mAdListener.onRewardVideoStarted(this@AdMobRewardVideoAd)
                mAdTrackListener.onAdImpression(this@AdMobRewardVideoAd)
            }

            override fun onAdClicked() {
                mAdListener.onAdClick(this@AdMobRewardVideoAd)
                mAdTrackListener.onAdClick(this@AdMobRewardVideoAd)
            }

            override fun onAdDismissedFullScreenContent() {
                mAdListener.onAdClosed(this@AdMobRewardVideoAd)
            }

            override fun onAdFailedToShowFullScreenContent(error: com.google.android.gms.ads.AdError) {
                mAdListener.onAdClosed(this@AdMobRewardVideoAd)
            }
        })
        // this in the lambda is the ad object; completion is reported just before the reward, both
        // from the earned-reward callback.
        ad.show(activity) {
            mAdListener.onRewardVideoCompleted(this)
            mAdListener.onRewarded(this)
        }
    }

    override fun destroyAd() {
        // Dropping the held ad makes isAdLoad false before the destroy notice.
        mRewardedAd = null
        notifyAdDestroy()
    }
}
