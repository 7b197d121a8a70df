/*
 * Loads and shows a Facebook interstitial through the shared FBAdListener, with an empty onLoaded
 * hook because no view is built. loadAdWithBid reports the request to the app's listener before
 * the load and to the track listener after it. A non-empty bid goes with the load.
 */
package com.dorroto.sdk.amberadsdk.facebook.interstitial

import android.content.Context
import android.text.TextUtils
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig
import com.dorroto.sdk.amberadsdk.facebook.FBAdListener
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdImpl
import com.facebook.ads.InterstitialAd

/**
 * Facebook interstitial, loaded for its placement or with a won bid's payload.
 */
class FacebookInterstitialAd(context: Context, adConfig: InterstitialAdConfig) :
        AmberInterstitialAdImpl(context, adConfig) {

    private val mInterstitialAd = InterstitialAd(AbstractAd.getAppContext(), mSdkPlacementId)

    override fun initAd() {
    }

    override fun loadAd() {
        loadAdWithBid(null)
    }

    fun loadAdWithBid(bid: String?) {
        mAdListener.onAdRequest(this)
        val config = mInterstitialAd.buildLoadAdConfig().withAdListener(FBAdListener(this, mAdListener, mAnalyticsAdapter) {})
        if (!TextUtils.isEmpty(bid)) {
            config.withBid(bid)
        }
        mInterstitialAd.loadAd(config.build())
        mAdTrackListener.onAdRequest(this)
    }

    /**
     * Being loaded is not enough: an ad the SDK has invalidated counts as not loaded, so it is not
     * offered for showing.
     */
    override fun isAdLoad(): Boolean = mInterstitialAd.isAdLoaded && !mInterstitialAd.isAdInvalidated

    override fun showAd() {
        mInterstitialAd.show()
    }

    override fun destroyAd() {
        mInterstitialAd.destroy()
        notifyAdDestroy()
    }
}
