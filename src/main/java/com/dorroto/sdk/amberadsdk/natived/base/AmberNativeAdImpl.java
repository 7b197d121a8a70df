/*
 * Base for native ads: it keeps the config's listener and builds one analytics adapter from the
 * ids inherited from AbstractAd, which getAnalyticsAdapter hands out unchanged.
 */
package com.dorroto.sdk.amberadsdk.natived.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorroto.sdk.amberadsdk.ad.IAdAnalytics;
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.config.NativeAdConfig;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IAdListener;
import com.dorroto.sdk.amberadsdk.analytics.AdEventAnalyticsAdapter;

public abstract class AmberNativeAdImpl extends AbstractAd implements IAdAnalytics {

    public final IAdListener<IAd> mAdListener;
    public final AdEventAnalyticsAdapter mAnalyticsAdapter;
    /** Set by the first load result, so that only one is reported. */
    public volatile boolean hasCallback;

    @SuppressWarnings("unchecked")
    public AmberNativeAdImpl(Context context, NativeAdConfig adConfig) {
        super(context, adConfig);
        // Copied once here, so a listener put on the config after construction is not picked up by
        // this ad.
        mAdListener = adConfig.listener;
        // The adapter reads the inherited ids and context, so it can only be built after the
        // superclass constructor has filled them in; the fixed 1 goes with every native ad's
        // events.
        mAnalyticsAdapter = new AdEventAnalyticsAdapter(adConfig.adStep, mAdPlatformId, mAmberAppId, mAmberPlacementId,
                mSdkAppId, mSdkPlacementId, 1, adConfig.adLoadMethod, getWeakRefContext());
    }

    /** The ad's view, made once for parent's context; null until the ad has loaded. */
    public abstract View getAdView(ViewGroup parent);

    @Override
    public AdEventAnalyticsAdapter getAnalyticsAdapter() {
        return mAnalyticsAdapter;
    }
}
