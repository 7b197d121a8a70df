/*
 * Wraps the AdMob native ad view of either ad kind, so callers can register asset views and bind
 * the ad through one type. createBySource builds the wrapper from a NativeAdSourceCompat, taking
 * both the ad and its view from that source.
 */
package com.dorroto.sdk.amberadsdk.admob.native_

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.NativeAppInstallAd
import com.google.android.gms.ads.formats.NativeAppInstallAdView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

abstract class NativeAdViewCompat {

    abstract fun getNativeAdView() : ViewGroup

    abstract fun setHeadlineView(headlineView: View?)

    abstract fun setBodyView(bodyView: View?)

    abstract fun setCallToActionView(callToActionView: View?)

    abstract fun setIconView(iconView: View?)

    abstract fun setNativeAd(nativeAdSource: NativeAdSourceCompat)

    abstract fun setMediaView(mediaView: MediaView?)

    companion object  {
        @JvmStatic
        fun createBySource(source: NativeAdSourceCompat?, context: Context) : NativeAdViewCompat? {
            val nativeAd = source?.getSource()
            val nativeAdView = source?.createNativeAdView(context)
            return when(nativeAd) {
                is UnifiedNativeAd -> UnifiedNativeAdViewCompat(nativeAdView as UnifiedNativeAdView)
                is NativeAppInstallAd -> NativeAppInstallAdViewCompat(nativeAdView as NativeAppInstallAdView)
                else -> null
            }
        }
    }
}
