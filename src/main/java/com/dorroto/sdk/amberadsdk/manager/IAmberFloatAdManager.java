/*
 * What a float ad manager offers: request an ad, return one at once, skip some platforms, and set
 * options.
 */
package com.dorroto.sdk.amberadsdk.manager;

import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IResourceReference;
import com.dorroto.sdk.amberadsdk.ad.options.AbsAdOptions;

public interface IAmberFloatAdManager extends IResourceReference {
    void requestAd();

    void returnAdImmediately();

    void setDisablePlatforms(int[] platforms);

    void withAdOptions(AbsAdOptions adOptions);
}
