package h.k.y.d;

/** Stand-in for the Facebook bidding kit: the format a bid is for. */
public enum AdFormat {
    NATIVE, NATIVE_BANNER, INTERSTITIAL, REWARDED_VIDEO
}
