package com.google.android.gms.ads.formats;

/**
 * Google Mobile Ads stand-in: an app-install native ad (the stand-in loads unified ads only).
 */
public abstract class NativeAppInstallAd extends NativeAd {
    public abstract NativeAd.Image getIcon();

    public abstract CharSequence getHeadline();

    public abstract CharSequence getBody();

    public abstract CharSequence getCallToAction();

    public abstract void destroy();
}
