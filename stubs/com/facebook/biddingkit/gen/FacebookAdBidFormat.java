package com.facebook.biddingkit.gen;

/** Stand-in for the Facebook bidding kit: the format a bid is for. */
public enum FacebookAdBidFormat {
    NATIVE, NATIVE_BANNER, INTERSTITIAL, REWARDED_VIDEO
}
