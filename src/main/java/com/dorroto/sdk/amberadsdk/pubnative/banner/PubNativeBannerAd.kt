/*
 * Adapts a HyBid banner view to the SDK's banner base: construction makes sure the platform is
 * started, loadAd requests the zone, and HyBid's callbacks become SDK listener and tracking calls,
 * with the loaded HyBid view exposed as adView.
 */
package com.dorroto.sdk.amberadsdk.pubnative.banner

import android.content.Context
import com.dorroto.sdk.amberadsdk.AmberAdSdk
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd
import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl
import com.dorroto.sdk.amberadsdk.pubnative.PubNativeAdPlatformCreator
import net.pubnative.lite.sdk.views.HyBidAdView

/**
 * PubNative banner for the zone in the placement id; its view is the HyBid view once it has loaded.
 */
class PubNativeBannerAd(context: Context, adConfig: BannerAdConfig) : AmberBannerAdImpl(context, adConfig) {

    private val mAdView = HyBidAdView(AbstractAd.getAppContext())

    init {
        initAd()
    }

    override fun initAd() {
        // With no creator registered under that id the ?. skips init; the null listener means this
        // ad hears nothing of the start's result.
        AmberAdSdk.getInstance().adPlatformCreators[PubNativeAdPlatformCreator.PLATFORM_ID]
                ?.init(AbstractAd.getAppContext(), mSdkAppId, null)
    }

    override fun loadAd() {
        mAdListener.onAdRequest(this)
        mAdView.load(mSdkPlacementId, object : HyBidAdView.Listener {
            override fun onAdLoaded() {
                // hasCallback lets the first of loaded or failed win; any later load result from
                // the same view is dropped.
                if (hasCallback) return
                hasCallback = true
                // adView is set only here, so it stays null after a failed load.
                adView = mAdView
                mAdListener.onAdLoadSuccess(this@PubNativeBannerAd)
                mAdTrackListener.onAdLoadSuccess(this@PubNativeBannerAd)
            }

            override fun onAdLoadFailed(error: Throwable?) {
                if (hasCallback) return
                hasCallback = true
                mAdListener.onAdLoadFailure(AdError.create(this@PubNativeBannerAd, error?.message))
                mAnalyticsAdapter.sendAdError(error?.message)
            }

            override fun onAdImpression() {
                mAdListener.onAdShow(this@PubNativeBannerAd)
                mAdTrackListener.onAdImpression(this@PubNativeBannerAd)
            }

            override fun onAdClick() {
                mAdListener.onAdClick(this@PubNativeBannerAd)
                mAdTrackListener.onAdClick(this@PubNativeBannerAd)
            }
        })
        // Tracking hears of the request after load has been called, while the SDK listener heard
        // of it before.
        mAdTrackListener.onAdRequest(this)
    }

    override fun destroyAd() {
        mAdView.destroy()
        adView = null
        notifyAdDestroy()
    }
}
