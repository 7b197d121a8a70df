/*
 * Public float-ad manager that gets its working manager from the SDK's manager factory at
 * construction and forwards each of its calls to it. The activity, app id and unit id are passed
 * on unchanged. The caller's listener goes through the listener transformer factory before it is
 * handed over.
 */
package com.dorroto.sdk.amberadsdk.manager

import android.app.Activity

import com.dorroto.sdk.amberadsdk.AmberAdSdk
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IResourceReference
import com.dorroto.sdk.amberadsdk.ad.options.FloatAdOptions
import com.dorroto.sdk.amberadsdk.float_.base.AmberFloatAdListener
import com.dorroto.sdk.amberadsdk.manager.listenertranformer.AdListenerTransformerFactory

class AmberFloatAdManager(
    private val activity: Activity,
    private val appId: String,
    private val unitId: String,
    private val listener: AmberFloatAdListener
) : IResourceReference {
    private var mAdManager: IAmberFloatAdManager

    init {
        mAdManager = AmberAdSdk.getInstance().adManagerFactory
            .createAmberFloatAdManager(
                activity,
                appId,
                unitId,
                AdListenerTransformerFactory.transformFloatAdListener(listener)
            )
    }

    override fun destroy() {
        mAdManager.destroy()
    }

    fun requestAd() {
        mAdManager.requestAd()
    }

    fun returnAdImmediately() {
        mAdManager.returnAdImmediately()
    }

    fun setDisablePlatform(disablePlatform: IntArray) {
        // The array is handed over as given, and no copy is made here.
        mAdManager.setDisablePlatforms(disablePlatform)
    }

    fun withAdOptions(adOptions: FloatAdOptions) {
        mAdManager.withAdOptions(adOptions)
    }
}
