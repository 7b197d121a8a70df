package com.dorroto.sdk.amberadsdk;

import android.content.Context;

import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;

/**
 * One ad network: its id and name, its set-up, and the controller that loads its ads.
 */
public interface IAdPlatformCreator {
    int getAdPlatformId();

    String getAdPlatformName();

    int getAdVersionCode();

    void init(Context context, String appId, OnPlatformInitListener listener);

    /** Null when no controller can be made for the config. */
    IAdController createAdController(Context context, BaseAdConfig adConfig);

    IExtension getExtension();
}
