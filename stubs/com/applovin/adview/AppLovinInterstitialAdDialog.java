package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;

import standin.AdStandIn;

/** AppLovin stand-in: shows a loaded ad as a placeholder over the resumed activity. */
public class AppLovinInterstitialAdDialog {

    private final Context mContext;
    private AppLovinAdDisplayListener mDisplayListener;
    private AppLovinAdClickListener mClickListener;
    private boolean mShowing;

    AppLovinInterstitialAdDialog(Context context) {
        mContext = context;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        mDisplayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        mClickListener = listener;
    }

    /** Ready unless it is showing an ad. */
    public boolean isAdReadyToDisplay() {
        return !mShowing;
    }

    public void showAndRender(AppLovinAd ad) {
        mShowing = true;
        AdStandIn.show(mContext, () -> mDisplayListener.adDisplayed(ad), () -> mClickListener.adClicked(ad), () -> {
            mShowing = false;
            mDisplayListener.adHidden(ad);
        });
    }
}
