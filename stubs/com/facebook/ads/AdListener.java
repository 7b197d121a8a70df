package com.facebook.ads;

/** Facebook Audience Network stand-in: hears an ad's load result, impression and clicks. */
public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
