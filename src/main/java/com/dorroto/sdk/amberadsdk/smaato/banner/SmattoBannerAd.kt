/*
 * Adapts a Smaato BannerView to the SDK's banner base: construction sets the ids and listeners on
 * the view, loadAd asks it for a new banner, and the single load listener turns the result into
 * success with adView set, or into a failure named by Smaato's error code.
 */
package com.dorroto.sdk.amberadsdk.smaato.banner

import android.content.Context
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd
import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl
import com.smaato.soma.AdListenerInterface
import com.smaato.soma.BannerStateListener
import com.smaato.soma.BannerView
import com.smaato.soma.bannerutilities.constant.BannerStatus

/**
 * Smaato banner: the app id is the publisher id and the placement id the adspace id. Like the
 * interstitial, ids that are not numbers fail the load.
 */
class SmattoBannerAd(context: Context, adConfig: BannerAdConfig) : AmberBannerAdImpl(context, adConfig) {

    private val mBannerView = BannerView(AbstractAd.getAppContext())

    init {
        initAd()
    }

    override fun initAd() {
        try {
            // toLong throws NumberFormatException for an id that is not a whole number, such as
            // "12a"; when the publisher id fails, the adspace id is not set either.
            mBannerView.adSettings.setPublisherId(mSdkAppId.toLong())
            mBannerView.adSettings.setAdspaceId(mSdkPlacementId.toLong())
        } catch (e: NumberFormatException) {
            // Setting hasCallback here makes the load listener ignore any later result, so this
            // failure is the only one reported.
            hasCallback = true
            mAdListener.onAdLoadFailure(AdError.create(this, "smaato Long parse error"))
        }
        mBannerView.addAdListener(AdListenerInterface { _, banner ->
            if (hasCallback) return@AdListenerInterface
            hasCallback = true
            if (banner.status == BannerStatus.SUCCESS) {
                adView = mBannerView
                mAdListener.onAdLoadSuccess(this)
                mAdTrackListener.onAdLoadSuccess(this)
            } else {
                mAdListener.onAdLoadFailure(AdError.create(this, banner.errorCode.name))
                mAnalyticsAdapter.sendAdError(banner.errorCode.name)
            }
        })
        // Whatever this listener's one callback reports is counted as a click by both the SDK
        // listener and tracking.
        mBannerView.setBannerStateListener(BannerStateListener {
            mAdListener.onAdClick(this)
            mAdTrackListener.onAdClick(this)
        })
    }

    override fun loadAd() {
        mAdListener.onAdRequest(this)
        mBannerView.asyncLoadNewBanner()
        mAdTrackListener.onAdRequest(this)
    }

    override fun destroyAd() {
        mBannerView.destroy()
        adView = null
        notifyAdDestroy()
    }
}
