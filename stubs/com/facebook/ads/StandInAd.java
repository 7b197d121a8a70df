package com.facebook.ads;

import android.content.Context;
import android.text.TextUtils;

import standin.AdStandIn;

/**
 * Facebook Audience Network stand-in (no class of the real SDK): an ad for a placement, or for a
 * won bid's payload, that fills with a plain ad on the main looper.
 */
abstract class StandInAd implements Ad {

    final Context mContext;
    final String mPlacementId;
    AdListener mListener;
    private boolean mLoaded;
    private boolean mInvalidated;

    StandInAd(Context context, String placementId) {
        mContext = context;
        mPlacementId = placementId;
    }

    void load(LoadAdConfig<?> config) {
        AdListener listener = config.mListener;
        mListener = listener;
        String unit = TextUtils.isEmpty(config.mBid) ? mPlacementId : config.mBid;
        AdStandIn.load(mContext, unit, () -> {
            mLoaded = true;
            listener.onAdLoaded(this);
        }, () -> listener.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill")));
    }

    public boolean isAdLoaded() {
        return mLoaded;
    }

    public boolean isAdInvalidated() {
        return mInvalidated;
    }

    /** Shows a loaded ad once, as a full-screen placeholder; false when there is none. */
    boolean showOnce(Runnable shown, Runnable closed) {
        if (!mLoaded || mInvalidated) {
            return false;
        }
        mInvalidated = true;
        AdListener listener = mListener;
        AdStandIn.show(mContext, () -> {
            shown.run();
            listener.onLoggingImpression(this);
        }, () -> listener.onAdClicked(this), closed);
        return true;
    }

    public void destroy() {
        mInvalidated = true;
    }
}
