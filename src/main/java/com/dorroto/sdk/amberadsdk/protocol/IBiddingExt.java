package com.dorroto.sdk.amberadsdk.protocol;

/**
 * A controller that bids for its placement before it loads.
 */
public interface IBiddingExt {
    void notifyWinner();

    void notifyLose();

    void setOnBiddingListener(OnBiddingListener listener);
}
