package com.dorroto.sdk.amberadsdk.interstitial.base;

import android.app.Activity;
import android.content.Context;

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig;

public abstract class AmberInterstitialAd extends AbstractAd {

    public AmberInterstitialAd(Context context, InterstitialAdConfig adConfig) {
        super(context, adConfig);
    }

    public abstract boolean isAdLoad();

    public abstract void showAd();

    /** The activity the ad was made with, if it was made with one and it is still there. */
    public Activity getActivity() {
        Context context = getWeakRefContext().get();
        return context instanceof Activity ? (Activity) context : null;
    }
}
