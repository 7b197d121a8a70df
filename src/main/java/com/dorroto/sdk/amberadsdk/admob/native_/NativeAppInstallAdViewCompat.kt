/*
 * Forwards each asset view registration and the ad binding to the wrapped NativeAppInstallAdView.
 */
package com.dorroto.sdk.amberadsdk.admob.native_

import android.view.View
import android.view.ViewGroup

import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.NativeAd
import com.google.android.gms.ads.formats.NativeAppInstallAdView

class NativeAppInstallAdViewCompat(private val nativeAdView: NativeAppInstallAdView) : NativeAdViewCompat() {
    /**
     * The source object is cast to NativeAd, so passing a source that does not hold a NativeAd
     * throws ClassCastException.
     */
    override fun setNativeAd(nativeAdSource: NativeAdSourceCompat) =
            nativeAdView.setNativeAd((nativeAdSource.getSource() as NativeAd))

    override fun setMediaView(mediaView: MediaView?) =
            nativeAdView.setMediaView(mediaView)

    override fun setIconView(iconView: View?) =
            nativeAdView.setIconView(iconView)

    override fun setCallToActionView(callToActionView: View?) =
            nativeAdView.setCallToActionView(callToActionView)

    override fun setBodyView(bodyView: View?) =
            nativeAdView.setBodyView(bodyView)

    override fun setHeadlineView(headlineView: View?) =
            nativeAdView.setHeadlineView(headlineView)

    override fun getNativeAdView(): ViewGroup =
            nativeAdView
}
