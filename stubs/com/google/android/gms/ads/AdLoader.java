package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Google Mobile Ads stand-in: loads one native ad for a unit.
 */
public class AdLoader {

    private final String mAdUnitId;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener mLoadedListener;
    private final AdListener mListener;

    AdLoader(Builder builder) {
        mAdUnitId = builder.mAdUnitId;
        mLoadedListener = builder.mLoadedListener;
        mListener = builder.mListener;
    }

    /**
     * The request is ignored in this stub, and fill depends only on the unit id being non-empty;
     * the real SDK sends the request.
     */
    public void loadAd(AdRequest request) {
        StandIn.load(mAdUnitId, () -> mLoadedListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd(mListener)),
                error -> mListener.onAdFailedToLoad(error));
    }

    public static class Builder {
        private final String mAdUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener mLoadedListener;
        private AdListener mListener = new AdListener() { };

        public Builder(Context context, String adUnitId) {
            mAdUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            mLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            mListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
