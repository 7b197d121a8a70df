package com.applovin.sdk;

/** AppLovin stand-in: hears an ad shown and hidden. */
public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
