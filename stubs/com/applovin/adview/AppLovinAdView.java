package com.applovin.adview;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

import standin.AdStandIn;

/** AppLovin stand-in: a banner that fills with a placeholder reading "Ad". */
public class AppLovinAdView extends FrameLayout {

    private AppLovinAdLoadListener mLoadListener;
    private AppLovinAdClickListener mClickListener;

    public AppLovinAdView(AppLovinAdSize size, Context context) {
        super(context);
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        mLoadListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        mClickListener = listener;
    }

    public void loadNextAd() {
        // Here the size passed to the constructor is ignored and a BANNER is always loaded, unlike
        // AppLovin, which loads the view's own size.
        AppLovinSdk.getInstance(getContext()).getAdService().loadNextAd(AppLovinAdSize.BANNER, new AppLovinAdLoadListener() {
            public void adReceived(AppLovinAd ad) {
                removeAllViews();
                addView(AdStandIn.view(getContext(), () -> { }, () -> mClickListener.adClicked(ad)));
                mLoadListener.adReceived(ad);
            }

            public void failedToReceiveAd(int errorCode) {
                mLoadListener.failedToReceiveAd(errorCode);
            }
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
