package com.dorroto.sdk.amberadsdk

import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder

/**
 * A platform's MoPub renderers, as an object.
 */
abstract class AbsConfig {
    abstract fun createMoPubAdRenderers(viewBinder: AmberViewBinder): List<Any?>
}
