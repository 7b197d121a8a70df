package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import standin.AdStandIn;

/** AppLovin stand-in: a rewarded video, played as a placeholder that ends once it is closed. */
public class AppLovinIncentivizedInterstitial {

    /** How much of the video, in percent, is watched before it is closed; only a test sets less. */
    public static double percentViewed = 100;

    private final Context mContext;
    private AppLovinAd mAd;

    private AppLovinIncentivizedInterstitial(Context context) {
        mContext = context;
    }

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial(context);
    }

    public boolean isAdReadyToDisplay() {
        return mAd != null;
    }

    public void preload(AppLovinAdLoadListener listener) {
        AppLovinSdk.getInstance(mContext).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            public void adReceived(AppLovinAd ad) {
                mAd = ad;
                listener.adReceived(ad);
            }

            public void failedToReceiveAd(int errorCode) {
                listener.failedToReceiveAd(errorCode);
            }
        });
    }

    /**
     * The reward listener is ignored here, so no reward callback ever arrives, unlike AppLovin,
     * which reports the reward outcome to it.
     */
    public void show(Context context, Object rewardListener, AppLovinAdVideoPlaybackListener playbackListener,
                     AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
        AppLovinAd ad = mAd;
        mAd = null;
        AdStandIn.show(context, () -> {
            displayListener.adDisplayed(ad);
            playbackListener.videoPlaybackBegan(ad);
        }, () -> clickListener.adClicked(ad), () -> {
            playbackListener.videoPlaybackEnded(ad, percentViewed, percentViewed >= 100);
            displayListener.adHidden(ad);
        });
    }
}
