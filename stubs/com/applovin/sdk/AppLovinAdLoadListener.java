package com.applovin.sdk;

/** AppLovin stand-in: hears a load result. */
public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
