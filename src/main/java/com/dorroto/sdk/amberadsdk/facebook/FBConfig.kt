/*
 * Supplies the MoPub renderers for Facebook ads: one Facebook renderer built from the given view
 * binder, in a new list on each call.
 */
package com.dorroto.sdk.amberadsdk.facebook

import com.dorroto.sdk.amberadsdk.AbsConfig
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder
import com.mopub.nativeads.FacebookAdRendererCompat

object FBConfig : AbsConfig() {
    override fun createMoPubAdRenderers(viewBinder: AmberViewBinder): List<Any> {
        return mutableListOf<Any>().apply { add(FacebookAdRendererCompat(viewBinder)) }
    }
}
