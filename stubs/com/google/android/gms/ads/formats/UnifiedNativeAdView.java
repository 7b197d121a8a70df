package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Google Mobile Ads stand-in: the native ad's view; shown in a window it records the impression,
 * and a tap on it or its call to action is a click.
 */
public class UnifiedNativeAdView extends FrameLayout {

    private View mHeadlineView;
    private View mBodyView;
    private View mCallToActionView;
    private View mIconView;
    private MediaView mMediaView;
    private UnifiedNativeAd mNativeAd;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public View getHeadlineView() {
        return mHeadlineView;
    }

    public void setHeadlineView(View view) {
        mHeadlineView = view;
    }

    public View getBodyView() {
        return mBodyView;
    }

    public void setBodyView(View view) {
        mBodyView = view;
    }

    public View getCallToActionView() {
        return mCallToActionView;
    }

    public void setCallToActionView(View view) {
        mCallToActionView = view;
    }

    public View getIconView() {
        return mIconView;
    }

    public void setIconView(View view) {
        mIconView = view;
    }

    public MediaView getMediaView() {
        return mMediaView;
    }

    public void setMediaView(MediaView view) {
        mMediaView = view;
    }

    /**
     * Unlike the real SDK, which tracks clicks on each registered asset, this stub sets click
     * listeners only on the whole view and a call-to-action view set beforehand.
     */
    public void setNativeAd(UnifiedNativeAd ad) {
        mNativeAd = ad;
        setOnClickListener(v -> ad.recordClick());
        if (mCallToActionView != null) {
            mCallToActionView.setOnClickListener(v -> ad.recordClick());
        }
        if (isAttachedToWindow()) {
            ad.recordImpression();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mNativeAd != null) {
            mNativeAd.recordImpression();
        }
    }
}
