package com.applovin.sdk;

import standin.AdStandIn;

/** AppLovin stand-in: loads ads of a size; each fills. */
public class AppLovinAdService {

    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        AdStandIn.post(() -> listener.adReceived(new AppLovinAd() { }));
    }
}
