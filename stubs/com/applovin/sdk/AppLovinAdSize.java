package com.applovin.sdk;

/** AppLovin stand-in: ad sizes, with their height in dp. */
public class AppLovinAdSize {

    public static final AppLovinAdSize BANNER = new AppLovinAdSize(50);
    public static final AppLovinAdSize MREC = new AppLovinAdSize(250);
    public static final AppLovinAdSize INTERSTITIAL = new AppLovinAdSize(-1);

    private final int mHeight;

    private AppLovinAdSize(int height) {
        mHeight = height;
    }

    public int getHeight() {
        return mHeight;
    }
}
