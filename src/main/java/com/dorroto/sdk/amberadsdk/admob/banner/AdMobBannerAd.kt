/*
 * Wraps an AdMob AdView that is built once, at construction, and asked for a fresh request by
 * loadAd. AdMob's listener reports back. Only the first load result reaches the ad listener,
 * guarded by the base class's hasCallback flag, and a success also publishes the view through
 * setAdView. Impressions, clicks and paid-value events are forwarded each time they come.
 * destroyAd releases the AdView and clears it from the base before notifying.
 */
package com.dorroto.sdk.amberadsdk.admob.banner

import android.content.Context
import android.view.ViewGroup
import com.dorroto.sdk.amberadsdk.AmberAdSdk
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd
import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.admob.AdMobAdPlatformCreator
import com.dorroto.sdk.amberadsdk.admob.Utils
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

/**
 * AdMob anchored adaptive banner, as high as the AdMob creator measured; its view is the ad view
 * once it has loaded.
 */
class AdMobBannerAd(context: Context, adConfig: BannerAdConfig) : AmberBannerAdImpl(context, adConfig) {

    private var mAdView: AdView? = null

    init {
        // Runs after the base constructor, so the listeners and analytics adapter that the
        // callbacks use are already set.
        initAd()
    }

    override fun initAd() {
        val context = AbstractAd.getAppContext()
        // Key 50002 is the id AdPlatformNameGetter names admob; a missing creator, bundle or key
        // all give 0.
        val height = AmberAdSdk.getInstance().adPlatformCreators[50002]?.bundle
                ?.getInt(AdMobAdPlatformCreator.KEY_ADMOB_ADAPTIVE_AD_SIZE_HEIGHT) ?: 0
        val adView = AdView(context)
        adView.setAdUnitId(mSdkPlacementId)
        adView.setAdSize(Utils.getAdaptiveAdSize(context))
        adView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                if (height > 0) height else ViewGroup.LayoutParams.WRAP_CONTENT)
        adView.setOnPaidEventListener { Utils.sendUserAdValue(this, it) }
        adView.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                if (!hasCallback) {
                    hasCallback = true
                    // The view is exposed only on success, so getAdView stays null after a failed
                    // load.
                    setAdView(adView)
                    mAdListener.onAdLoadSuccess(this@AdMobBannerAd)
                    mAdTrackListener.onAdLoadSuccess(this@AdMobBannerAd)
                }
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                if (!hasCallback) {
                    hasCallback = true
                    mAdListener.onAdLoadFailure(AdError.create(this@AdMobBannerAd, error.code, error.message))
                    mAnalyticsAdapter.sendAdError(error.code.toString())
                }
            }

            override fun onAdImpression() {
                mAdListener.onAdShow(this@AdMobBannerAd)
                mAdTrackListener.onAdImpression(this@AdMobBannerAd)
            }

            override fun onAdClicked() {
                mAdListener.onAdClick(this@AdMobBannerAd)
                mAdTrackListener.onAdClick(this@AdMobBannerAd)
            }
        })
        mAdView = adView
    }

    override fun loadAd() {
        mAdListener.onAdRequest(this)
        mAdView?.loadAd(Utils.buildAdRequest())
        mAdTrackListener.onAdRequest(this)
    }

    override fun destroyAd() {
        mAdView?.destroy()
        mAdView = null
        // Clears the base's reference as well, so getAdView no longer hands out the destroyed
        // view.
        setAdView(null)
        notifyAdDestroy()
    }
}
