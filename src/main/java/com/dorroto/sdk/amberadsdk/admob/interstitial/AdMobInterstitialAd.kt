/*
 * Loads an AdMob interstitial and holds it until it is shown. loadAd reports the request, and the
 * load callback keeps the ad and reports only the first outcome, guarded by hasCallback. showAd
 * hands the held ad a full-screen callback that forwards show, click and close, then shows it over
 * the chosen activity. isAdLoad is true only while an ad is held. destroyAd only drops the
 * reference and notifies.
 */
package com.dorroto.sdk.amberadsdk.admob.interstitial

import android.content.Context
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.admob.Utils
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdImpl
import com.dorroto.sdk.amberadsdk.utils.ActivityLifeAware
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * AdMob interstitial. Shown over the bound activity, else the current one; with neither, or
 * before it has loaded, show and close are reported at once.
 */
class AdMobInterstitialAd(context: Context, adConfig: InterstitialAdConfig) :
        AmberInterstitialAdImpl(context, adConfig) {

    private var mInterstitialAd: InterstitialAd? = null

    override fun initAd() {
    }

    override fun loadAd() {
        mAdListener.onAdRequest(this)
        // Loads with the application context; an activity is needed only when showing.
        InterstitialAd.load(AbstractAd.getAppContext(), mSdkPlacementId, Utils.buildAdRequest(),
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(ad: InterstitialAd) {
                        if (!hasCallback) {
                            hasCallback = true
                            // The ad is kept only with the first result; a later callback for this
                            // object is ignored.
                            mInterstitialAd = ad
                            ad.setOnPaidEventListener { Utils.sendUserAdValue(this@AdMobInterstitialAd, it) }
                            mAdListener.onAdLoadSuccess(this@AdMobInterstitialAd)
                            mAdTrackListener.onAdLoadSuccess(this@AdMobInterstitialAd)
                        }
                    }

                    override fun onAdFailedToLoad(error: LoadAdError) {
                        if (!hasCallback) {
                            hasCallback = true
                            mAdListener.onAdLoadFailure(AdError.create(this@AdMobInterstitialAd, error.code, error.message))
                            mAnalyticsAdapter.sendAdError(error.code.toString())
                        }
                    }
                })
        mAdTrackListener.onAdRequest(this)
    }

    override fun isAdLoad(): Boolean = mInterstitialAd != null

    override fun showAd() {
        // Reads the field once, so the null check and the show use the same ad.
        val ad = mInterstitialAd
        val activity = activity ?: ActivityLifeAware.currentActivity
        if (ad == null || activity == null) {
            mAdListener.onAdShow(this)
            mAdListener.onAdClosed(this)
            return
        }
        // An ad shows once, so it no longer counts as loaded.
        mInterstitialAd = null
        // Set before show, so the callback is in place for the first full-screen event.
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                mAdListener.onAdShow(this@AdMobInterstitialAd)
                mAdTrackListener.onAdImpression(this@AdMobInterstitialAd)
            }

            override fun onAdClicked() {
                mAdListener.onAdClick(this@AdMobInterstitialAd)
                mAdTrackListener.onAdClick(this@AdMobInterstitialAd)
            }

            // Dismissal is reported as closed without a tracker event; only impressions and clicks
            // reach the tracker.
            override fun onAdDismissedFullScreenContent() {
                mAdListener.onAdClosed(this@AdMobInterstitialAd)
            }

            // A failed show is reported only as closed, with no show event before it.
            override fun onAdFailedToShowFullScreenContent(error: com.google.android.gms.ads.AdError) {
                mAdListener.onAdClosed(this@AdMobInterstitialAd)
            }
        })
        ad.show(activity)
    }

    override fun destroyAd() {
        // Dropping the held ad makes isAdLoad false before the destroy notice.
        mInterstitialAd = null
        notifyAdDestroy()
    }
}
