package com.dorroto.sdk.amberadsdk.protocol;

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;

public interface OnBiddingListener {
    /** The controller's bid arrived; its ecpm is the price. */
    void onSuccess(IAdController controller);
}
