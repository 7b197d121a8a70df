package com.facebook.ads;

/** Facebook Audience Network stand-in: also hears a rewarded video's end and close. */
public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
