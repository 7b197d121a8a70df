package com.facebook.ads;

/** Facebook Audience Network stand-in: also hears an interstitial's show and close. */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
