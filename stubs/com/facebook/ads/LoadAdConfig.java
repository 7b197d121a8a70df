package com.facebook.ads;

/** Facebook Audience Network stand-in: what an ad is loaded with, its listener and a won bid's payload. */
public class LoadAdConfig<L extends AdListener> {

    L mListener;
    String mBid;

    public LoadAdConfig<L> withAdListener(L listener) {
        mListener = listener;
        return this;
    }

    public LoadAdConfig<L> withBid(String bid) {
        mBid = bid;
        return this;
    }

    public LoadAdConfig<L> build() {
        return this;
    }
}
