package com.mopub.mobileads;

import android.content.Context;
import android.widget.FrameLayout;

import standin.AdStandIn;

/**
 * MoPub stand-in: a 320x50 banner for an ad unit, filled by the custom event its line item names,
 * else by a placeholder reading "Ad".
 */
public class MoPubView extends FrameLayout {

    private String mAdUnitId;
    private BannerAdListener mListener;
    private BaseAd mBaseAd;

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        mListener = listener;
    }

    /**
     * Loads once, with no refresh; MoPub's own banner reloads on its ad unit's refresh interval
     * while auto-refresh is on.
     */
    public void loadAd() {
        Object[] item = MoPubServer.lineItem(mAdUnitId);
        if (item == null) {
            AdStandIn.load(getContext(), mAdUnitId,
                    () -> loaded(AdStandIn.view(getContext(), () -> { }, () -> mListener.onBannerClicked(this))),
                    () -> mListener.onBannerFailed(this, MoPubErrorCode.NO_FILL));
            return;
        }
        mBaseAd = MoPubServer.load(getContext(), item, 320, 50, new AdLifecycleListener.LoadListener() {
            public void onAdLoaded() {
                loaded(mBaseAd.getAdView());
            }

            public void onAdLoadFailed(MoPubErrorCode errorCode) {
                mListener.onBannerFailed(MoPubView.this, errorCode);
            }
        }, new AdLifecycleListener.InteractionListener() {
            public void onAdShown() { }

            public void onAdDismissed() { }

            public void onAdClicked() {
                mListener.onBannerClicked(MoPubView.this);
            }
        });
    }

    private void loaded(android.view.View view) {
        removeAllViews();
        addView(view);
        mListener.onBannerLoaded(this);
    }

    public void destroy() {
        removeAllViews();
        if (mBaseAd != null) {
            mBaseAd.onInvalidate();
        }
    }

    /**
     * Has only three callbacks, where MoPub's BannerAdListener also has onBannerExpanded and
     * onBannerCollapsed.
     */
    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);
    }
}
