/*
 * Puts UnifiedNativeAd and NativeAppInstallAd behind one type, so callers can read the text and
 * icon, create the matching ad view and destroy the ad without knowing which class they hold.
 * NativeAdViewCompat uses getSource and createNativeAdView to build the matching view wrapper.
 */
package com.dorroto.sdk.amberadsdk.admob.native_

import android.content.Context
import android.view.View

import com.google.android.gms.ads.formats.NativeAd
import com.google.android.gms.ads.formats.NativeAppInstallAd
import com.google.android.gms.ads.formats.UnifiedNativeAd

abstract class NativeAdSourceCompat {

    abstract fun getSource(): Any

    abstract fun getHeadline(): String?

    abstract fun getBody(): String?

    abstract fun getCallToAction(): String?

    abstract fun getIcon(): NativeAd.Image?

    abstract fun createNativeAdView(context: Context) : View

    abstract fun destroy()

    companion object {
        @JvmStatic
        fun createBySource(source: Any): NativeAdSourceCompat? {
            return when (source) {
                is UnifiedNativeAd -> UnifiedNativeAdSourceCompat(source)
                is NativeAppInstallAd -> NativeAppInstallAdSourceCompat(source)
                else -> null
            }
        }
    }


}
