/*
 * Loads a Facebook native ad and builds its view on demand. Loading goes through FBAdListener, and
 * no view is built at load time. getAdView builds the layout the first time it is asked after the
 * ad has loaded. It returns that same view after that, until destroyAd clears it.
 */
package com.dorroto.sdk.amberadsdk.facebook.native_

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd
import com.dorroto.sdk.amberadsdk.ad.config.NativeAdConfig
import com.dorroto.sdk.amberadsdk.facebook.FBAdListener
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeAdImpl
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout

/**
 * Facebook native ad, loaded for its placement or with a won bid's payload. Its view shows the
 * AdChoices, icon, headline, body, media and call to action, and a tap on the call to action is a
 * click.
 */
class FacebookNativeAd(context: Context, adConfig: NativeAdConfig) : AmberNativeAdImpl(context, adConfig) {

    private val mNativeAd = NativeAd(AbstractAd.getAppContext(), mSdkPlacementId)
    /**
     * The built view is cached, so registerViewForInteraction runs once per ad.
     */
    private var mAdView: View? = null

    override fun initAd() {
    }

    override fun loadAd() {
        loadAdWithBid(null)
    }

    fun loadAdWithBid(bid: String?) {
        mAdListener.onAdRequest(this)
        val config = mNativeAd.buildLoadAdConfig().withAdListener(FBAdListener(this, mAdListener, mAnalyticsAdapter) {})
        if (!TextUtils.isEmpty(bid)) {
            config.withBid(bid)
        }
        mNativeAd.loadAd(config.build())
        mAdTrackListener.onAdRequest(this)
    }

    override fun getAdView(parent: ViewGroup?): View? {
        mAdView?.let { return it }
        // Before the load succeeds there is nothing to draw, so null is returned and nothing is
        // cached, and a later call can still build the view.
        if (!mNativeAd.isAdLoaded) return null
        // The parent's context is used when a parent is given, otherwise the application context.
        val context: Context = parent?.context ?: AbstractAd.getAppContext()
        val layout = NativeAdLayout(context)
        val box = LinearLayout(context)
        box.orientation = LinearLayout.VERTICAL
        fun text(value: String?) = TextView(context).also { it.text = value }
        box.addView(AdOptionsView(context, mNativeAd, layout), LinearLayout.LayoutParams(32, 32))
        val icon = MediaView(context)
        box.addView(icon, LinearLayout.LayoutParams(96, 96))
        box.addView(text(mNativeAd.adHeadline))
        box.addView(text(mNativeAd.adBodyText))
        val media = MediaView(context)
        // The media view takes the full width and is 200 pixels tall.
        box.addView(media, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 200))
        val callToAction = text(mNativeAd.adCallToAction)
        box.addView(callToAction)
        layout.addView(box)
        // The media and icon views are passed for the SDK to fill, and only the call to action is
        // clickable.
        mNativeAd.registerViewForInteraction(layout, media, icon, listOf(callToAction))
        mAdView = layout
        return layout
    }

    override fun destroyAd() {
        mNativeAd.destroy()
        // Dropping the cached view keeps the destroyed ad's view from being returned again.
        mAdView = null
        notifyAdDestroy()
    }
}
