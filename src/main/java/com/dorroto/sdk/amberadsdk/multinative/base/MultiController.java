/*
 * Forwards the three bidding calls to whatever controller getInnerAdController returns, so this
 * outer controller can bid for its placement through the inner one.
 */
package com.dorroto.sdk.amberadsdk.multinative.base;

import com.dorroto.sdk.amberadsdk.ad.controller.AbstractAdController;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.protocol.IBiddingExt;
import com.dorroto.sdk.amberadsdk.protocol.OnBiddingListener;

/**
 * Wraps the controller of the mixed native and banner type; bidding goes to the inner one.
 */
public abstract class MultiController<A, B> extends AbstractAdController implements IBiddingExt {

    public abstract IAdController getInnerAdController();

    @Override
    public void notifyWinner() {
        // Each call looks the inner controller up again and does nothing when it does not
        // implement IBiddingExt, so a non-bidding inner controller never gets a listener, a win or
        // a loss.
        if (getInnerAdController() instanceof IBiddingExt) {
            ((IBiddingExt) getInnerAdController()).notifyWinner();
        }
    }

    @Override
    public void notifyLose() {
        if (getInnerAdController() instanceof IBiddingExt) {
            ((IBiddingExt) getInnerAdController()).notifyLose();
        }
    }

    @Override
    public void setOnBiddingListener(OnBiddingListener listener) {
        if (getInnerAdController() instanceof IBiddingExt) {
            ((IBiddingExt) getInnerAdController()).setOnBiddingListener(listener);
        }
    }
}
