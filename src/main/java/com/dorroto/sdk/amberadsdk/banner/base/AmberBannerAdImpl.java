/*
 * Base for banner ads: the constructor takes the listener, banner size and load method from the
 * config and builds this ad's analytics adapter. Subclasses use that adapter directly, and others
 * get it through getAnalyticsAdapter. Subclasses publish the loaded view with setAdView.
 */
package com.dorroto.sdk.amberadsdk.banner.base;

import android.content.Context;
import android.view.View;

import com.dorroto.sdk.amberadsdk.ad.IAdAnalytics;
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IAdListener;
import com.dorroto.sdk.amberadsdk.analytics.AdEventAnalyticsAdapter;

public abstract class AmberBannerAdImpl extends AbstractAd implements IAdAnalytics {

    public final IAdListener<IAd> mAdListener;
    public final AdEventAnalyticsAdapter mAnalyticsAdapter;
    /** Set by the first load result, so that only one is reported. */
    public volatile boolean hasCallback;
    private final int mBannerSize;
    private View mAdView;

    @SuppressWarnings("unchecked")
    public AmberBannerAdImpl(Context context, BannerAdConfig adConfig) {
        super(context, adConfig);
        mBannerSize = adConfig.bannerSize;
        mAdListener = adConfig.listener;
        // Style code 2 is the id AdTypeNameGetter names banner.
        mAnalyticsAdapter = new AdEventAnalyticsAdapter(adConfig.adStep, mAdPlatformId, mAmberAppId, mAmberPlacementId,
                mSdkAppId, mSdkPlacementId, 2, adConfig.adLoadMethod, getWeakRefContext());
    }

    public int getBannerSize() {
        return mBannerSize;
    }

    /** The loaded banner's view; null until it has loaded. */
    public View getAdView() {
        return mAdView;
    }

    /**
     * Null clears it, as AdMobBannerAd's destroyAd does.
     */
    public void setAdView(View adView) {
        mAdView = adView;
    }

    @Override
    public AdEventAnalyticsAdapter getAnalyticsAdapter() {
        return mAnalyticsAdapter;
    }
}
