package com.applovin.sdk;

import android.content.Context;

import standin.AdStandIn;

/**
 * AppLovin stand-in: the SDK, set up once; every load fills with a plain ad on the main looper.
 */
public class AppLovinSdk {

    private static final AppLovinSdk sInstance = new AppLovinSdk();
    private final AppLovinAdService mAdService = new AppLovinAdService();

    public static void initializeSdk(Context context) {
        AdStandIn.track(context);
    }

    public static AppLovinSdk getInstance(Context context) {
        return sInstance;
    }

    public AppLovinAdService getAdService() {
        return mAdService;
    }
}
