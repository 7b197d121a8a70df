package com.smaato.soma.interstitial;

import android.content.Context;

import com.smaato.soma.AdSettings;

import standin.AdStandIn;

/**
 * Smaato SOMA stand-in: an interstitial that fills when an adspace is set, shown as a placeholder
 * over the resumed activity.
 */
public class Interstitial {

    private final Context mContext;
    private final AdSettings mAdSettings = new AdSettings();
    private InterstitialAdListener mListener;
    private boolean mReady;

    public Interstitial(Context context) {
        mContext = context;
    }

    public AdSettings getAdSettings() {
        return mAdSettings;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    /**
     * Fills whenever an adspace id is set and fails otherwise, without asking Smaato's servers for
     * an ad.
     */
    public void asyncLoadNewBanner() {
        AdStandIn.load(mContext, mAdSettings.unit(), () -> {
            mReady = true;
            if (mListener != null) {
                mListener.onReadyToShow();
            }
        }, () -> {
            if (mListener != null) {
                mListener.onFailedToLoadAd();
            }
        });
    }

    public boolean isInterstitialReady() {
        return mReady;
    }

    public void show() {
        mReady = false;
        InterstitialAdListener listener = mListener;
        AdStandIn.show(mContext, listener::onWillShow, listener::onWillOpenLandingPage, listener::onWillClose);
    }

    public void destroy() {
        mReady = false;
        mListener = null;
    }
}
