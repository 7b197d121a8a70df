package com.dorroto.sdk.amberadsdk.mopub.reward;

import com.mopub.mobileads.MoPubRewardedVideoListener;

/**
 * A rewarded video listener for one ad unit, which MoPubRewardedVideoListenerManager hands that
 * unit's events.
 */
public abstract class MoPubRewardedVideoListenerExt implements MoPubRewardedVideoListener {

    public abstract String getSdkPlacementId();
}
