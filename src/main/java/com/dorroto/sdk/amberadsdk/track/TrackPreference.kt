/*
 * Keeps per-day and lifetime counts of ad impressions and clicks in the private
 * "preference_lib_ad_track" SharedPreferences file. Each update reads the stored value, adds one,
 * writes it back with apply and returns the new count. Lifetime counts are stored as a Long that
 * starts at 0. Daily counts are stored as the string "timestamp,count" and start again at 1 when
 * the stored timestamp falls on a different day from now.
 */
package com.dorroto.sdk.amberadsdk.track

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

import com.dorroto.sdk.amberadsdk.utils.Utils

class TrackPreference {
    companion object {
        /**
         * All the counters share this one preferences file and are told apart only by their keys.
         */
        private fun getSP(context: Context): SharedPreferences {
            return context.getSharedPreferences("preference_lib_ad_track", Context.MODE_PRIVATE)
        }

        fun updateAdImpressionCount4CurrentDay(context: Context): Long {
            val sp = getSP(context)
            val count_day = sp.getString(
                "ad_impression_count_current_day",
                ""
            )
            // Nothing stored yet, so this is the first impression: store "now,1".
            if (TextUtils.isEmpty(count_day)) {
                sp.edit()
                    .putString("ad_impression_count_current_day", System.currentTimeMillis().toString() + "," + "1")
                    .apply()
                return 1
            } else {
                // toLong throws NumberFormatException if the stored text is not in the
                // "timestamp,count" form.
                val split = count_day!!.split(",")
                val lastTime: Long = split[0].toLong()
                val nowTime = System.currentTimeMillis()
                // The timestamp is rewritten on every update, so the comparison is against the
                // last update, not the first one of the day.
                if (Utils.isTheSameDay(lastTime, nowTime)) {
                    // Example: a stored "T,4" from today becomes "now,5" and the method returns 5;
                    // from an earlier day it becomes "now,1" and returns 1.
                    var count: Long = split[1].toLong()
                    count++
                    sp.edit()
                        .putString("ad_impression_count_current_day", nowTime.toString() + "," + count)
                        .apply()
                    return count
                } else {
                    sp.edit()
                        .putString("ad_impression_count_current_day", nowTime.toString() + "," + "1")
                        .apply()
                    return 1
                }
            }
        }

        fun updateAdImpressionCount4InLife(context: Context): Long {
            val sp = getSP(context)
            // The count defaults to 0, so the first call stores and returns 1.
            var lifeCount = sp.getLong("ad_impression_count_4_in_life", 0L)
            lifeCount++
            sp.edit().putLong("ad_impression_count_4_in_life", lifeCount).apply()
            return lifeCount
        }

        fun updateAdClickCount4CurrentDay(context: Context): Long {
            val sp = getSP(context)
            // This follows the same "timestamp,count" format and day rollover as the impression
            // counter, but under its own key.
            val count_day = sp.getString("ad_click_count_current_day", "")
            if (TextUtils.isEmpty(count_day)) {
                sp.edit().putString("ad_click_count_current_day", System.currentTimeMillis().toString() + "," + "1")
                    .apply()
                return 1
            } else {
                val split = count_day!!.split(",")
                val lastTime: Long = split[0].toLong()
                val nowTime = System.currentTimeMillis()
                // When the day is the same, the count is incremented and the timestamp moved to
                // now; otherwise the count restarts at 1.
                if (Utils.isTheSameDay(lastTime, nowTime)) {
                    var count = split[1].toLong()
                    count++
                    sp.edit().putString("ad_click_count_current_day", nowTime.toString() + "," + count)
                        .apply()
                    return count
                } else {
                    sp.edit().putString("ad_click_count_current_day", nowTime.toString() + "," + "1")
                        .apply()
                    return 1
                }
            }
        }

        fun updateAdClickCount4InLife(context: Context): Long {
            val sp = getSP(context)
            // The lifetime click count has no day reset and grows by one on every call.
            var lifeCount = sp.getLong("ad_click_count_4_in_life", 0L)
            lifeCount++
            sp.edit().putLong("ad_click_count_4_in_life", lifeCount).apply()
            return lifeCount
        }
    }
}
