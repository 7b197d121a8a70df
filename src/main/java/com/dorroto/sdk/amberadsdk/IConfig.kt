/*
 * Builds the MoPub ad renderers from an AmberViewBinder as a non-null list.
 */
package com.dorroto.sdk.amberadsdk

import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder

interface IConfig {
    fun createMoPubAdRenderers(helper: AmberViewBinder): MutableList<Any>
}
