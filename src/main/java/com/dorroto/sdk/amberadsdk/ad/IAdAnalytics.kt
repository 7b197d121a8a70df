package com.dorroto.sdk.amberadsdk.ad

import com.dorroto.sdk.amberadsdk.analytics.AdEventAnalyticsAdapter

/**
 * An ad whose events can be reported from outside through its analytics adapter.
 */
interface IAdAnalytics {
    val analyticsAdapter: AdEventAnalyticsAdapter
}
