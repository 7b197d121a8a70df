package com.facebook.biddingkit.gen;

import android.util.Log;

/** Stand-in for the Facebook bidding kit: a bid, told whether it won; that is logged (tag "StandIn"). */
public class BidWithNotification {

    private final String mPlacementId;
    private final String mPayload;
    private final double mPrice;

    public BidWithNotification(String placementId, String payload, double price) {
        mPlacementId = placementId;
        mPayload = payload;
        mPrice = price;
    }

    public String getPlacementId() {
        return mPlacementId;
    }

    public String getPayload() {
        return mPayload;
    }

    public double getPrice() {
        return mPrice;
    }

    public void notifyWin() {
        Log.i("StandIn", "bid won: " + mPayload);
    }

    public void notifyLoss() {
        Log.i("StandIn", "bid lost: " + mPayload);
    }
}
