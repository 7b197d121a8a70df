/*
 * Registers MoPub with the SDK: its platform id and name, a version code read through
 * Utils.getIntMetaData, setup through MoPubUtils, and controllers made as MoPubController.
 */
package com.dorroto.sdk.amberadsdk.mopub;

import android.content.Context;

import com.dorroto.sdk.amberadsdk.AbstractAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.excetion.AdException;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;
import com.dorroto.sdk.amberadsdk.utils.Utils;

public class MoPubAdPlatformCreator extends AbstractAdPlatformCreator {

    public static final int PLATFORM_ID = 50035;

    @Override
    public int getAdPlatformId() {
        return PLATFORM_ID;
    }

    @Override
    public String getAdPlatformName() {
        return "mopub";
    }

    @Override
    public int getAdVersionCode() {
        return Utils.getIntMetaData("LIB_AD_MOPUB_VERSION_CODE");
    }

    /** MoPub is set up with one of the app's ad units, the app id in the ad config. */
    @Override
    public void init(Context context, String adUnitId, OnPlatformInitListener listener) {
        // MoPubUtils sets MoPub up once. With an empty unit id it falls back to the ad config's
        // app id for this platform.
        MoPubUtils.getInstance().init(context, adUnitId, listener);
    }

    @Override
    public IAdController createAdController(Context context, BaseAdConfig adConfig) {
        // A controller that throws AdException while being made becomes null, which AdFactory
        // turns back into an AdException.
        try {
            return new MoPubController(context, adConfig);
        } catch (AdException e) {
            return null;
        }
    }
}
