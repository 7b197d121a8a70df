package com.mopub.nativeads;

import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;

/**
 * Stand-in for the MoPub AdMob adapter's native renderer, customised to take an AmberViewBinder.
 */
public class GooglePlayServicesAdRenderer {

    public final AmberViewBinder viewBinder;

    public GooglePlayServicesAdRenderer(AmberViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }
}
