/*
 * Sends ad analytics events, mainly ad value events, through the app's statistics managers. The
 * companion's init runs once, on first use, and registers a fixed list of event names with an
 * EventControllerAlways on FirebaseEvent. If that throws, isFirebaseOk goes false and onValueEvent
 * does nothing from then on, while onEvent still sends. onValueEvent builds a Bundle from value,
 * currency and the extra map, passes it to onEvent, and can also send the map to
 * AdsStatisticalManager.
 */
package com.dorroto.sdk.amberadsdk.admob.value

import android.annotation.SuppressLint
import android.os.Bundle

import com.renrafen.lib.config.GlobalConfig
import com.renrafen.lib.statistical.StatisticalManager
import com.renrafen.lib.statistical.firebase.FirebaseEvent
import com.renrafen.lib.statistical.firebase.extra.EventControllerAlways
import com.dorroto.sdk.amberadsdk.statistical.AdsStatisticalManager
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog

class AdMobAnalyticsEvent {
    companion object {
        // 注册始终上报的事件；注册失败时不再上报价值事件
        private var isFirebaseOk = true

        init {
            try {
                val eventControllerAlways = EventControllerAlways(
                        listOf(
                                "user_ad_value_ac25_01",
                                "user_ad_value_ac25_02",
                                "user_ad_value_ac25_05",
                                "user_ad_value_ac25_1",
                                "user_ad_value_ac25_15",
                                "user_ad_value_ac25_2",
                                "lib_ad_paid",
                                "user_ad_value_new",
                                "user_ad_value_ac30_05_new",
                        )
                )
                FirebaseEvent.getInstance().addEventController(eventControllerAlways)
            } catch (e: Exception) {
                isFirebaseOk = false
            }
        }


        @JvmStatic
        private fun logEvent(eventName: String?, bundle: Bundle?) {
            // Only writes to the SDK log; it sends nothing.
            AmberAdLog.i("FAE==>eventName:${eventName},bundle:${bundle}")
        }

        @JvmStatic
        @JvmOverloads
        @SuppressLint("MissingPermission")
        fun onEvent(eventName: String, bundle: Bundle? = null) {
            val globalConfig = GlobalConfig.getInstance()
            val context = globalConfig.globalContext
            // Any Throwable from sending is swallowed, and logEvent is then skipped, so a failed
            // send leaves no log line.
            try {
                StatisticalManager.getInstance().sendEvent(
                    context,
                    4,
                    eventName,
                    bundle
                )
                logEvent(eventName, bundle)
            } catch (ignored: Throwable) {
            }
        }

        @JvmStatic
        @JvmOverloads
        @SuppressLint("MissingPermission")
        fun onValueEvent(eventName: String, value: Double, currency: String?, maps: HashMap<String, String>? = null, precisionType: Int = 0, isUpStatistical: Boolean = false) {
            if (!isFirebaseOk) {
                return
            }
            val globalConfig = GlobalConfig.getInstance()
            val context = globalConfig.globalContext

            val bundle = Bundle()
            bundle.putDouble("value", value)
            bundle.putString("currency", currency)
            //如果有其他信息，则遍历存入
            val map: MutableMap<String, String> = maps ?: mutableMapOf()
            map.keys.forEach {
                val temValue = map[it]
                //值超过 99 个字符时截断
                val value = if (temValue != null) {
                    // For example, a 120-character value is cut to its first 98 characters, while
                    // a 99-character value is kept whole.
                    if (temValue.length > 99) {
                        temValue.substring(0, 98)
                    } else {
                        temValue
                    }
                } else {
                    // A null value stays null and is put into the bundle as a null string.
                    temValue
                }
                bundle.putString(it, value)
            }
            // The Firebase bundle holds value as a double and never holds precision_type.
            onEvent(eventName, bundle)

            // The second send uses the map, so value, currency and precision_type travel as
            // strings. A null currency becomes the text null, and a thrown Exception is ignored.
            if (isUpStatistical) {
                map.put("value", value.toString())
                map.put("currency", currency.toString())
                map.put("precision_type", precisionType.toString())
                try {
                    AdsStatisticalManager.getInstance().sendEvent(
                        context,
                        32,
                        eventName, map
                    )
                } catch (ignored: Exception) {
                }
            }
        }
    }
}
