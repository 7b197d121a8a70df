package com.dorroto.sdk.amberadsdk.ad.listener.core;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;

/**
 * What an ad reports: its request, load result, show, clicks and close.
 */
public interface IAdListener<T extends IAd> {
    void onAdRequest(T ad);

    void onAdLoadSuccess(T ad);

    void onAdLoadFailure(AdError<?> error);

    void onAdShow(T ad);

    void onAdClick(T ad);

    void onAdClosed(T ad);
}
