/*
 * Default implementations that return null for the MoPub adapter configuration class and
 * renderers.
 */
package com.dorroto.sdk.amberadsdk

import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder

abstract class AbsExtension(): IExtension {
    override fun getMoPubAdapterConfigurationClass(): String? = null
    override fun getMoPubAdRenderers(viewBinder: AmberViewBinder): MutableList<Any>? = null

}
