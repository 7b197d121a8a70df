/*
 * Adapts a Smaato interstitial to the MoPub base-ad contract. load checks the ids, configures an
 * Interstitial and starts an asynchronous fetch. The inner listener reports readiness or failure
 * to the load listener and forwards show, close and landing-page events to the interaction
 * listener. show plays the ad only once it reports ready, and onInvalidate detaches the listener
 * and destroys the ad.
 */
package com.mopub.mediation.smaato;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Keep;

import com.mopub.common.LifecycleListener;
import com.mopub.mobileads.AdData;
import com.mopub.mobileads.BaseAd;
import com.smaato.soma.ErrorCode;
import com.smaato.soma.interstitial.Interstitial;
import com.smaato.soma.interstitial.InterstitialAdListener;

import ads.mediation.smaato.util.SmaatoAdapterHelper;

@Keep
public class SmaatoInterstitial extends BaseAd {

    public Interstitial mInterstitial;
    public InterstitialAdListener2 mAdListener;
    public String mAdUnitId;

    public SmaatoInterstitial() {
        // Automatic impression and click tracking is turned off; shown and clicked events come
        // from the Smaato callbacks forwarded below.
        setAutomaticImpressionAndClickTracking(false);
    }

    @Override
    public boolean checkAndInitializeSdk(Activity launcherActivity,
                                            AdData adData) throws Exception {
        return false;
    }

    @Override
    public void load(Context context, AdData adData) throws Exception {
        if (SmaatoAdapterHelper.hasValidIds(adData)) {

            mAdUnitId = String.valueOf(SmaatoAdapterHelper.getAdSpaceId(adData));
            mInterstitial = new Interstitial(context);
            mInterstitial.getAdSettings().setPublisherId(SmaatoAdapterHelper.getPublisherId(adData));
            mInterstitial.getAdSettings().setAdspaceId(SmaatoAdapterHelper.getAdSpaceId(adData));
            mAdListener = new InterstitialAdListener2();
            mInterstitial.setInterstitialAdListener(mAdListener);
            mInterstitial.asyncLoadNewBanner();
        } else {
            // Invalid ids fail immediately with the configuration error mapped through the helper,
            // and no Interstitial is created, so show later takes its fallback branch.
            mLoadListener.onAdLoadFailed(SmaatoAdapterHelper.toMoPubErrorCode(ErrorCode.ADAPTER_CONFIGURATION_ERROR));
        }
    }

    @Override
    public void onInvalidate() {

        if (mInterstitial != null) {
            mInterstitial.setInterstitialAdListener(null);
            mInterstitial.destroy();
        }
    }

    @Override
    public LifecycleListener getLifecycleListener() {
        return null;
    }

    @Override
    public String getAdNetworkId() {
        return mAdUnitId == null ? "" : mAdUnitId;
    }

    @Override
    public void show() {
        if (mInterstitial != null && mInterstitial.isInterstitialReady()) {
            mInterstitial.show();
        } else {
            // When nothing is ready to play, shown and then dismissed are reported back to back so
            // the interaction flow still completes.
            if (mInteractionListener != null) {
                mInteractionListener.onAdShown();
                mInteractionListener.onAdDismissed();
            }
        }
    }

    public class InterstitialAdListener2 implements InterstitialAdListener {

        @Override
        public void onReadyToShow() {
            mLoadListener.onAdLoaded();
        }

        @Override
        public void onWillShow() {
            mInteractionListener.onAdShown();
        }

        @Override
        public void onWillClose() {
            mInteractionListener.onAdDismissed();
        }

        @Override
        public void onWillOpenLandingPage() {
            mInteractionListener.onAdClicked();
        }

        @Override
        public void onFailedToLoadAd() {
            // The callback carries no reason, so every load failure maps from UNSPECIFIED.
            mLoadListener.onAdLoadFailed(SmaatoAdapterHelper.toMoPubErrorCode(ErrorCode.UNSPECIFIED));
        }
    }
}
