/*
 * Base of the platform interstitials. It takes the app's listener from the config and makes the
 * analytics adapter that the ad's events are reported through.
 */
package com.dorroto.sdk.amberadsdk.interstitial.base;

import android.content.Context;

import com.dorroto.sdk.amberadsdk.ad.IAdAnalytics;
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IAdListener;
import com.dorroto.sdk.amberadsdk.analytics.AdEventAnalyticsAdapter;

public abstract class AmberInterstitialAdImpl extends AmberInterstitialAd implements IAdAnalytics {

    public final IAdListener<IAd> mAdListener;
    public final AdEventAnalyticsAdapter mAnalyticsAdapter;
    /** Set by the first load result, so that only one is reported. */
    public volatile boolean hasCallback;

    @SuppressWarnings("unchecked")
    public AmberInterstitialAdImpl(Context context, InterstitialAdConfig adConfig) {
        super(context, adConfig);
        mAdListener = adConfig.listener;
        // One adapter per ad, built from the config's step, load method and ids so that each event
        // carries them. getAnalyticsAdapter returns this same object.
        mAnalyticsAdapter = new AdEventAnalyticsAdapter(adConfig.adStep, mAdPlatformId, mAmberAppId, mAmberPlacementId,
                mSdkAppId, mSdkPlacementId, 4, adConfig.adLoadMethod, getWeakRefContext());
    }

    @Override
    public AdEventAnalyticsAdapter getAnalyticsAdapter() {
        return mAnalyticsAdapter;
    }
}
