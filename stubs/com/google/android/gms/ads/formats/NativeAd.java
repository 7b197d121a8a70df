package com.google.android.gms.ads.formats;

/**
 * Google Mobile Ads stand-in: the older native ad formats' base.
 */
public abstract class NativeAd {

    /** A native ad's image. */
    public abstract static class Image {
    }
}
