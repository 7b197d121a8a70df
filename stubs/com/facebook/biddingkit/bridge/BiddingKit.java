package com.facebook.biddingkit.bridge;

import android.content.Context;

/**
 * Stand-in for the Facebook bidding kit's set-up: it needs none, and debugging changes nothing
 * here.
 */
public class BiddingKit {

    public static void init(Context context) {
    }

    public static void setDebugBuild(boolean debugBuild) {
    }
}
