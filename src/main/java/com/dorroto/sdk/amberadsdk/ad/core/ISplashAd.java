/*
 * A splash ad shown on demand, reporting whether it was shown.
 */
package com.dorroto.sdk.amberadsdk.ad.core;

public interface ISplashAd extends IAd {
    void showAd();

    boolean isSplashShown();
}
