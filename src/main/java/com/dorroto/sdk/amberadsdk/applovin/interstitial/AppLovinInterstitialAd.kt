/*
 * Fetches an AppLovin interstitial through the SDK's ad service, keeps the received ad, and shows
 * it with a dialog built on the application context. initAd, run at construction, connects the
 * dialog's show, hide and click events to the listener. loadAd reports the request and starts the
 * fetch, and only the first result is recorded. showAd and isAdLoad both depend on a successful
 * load having set mAppLovinAd.
 */
package com.dorroto.sdk.amberadsdk.applovin.interstitial

import android.content.Context

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdImpl
import com.applovin.adview.AppLovinInterstitialAdDialog
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdDisplayListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdSize
import com.applovin.sdk.AppLovinSdk

class AppLovinInterstitialAd(context: Context, adConfig: InterstitialAdConfig) :
    AmberInterstitialAdImpl(context, adConfig) {

    /**
     * This stays null until the first successful adReceived, and showAd does nothing while it is
     * null.
     */
    private var mAppLovinAd: AppLovinAd? = null

    private val mInterstitialAd: AppLovinInterstitialAdDialog =
        com.applovin.adview.AppLovinInterstitialAd.create(
            AppLovinSdk.getInstance(AbstractAd.getAppContext()),
            AbstractAd.getAppContext()
        )

    private val mAppLovinAdLoadListener = object : AppLovinAdLoadListener {
        override fun adReceived(ad: AppLovinAd) {

            // As with the banner, hasCallback lets only the first load callback through.
            if (hasCallback) return
            hasCallback = true
            // The ad is stored before success is reported, so a listener that calls isAdLoad or
            // showAd from onAdLoadSuccess can already see it.
            mAppLovinAd = ad
            mAdListener.onAdLoadSuccess(this@AppLovinInterstitialAd)
        }

        override fun failedToReceiveAd(errorCode: Int) {
            if (hasCallback) return
            hasCallback = true
            mAdListener.onAdLoadFailure(
                AdError.create(this@AppLovinInterstitialAd, errorCode, errorCode.toString())
            )
            mAnalyticsAdapter.sendAdError(errorCode.toString())
        }
    }


    init {
        initAd()
    }

    override fun loadAd() {
        mAdListener.onAdRequest(this)
        // The fetch goes through the ad service rather than the dialog; the dialog only renders
        // the ad that the load listener stored.
        AppLovinSdk.getInstance(AbstractAd.getAppContext()).adService.loadNextAd(
            AppLovinAdSize.INTERSTITIAL,
            mAppLovinAdLoadListener
        )
    }

    override fun initAd() {

        mInterstitialAd.setAdDisplayListener(object : AppLovinAdDisplayListener {
            override fun adDisplayed(ad: AppLovinAd) {
                mAdListener.onAdShow(this@AppLovinInterstitialAd)
            }


            override fun adHidden(ad: AppLovinAd) {
                mAdListener.onAdClosed(this@AppLovinInterstitialAd)
            }

        })
        mInterstitialAd.setAdClickListener(object : AppLovinAdClickListener {
            override fun adClicked(ad: AppLovinAd) {
                mAdListener.onAdClick(this@AppLovinInterstitialAd)
            }

        })
    }

    override fun showAd() {
        // Calling showAd before a successful load does nothing and reports no error.
        mAppLovinAd?.let {
            mInterstitialAd.showAndRender(it)
        }
    }

    override fun isAdLoad(): Boolean {
        // Both conditions must hold: an ad was received and the dialog says it can display one.
        return mAppLovinAd != null && mInterstitialAd.isAdReadyToDisplay
    }

    override fun destroyAd() {
        // Unlike the banner, this makes no AppLovin call; it only notifies that the ad was
        // destroyed.
        notifyAdDestroy()
    }
}
