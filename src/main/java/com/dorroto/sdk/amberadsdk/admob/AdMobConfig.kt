/*
 * Supplies MoPub with the renderers for AdMob native ads: a single GooglePlayServicesAdRenderer
 * built from the given view binder.
 */
package com.dorroto.sdk.amberadsdk.admob

import com.dorroto.sdk.amberadsdk.AbsConfig
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder
import com.mopub.nativeads.GooglePlayServicesAdRenderer

object AdMobConfig : AbsConfig() {
    override fun createMoPubAdRenderers(viewBinder: AmberViewBinder): List<Any?> {
        val adRenderers = ArrayList<Any>()
        adRenderers.add(GooglePlayServicesAdRenderer(viewBinder))
        return adRenderers
    }
}
