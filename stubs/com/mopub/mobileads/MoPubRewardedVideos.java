package com.mopub.mobileads;

import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import standin.AdStandIn;

/**
 * MoPub stand-in: rewarded videos by ad unit, reported to one listener; a video is a placeholder
 * reading "Ad" over the resumed activity, watched once it is closed.
 */
public class MoPubRewardedVideos {

    private static MoPubRewardedVideoListener sListener;
    private static final Set<String> sLoaded = new HashSet<>();

    public static void setRewardedVideoListener(MoPubRewardedVideoListener listener) {
        sListener = listener;
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return sLoaded.contains(adUnitId);
    }

    public static void loadRewardedVideo(String adUnitId) {
        // Loads with no SDK set-up and no activity, whereas MoPub loads rewarded videos only after
        // it is initialized.
        AdStandIn.load(null, adUnitId, () -> {
            sLoaded.add(adUnitId);
            sListener.onRewardedVideoLoadSuccess(adUnitId);
        }, () -> sListener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.NO_FILL));
    }

    public static void showRewardedVideo(String adUnitId) {
        if (sLoaded.remove(adUnitId)) {
            MoPubRewardedVideoListener listener = sListener;
            AdStandIn.show(null, () -> listener.onRewardedVideoStarted(adUnitId),
                    () -> listener.onRewardedVideoClicked(adUnitId), () -> {
                        listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward());
                        listener.onRewardedVideoClosed(adUnitId);
                    });
        }
    }
}
