/*
 * Sends analytics events, mainly ad-value events, to several statistics backends through static
 * methods. A companion init registers an always-on Firebase event controller for a fixed list of
 * event names. If that throws, it clears isFirebaseOk, and onValueEvent then returns at once,
 * while onAc25Event still sends. Both senders catch exceptions from the sends, so analytics
 * failures do not reach the caller.
 */
package com.dorroto.sdk.amberadsdk.utils

import android.annotation.SuppressLint
import android.os.Bundle
import com.renrafen.lib.config.GlobalConfig
import com.renrafen.lib.statistical.StatisticalManager
import com.renrafen.lib.statistical.facebook.FacebookEvent
import com.renrafen.lib.statistical.firebase.FirebaseEvent
import com.renrafen.lib.statistical.firebase.extra.EventControllerAlways
import com.dorroto.sdk.amberadsdk.statistical.AdsStatisticalManager
import java.math.BigDecimal
import java.util.Currency
import java.util.HashMap
import java.util.LinkedHashMap

class TiChiAnalyticsEvent {

    companion object {
        // Cleared when the Firebase event controller cannot be registered
        private var isFirebaseOk = true

        /**
         * Runs once, when the companion is first used, so registration is done before any event
         * from this class is sent.
         */
        init {
            try {
                val all = listOf(
                    "ecpm_user_ad_value_ac25_03",
                    "ecpm_user_ad_value_ac25_05",
                    "ecpm_user_ad_value_ac25_08",
                    "ecpm_user_ad_value_ac25_1",
                    "ecpm_user_ad_value_ac25_15",
                    "ecpm_user_ad_value_ac25_2",
                    "ecpm_user_ad_value_ac25_25",
                    "ecpm_user_ad_value_ac25_3",
                    "ecpm_user_ad_value_ac25_35",
                    "ecpm_user_ad_value_ac25_4",
                    "ecpm_user_ad_value_ac25_45",
                    "ecpm_user_ad_value_new",
                    "ecpm_user_ad_value_ac30_05_new"
                )
                FirebaseEvent.getInstance().addEventController(EventControllerAlways(all))
            } catch (e: Exception) {
                isFirebaseOk = false
            }
        }

        @SuppressLint("MissingPermission")
        @JvmStatic
        @JvmOverloads
        fun onAc25Event(eventName: String, bundle: Bundle? = null) {
            val globalContext = GlobalConfig.getInstance().globalContext
            try {
                // A missing bundle is replaced by a new empty Bundle for each send. A throw from
                // the first send skips the second send and the log.
                StatisticalManager.getInstance().sendEvent(globalContext, 4, eventName, bundle ?: Bundle())
                StatisticalManager.getInstance().sendEvent(globalContext, 16, eventName, bundle ?: Bundle())
                logEvent(eventName, bundle)
            } catch (e: Throwable) {
            }
        }

        @SuppressLint("MissingPermission")
        @JvmStatic
        @JvmOverloads
        fun onValueEvent(
            eventName: String, value: Double, currencyCode: String?, eventParams: HashMap<String, String>? = null,
            precisionType: Int = 0, isAds: Boolean = false
        ) {
            if (!isFirebaseOk) return

            val globalContext = GlobalConfig.getInstance().globalContext
            val bundle = Bundle()
            bundle.putDouble("value", value)
            bundle.putString("currency", currencyCode)

            val params = eventParams ?: LinkedHashMap<String, String>()
            // Values longer than 99 characters are cut to their first 98. A 120-character value
            // keeps 98 characters, and a 99-character value is kept whole.
            for (key in params.keys) {
                var paramsValue = params[key]
                if (paramsValue != null && paramsValue.length > 99) {
                    paramsValue = paramsValue.substring(0, 98)
                }
                bundle.putString(key, paramsValue)
            }
            try {
                StatisticalManager.getInstance().sendEvent(globalContext, 4, eventName, bundle)

                // The LTV event always uses USD, whatever currencyCode is. It shares one try block
                // with the first send, so it is skipped if that send throws.
                FacebookEvent.getInstance().sendLtvEvent(globalContext, BigDecimal.valueOf(value), Currency.getInstance(CURRENCY_USD))
                logEvent(eventName, bundle)
            } catch (e: Exception) {
            }

            // Send to the second data link
            if (isAds) {
                // When eventParams is given, these keys are written into the caller's own map, and
                // currencyCode.toString() turns a null code into the text null. The Bundle is
                // already built, so these keys reach only the second link.
                params.run {
                    put("value", value.toString())
                    put("currency", currencyCode.toString())
                    put("precision_type", precisionType.toString())
                }
                try {
                    AdsStatisticalManager.getInstance().sendEvent(globalContext, 32, eventName, params)
                } catch (e: Exception) {
                }
            }
        }

        const val CURRENCY_USD = "USD"

        /**
         * Logs the event name and bundle at info level; a null bundle prints as null.
         */
        private fun logEvent(eventName: String?, bundle: Bundle?) {
            AmberAdLog.i("FAE_ECPM==>eventName:$eventName,bundle:$bundle")
        }
    }
}
