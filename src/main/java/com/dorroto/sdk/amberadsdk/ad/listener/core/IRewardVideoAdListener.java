/*
 * Adds reward video start, completion and reward callbacks to the base listener.
 */
package com.dorroto.sdk.amberadsdk.ad.listener.core;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;

public interface IRewardVideoAdListener<T extends IAd> extends IAdListener<T> {
    void onRewardVideoStarted(T ad);

    void onRewardVideoCompleted(T ad);

    void onRewarded(T ad);
}
