package com.smaato.soma;

/** Smaato SOMA stand-in: hears a tap on a banner. */
public interface BannerStateListener {
    void onWillOpenLandingPage(BannerView view);
}
