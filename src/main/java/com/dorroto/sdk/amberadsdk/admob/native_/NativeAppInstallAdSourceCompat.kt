/*
 * Adapts a NativeAppInstallAd to NativeAdSourceCompat. Its text fields are converted to String and
 * stay null when missing, and the ad view is created once and then reused.
 */
package com.dorroto.sdk.amberadsdk.admob.native_

import android.content.Context
import android.view.View

import com.google.android.gms.ads.formats.NativeAd
import com.google.android.gms.ads.formats.NativeAppInstallAd
import com.google.android.gms.ads.formats.NativeAppInstallAdView

class NativeAppInstallAdSourceCompat(private val nativeAd: NativeAppInstallAd) : NativeAdSourceCompat() {

    private var nativeAdView: NativeAppInstallAdView? = null

    /**
     * The view is created on the first call and cached, so every view wrapper built for this
     * source shares one NativeAppInstallAdView.
     */
    override fun createNativeAdView(context: Context): View {
        var adView = nativeAdView
        if (adView == null) {
            adView = NativeAppInstallAdView(context)
            nativeAdView = adView
        }
        return adView
    }

    override fun getSource(): Any = nativeAd

    override fun getIcon(): NativeAd.Image? = nativeAd.icon

    override fun getHeadline(): String? = nativeAd.headline?.toString()

    override fun getBody(): String? = nativeAd.body?.toString()

    override fun getCallToAction(): String? = nativeAd.callToAction?.toString()

    override fun destroy() = nativeAd.destroy()
}
