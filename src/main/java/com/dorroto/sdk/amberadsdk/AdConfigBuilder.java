/*
 * A fluent contract for an ad's configuration: each setter takes one value and returns the
 * builder, so calls can be chained.
 */
package com.dorroto.sdk.amberadsdk;

import com.dorroto.sdk.amberadsdk.ad.listener.core.IAdListener;
import com.dorroto.sdk.amberadsdk.ad.options.AbsAdOptions;

/**
 * The setters every ad config builder has; each returns the builder T.
 */
public interface AdConfigBuilder<T> {
    T adStep(int adStep);

    T adLoadMethod(int loadMethod);

    T adTypeId(int adType);

    T adPlatformId(int platformId);

    T amberAppId(String amberAppId);

    T amberPlacementId(String amberPlacementId);

    T sdkAppId(String sdkAppId);

    T sdkPlacementId(String sdkPlacementId);

    /**
     * Expected revenue per thousand impressions of the ad.
     */
    T ecpm(double ecpm);

    T listener(IAdListener listener);

    T adOptions(AbsAdOptions adOptions);

    T extras(Object extras);
}
