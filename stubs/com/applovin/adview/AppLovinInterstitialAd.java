package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

/** AppLovin stand-in: makes interstitial dialogs. */
public class AppLovinInterstitialAd {

    /**
     * Ignores sdk, unlike AppLovin, which ties the dialog to it.
     */
    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog(context);
    }
}
