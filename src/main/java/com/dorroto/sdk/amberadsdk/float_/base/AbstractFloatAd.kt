/*
 * Base for float ads that reads the float-specific options from the ad config once, at
 * construction.
 */
package com.dorroto.sdk.amberadsdk.float_.base

import android.content.Context

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd
import com.dorroto.sdk.amberadsdk.ad.config.FloatAdConfig
import com.dorroto.sdk.amberadsdk.ad.core.IFloatAd
import com.dorroto.sdk.amberadsdk.ad.options.FloatAdOptions

abstract class AbstractFloatAd(context: Context, adConfig: FloatAdConfig) :
    AbstractAd(context, adConfig), IFloatAd {
    val mFloatAdOptions: FloatAdOptions?

    init {
        // floatAdOptions has only a getter and no backing field, so it can be read here although
        // it is declared below. Options of any other type give null.
        mFloatAdOptions = floatAdOptions
    }

    private val floatAdOptions: FloatAdOptions?
        get() {
            val adOptions = adConfig.adOptions
            return if (adOptions is FloatAdOptions) {
                adOptions
            } else {
                null
            }
        }
}
