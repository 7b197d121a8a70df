package com.mopub.mobileads;

import android.content.Context;

import standin.AdStandIn;

/**
 * MoPub stand-in: an interstitial for an ad unit, from the custom event its line item names, else
 * a placeholder reading "Ad" over the resumed activity.
 */
public class MoPubInterstitial {

    private final Context mContext;
    private final String mAdUnitId;
    private InterstitialAdListener mListener;
    private BaseAd mBaseAd;
    private boolean mReady;

    public MoPubInterstitial(Context context, String adUnitId) {
        mContext = context;
        mAdUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void load() {
        // Without a line item this fills whenever the unit id is non-empty and fails with NO_FILL
        // otherwise, and no request goes to MoPub's ad server.
        Object[] item = MoPubServer.lineItem(mAdUnitId);
        if (item == null) {
            AdStandIn.load(mContext, mAdUnitId, this::loaded,
                    () -> mListener.onInterstitialFailed(this, MoPubErrorCode.NO_FILL));
            return;
        }
        mBaseAd = MoPubServer.load(mContext, item, 0, 0, new AdLifecycleListener.LoadListener() {
            public void onAdLoaded() {
                loaded();
            }

            public void onAdLoadFailed(MoPubErrorCode errorCode) {
                mListener.onInterstitialFailed(MoPubInterstitial.this, errorCode);
            }
        }, new AdLifecycleListener.InteractionListener() {
            public void onAdShown() {
                mListener.onInterstitialShown(MoPubInterstitial.this);
            }

            public void onAdDismissed() {
                mListener.onInterstitialDismissed(MoPubInterstitial.this);
            }

            public void onAdClicked() {
                mListener.onInterstitialClicked(MoPubInterstitial.this);
            }
        });
    }

    private void loaded() {
        mReady = true;
        mListener.onInterstitialLoaded(this);
    }

    public boolean isReady() {
        return mReady;
    }

    /**
     * Returns nothing here, unlike MoPub's show, which returns whether the ad was shown.
     */
    public void show() {
        if (!mReady) {
            return;
        }
        mReady = false;
        if (mBaseAd != null) {
            mBaseAd.show();
        } else {
            AdStandIn.show(mContext, () -> mListener.onInterstitialShown(this),
                    () -> mListener.onInterstitialClicked(this), () -> mListener.onInterstitialDismissed(this));
        }
    }

    public void destroy() {
        mReady = false;
        if (mBaseAd != null) {
            mBaseAd.onInvalidate();
        }
    }

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }
}
