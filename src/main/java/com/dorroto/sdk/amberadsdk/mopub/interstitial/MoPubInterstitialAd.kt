/*
 * Wraps a MoPubInterstitial for the placement's ad unit. Its listener is attached in init, so
 * callbacks are in place before loadAd. Only the first load result is reported, guarded by the
 * shared hasCallback flag. Shown, clicked and dismissed events go straight to the app's listener,
 * and show and click also go to the track listener.
 */
package com.dorroto.sdk.amberadsdk.mopub.interstitial

import android.content.Context
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdImpl
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial

/**
 * MoPub interstitial for the ad unit in the placement id, made with the activity it was made with,
 * else the application.
 */
class MoPubInterstitialAd(context: Context, adConfig: InterstitialAdConfig) :
        AmberInterstitialAdImpl(context, adConfig) {

    /**
     * getActivity is null when the ad was made with a context that is not an activity, or when
     * that activity is gone; the application context is used then.
     */
    private val mInterstitial = MoPubInterstitial(activity ?: AbstractAd.getAppContext(), mSdkPlacementId)

    init {
        initAd()
    }

    override fun initAd() {
        mInterstitial.setInterstitialAdListener(object : MoPubInterstitial.InterstitialAdListener {
            override fun onInterstitialLoaded(interstitial: MoPubInterstitial) {
                // hasCallback comes from AmberInterstitialAdImpl, and once it is set a second
                // loaded or failed callback is ignored.
                if (hasCallback) return
                hasCallback = true
                mAdListener.onAdLoadSuccess(this@MoPubInterstitialAd)
                mAdTrackListener.onAdLoadSuccess(this@MoPubInterstitialAd)
            }

            override fun onInterstitialFailed(interstitial: MoPubInterstitial, errorCode: MoPubErrorCode) {
                if (hasCallback) return
                hasCallback = true
                mAdListener.onAdLoadFailure(AdError.create(this@MoPubInterstitialAd, errorCode.name))
                mAnalyticsAdapter.sendAdError(errorCode.name)
            }

            // Shown counts as the impression, and unlike the Facebook listener no ad value is sent
            // here.
            override fun onInterstitialShown(interstitial: MoPubInterstitial) {
                mAdListener.onAdShow(this@MoPubInterstitialAd)
                mAdTrackListener.onAdImpression(this@MoPubInterstitialAd)
            }

            override fun onInterstitialClicked(interstitial: MoPubInterstitial) {
                mAdListener.onAdClick(this@MoPubInterstitialAd)
                mAdTrackListener.onAdClick(this@MoPubInterstitialAd)
            }

            override fun onInterstitialDismissed(interstitial: MoPubInterstitial) {
                mAdListener.onAdClosed(this@MoPubInterstitialAd)
            }
        })
    }

    override fun loadAd() {
        mAdListener.onAdRequest(this)
        mInterstitial.load()
        mAdTrackListener.onAdRequest(this)
    }

    override fun isAdLoad(): Boolean = mInterstitial.isReady

    override fun showAd() {
        mInterstitial.show()
    }

    override fun destroyAd() {
        mInterstitial.destroy()
        notifyAdDestroy()
    }
}
