/*
 * Adapts a HyBid interstitial to the SDK's interstitial base: the HyBid ad and its listener are
 * created as the object is built, loadAd starts the load, isAdLoad and showAd defer to HyBid, and
 * its callbacks become SDK listener and tracking calls.
 */
package com.dorroto.sdk.amberadsdk.pubnative.interstitial

import android.content.Context
import com.dorroto.sdk.amberadsdk.AmberAdSdk
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdImpl
import com.dorroto.sdk.amberadsdk.pubnative.PubNativeAdPlatformCreator
import net.pubnative.lite.sdk.interstitial.HyBidInterstitialAd

/**
 * PubNative interstitial for the zone in the placement id, shown over the activity it was made
 * with (the controller loads it only with one).
 */
class PubNativeInterstitialAd(context: Context, adConfig: InterstitialAdConfig) :
        AmberInterstitialAdImpl(context, adConfig) {

    /**
     * Built in a property initializer, before the init block runs, from activity and
     * mSdkPlacementId as they stand at construction.
     */
    private val mInterstitialAd = HyBidInterstitialAd(activity, mSdkPlacementId, object : HyBidInterstitialAd.Listener {
        override fun onInterstitialLoaded() {
            // Only the first load result is passed on; this class never clears hasCallback, so a
            // second load on the same object reports no result.
            if (hasCallback) return
            hasCallback = true
            mAdListener.onAdLoadSuccess(this@PubNativeInterstitialAd)
            mAdTrackListener.onAdLoadSuccess(this@PubNativeInterstitialAd)
        }

        override fun onInterstitialLoadFailed(error: Throwable?) {
            if (hasCallback) return
            hasCallback = true
            mAdListener.onAdLoadFailure(AdError.create(this@PubNativeInterstitialAd, error?.message))
            mAnalyticsAdapter.sendAdError(error?.message)
        }

        override fun onInterstitialImpression() {
            mAdListener.onAdShow(this@PubNativeInterstitialAd)
            mAdTrackListener.onAdImpression(this@PubNativeInterstitialAd)
        }

        // Closing is reported to the SDK listener only, not to tracking.
        override fun onInterstitialDismissed() {
            mAdListener.onAdClosed(this@PubNativeInterstitialAd)
        }

        override fun onInterstitialClick() {
            mAdListener.onAdClick(this@PubNativeInterstitialAd)
            mAdTrackListener.onAdClick(this@PubNativeInterstitialAd)
        }
    })

    init {
        initAd()
    }

    override fun initAd() {
        // Same start as the banner: skipped when no creator is registered for the id, and with no
        // listener, so this ad is not told the result.
        AmberAdSdk.getInstance().adPlatformCreators[PubNativeAdPlatformCreator.PLATFORM_ID]
                ?.init(AbstractAd.getAppContext(), mSdkAppId, null)
    }

    override fun loadAd() {
        mAdListener.onAdRequest(this)
        mInterstitialAd.load()
        mAdTrackListener.onAdRequest(this)
    }

    /**
     * Readiness comes from HyBid's isReady, not from hasCallback.
     */
    override fun isAdLoad(): Boolean = mInterstitialAd.isReady

    override fun showAd() {
        mInterstitialAd.show()
    }

    override fun destroyAd() {
        // HyBid's ad is destroyed first, so destroy listeners hear of it only after it is gone.
        mInterstitialAd.destroy()
        notifyAdDestroy()
    }
}
