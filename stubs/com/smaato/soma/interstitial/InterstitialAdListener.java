package com.smaato.soma.interstitial;

/** Smaato SOMA stand-in: hears an interstitial's load, show, tap and close. */
public interface InterstitialAdListener {
    void onReadyToShow();

    void onWillShow();

    void onWillOpenLandingPage();

    void onWillClose();

    void onFailedToLoadAd();
}
