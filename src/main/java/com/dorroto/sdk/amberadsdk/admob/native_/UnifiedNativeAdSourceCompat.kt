/*
 * Adapts a UnifiedNativeAd to NativeAdSourceCompat. The ad view is created on the first request
 * and then reused, and destroy is passed straight to the ad.
 */
package com.dorroto.sdk.amberadsdk.admob.native_

import android.content.Context
import android.view.View

import com.google.android.gms.ads.formats.NativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

class UnifiedNativeAdSourceCompat(private val nativeAd: UnifiedNativeAd) : NativeAdSourceCompat() {

    private var nativeAdView: UnifiedNativeAdView? = null

    override fun createNativeAdView(context: Context): View {
        var adView = nativeAdView
        if (adView == null) {
            adView = UnifiedNativeAdView(context)
            nativeAdView = adView
        }
        return adView
    }

    override fun getSource(): Any = nativeAd

    override fun getIcon(): NativeAd.Image? = nativeAd.icon

    /**
     * These getters return the ad's String values as they are, with no conversion.
     */
    override fun getHeadline(): String? = nativeAd.headline

    override fun getBody(): String? = nativeAd.body

    override fun getCallToAction(): String? = nativeAd.callToAction

    override fun destroy() = nativeAd.destroy()
}
