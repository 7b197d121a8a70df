/*
 * Loads a Facebook native banner and builds its view before success is reported. loadAdWithBid
 * tells the request listener, then starts the load with an FBAdListener whose onLoaded hook builds
 * the view, then tells the track listener. A non-empty bid is attached to the load config, and a
 * null or empty one is left out.
 */
package com.dorroto.sdk.amberadsdk.facebook.banner

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd
import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl
import com.dorroto.sdk.amberadsdk.facebook.FBAdListener
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeBannerAd

/**
 * Facebook native banner (banner size 1001): once loaded, its view shows the icon, headline,
 * AdChoices and call to action in a row, and a tap on the call to action is a click.
 */
class FBNativeBannerAd(context: Context, adConfig: BannerAdConfig) : AmberBannerAdImpl(context, adConfig) {

    private val mNativeBannerAd = NativeBannerAd(AbstractAd.getAppContext(), mSdkPlacementId)

    override fun initAd() {
    }

    override fun loadAd() {
        loadAdWithBid(null)
    }

    fun loadAdWithBid(bid: String?) {
        mAdListener.onAdRequest(this)
        // The hook runs only on the first successful load, so adView is already set when
        // onAdLoadSuccess reaches the listeners.
        val config = mNativeBannerAd.buildLoadAdConfig().withAdListener(FBAdListener(this, mAdListener, mAnalyticsAdapter) {
            adView = createAdView(AbstractAd.getAppContext())
        })
        if (!TextUtils.isEmpty(bid)) {
            config.withBid(bid)
        }
        mNativeBannerAd.loadAd(config.build())
        mAdTrackListener.onAdRequest(this)
    }

    private fun createAdView(context: Context): NativeAdLayout {
        val layout = NativeAdLayout(context)
        val row = LinearLayout(context)
        row.gravity = Gravity.CENTER_VERTICAL
        val icon = MediaView(context)
        // Sizes here are raw pixels: the icon is 96 by 96, and the headline takes the row's spare
        // width through weight 1.
        row.addView(icon, LinearLayout.LayoutParams(96, 96))
        row.addView(TextView(context).also { it.text = mNativeBannerAd.adHeadline },
                LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        row.addView(AdOptionsView(context, mNativeBannerAd, layout), LinearLayout.LayoutParams(32, 32))
        val callToAction = TextView(context).also { it.text = mNativeBannerAd.adCallToAction }
        row.addView(callToAction)
        layout.addView(row)
        // The icon view is passed for the SDK to draw into, and only the call to action is
        // registered as clickable.
        mNativeBannerAd.registerViewForInteraction(layout, icon, listOf(callToAction))
        return layout
    }

    override fun destroyAd() {
        mNativeBannerAd.destroy()
        // Clearing adView keeps a destroyed banner's view from being handed out.
        adView = null
        notifyAdDestroy()
    }
}
