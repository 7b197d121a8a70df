package com.mopub.mobileads;

/** MoPub stand-in: what a custom event reports to MoPub. */
public interface AdLifecycleListener {

    interface LoadListener {
        void onAdLoaded();

        void onAdLoadFailed(MoPubErrorCode errorCode);
    }

    interface InteractionListener {
        void onAdShown();

        void onAdDismissed();

        void onAdClicked();
    }
}
