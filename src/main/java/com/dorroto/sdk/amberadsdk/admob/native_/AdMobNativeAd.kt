/*
 * Loads one AdMob unified native ad and builds a plain view for it on demand. The first ad
 * delivered is wrapped in NativeAdSourceCompat and reported as loaded, and a failure is reported
 * only if no result came before it. getAdView builds the view once, filling a vertical box with
 * three text views and binding the source, then returns that same view on later calls. destroyAd
 * destroys the source and forgets the cached view, so the next getAdView returns null.
 */
package com.dorroto.sdk.amberadsdk.admob.native_

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd
import com.dorroto.sdk.amberadsdk.ad.config.NativeAdConfig
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.admob.Utils
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeAdImpl
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError

/**
 * AdMob native ad. Its view shows the headline, body and call to action in AdMob's native ad
 * view, which reports the impression and clicks.
 */
class AdMobNativeAd(context: Context, adConfig: NativeAdConfig) : AmberNativeAdImpl(context, adConfig) {

    private var mSource: NativeAdSourceCompat? = null
    private var mAdView: View? = null

    override fun initAd() {
    }

    override fun loadAd() {
        mAdListener.onAdRequest(this)
        AdLoader.Builder(AbstractAd.getAppContext(), mSdkPlacementId)
                .forUnifiedNativeAd { ad ->
                    if (hasCallback) {
                        // A result was already reported, so an extra ad is destroyed instead of
                        // being kept or reported again.
                        ad.destroy()
                    } else {
                        hasCallback = true
                        ad.setOnPaidEventListener { Utils.sendUserAdValue(this, it) }
                        mSource = NativeAdSourceCompat.createBySource(ad)
                        mAdListener.onAdLoadSuccess(this)
                        mAdTrackListener.onAdLoadSuccess(this)
                    }
                }
                .withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(error: LoadAdError) {
                        if (!hasCallback) {
                            hasCallback = true
                            mAdListener.onAdLoadFailure(AdError.create(this@AdMobNativeAd, error.code, error.message))
                            mAnalyticsAdapter.sendAdError(error.code.toString())
                        }
                    }

                    // Impression and click events arrive on the loader's listener and are
                    // forwarded to both listeners.
                    override fun onAdImpression() {
                        mAdListener.onAdShow(this@AdMobNativeAd)
                        mAdTrackListener.onAdImpression(this@AdMobNativeAd)
                    }

                    override fun onAdClicked() {
                        mAdListener.onAdClick(this@AdMobNativeAd)
                        mAdTrackListener.onAdClick(this@AdMobNativeAd)
                    }
                })
                .build()
                .loadAd(Utils.buildAdRequest())
        mAdTrackListener.onAdRequest(this)
    }

    override fun getAdView(parent: ViewGroup?): View? {
        // The cached view is returned as is, whatever parent is passed.
        mAdView?.let { return it }
        // With no source yet, or no wrapper made, the result is null and nothing is cached, so a
        // later call tries again.
        val source = mSource ?: return null
        val viewCompat = NativeAdViewCompat.createBySource(source, parent?.context ?: AbstractAd.getAppContext())
                ?: return null
        val adView = viewCompat.getNativeAdView()
        val box = LinearLayout(adView.context)
        box.orientation = LinearLayout.VERTICAL
        // Each call adds a TextView to the box, so the call order below sets the top-to-bottom
        // order.
        fun text(value: String?) = TextView(adView.context).also {
            it.text = value
            box.addView(it)
        }
        viewCompat.setHeadlineView(text(source.getHeadline()))
        viewCompat.setBodyView(text(source.getBody()))
        viewCompat.setCallToActionView(text(source.getCallToAction()))
        // The asset views are registered and placed inside the ad view before setNativeAd binds
        // the ad to them.
        adView.addView(box)
        viewCompat.setNativeAd(source)
        mAdView = adView
        return adView
    }

    override fun destroyAd() {
        mSource?.destroy()
        mSource = null
        mAdView = null
        notifyAdDestroy()
    }
}
