package com.applovin.sdk;

/** AppLovin stand-in: hears a click. */
public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
