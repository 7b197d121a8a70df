/*
 * Wraps an AppLovin banner view in a FrameLayout and forwards its load and click events to the
 * SDK's banner listener. Construction runs initAd, which sizes the view, adds it to the wrapper
 * and registers the listeners. loadAd then reports the request and asks the view for its next ad.
 * Only the first load result is delivered, and on success the wrapper becomes adView.
 */
package com.dorroto.sdk.amberadsdk.applovin.banner

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd
import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl
import com.applovin.adview.AppLovinAdView
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdSize
import com.applovin.sdk.AppLovinSdkUtils

class AppLovinBannerAd(context: Context, adConfig: BannerAdConfig) :
    AmberBannerAdImpl(context, adConfig) {

    /**
     * Both views use the application context rather than the constructor context.
     */
    private val mWrapperView = FrameLayout(AbstractAd.getAppContext())
    // banner size 1003 is shown as an MREC
    private val mBanner = AppLovinAdView(
        if (bannerSize == 1003) AppLovinAdSize.MREC else AppLovinAdSize.BANNER,
        AbstractAd.getAppContext())

    /**
     * Property initializers run before this block, so mWrapperView and mBanner already exist when
     * initAd uses them.
     */
    init {
        initAd()

    }

    override fun loadAd() {
        mAdListener.onAdRequest(this)
        mBanner.loadNextAd()
    }

    override fun initAd() {
        // The width wraps its content. The height is the MREC height for size 1003 and 50
        // otherwise, converted from dp to pixels.
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, AppLovinSdkUtils.dpToPx(
                AbstractAd.getAppContext(), if (bannerSize == 1003) AppLovinAdSize.MREC.height else 50
            )
        )
        mBanner.layoutParams = params
        mWrapperView.addView(mBanner)

        mBanner.setAdLoadListener(object : AppLovinAdLoadListener {
            override fun adReceived(ad: AppLovinAd) {
                // hasCallback makes the load result one-shot, so any later success or failure
                // callback is ignored.
                if (hasCallback) return
                hasCallback = true
                // adView is set only on success, so after a failed load it stays unset.
                adView = mWrapperView
                mAdListener.onAdLoadSuccess(this@AppLovinBannerAd)
            }

            override fun failedToReceiveAd(errorCode: Int) {
                if (hasCallback) return
                hasCallback = true
                // The numeric code serves as both the error code and the message; for example, -1
                // becomes the message "-1".
                mAdListener.onAdLoadFailure(AdError.create(this@AppLovinBannerAd, errorCode, errorCode.toString()))

                mAnalyticsAdapter.sendAdError(errorCode.toString())
            }
        })
        mBanner.setAdClickListener(object : AppLovinAdClickListener {
            override fun adClicked(ad: AppLovinAd) {
                // Clicks are not guarded by hasCallback, so every click is reported.
                mAdListener.onAdClick(this@AppLovinBannerAd)
            }
        })

    }

    override fun destroyAd() {
        // The AppLovin view is destroyed before listeners are told about the destroy.
        mBanner.destroy()
        notifyAdDestroy()
    }
}
