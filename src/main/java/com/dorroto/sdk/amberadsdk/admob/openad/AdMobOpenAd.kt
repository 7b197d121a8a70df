/*
 * Loads and shows an AdMob app-open ad behind the SDK's interstitial interface. The init block
 * builds two callbacks once. loadAd builds a request and hands AdMob the load callback, whose
 * success stores the ad so isAdLoad turns true. showAd takes that stored ad, clears it and shows
 * it with the full-screen callback. Load results go to mAdListener, with successes also going to
 * mAdTrackListener; show and dismissal go to mAdListener, and the impression goes to
 * mAdTrackListener.
 */
package com.dorroto.sdk.amberadsdk.admob.openad

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdImpl
import com.dorroto.sdk.amberadsdk.utils.ActivityLifeAware
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog
import com.dorroto.sdk.amberadsdk.utils.privacy.AdPrivacyChecker
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

class AdMobOpenAd(context: Context, adConfig: InterstitialAdConfig):
        AmberInterstitialAdImpl(context, adConfig) {

    private var mAppOpenAd: AppOpenAd? = null
    private lateinit var mAppOpenAdLoadCallback: AppOpenAd.AppOpenAdLoadCallback
    private lateinit var mFullScreenContentCallback: FullScreenContentCallback

    /**
     * Both callbacks are lateinit, so they must exist before loadAd or showAd reads them; building
     * them here in init keeps that order.
     */
    init {
        initAd()
    }

    override fun destroyAd() {
        // Dropping the reference makes isAdLoad return false and sends showAd down its no-ad path.
        mAppOpenAd = null
        notifyAdDestroy()
    }

    override fun initAd() {
        mAppOpenAdLoadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAppOpenAdLoaded(ad: AppOpenAd) {
                // hasCallback is shared by both load outcomes, so only the first result after it
                // was last false is reported; a later success is dropped and does not replace
                // mAppOpenAd.
                if (!hasCallback) {
                    hasCallback = true
                    mAppOpenAd = ad
                    mAdListener.onAdLoadSuccess(this@AdMobOpenAd)
                    mAdTrackListener.onAdLoadSuccess(this@AdMobOpenAd)
                }
            }

            override fun onAppOpenAdFailedToLoad(error: LoadAdError) {
                if (!hasCallback) {
                    hasCallback = true
                    // A failure goes to the listener and, as the numeric code in text form, to the
                    // analytics adapter; mAdTrackListener hears only successes.
                    mAdListener.onAdLoadFailure(AdError.create(this@AdMobOpenAd, error.code, error.message))
                    mAnalyticsAdapter.sendAdError(error.code.toString())
                }
            }
        }

        mFullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                mAdListener.onAdClosed(this@AdMobOpenAd)
            }

            // An ad that fails to show is closed at once, so the listener still gets its close.
            override fun onAdFailedToShowFullScreenContent(error: com.google.android.gms.ads.AdError) {
                mAdListener.onAdClosed(this@AdMobOpenAd)
            }

            override fun onAdShowedFullScreenContent() {
                mAdListener.onAdShow(this@AdMobOpenAd)
                mAdTrackListener.onAdImpression(this@AdMobOpenAd)
            }
        }
    }

    override fun isAdLoad(): Boolean {
        return mAppOpenAd != null
    }

    override fun loadAd() {
        AmberAdLog.v("AdMobOpenAdloadAd")
        val adRequest: AdRequest
        // When the consent check returns false, the request carries an AdMob network extras bundle
        // with npa set to 1, the AdMob flag for non-personalized ads.
        if (!AdPrivacyChecker.isAgreeAuthorizeDataCollection(AbstractAd.getAppContext())) {
            val builder = AdRequest.Builder()
            val extras = Bundle()
            extras.putString("npa", "1")
            adRequest = builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras).build()
        } else {
            adRequest = AdRequest.Builder().build()
        }

        mAdListener.onAdRequest(this)
        // AppOpenAd.load returns before the result, which arrives later on mAppOpenAdLoadCallback;
        // the orientation is always portrait.
        AppOpenAd.load(AbstractAd.getAppContext(), mSdkPlacementId, adRequest,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, mAppOpenAdLoadCallback)
        mAdTrackListener.onAdRequest(this)
    }

    override fun showAd() {
        // The activity field wins; the tracked current activity is only a fallback.
        val activityContext: Activity? = activity ?: ActivityLifeAware.currentActivity
        when {
            activityContext != null -> {
                mAppOpenAd?.let {
                    // An open ad shows once, so it no longer counts as loaded.
                    mAppOpenAd = null
                    it.show(activityContext, mFullScreenContentCallback)
                } ?: kotlin.run {
                    // With nothing loaded, show and close are reported back to back so the
                    // caller's flow still moves on.
                    mAdListener.onAdShow(this@AdMobOpenAd)
                    mAdListener.onAdClosed(this@AdMobOpenAd)
                }
            }

            else -> {
                // Without any activity the same pair is reported, and a loaded ad stays stored for
                // a later call.
                mAdListener.onAdShow(this@AdMobOpenAd)
                mAdListener.onAdClosed(this@AdMobOpenAd)
            }
        }
    }
}
