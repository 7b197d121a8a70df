package com.facebook.ads;

import android.content.Context;

/** Facebook Audience Network stand-in: a rewarded video, watched once its placeholder is closed. */
public class RewardedVideoAd extends StandInAd {

    public RewardedVideoAd(Context context, String placementId) {
        super(context, placementId);
    }

    public RewardedVideoAdLoadConfigBuilder buildLoadAdConfig() {
        return new RewardedVideoAdLoadConfigBuilder();
    }

    public void loadAd(LoadAdConfig<RewardedVideoAdListener> config) {
        load(config);
    }

    public boolean show() {
        // Every close counts as completed here; Audience Network waits for the video's end.
        return showOnce(() -> { }, () -> {
            ((RewardedVideoAdListener) mListener).onRewardedVideoCompleted();
            ((RewardedVideoAdListener) mListener).onRewardedVideoClosed();
        });
    }

    public static class RewardedVideoAdLoadConfigBuilder extends LoadAdConfig<RewardedVideoAdListener> {
    }
}
