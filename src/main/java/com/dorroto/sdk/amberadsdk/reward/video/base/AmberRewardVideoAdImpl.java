/*
 * Base for reward video ads: like the native base it keeps the config's listener and one analytics
 * adapter, and adds the isAdLoad and showAd calls that each platform's ad supplies.
 */
package com.dorroto.sdk.amberadsdk.reward.video.base;

import android.content.Context;

import com.dorroto.sdk.amberadsdk.ad.IAdAnalytics;
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.config.RewardAdConfig;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IRewardVideoAdListener;
import com.dorroto.sdk.amberadsdk.analytics.AdEventAnalyticsAdapter;

public abstract class AmberRewardVideoAdImpl extends AbstractAd implements IAdAnalytics {

    /** The config's listener, which must be a reward video listener. */
    public final IRewardVideoAdListener<IAd> mAdListener;
    public final AdEventAnalyticsAdapter mAnalyticsAdapter;
    /** Set by the first load result, so that only one is reported. */
    public volatile boolean hasCallback;

    @SuppressWarnings("unchecked")
    public AmberRewardVideoAdImpl(Context context, RewardAdConfig adConfig) {
        super(context, adConfig);
        // The cast checks the listener's interface at once, so a config holding another kind of
        // listener throws ClassCastException here, while null passes; only the IAd type argument
        // goes unchecked.
        mAdListener = (IRewardVideoAdListener<IAd>) adConfig.listener;
        mAnalyticsAdapter = new AdEventAnalyticsAdapter(adConfig.adStep, mAdPlatformId, mAmberAppId, mAmberPlacementId,
                mSdkAppId, mSdkPlacementId, 6, adConfig.adLoadMethod, getWeakRefContext());
    }

    public abstract boolean isAdLoad();

    public abstract void showAd();

    @Override
    public AdEventAnalyticsAdapter getAnalyticsAdapter() {
        return mAnalyticsAdapter;
    }
}
