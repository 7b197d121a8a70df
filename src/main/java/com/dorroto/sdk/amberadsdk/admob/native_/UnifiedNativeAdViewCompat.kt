/*
 * Forwards asset view registration and the ad binding to the wrapped UnifiedNativeAdView through
 * its view properties.
 */
package com.dorroto.sdk.amberadsdk.admob.native_

import android.view.View
import android.view.ViewGroup

import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

class UnifiedNativeAdViewCompat(private val nativeAdView: UnifiedNativeAdView) : NativeAdViewCompat() {

    override fun setHeadlineView(headlineView: View?) {
        nativeAdView.headlineView = headlineView
    }

    override fun setBodyView(bodyView: View?) {
        nativeAdView.bodyView = bodyView
    }

    override fun setCallToActionView(callToActionView: View?) {
        nativeAdView.callToActionView = callToActionView
    }

    override fun setIconView(iconView: View?) {
        nativeAdView.iconView = iconView
    }

    override fun setMediaView(mediaView: MediaView?) {
        nativeAdView.mediaView = mediaView
    }

    /**
     * The source must wrap a UnifiedNativeAd; any other ad makes this cast throw
     * ClassCastException.
     */
    override fun setNativeAd(nativeAdSource: NativeAdSourceCompat) {
        nativeAdView.setNativeAd(nativeAdSource.getSource() as UnifiedNativeAd)
    }

    override fun getNativeAdView(): ViewGroup = nativeAdView
}
