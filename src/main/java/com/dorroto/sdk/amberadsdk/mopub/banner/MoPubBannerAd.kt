/*
 * Wraps a MoPubView for the placement's ad unit. The listener is set in init, before any load.
 * Only the first result, success or failure, is reported, guarded by hasCallback, and later ones
 * are dropped. The view becomes the ad's view only on success.
 */
package com.dorroto.sdk.amberadsdk.mopub.banner

import android.content.Context
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd
import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubView

/**
 * MoPub banner for the ad unit in the placement id; its view is the MoPub view once it has loaded.
 */
class MoPubBannerAd(context: Context, adConfig: BannerAdConfig) : AmberBannerAdImpl(context, adConfig) {

    private val mMoPubView = MoPubView(AbstractAd.getAppContext())

    /**
     * Called here because the listener must be attached before loadAd can run.
     */
    init {
        initAd()
    }

    override fun initAd() {
        mMoPubView.setAdUnitId(mSdkPlacementId)
        mMoPubView.setBannerAdListener(object : MoPubView.BannerAdListener {
            override fun onBannerLoaded(banner: MoPubView) {
                if (hasCallback) return
                hasCallback = true
                adView = mMoPubView
                mAdListener.onAdLoadSuccess(this@MoPubBannerAd)
                mAdTrackListener.onAdLoadSuccess(this@MoPubBannerAd)
            }

            override fun onBannerFailed(banner: MoPubView, errorCode: MoPubErrorCode) {
                if (hasCallback) return
                hasCallback = true
                // MoPub's error code name serves as both the error text and the analytics message.
                mAdListener.onAdLoadFailure(AdError.create(this@MoPubBannerAd, errorCode.name))
                mAnalyticsAdapter.sendAdError(errorCode.name)
            }

            override fun onBannerClicked(banner: MoPubView) {
                mAdListener.onAdClick(this@MoPubBannerAd)
                mAdTrackListener.onAdClick(this@MoPubBannerAd)
            }
        })
    }

    override fun loadAd() {
        mAdListener.onAdRequest(this)
        mMoPubView.loadAd()
        mAdTrackListener.onAdRequest(this)
    }

    override fun destroyAd() {
        mMoPubView.destroy()
        // Clears the view so a destroyed banner is not handed out.
        adView = null
        notifyAdDestroy()
    }
}
