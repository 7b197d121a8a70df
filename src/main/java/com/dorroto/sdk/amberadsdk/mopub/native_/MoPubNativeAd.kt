/*
 * Loads a MoPub native ad and draws it on demand. loadAd makes a MoPubNative whose listener keeps
 * the first loaded ad, hooks that ad's impression and click events to the listeners, and reports
 * success; otherwise it reports the first failure. It registers the MoPub renderers that each
 * platform extension offers for the view binder, then sends the request. getAdView builds, renders
 * and prepares the view once and returns it from then on. destroyAd releases everything.
 */
package com.dorroto.sdk.amberadsdk.mopub.native_

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.dorroto.sdk.amberadsdk.AmberAdSdk
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd
import com.dorroto.sdk.amberadsdk.ad.config.NativeAdConfig
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeAdImpl
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder
import com.mopub.nativeads.MoPubAdRenderer
import com.mopub.nativeads.MoPubNative
import com.mopub.nativeads.NativeAd
import com.mopub.nativeads.NativeErrorCode
import com.renrafen.launcher.lib.R

/**
 * MoPub native ad. MoPub mediates it to another network, and the renderers that each network hands
 * MoPub draw it into the config's view binder, else the SDK's own native ad layout.
 */
class MoPubNativeAd(context: Context, adConfig: NativeAdConfig) : AmberNativeAdImpl(context, adConfig) {

    /**
     * Without a binder in the config, the SDK's own layout and view ids are used, so there is
     * always a binder for the renderers.
     */
    private val mViewBinder = adConfig.viewBinder ?: AmberViewBinder(R.layout.lib_ad_native).apply {
        titleId = R.id.lib_ad_title
        textId = R.id.lib_ad_text
        callToActionId = R.id.lib_ad_call_to_action
        mainImageId = R.id.lib_ad_main_image
        iconImageId = R.id.lib_ad_icon
        adChoicesId = R.id.lib_ad_choices
    }
    private var mMoPubNative: MoPubNative? = null
    private var mNativeAd: NativeAd? = null
    private var mAdView: View? = null

    override fun initAd() {
    }

    override fun loadAd() {
        mAdListener.onAdRequest(this)
        val moPubNative = MoPubNative(AbstractAd.getAppContext(), mSdkPlacementId, object : MoPubNative.MoPubNativeNetworkListener {
            override fun onNativeLoad(nativeAd: NativeAd) {
                // A loaded ad that arrives after a result has been reported is destroyed at once
                // rather than kept.
                if (hasCallback) return nativeAd.destroy()
                hasCallback = true
                mNativeAd = nativeAd
                nativeAd.setMoPubNativeEventListener(object : NativeAd.MoPubNativeEventListener {
                    override fun onImpression(view: View?) {
                        mAdListener.onAdShow(this@MoPubNativeAd)
                        mAdTrackListener.onAdImpression(this@MoPubNativeAd)
                    }

                    override fun onClick(view: View?) {
                        mAdListener.onAdClick(this@MoPubNativeAd)
                        mAdTrackListener.onAdClick(this@MoPubNativeAd)
                    }
                })
                // The event listener is set before success is reported, so it is in place before
                // anyone asks for the view.
                mAdListener.onAdLoadSuccess(this@MoPubNativeAd)
                mAdTrackListener.onAdLoadSuccess(this@MoPubNativeAd)
            }

            override fun onNativeFail(errorCode: NativeErrorCode) {
                if (hasCallback) return
                hasCallback = true
                mAdListener.onAdLoadFailure(AdError.create(this@MoPubNativeAd, errorCode.name))
                mAnalyticsAdapter.sendAdError(errorCode.name)
            }
        })
        // Only MoPub renderers can draw what MoPub loads; the rest are for other mediators.
        for (creator in AmberAdSdk.getInstance().adPlatformCreators.values) {
            // Creators with no extension, or whose extension returns null, add nothing.
            creator.extension?.getMoPubAdRenderers(mViewBinder)?.filterIsInstance<MoPubAdRenderer<*>>()
                    ?.forEach { moPubNative.registerAdRenderer(it) }
        }
        moPubNative.makeRequest()
        // Kept so destroyAd can release the request.
        mMoPubNative = moPubNative
        mAdTrackListener.onAdRequest(this)
    }

    override fun getAdView(parent: ViewGroup?): View? {
        mAdView?.let { return it }
        // With no ad yet, or after destroy, null is returned and nothing is cached, so a later
        // call can try again.
        val nativeAd = mNativeAd ?: return null
        val adView = nativeAd.createAdView(parent?.context ?: AbstractAd.getAppContext(), parent)
        // renderAdView fills the binder's views with the ad's assets, and prepare lets MoPub track
        // impressions and clicks on that view.
        nativeAd.renderAdView(adView)
        nativeAd.prepare(adView)
        mAdView = adView
        return adView
    }

    override fun destroyAd() {
        // Both the request and the loaded ad are destroyed. The ad and its view are then cleared,
        // so getAdView returns null afterwards.
        mMoPubNative?.destroy()
        mNativeAd?.destroy()
        mNativeAd = null
        mAdView = null
        notifyAdDestroy()
    }
}
