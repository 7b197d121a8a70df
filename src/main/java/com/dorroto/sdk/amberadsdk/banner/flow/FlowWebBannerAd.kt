/*
 * Shows a flow banner as a WebView that loads the ad's web URL. initAd runs from init and builds
 * the view, whose client intercepts every navigation: it hands the URL and referrer campaign to
 * FlowAdUtils and reports a click. loadAd then loads the URL, installs the view as the ad view and
 * reports success. destroyAd tears the view down.
 */
package com.dorroto.sdk.amberadsdk.banner.flow

import android.content.Context
import android.content.MutableContextWrapper
import android.webkit.WebView

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd
import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.data.FlowAdData
import com.dorroto.sdk.amberadsdk.utils.FlowAdUtils
import com.dorroto.sdk.amberadsdk.view.AdWebView
import com.dorroto.sdk.amberadsdk.view.AdWebViewClient

class FlowWebBannerAd(private val context: Context,
                      private val adConfig: BannerAdConfig,
                      flowAdData: FlowAdData) : FlowBannerAd(context, adConfig, flowAdData) {
    private var mAdWebView: AdWebView? = null
    override fun destroyAd() {
        mAdWebView?.let {
            it.destroy()
            // Clearing the field means a later destroyAd skips destroy, and a later loadAd reports
            // failure.
            mAdWebView = null
        }
        notifyAdDestroy()
    }

    override fun initAd() {
        // The MutableContextWrapper lets the view's base context be swapped later without
        // rebuilding the view.
        mAdWebView = AdWebView(MutableContextWrapper(AbstractAd.getAppContext())).apply {
            webViewClient = object : AdWebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    FlowAdUtils.handleClickIntent(AbstractAd.getAppContext(), url, mFlowAdData.referrerCampaign)
                    mAdListener.onAdClick(this@FlowWebBannerAd)
                    // Returning true stops the WebView from navigating by itself, so the banner
                    // stays on the ad page.
                    return true
                }
            }
        }
    }

    override fun loadAd() {
        mAdListener.onAdRequest(this)
        mAdWebView?.let {
            it.loadUrl(flowAdData.webAdUrl)
            setAdView(it)
            // Success is reported as soon as loading starts, not when the page finishes.
            mAdListener.onAdLoadSuccess(this@FlowWebBannerAd)
        } ?: mAdListener.onAdLoadFailure(AdError.create(this, "AdWebView is null."))
    }

    init {
        initAd()
    }
}
