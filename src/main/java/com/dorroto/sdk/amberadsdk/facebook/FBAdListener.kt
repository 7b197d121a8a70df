/*
 * Bridges one Facebook ad's callbacks to the Amber ad's listener and its track listener. Only the
 * first of a load success or a load error is passed on, and any later one is dropped. On success
 * the onLoaded hook runs before the listeners hear of it, so work the hook does, such as building
 * a view, is finished first. The Facebook impression counts as the show and also sends the ad's
 * value, and the interstitial display callback does nothing.
 */
package com.dorroto.sdk.amberadsdk.facebook

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd
import com.dorroto.sdk.amberadsdk.ad.core.IAd
import com.dorroto.sdk.amberadsdk.ad.listener.core.IAdListener
import com.dorroto.sdk.amberadsdk.analytics.AdEventAnalyticsAdapter
import com.dorroto.sdk.amberadsdk.value.EcpmUtil
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener

/**
 * Hands a Facebook ad's first load result, its impression (as the show, with its value), clicks
 * and an interstitial's close to the Amber ad's listeners, as FBRewardVideoAd does.
 */
internal class FBAdListener(private val ad: AbstractAd, private val listener: IAdListener<IAd>,
                            private val analytics: AdEventAnalyticsAdapter, private val onLoaded: () -> Unit) :
        InterstitialAdListener {

    /**
     * Shared by onAdLoaded and onError, so each listener object reports one load result at most.
     */
    private var hasCallback = false

    override fun onAdLoaded(fbAd: Ad?) {
        if (hasCallback) return
        hasCallback = true
        onLoaded()
        listener.onAdLoadSuccess(ad)
        ad.mAdTrackListener.onAdLoadSuccess(ad)
    }

    override fun onError(fbAd: Ad?, error: AdError) {
        if (hasCallback) return
        hasCallback = true
        listener.onAdLoadFailure(com.dorroto.sdk.amberadsdk.ad.error.AdError.create(ad, error.errorCode, error.errorMessage))
        analytics.sendAdError(error.errorMessage)
    }

    override fun onLoggingImpression(fbAd: Ad?) {
        listener.onAdShow(ad)
        ad.mAdTrackListener.onAdImpression(ad)
        EcpmUtil.trySendUserAdValue(ad)
    }

    override fun onAdClicked(fbAd: Ad?) {
        listener.onAdClick(ad)
        ad.mAdTrackListener.onAdClick(ad)
    }

    override fun onInterstitialDisplayed(fbAd: Ad?) {
    }

    override fun onInterstitialDismissed(fbAd: Ad?) {
        listener.onAdClosed(ad)
    }
}
