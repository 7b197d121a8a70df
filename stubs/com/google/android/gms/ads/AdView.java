package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Google Mobile Ads stand-in: a banner that fills with a placeholder reading "Ad", reports its
 * impression once shown in a window, and a click when tapped.
 */
public class AdView extends FrameLayout {

    private String mAdUnitId;
    private AdListener mListener = new AdListener() { };
    private OnPaidEventListener mPaidListener;
    private boolean mLoaded;
    private boolean mImpression;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    /**
     * Ignored in this stub, whose placeholder fills the frame; the real AdView lays its banner out
     * at this size and needs it before loadAd.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        mPaidListener = listener;
    }

    public void loadAd(AdRequest request) {
        StandIn.load(mAdUnitId, () -> {
            TextView text = new TextView(getContext());
            text.setText("Ad");
            text.setGravity(Gravity.CENTER);
            text.setBackgroundColor(Color.LTGRAY);
            text.setTextColor(Color.BLACK);
            text.setOnClickListener(v -> mListener.onAdClicked());
            addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mLoaded = true;
            mListener.onAdLoaded();
            if (isAttachedToWindow()) {
                impression();
            }
        }, error -> mListener.onAdFailedToLoad(error));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mLoaded) {
            impression();
        }
    }

    private void impression() {
        if (!mImpression) {
            mImpression = true;
            mListener.onAdImpression();
            StandIn.reportPaid(mPaidListener);
        }
    }

    public void destroy() {
        removeAllViews();
        mLoaded = false;
    }
}
