package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandIn;

/**
 * Google Mobile Ads stand-in: an interstitial ad.
 */
public class InterstitialAd extends StandIn.FullScreenAd {

    /**
     * The request is ignored in this stub; the real SDK sends it.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        StandIn.load(adUnitId, () -> callback.onAdLoaded(new InterstitialAd()), callback::onAdFailedToLoad);
    }

    public void show(Activity activity) {
        showPlaceholder(activity, () -> { });
    }
}
