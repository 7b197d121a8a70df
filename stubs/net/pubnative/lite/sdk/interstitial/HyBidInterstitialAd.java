/*
 * Any non-empty zone fills and any empty one fails with no fill, unlike real HyBid, which requests
 * an ad from its network.
 */
package net.pubnative.lite.sdk.interstitial;

import android.app.Activity;

import standin.AdStandIn;

/**
 * PubNative HyBid stand-in: an interstitial for a zone, shown as a placeholder over its activity.
 */
public class HyBidInterstitialAd {

    private final Activity mActivity;
    private final String mZoneId;
    private Listener mListener;
    private boolean mReady;

    public HyBidInterstitialAd(Activity activity, String zoneId, Listener listener) {
        mActivity = activity;
        mZoneId = zoneId;
        mListener = listener;
    }

    public void load() {
        AdStandIn.load(mActivity, mZoneId, () -> {
            mReady = true;
            mListener.onInterstitialLoaded();
        }, () -> mListener.onInterstitialLoadFailed(new Exception("No fill")));
    }

    public boolean isReady() {
        return mReady;
    }

    public void show() {
        if (mReady) {
            mReady = false;
            AdStandIn.show(mActivity, mListener::onInterstitialImpression, mListener::onInterstitialClick,
                    () -> mListener.onInterstitialDismissed());
        }
    }

    public void destroy() {
        mReady = false;
    }

    public interface Listener {
        void onInterstitialLoaded();

        void onInterstitialLoadFailed(Throwable error);

        void onInterstitialImpression();

        void onInterstitialDismissed();

        void onInterstitialClick();
    }
}
