package com.google.android.gms.ads;

/**
 * Google Mobile Ads stand-in: the banner and native ad callbacks.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }
}
