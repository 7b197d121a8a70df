package com.facebook.ads;

import android.content.Context;

/** Facebook Audience Network stand-in: an interstitial. */
public class InterstitialAd extends StandInAd {

    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    public LoadAdConfig<InterstitialAdListener> buildLoadAdConfig() {
        return new LoadAdConfig<>();
    }

    public void loadAd(LoadAdConfig<InterstitialAdListener> config) {
        load(config);
    }

    /**
     * In this stub the ad shows as a placeholder dialog, not a real ad.
     */
    public boolean show() {
        InterstitialAdListener listener = (InterstitialAdListener) mListener;
        return showOnce(() -> listener.onInterstitialDisplayed(this), () -> listener.onInterstitialDismissed(this));
    }
}
