package com.mopub.nativeads;

/** MoPub stand-in: a mediated network's native ad, which reports its impression and clicks. */
public abstract class BaseNativeAd {

    private Runnable mImpressed = () -> { };
    private Runnable mClicked = () -> { };

    void setNativeEventListener(Runnable impressed, Runnable clicked) {
        mImpressed = impressed;
        mClicked = clicked;
    }

    protected void notifyAdImpressed() {
        mImpressed.run();
    }

    protected void notifyAdClicked() {
        mClicked.run();
    }

    public abstract void destroy();
}
