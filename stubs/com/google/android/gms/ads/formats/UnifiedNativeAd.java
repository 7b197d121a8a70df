package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.StandIn;

/**
 * Google Mobile Ads stand-in: a plain native ad headed "Ad"; its view reports the impression and
 * clicks to the loader's listener.
 */
public class UnifiedNativeAd {

    private AdListener mListener;
    private OnPaidEventListener mPaidListener;
    private boolean mImpression;

    public UnifiedNativeAd(AdListener listener) {
        mListener = listener;
    }

    /**
     * Always null in this stub; the real ad gives the icon it was served, or null when there is
     * none.
     */
    public NativeAd.Image getIcon() {
        return null;
    }

    public String getHeadline() {
        return "Ad";
    }

    public String getBody() {
        return "";
    }

    public String getCallToAction() {
        return "Open";
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        mPaidListener = listener;
    }

    public void destroy() {
        mListener = new AdListener() { };
    }

    void recordImpression() {
        if (!mImpression) {
            mImpression = true;
            mListener.onAdImpression();
            StandIn.reportPaid(mPaidListener);
        }
    }

    void recordClick() {
        mListener.onAdClicked();
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
