/*
 * Times one ad config fetch from construction and reports it as ad_config_load_time to two
 * statistics managers. onLoadSuccess only records the time, and onParseSuccess sends the success
 * event. onLoadFailure and onParseFailure each send a failure event at once.
 */
package com.dorroto.sdk.amberadsdk.utils

import android.content.Context
import android.os.SystemClock
import com.renrafen.lib.statistical.StatisticalManager
import com.dorroto.sdk.amberadsdk.analytics.AdAnalyticsUtils
import com.dorroto.sdk.amberadsdk.manager.AdPreferenceManager
import com.dorroto.sdk.amberadsdk.statistical.AdsStatisticalManager

class AdConfigTimeStatistical(private val context: Context) {

    private var loadTime: Long = 0
    private val startTime = SystemClock.elapsedRealtime()
    /**
     * Read at construction, before init calls the update, so the value sent is the one stored
     * before this instance changed it.
     */
    private val isFirstSend = AdPreferenceManager.isAdConfigStatisticalNeedSend(context)

    init {
        if (isFirstSend) AdPreferenceManager.updateIsAdConfigStatisticalNeedSend(context)
    }

    fun onLoadSuccess() {
        // No event is sent here. If a parse callback comes without this call, load_time is
        // reported as 0.
        loadTime = SystemClock.elapsedRealtime() - startTime
    }

    fun onLoadFailure(reason: String?) {
        loadTime = SystemClock.elapsedRealtime() - startTime
        sendAdConfigLoadTime(false, reason)
    }

    fun onParseSuccess() {
        sendAdConfigLoadTime(true, "")
    }

    fun onParseFailure(reason: String?) {
        sendAdConfigLoadTime(false, reason)
    }

    private fun sendAdConfigLoadTime(isSuccess: Boolean, reason: String?) {
        val map = AdAnalyticsUtils.getDefaultHashMap(context)
        map["isSuccess"] = isSuccess.toString()
        map["firstSend"] = isFirstSend.toString()
        // Example: built at 1000 ms, loaded at 1300 and parsed at 1350 gives load_time 300 and
        // totalTime 350. Failure maps carry reason instead, with null sent as an empty string.
        if (isSuccess) {
            map["load_time"] = loadTime.toString()
            map["totalTime"] = (SystemClock.elapsedRealtime() - startTime).toString()
        } else {
            map["load_time"] = loadTime.toString()
            map["reason"] = reason ?: ""
        }
        // Send event to the first data link
        StatisticalManager.getInstance().sendEvent(context, 16, "ad_config_load_time", map)
        // Send event to the second data link
        AdsStatisticalManager.getInstance().sendEvent(context, 32, "ad_config_load_time", map)
    }
}
